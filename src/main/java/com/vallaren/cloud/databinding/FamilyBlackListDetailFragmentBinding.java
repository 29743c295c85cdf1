/*
 * Gives typed access to the five required children of family_black_list_detail_fragment, whose
 * root must be a ConstraintLayout. Every inflate path ends in bind, which looks up btn_remove,
 * btnl_email, btnl_phone, ll_info and miv_info in that order and either builds the binding or
 * throws naming the first absent id. The resulting instance holds only final references and does
 * no further lookups.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.family.widget.MemberInfoWidget;
import com.vallaren.cloud.view.ButtonLayout;

public final class FamilyBlackListDetailFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot as the same ConstraintLayout that bind received and cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnRemove;

  @NonNull
  public final ButtonLayout btnlEmail;

  @NonNull
  public final ButtonLayout btnlPhone;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final MemberInfoWidget mivInfo;

  private FamilyBlackListDetailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnRemove, @NonNull ButtonLayout btnlEmail,
      @NonNull ButtonLayout btnlPhone, @NonNull LinearLayout llInfo,
      @NonNull MemberInfoWidget mivInfo) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.btnlEmail = btnlEmail;
    this.btnlPhone = btnlPhone;
    this.llInfo = llInfo;
    this.mivInfo = mivInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyBlackListDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyBlackListDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the later addView performs the attach, so bind receives
    // the inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.family_black_list_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyBlackListDetailFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break means a lookup failed; falling through to the return means all
    // five succeeded.
    missingId: {
      id = R.id.btn_remove;
      TextView btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.btnl_email;
      ButtonLayout btnlEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnlEmail == null) {
        break missingId;
      }

      id = R.id.btnl_phone;
      ButtonLayout btnlPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnlPhone == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.miv_info;
      MemberInfoWidget mivInfo = ViewBindings.findChildViewById(rootView, id);
      if (mivInfo == null) {
        break missingId;
      }

      // The cast succeeds only when the layout's outer element is a ConstraintLayout; otherwise
      // bind throws ClassCastException after every lookup has already passed.
      return new FamilyBlackListDetailFragmentBinding((ConstraintLayout) rootView, btnRemove,
          btnlEmail, btnlPhone, llInfo, mivInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
