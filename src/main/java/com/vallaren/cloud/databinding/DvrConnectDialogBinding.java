/*
 * Binds the fourteen views of a connection dialog layout, from an animation view through text,
 * image and layout views to a ViewStub. inflate builds the view tree without attaching it unless
 * asked. bind then looks each view up in declaration order and either builds the binding or
 * throws, naming the first id it could not find. The binding holds only final references; showing,
 * hiding or filling these views is left to whoever holds it.
 */
package com.vallaren.cloud.databinding;

import com.vallaren.cloud.modules.carlink.dialog.CarLinkConnectingAnimView;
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

/**
 * Holds the views of R.layout.dvr_connect_dialog. Every field is non-null once bind succeeds.
 */
public final class DvrConnectDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * CarLinkConnectingAnimView is a project view class. It is the first lookup, so its absence is
   * reported before any other missing view.
   */
  @NonNull
  public final CarLinkConnectingAnimView dvrConnectAnimView;

  @NonNull
  public final TextView wifiNameTv;

  @NonNull
  public final TextView wifiPasswordTv;

  /**
   * dvrConnGroup and dvrAutoConnGroup are separate LinearLayouts. Both must exist for bind to
   * succeed, whatever their visibility, because lookup by id ignores visibility.
   */
  @NonNull
  public final LinearLayout dvrConnGroup;

  @NonNull
  public final LinearLayout dvrAutoConnGroup;

  @NonNull
  public final TextView dvrConnectTipTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final LinearLayout wifiPasswordLayout;

  /**
   * goWifiSettingBtn and connectBtn are typed TextView. bind accepts any TextView subclass under
   * these ids, Button included.
   */
  @NonNull
  public final TextView goWifiSettingBtn;

  @NonNull
  public final TextView wifiTipTv;

  @NonNull
  public final ImageView helpIv;

  @NonNull
  public final TextView connectBtn;

  /**
   * This is the unexpanded stub. Calling inflate on it removes it from the tree, and a second
   * inflate then throws because the stub no longer has a parent.
   */
  @NonNull
  public final ViewStub failViewStub;

  /**
   * Takes the root plus fourteen views and stores them all as given. The parameter order matches
   * the lookup order in bind.
   */
  private DvrConnectDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CarLinkConnectingAnimView dvrConnectAnimView, @NonNull TextView wifiNameTv,
      @NonNull TextView wifiPasswordTv, @NonNull LinearLayout dvrConnGroup,
      @NonNull LinearLayout dvrAutoConnGroup, @NonNull TextView dvrConnectTipTv,
      @NonNull TextView titleTv, @NonNull ImageView closeIv,
      @NonNull LinearLayout wifiPasswordLayout, @NonNull TextView goWifiSettingBtn,
      @NonNull TextView wifiTipTv, @NonNull ImageView helpIv, @NonNull TextView connectBtn,
      @NonNull ViewStub failViewStub) {
    this.rootView = rootView;
    this.dvrConnectAnimView = dvrConnectAnimView;
    this.wifiNameTv = wifiNameTv;
    this.wifiPasswordTv = wifiPasswordTv;
    this.dvrConnGroup = dvrConnGroup;
    this.dvrAutoConnGroup = dvrAutoConnGroup;
    this.dvrConnectTipTv = dvrConnectTipTv;
    this.titleTv = titleTv;
    this.closeIv = closeIv;
    this.wifiPasswordLayout = wifiPasswordLayout;
    this.goWifiSettingBtn = goWifiSettingBtn;
    this.wifiTipTv = wifiTipTv;
    this.helpIv = helpIv;
    this.connectBtn = connectBtn;
    this.failViewStub = failViewStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DvrConnectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since attaching calls parent.addView.
   */
  @NonNull
  public static DvrConnectDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dvr_connect_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DvrConnectDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dvrConnectAnimView;
      CarLinkConnectingAnimView dvrConnectAnimView = ViewBindings.findChildViewById(rootView, id);
      if (dvrConnectAnimView == null) {
        break missingId;
      }

      id = R.id.wifiNameTv;
      TextView wifiNameTv = ViewBindings.findChildViewById(rootView, id);
      if (wifiNameTv == null) {
        break missingId;
      }

      id = R.id.wifiPasswordTv;
      TextView wifiPasswordTv = ViewBindings.findChildViewById(rootView, id);
      if (wifiPasswordTv == null) {
        break missingId;
      }

      id = R.id.dvrConnGroup;
      LinearLayout dvrConnGroup = ViewBindings.findChildViewById(rootView, id);
      if (dvrConnGroup == null) {
        break missingId;
      }

      id = R.id.dvrAutoConnGroup;
      LinearLayout dvrAutoConnGroup = ViewBindings.findChildViewById(rootView, id);
      if (dvrAutoConnGroup == null) {
        break missingId;
      }

      id = R.id.dvrConnectTipTv;
      TextView dvrConnectTipTv = ViewBindings.findChildViewById(rootView, id);
      if (dvrConnectTipTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.closeIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.wifiPasswordLayout;
      LinearLayout wifiPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiPasswordLayout == null) {
        break missingId;
      }

      id = R.id.goWifiSettingBtn;
      TextView goWifiSettingBtn = ViewBindings.findChildViewById(rootView, id);
      if (goWifiSettingBtn == null) {
        break missingId;
      }

      id = R.id.wifiTipTv;
      TextView wifiTipTv = ViewBindings.findChildViewById(rootView, id);
      if (wifiTipTv == null) {
        break missingId;
      }

      id = R.id.helpIv;
      ImageView helpIv = ViewBindings.findChildViewById(rootView, id);
      if (helpIv == null) {
        break missingId;
      }

      id = R.id.connectBtn;
      TextView connectBtn = ViewBindings.findChildViewById(rootView, id);
      if (connectBtn == null) {
        break missingId;
      }

      id = R.id.failViewStub;
      // This is the last lookup, so the stub is reported missing only when every earlier view was
      // found.
      ViewStub failViewStub = ViewBindings.findChildViewById(rootView, id);
      if (failViewStub == null) {
        break missingId;
      }

      // The LinearLayout cast applies to the root passed in, not to any looked-up child.
      return new DvrConnectDialogBinding((LinearLayout) rootView, dvrConnectAnimView, wifiNameTv,
          wifiPasswordTv, dvrConnGroup, dvrAutoConnGroup, dvrConnectTipTv, titleTv, closeIv,
          wifiPasswordLayout, goWifiSettingBtn, wifiTipTv, helpIv, connectBtn, failViewStub);
    }
    // For example, if both wifiTipTv and failViewStub are missing, the lookup of wifiTipTv breaks
    // first and the message names only wifiTipTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
