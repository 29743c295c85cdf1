/*
 * Binds the views of the family_add_his_detail_activity layout to typed final fields so callers
 * need no repeated id lookups. Either inflate overload creates the layout and passes the inflated
 * root to bind, or a caller hands an existing root to bind directly. bind looks up each required
 * id in a fixed order, stops at the first one that is absent and throws with that resource's name,
 * and otherwise builds one binding. The title bar is wrapped in its own nested
 * BaseTitlebarV2Binding. All fields are set once in the private constructor, so an instance refers
 * to one view tree for its whole life.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ButtonLayout;

/**
 * Every public field is non-null after construction, because bind reaches the constructor only
 * once each lookup has returned a view.
 */
public final class FamilyAddHisDetailActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the supplied root to ConstraintLayout, so
   * a root of another type fails with ClassCastException before this is set.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAddBlack;

  @NonNull
  public final TextView btnPass;

  @NonNull
  public final TextView btnRefuse;

  @NonNull
  public final ButtonLayout btnlEmail;

  @NonNull
  public final ButtonLayout btnlPhone;

  @NonNull
  public final ButtonLayout btnlTime;

  @NonNull
  public final ConstraintLayout cslHeader;

  @NonNull
  public final Guideline glEnd;

  @NonNull
  public final Guideline glStart;

  @NonNull
  public final Group groupBtn;

  @NonNull
  public final ImageFilterView ivHeader;

  @NonNull
  public final ImageView ivWarning;

  @NonNull
  public final LinearLayout llDesc;

  @NonNull
  public final LinearLayout llInfo;

  /**
   * Holds a nested binding rather than a raw view, so callers reach the title bar's children
   * through that binding's own fields.
   */
  @NonNull
  public final BaseTitlebarV2Binding titleBar;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDescTitle;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvWarning;

  /**
   * Private, so instances come only from bind after all its lookups have succeeded.
   */
  private FamilyAddHisDetailActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAddBlack, @NonNull TextView btnPass, @NonNull TextView btnRefuse,
      @NonNull ButtonLayout btnlEmail, @NonNull ButtonLayout btnlPhone,
      @NonNull ButtonLayout btnlTime, @NonNull ConstraintLayout cslHeader,
      @NonNull Guideline glEnd, @NonNull Guideline glStart, @NonNull Group groupBtn,
      @NonNull ImageFilterView ivHeader, @NonNull ImageView ivWarning,
      @NonNull LinearLayout llDesc, @NonNull LinearLayout llInfo,
      @NonNull BaseTitlebarV2Binding titleBar, @NonNull TextView tvDesc,
      @NonNull TextView tvDescTitle, @NonNull TextView tvName, @NonNull TextView tvWarning) {
    this.rootView = rootView;
    this.btnAddBlack = btnAddBlack;
    this.btnPass = btnPass;
    this.btnRefuse = btnRefuse;
    this.btnlEmail = btnlEmail;
    this.btnlPhone = btnlPhone;
    this.btnlTime = btnlTime;
    this.cslHeader = cslHeader;
    this.glEnd = glEnd;
    this.glStart = glStart;
    this.groupBtn = groupBtn;
    this.ivHeader = ivHeader;
    this.ivWarning = ivWarning;
    this.llDesc = llDesc;
    this.llInfo = llInfo;
    this.titleBar = titleBar;
    this.tvDesc = tvDesc;
    this.tvDescTitle = tvDescTitle;
    this.tvName = tvName;
    this.tvWarning = tvWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyAddHisDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the inflated root gets no layout params from a
    // container and must be placed by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyAddHisDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // while leaving the attach to the next step; parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.family_add_his_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyAddHisDetailActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single exit: each failed lookup breaks out with id still holding the
    // id that was missing, and only a full pass reaches the return.
    missingId: {
      // Lookups run in declaration order, so the first absent id is the one reported; for example,
      // if btn_add_black is found but btn_pass is not, id equals R.id.btn_pass at the break and
      // the message names that resource.
      id = R.id.btn_add_black;
      TextView btnAddBlack = ViewBindings.findChildViewById(rootView, id);
      if (btnAddBlack == null) {
        break missingId;
      }

      id = R.id.btn_pass;
      TextView btnPass = ViewBindings.findChildViewById(rootView, id);
      if (btnPass == null) {
        break missingId;
      }

      id = R.id.btn_refuse;
      TextView btnRefuse = ViewBindings.findChildViewById(rootView, id);
      if (btnRefuse == null) {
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

      id = R.id.btnl_time;
      ButtonLayout btnlTime = ViewBindings.findChildViewById(rootView, id);
      if (btnlTime == null) {
        break missingId;
      }

      id = R.id.csl_header;
      ConstraintLayout cslHeader = ViewBindings.findChildViewById(rootView, id);
      if (cslHeader == null) {
        break missingId;
      }

      id = R.id.gl_end;
      Guideline glEnd = ViewBindings.findChildViewById(rootView, id);
      if (glEnd == null) {
        break missingId;
      }

      id = R.id.gl_start;
      Guideline glStart = ViewBindings.findChildViewById(rootView, id);
      if (glStart == null) {
        break missingId;
      }

      id = R.id.group_btn;
      Group groupBtn = ViewBindings.findChildViewById(rootView, id);
      if (groupBtn == null) {
        break missingId;
      }

      id = R.id.iv_header;
      ImageFilterView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.iv_warning;
      ImageView ivWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivWarning == null) {
        break missingId;
      }

      id = R.id.ll_desc;
      LinearLayout llDesc = ViewBindings.findChildViewById(rootView, id);
      if (llDesc == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Fetched as a plain View because it is handed to BaseTitlebarV2Binding.bind, which binds
      // the title bar's own children.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      BaseTitlebarV2Binding binding_titleBar = BaseTitlebarV2Binding.bind(titleBar);

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_desc_title;
      TextView tvDescTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDescTitle == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_warning;
      TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      // The cast assumes the layout's outer element is a ConstraintLayout, matching the return
      // type of getRoot.
      return new FamilyAddHisDetailActivityBinding((ConstraintLayout) rootView, btnAddBlack,
          btnPass, btnRefuse, btnlEmail, btnlPhone, btnlTime, cslHeader, glEnd, glStart, groupBtn,
          ivHeader, ivWarning, llDesc, llInfo, binding_titleBar, tvDesc, tvDescTitle, tvName,
          tvWarning);
    }
    // getResourceName turns the numeric id into its resource name so the exception message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
