/*
 * Binds the twelve views of binding_device_verify_activity, including a ViewStub, a
 * CarStateIconButton and a StatusBarView, beneath a LinearLayout root. The inflate overloads
 * create the tree, optionally add it to a parent, and pass it to bind. bind resolves each id in
 * declaration order and stops at the first one that is missing, reporting it by resource name in a
 * NullPointerException. Only after all twelve are found does it cast the root and call the private
 * constructor, so an existing instance never has a null field.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.main.niustatus.view.CarStateIconButton;
import com.vallaren.cloud.view.compat.StatusBarView;

/**
 * Holds the views of R.layout.binding_device_verify_activity. Every field is non-null once bind succeeds.
 */
public final class BindingDeviceVerifyActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bindingVerifyBack;

  @NonNull
  public final TextView bindingVerifyBtn;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup, and callers get only
   * View methods without a cast of their own.
   */
  @NonNull
  public final View bindingVerifyService;

  @NonNull
  public final TextView bindingVerifySn;

  @NonNull
  public final TextView bindingVerifyName;

  @NonNull
  public final ImageView bindingVerifyImg;

  @NonNull
  public final TextView bindingVerifyTitle;

  @NonNull
  public final TextView bindingVerifyStateLabel;

  @NonNull
  public final CarStateIconButton bindingVerifyStateIcon;

  @NonNull
  public final TextView bindingVerifyOnlineState;

  /**
   * Holds the ViewStub itself. A ViewStub removes itself from the hierarchy when inflated, so
   * after that this field refers to a detached stub, and the inflated content has to be reached
   * another way.
   */
  @NonNull
  public final ViewStub bindingVerifyFailStub;

  @NonNull
  public final StatusBarView bindingVerifyStatusBar;

  /**
   * Private, so the only way to obtain an instance is through bind, which has already checked
   * every argument for null.
   */
  private BindingDeviceVerifyActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bindingVerifyBack, @NonNull TextView bindingVerifyBtn,
      @NonNull View bindingVerifyService, @NonNull TextView bindingVerifySn,
      @NonNull TextView bindingVerifyName, @NonNull ImageView bindingVerifyImg,
      @NonNull TextView bindingVerifyTitle, @NonNull TextView bindingVerifyStateLabel,
      @NonNull CarStateIconButton bindingVerifyStateIcon, @NonNull TextView bindingVerifyOnlineState,
      @NonNull ViewStub bindingVerifyFailStub, @NonNull StatusBarView bindingVerifyStatusBar) {
    this.rootView = rootView;
    this.bindingVerifyBack = bindingVerifyBack;
    this.bindingVerifyBtn = bindingVerifyBtn;
    this.bindingVerifyService = bindingVerifyService;
    this.bindingVerifySn = bindingVerifySn;
    this.bindingVerifyName = bindingVerifyName;
    this.bindingVerifyImg = bindingVerifyImg;
    this.bindingVerifyTitle = bindingVerifyTitle;
    this.bindingVerifyStateLabel = bindingVerifyStateLabel;
    this.bindingVerifyStateIcon = bindingVerifyStateIcon;
    this.bindingVerifyOnlineState = bindingVerifyOnlineState;
    this.bindingVerifyFailStub = bindingVerifyFailStub;
    this.bindingVerifyStatusBar = bindingVerifyStatusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BindingDeviceVerifyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, attaching is impossible and layout params from the file are not
    // applied until the root is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BindingDeviceVerifyActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent with attach false yields parent-appropriate layout params while
    // still returning the layout's own root.
    View root = inflater.inflate(R.layout.binding_device_verify_activity, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BindingDeviceVerifyActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so when a break fires the throw below reports the exact
    // view that was absent.
    missingId: {
      id = R.id.bindingVerifyBack;
      ImageView bindingVerifyBack = ViewBindings.findChildViewById(rootView, id);
      if (bindingVerifyBack == null) {
        break missingId;
      }

      id = R.id.bindingVerifyBtn;
      TextView bindingVerifyBtn = ViewBindings.findChildViewById(rootView, id);
      if (bindingVerifyBtn == null) {
        break missingId;
      }

      id = R.id.bindingVerifyService;
      // Declared as View, so this lookup cannot fail on type; only a missing id breaks out.
      View bindingVerifyService = ViewBindings.findChildViewById(rootView, id);
      if (bindingVerifyService == null) {
        break missingId;
      }

      id = R.id.bindingVerifySn;
      TextView bindingVerifySn = ViewBindings.findChildViewById(rootView, id);
      if (bindingVerifySn == null) {
        break missingId;
      }

      id = R.id.bindingVerifyName;
      TextView bindingVerifyName = ViewBindings.findChildViewById(rootView, id);
      if (bindingVerifyName == null) {
        break missingId;
      }

      id = R.id.bindingVerifyImg;
      ImageView bindingVerifyImg = ViewBindings.findChildViewById(rootView, id);
      if (bindingVerifyImg == null) {
        break missingId;
      }

      id = R.id.bindingVerifyTitle;
      TextView bindingVerifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (bindingVerifyTitle == null) {
        break missingId;
      }

      id = R.id.bindingVerifyStateLabel;
      TextView bindingVerifyStateLabel = ViewBindings.findChildViewById(rootView, id);
      if (bindingVerifyStateLabel == null) {
        break missingId;
      }

      id = R.id.bindingVerifyStateIcon;
      CarStateIconButton bindingVerifyStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (bindingVerifyStateIcon == null) {
        break missingId;
      }

      id = R.id.bindingVerifyOnlineState;
      TextView bindingVerifyOnlineState = ViewBindings.findChildViewById(rootView, id);
      if (bindingVerifyOnlineState == null) {
        break missingId;
      }

      id = R.id.bindingVerifyFailStub;
      // Found as a ViewStub while it is still in the tree. If the stub had already been inflated
      // and removed, this lookup would return null and bind would throw.
      ViewStub bindingVerifyFailStub = ViewBindings.findChildViewById(rootView, id);
      if (bindingVerifyFailStub == null) {
        break missingId;
      }

      id = R.id.bindingVerifyStatusBar;
      // Assigning to StatusBarView casts the generic result, so a view of another class with this
      // id throws ClassCastException rather than breaking out.
      StatusBarView bindingVerifyStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (bindingVerifyStatusBar == null) {
        break missingId;
      }

      // The thirteen arguments must follow the constructor's order. Many are TextViews, so a swap
      // would compile and silently mis-bind them.
      return new BindingDeviceVerifyActivityBinding((LinearLayout) rootView, bindingVerifyBack,
          bindingVerifyBtn, bindingVerifyService, bindingVerifySn, bindingVerifyName,
          bindingVerifyImg, bindingVerifyTitle, bindingVerifyStateLabel, bindingVerifyStateIcon,
          bindingVerifyOnlineState, bindingVerifyFailStub, bindingVerifyStatusBar);
    }
    // Turns the numeric id into its full resource name for the message; later ids are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
