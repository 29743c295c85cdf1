/*
 * Binds family_member_main_activity: a LinearLayout root and thirteen children, made up of one
 * ImageView, four TextViews, three ButtonLayouts, four LinearLayouts and a FrameLayout. Both
 * inflate overloads inflate the layout and hand it to bind, which looks up the thirteen ids in
 * declaration order. bind stops at the first absent id and throws with its name, or else builds
 * the instance through the private constructor. The instance holds only these references and no
 * other state.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ButtonLayout;

/**
 * Holds the views of R.layout.family_member_main_activity. Every field is non-null once bind succeeds.
 */
public final class FamilyMemberMainActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView masterHeadPortraitIv;

  /**
   * Declared as TextView, so the view with this id may be any TextView subclass; a view that is
   * not a TextView fails the cast in bind.
   */
  @NonNull
  public final TextView addMemberBtn;

  /**
   * The three ButtonLayout fields keep the order bindType, bindList, bindBlackList in the
   * constructor too, where a swap between these same-typed arguments would compile unnoticed.
   */
  @NonNull
  public final ButtonLayout bindTypeBtn;

  @NonNull
  public final ButtonLayout bindListBtn;

  @NonNull
  public final ButtonLayout bindBlackListBtn;

  @NonNull
  public final TextView aboutCarMasterTv;

  @NonNull
  public final LinearLayout settingsLayout;

  @NonNull
  public final LinearLayout scrollLayout;

  /**
   * Found by id beneath the root like the other children, so it is a separate field from rootView,
   * which is the view passed to bind; getRoot returns rootView, not this.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView masterNickNameTv;

  @NonNull
  public final LinearLayout memberListLayout;

  @NonNull
  public final TextView memberCountTv;

  @NonNull
  public final FrameLayout memberListContainer;

  /**
   * Parameters are positional and many share a type (four TextViews, four LinearLayouts, three
   * ButtonLayouts), so the call in bind must list them exactly in this order.
   */
  private FamilyMemberMainActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView masterHeadPortraitIv, @NonNull TextView addMemberBtn,
      @NonNull ButtonLayout bindTypeBtn, @NonNull ButtonLayout bindListBtn,
      @NonNull ButtonLayout bindBlackListBtn, @NonNull TextView aboutCarMasterTv,
      @NonNull LinearLayout settingsLayout, @NonNull LinearLayout scrollLayout,
      @NonNull LinearLayout rootLayout, @NonNull TextView masterNickNameTv,
      @NonNull LinearLayout memberListLayout, @NonNull TextView memberCountTv,
      @NonNull FrameLayout memberListContainer) {
    this.rootView = rootView;
    this.masterHeadPortraitIv = masterHeadPortraitIv;
    this.addMemberBtn = addMemberBtn;
    this.bindTypeBtn = bindTypeBtn;
    this.bindListBtn = bindListBtn;
    this.bindBlackListBtn = bindBlackListBtn;
    this.aboutCarMasterTv = aboutCarMasterTv;
    this.settingsLayout = settingsLayout;
    this.scrollLayout = scrollLayout;
    this.rootLayout = rootLayout;
    this.masterNickNameTv = masterNickNameTv;
    this.memberListLayout = memberListLayout;
    this.memberCountTv = memberCountTv;
    this.memberListContainer = memberListContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyMemberMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyMemberMainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent lets the inflater compute the root's layout parameters; attaching is deferred to
    // addView so that bind receives the new root rather than the parent.
    View root = inflater.inflate(R.layout.family_member_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyMemberMainActivityBinding bind(@NonNull View rootView) {
    // Holds whichever id is being tried; it is still set to the failed one when control leaves the
    // block.
    int id;
    missingId: {
      // Lookups proceed top to bottom; if masterHeadPortraitIv is absent no other id is searched
      // and the error names masterHeadPortraitIv.
      id = R.id.masterHeadPortraitIv;
      ImageView masterHeadPortraitIv = ViewBindings.findChildViewById(rootView, id);
      if (masterHeadPortraitIv == null) {
        break missingId;
      }

      id = R.id.addMemberBtn;
      TextView addMemberBtn = ViewBindings.findChildViewById(rootView, id);
      if (addMemberBtn == null) {
        break missingId;
      }

      id = R.id.bindTypeBtn;
      ButtonLayout bindTypeBtn = ViewBindings.findChildViewById(rootView, id);
      if (bindTypeBtn == null) {
        break missingId;
      }

      id = R.id.bindListBtn;
      ButtonLayout bindListBtn = ViewBindings.findChildViewById(rootView, id);
      if (bindListBtn == null) {
        break missingId;
      }

      id = R.id.bindBlackListBtn;
      ButtonLayout bindBlackListBtn = ViewBindings.findChildViewById(rootView, id);
      if (bindBlackListBtn == null) {
        break missingId;
      }

      id = R.id.aboutCarMasterTv;
      TextView aboutCarMasterTv = ViewBindings.findChildViewById(rootView, id);
      if (aboutCarMasterTv == null) {
        break missingId;
      }

      id = R.id.settingsLayout;
      LinearLayout settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }

      id = R.id.scrollLayout;
      LinearLayout scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.masterNickNameTv;
      TextView masterNickNameTv = ViewBindings.findChildViewById(rootView, id);
      if (masterNickNameTv == null) {
        break missingId;
      }

      id = R.id.memberListLayout;
      LinearLayout memberListLayout = ViewBindings.findChildViewById(rootView, id);
      if (memberListLayout == null) {
        break missingId;
      }

      id = R.id.memberCountTv;
      TextView memberCountTv = ViewBindings.findChildViewById(rootView, id);
      if (memberCountTv == null) {
        break missingId;
      }

      id = R.id.memberListContainer;
      FrameLayout memberListContainer = ViewBindings.findChildViewById(rootView, id);
      if (memberListContainer == null) {
        break missingId;
      }

      // Only reached when all thirteen lookups succeeded; the cast then requires the root to be a
      // LinearLayout.
      return new FamilyMemberMainActivityBinding((LinearLayout) rootView, masterHeadPortraitIv,
          addMemberBtn, bindTypeBtn, bindListBtn, bindBlackListBtn, aboutCarMasterTv,
          settingsLayout, scrollLayout, rootLayout, masterNickNameTv, memberListLayout,
          memberCountTv, memberListContainer);
    }
    // Turns the failing integer id into its resource name so the exception says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
