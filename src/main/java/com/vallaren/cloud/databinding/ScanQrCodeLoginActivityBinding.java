/*
 * Holds typed references to the views of the scan_qr_code_login_activity layout. inflate builds
 * the layout, adds it to a parent if asked, and passes the root to bind. bind looks up the back
 * button, a content container, the avatar image, the status bar and four text views by id, and
 * stops at the first missing one with an exception that names it. The root itself is also exposed
 * as rootLayout, so that field needs no lookup.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.compat.StatusBarView;
import com.vallaren.view.CircleImageView;

public final class ScanQrCodeLoginActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names are not the layout ids: backButton comes from btnBack, loginLayout from clLayout,
   * avatarImage from ivImage, and the text fields from tvHint, tvLogin, tvNickName and tvTitle.
   */
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ConstraintLayout loginLayout;

  @NonNull
  public final CircleImageView avatarImage;

  /**
   * Same object as rootView and getRoot(), taken by casting the root instead of by a child lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final StatusBarView statusBar;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final TextView nickNameText;

  @NonNull
  public final TextView titleText;

  /**
   * Only bind calls this, after each child reference has passed its null check.
   */
  private ScanQrCodeLoginActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull ConstraintLayout loginLayout,
      @NonNull CircleImageView avatarImage, @NonNull ConstraintLayout rootLayout,
      @NonNull StatusBarView statusBar, @NonNull TextView hintText, @NonNull TextView loginText,
      @NonNull TextView nickNameText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.loginLayout = loginLayout;
    this.avatarImage = avatarImage;
    this.rootLayout = rootLayout;
    this.statusBar = statusBar;
    this.hintText = hintText;
    this.loginText = loginText;
    this.nickNameText = nickNameText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanQrCodeLoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes produce no layout params until a caller
    // adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanQrCodeLoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scan_qr_code_login_activity, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this throws NullPointerException;
      // either way the returned binding's root is the inflated layout, not parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanQrCodeLoginActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.clLayout;
      ConstraintLayout clLayout = ViewBindings.findChildViewById(rootView, id);
      if (clLayout == null) {
        break missingId;
      }

      id = R.id.ivImage;
      // This must be the CircleImageView from com.vallaren.view; a view with id ivImage of any
      // other class fails the implicit cast with ClassCastException.
      CircleImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // The root is cast before the status bar lookup, so a root of the wrong class fails with
      // ClassCastException before any later id is checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.statusBar;
      StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tvNickName;
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is passed in twice: once directly as the private root and once through root as
      // rootLayout.
      return new ScanQrCodeLoginActivityBinding((ConstraintLayout) rootView, btnBack, clLayout,
          ivImage, root, statusBar, tvHint, tvLogin, tvNickName, tvTitle);
    }
    // For example, with tvLogin absent, id holds R.id.tvLogin and the message ends with
    // ':id/tvLogin'.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
