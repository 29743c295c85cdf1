/*
 * Gives typed access to the register_setting_pwd_activity layout: a finish TextView, two
 * ClearBtnEditText fields, two ImageViews and two LinearLayout containers. Callers get an instance
 * either from inflate, which inflates the layout and then calls bind, or from bind on a tree they
 * already hold. bind throws unless every listed child exists and the root is a LinearLayout, so a
 * returned instance always has all eight references.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ClearBtnEditText;

public final class RegisterSettingPwdActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSettingPwdFinish;

  @NonNull
  public final LinearLayout confirmInputLayout;

  @NonNull
  public final ClearBtnEditText editSettingPwdConfirm;

  @NonNull
  public final ClearBtnEditText editSettingPwdName;

  @NonNull
  public final ImageView imgSettingPwdConfirmHide;

  @NonNull
  public final ImageView imgSettingPwdInputHide;

  @NonNull
  public final LinearLayout inputPwLayout;

  /**
   * Private, so instances are created only by bind after all seven lookups succeed.
   */
  private RegisterSettingPwdActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnSettingPwdFinish, @NonNull LinearLayout confirmInputLayout,
      @NonNull ClearBtnEditText editSettingPwdConfirm, @NonNull ClearBtnEditText editSettingPwdName,
      @NonNull ImageView imgSettingPwdConfirmHide, @NonNull ImageView imgSettingPwdInputHide,
      @NonNull LinearLayout inputPwLayout) {
    this.rootView = rootView;
    this.btnSettingPwdFinish = btnSettingPwdFinish;
    this.confirmInputLayout = confirmInputLayout;
    this.editSettingPwdConfirm = editSettingPwdConfirm;
    this.editSettingPwdName = editSettingPwdName;
    this.imgSettingPwdConfirmHide = imgSettingPwdConfirmHide;
    this.imgSettingPwdInputHide = imgSettingPwdInputHide;
    this.inputPwLayout = inputPwLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterSettingPwdActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and attachToParent false; the
    // caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterSettingPwdActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by inflate itself. That way root is always the inflated view,
    // and parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.register_setting_pwd_activity, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterSettingPwdActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Breaking out leaves the failing identifier in id for the error path after the block. Lookups
    // run in field order: with both img_setting_pwd_confirm_hide and inputPwLayout missing, the
    // exception names img_setting_pwd_confirm_hide.
    missingId: {
      id = R.id.btn_setting_pwd_finish;
      TextView btnSettingPwdFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnSettingPwdFinish == null) {
        break missingId;
      }

      id = R.id.confirmInputLayout;
      LinearLayout confirmInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmInputLayout == null) {
        break missingId;
      }

      id = R.id.edit_setting_pwd_confirm;
      ClearBtnEditText editSettingPwdConfirm = ViewBindings.findChildViewById(rootView, id);
      if (editSettingPwdConfirm == null) {
        break missingId;
      }

      id = R.id.edit_setting_pwd_name;
      ClearBtnEditText editSettingPwdName = ViewBindings.findChildViewById(rootView, id);
      if (editSettingPwdName == null) {
        break missingId;
      }

      id = R.id.img_setting_pwd_confirm_hide;
      ImageView imgSettingPwdConfirmHide = ViewBindings.findChildViewById(rootView, id);
      if (imgSettingPwdConfirmHide == null) {
        break missingId;
      }

      id = R.id.img_setting_pwd_input_hide;
      ImageView imgSettingPwdInputHide = ViewBindings.findChildViewById(rootView, id);
      if (imgSettingPwdInputHide == null) {
        break missingId;
      }

      id = R.id.inputPwLayout;
      LinearLayout inputPwLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputPwLayout == null) {
        break missingId;
      }

      // Casting rootView means a root that is not a LinearLayout raises ClassCastException here
      // after all lookups pass.
      return new RegisterSettingPwdActivityBinding((LinearLayout) rootView, btnSettingPwdFinish,
          confirmInputLayout, editSettingPwdConfirm, editSettingPwdName, imgSettingPwdConfirmHide,
          imgSettingPwdInputHide, inputPwLayout);
    }
    // Resolves the id to its full resource name for the exception text; it is reached only through
    // a break, so id is always assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
