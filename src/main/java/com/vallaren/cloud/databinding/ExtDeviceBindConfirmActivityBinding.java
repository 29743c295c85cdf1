/*
 * Wraps the ext_device_bind_confirm_activity layout, whose root is a ScrollView, in typed
 * references to its views. These include a TitleBarBleStateView and a nested binding for the
 * included title bar. inflate builds the tree and passes the root to bind, which looks up each
 * required view in turn and fails with a NullPointerException naming the first one absent. Only a
 * binding with all ten public references set can be returned, and it holds no state beyond them.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.hub.view.TitleBarBleStateView;

/**
 * ExtDeviceBindConfirmActivity 绑定确认页（测试连接 / 确认绑定）
 */
public final class ExtDeviceBindConfirmActivityBinding implements ViewBinding {
  /**
   * Root of the inflated tree; getRoot returns it unchanged. bind casts the root view to
   * ScrollView, so a layout with a different root class fails there with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView bindConfirmBtn;

  @NonNull
  public final LinearLayout bindConfirmDescLayout;

  @NonNull
  public final AppCompatImageView bindConfirmDeviceIv;

  @NonNull
  public final TextView bindConfirmRetryBtn;

  @NonNull
  public final TextView bindConfirmSubtitle;

  /**
   * Bound by type only; this class stores the reference and sets nothing on it.
   */
  @NonNull
  public final TitleBarBleStateView bindConfirmTestBleIv;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View bindConfirmTestBtnBg;

  @NonNull
  public final TextView bindConfirmTestTv;

  @NonNull
  public final TextView bindConfirmTitle;

  /**
   * Nested binding for the included title bar, built by BaseTitlebarV2Binding.bind from the
   * include's root view.
   */
  @NonNull
  public final BaseTitlebarV2Binding titleLayout;

  /**
   * Private; bind is its sole caller, so every argument has already been checked for null.
   */
  private ExtDeviceBindConfirmActivityBinding(@NonNull ScrollView rootView,
      @NonNull TextView bindConfirmBtn, @NonNull LinearLayout bindConfirmDescLayout,
      @NonNull AppCompatImageView bindConfirmDeviceIv, @NonNull TextView bindConfirmRetryBtn,
      @NonNull TextView bindConfirmSubtitle, @NonNull TitleBarBleStateView bindConfirmTestBleIv,
      @NonNull View bindConfirmTestBtnBg, @NonNull TextView bindConfirmTestTv,
      @NonNull TextView bindConfirmTitle, @NonNull BaseTitlebarV2Binding titleLayout) {
    this.rootView = rootView;
    this.bindConfirmBtn = bindConfirmBtn;
    this.bindConfirmDescLayout = bindConfirmDescLayout;
    this.bindConfirmDeviceIv = bindConfirmDeviceIv;
    this.bindConfirmRetryBtn = bindConfirmRetryBtn;
    this.bindConfirmSubtitle = bindConfirmSubtitle;
    this.bindConfirmTestBleIv = bindConfirmTestBleIv;
    this.bindConfirmTestBtnBg = bindConfirmTestBtnBg;
    this.bindConfirmTestTv = bindConfirmTestTv;
    this.bindConfirmTitle = bindConfirmTitle;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtDeviceBindConfirmActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root's layout parameters are not resolved against
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExtDeviceBindConfirmActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so inflate returns the layout's own root. Attaching, when requested,
    // happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ext_device_bind_confirm_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtDeviceBindConfirmActivityBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; the labeled block exits with a break, leaving id on the
    // view that was not found. For instance, if bindConfirmTestBleIv is absent, the five earlier
    // lookups succeed and id ends as R.id.bindConfirmTestBleIv.
    int id;
    missingId: {
      id = R.id.bindConfirmBtn;
      TextView bindConfirmBtn = ViewBindings.findChildViewById(rootView, R.id.bindConfirmBtn);
      if (bindConfirmBtn == null) {
        break missingId;
      }

      id = R.id.bindConfirmDescLayout;
      LinearLayout bindConfirmDescLayout = ViewBindings.findChildViewById(rootView, R.id.bindConfirmDescLayout);
      if (bindConfirmDescLayout == null) {
        break missingId;
      }

      id = R.id.bindConfirmDeviceIv;
      AppCompatImageView bindConfirmDeviceIv = ViewBindings.findChildViewById(rootView, R.id.bindConfirmDeviceIv);
      if (bindConfirmDeviceIv == null) {
        break missingId;
      }

      id = R.id.bindConfirmRetryBtn;
      TextView bindConfirmRetryBtn = ViewBindings.findChildViewById(rootView, R.id.bindConfirmRetryBtn);
      if (bindConfirmRetryBtn == null) {
        break missingId;
      }

      id = R.id.bindConfirmSubtitle;
      TextView bindConfirmSubtitle = ViewBindings.findChildViewById(rootView, R.id.bindConfirmSubtitle);
      if (bindConfirmSubtitle == null) {
        break missingId;
      }

      id = R.id.bindConfirmTestBleIv;
      // The assignment casts the found view to TitleBarBleStateView, so a view of another class
      // under this id throws ClassCastException instead of breaking.
      TitleBarBleStateView bindConfirmTestBleIv = ViewBindings.findChildViewById(rootView, R.id.bindConfirmTestBleIv);
      if (bindConfirmTestBleIv == null) {
        break missingId;
      }

      id = R.id.bindConfirmTestBtnBg;
      View bindConfirmTestBtnBg = ViewBindings.findChildViewById(rootView, R.id.bindConfirmTestBtnBg);
      if (bindConfirmTestBtnBg == null) {
        break missingId;
      }

      id = R.id.bindConfirmTestTv;
      TextView bindConfirmTestTv = ViewBindings.findChildViewById(rootView, R.id.bindConfirmTestTv);
      if (bindConfirmTestTv == null) {
        break missingId;
      }

      id = R.id.bindConfirmTitle;
      TextView bindConfirmTitle = ViewBindings.findChildViewById(rootView, R.id.bindConfirmTitle);
      if (bindConfirmTitle == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      View titleLayout = ViewBindings.findChildViewById(rootView, R.id.titleLayout);
      if (titleLayout == null) {
        break missingId;
      }
      // Runs before the constructor call, so any exception from binding the title bar stops bind
      // before a binding object exists.
      BaseTitlebarV2Binding binding_titleLayout = BaseTitlebarV2Binding.bind(titleLayout);

      // Reached only when none of the ten lookups broke out; the ScrollView cast here is the only
      // check on the root's type, so missing views are reported first.
      return new ExtDeviceBindConfirmActivityBinding((ScrollView) rootView, bindConfirmBtn,
          bindConfirmDescLayout, bindConfirmDeviceIv, bindConfirmRetryBtn, bindConfirmSubtitle,
          bindConfirmTestBleIv, bindConfirmTestBtnBg, bindConfirmTestTv, bindConfirmTitle,
          binding_titleLayout);
    }
    // Only reachable through a break. getResourceName yields "package:id/name", for example
    // "com.vallaren.cloud:id/titleLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
