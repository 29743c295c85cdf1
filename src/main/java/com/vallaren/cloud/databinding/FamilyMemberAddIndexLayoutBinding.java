/*
 * Binds the family_member_add_index_layout, a ConstraintLayout with nine required children: three
 * background views, each paired with a button-like TextView for email, phone and QR code, two
 * subtitle texts, and a slogan image. inflate creates the view tree and passes its root to bind.
 * bind looks up each child by ID in declaration order and stores the results in final fields. The
 * root is reused as parentLayout. If any child is missing, bind throws a NullPointerException that
 * names it instead of returning a partly filled binding.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class FamilyMemberAddIndexLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The background fields are typed as plain View, so any widget carrying that ID satisfies the
   * lookup; only its presence is checked, not its kind.
   */
  @NonNull
  public final View familyMemberIndexEmailBg;

  @NonNull
  public final TextView familyMemberIndexEmailBtn;

  @NonNull
  public final View familyMemberIndexPhoneBg;

  @NonNull
  public final TextView familyMemberIndexPhoneBtn;

  @NonNull
  public final View familyMemberIndexQrCodeBg;

  @NonNull
  public final TextView familyMemberIndexQrCodeBtn;

  @NonNull
  public final TextView familyMembersIndexInputSubContentTv;

  @NonNull
  public final TextView familyMembersIndexInputSubtitleTv;

  @NonNull
  public final ImageView familyMembersIndexSlogan;

  @NonNull
  public final ConstraintLayout parentLayout;

  private FamilyMemberAddIndexLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View familyMemberIndexEmailBg, @NonNull TextView familyMemberIndexEmailBtn,
      @NonNull View familyMemberIndexPhoneBg, @NonNull TextView familyMemberIndexPhoneBtn,
      @NonNull View familyMemberIndexQrCodeBg, @NonNull TextView familyMemberIndexQrCodeBtn,
      @NonNull TextView familyMembersIndexInputSubContentTv,
      @NonNull TextView familyMembersIndexInputSubtitleTv,
      @NonNull ImageView familyMembersIndexSlogan, @NonNull ConstraintLayout parentLayout) {
    this.rootView = rootView;
    this.familyMemberIndexEmailBg = familyMemberIndexEmailBg;
    this.familyMemberIndexEmailBtn = familyMemberIndexEmailBtn;
    this.familyMemberIndexPhoneBg = familyMemberIndexPhoneBg;
    this.familyMemberIndexPhoneBtn = familyMemberIndexPhoneBtn;
    this.familyMemberIndexQrCodeBg = familyMemberIndexQrCodeBg;
    this.familyMemberIndexQrCodeBtn = familyMemberIndexQrCodeBtn;
    this.familyMembersIndexInputSubContentTv = familyMembersIndexInputSubContentTv;
    this.familyMembersIndexInputSubtitleTv = familyMembersIndexInputSubtitleTv;
    this.familyMembersIndexSlogan = familyMembersIndexSlogan;
    this.parentLayout = parentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyMemberAddIndexLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyMemberAddIndexLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent for layout parameters but left unattached; it is added only
    // through addView when attachToParent is true, and in both cases it is bound the same way.
    View root = inflater.inflate(R.layout.family_member_add_index_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyMemberAddIndexLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first and leaves this labeled block on null, skipping the constructor.
    // The throw below then reports that last-set ID. Lookups stop at the first failure, so a
    // layout missing both the phone button and the slogan reports only familyMemberIndexPhoneBtn.
    missingId: {
      // The nine lookups follow field order: each background comes before its button, then the
      // subtitle texts, and the slogan comes last.
      id = R.id.familyMemberIndexEmailBg;
      View familyMemberIndexEmailBg = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberIndexEmailBg == null) {
        break missingId;
      }

      id = R.id.familyMemberIndexEmailBtn;
      TextView familyMemberIndexEmailBtn = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberIndexEmailBtn == null) {
        break missingId;
      }

      id = R.id.familyMemberIndexPhoneBg;
      View familyMemberIndexPhoneBg = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberIndexPhoneBg == null) {
        break missingId;
      }

      id = R.id.familyMemberIndexPhoneBtn;
      TextView familyMemberIndexPhoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberIndexPhoneBtn == null) {
        break missingId;
      }

      id = R.id.familyMemberIndexQrCodeBg;
      View familyMemberIndexQrCodeBg = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberIndexQrCodeBg == null) {
        break missingId;
      }

      id = R.id.familyMemberIndexQrCodeBtn;
      TextView familyMemberIndexQrCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberIndexQrCodeBtn == null) {
        break missingId;
      }

      id = R.id.familyMembersIndexInputSubContentTv;
      TextView familyMembersIndexInputSubContentTv = ViewBindings.findChildViewById(rootView, id);
      if (familyMembersIndexInputSubContentTv == null) {
        break missingId;
      }

      id = R.id.familyMembersIndexInputSubtitleTv;
      TextView familyMembersIndexInputSubtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (familyMembersIndexInputSubtitleTv == null) {
        break missingId;
      }

      id = R.id.familyMembersIndexSlogan;
      ImageView familyMembersIndexSlogan = ViewBindings.findChildViewById(rootView, id);
      if (familyMembersIndexSlogan == null) {
        break missingId;
      }

      // Unlike the children, this is a cast of the root itself, so a root that is not a
      // ConstraintLayout throws ClassCastException here, after all nine lookups have passed.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      return new FamilyMemberAddIndexLayoutBinding((ConstraintLayout) rootView,
          familyMemberIndexEmailBg, familyMemberIndexEmailBtn, familyMemberIndexPhoneBg,
          familyMemberIndexPhoneBtn, familyMemberIndexQrCodeBg, familyMemberIndexQrCodeBtn,
          familyMembersIndexInputSubContentTv, familyMembersIndexInputSubtitleTv,
          familyMembersIndexSlogan, parentLayout);
    }
    // getResourceName maps the integer ID to text of the form
    // <package>:id/familyMembersIndexSlogan, which is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
