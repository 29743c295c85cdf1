/*
 * Binds system_about_activity, rooted in a RelativeLayout, to a nested title-bar binding and
 * thirteen view references, one of which is the root itself. bind first finds the about_title view
 * and binds it through BaseTitlebarNewBinding, then looks up the remaining children in turn. The
 * first missing ID ends the block and is reported by name in a NullPointerException. inflate
 * builds the tree and delegates to bind.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.compat.StatusBarView;

public final class SystemAboutActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding rather than a view; the title bar's own children are reached through it.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleBarBinding;

  @NonNull
  public final Button checkUpdateButton;

  @NonNull
  public final Button giveGoodButton;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final View privacyDivider;

  @NonNull
  public final LinearLayout privacyLayout;

  @NonNull
  public final TextView privacyPolicyText;

  /**
   * Same object as rootView, because bind assigns the root to both; getRoot() and mainLayout are
   * interchangeable.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final StatusBarView statusBarView;

  @NonNull
  public final TextView copyrightText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView softwareAgreementText;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final TextView userAgreementText;

  /**
   * Private; instances come only from bind, after each looked-up view has been found.
   */
  private SystemAboutActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull BaseTitlebarNewBinding titleBarBinding, @NonNull Button checkUpdateButton,
      @NonNull Button giveGoodButton, @NonNull ImageView logoImage,
      @NonNull View privacyDivider, @NonNull LinearLayout privacyLayout,
      @NonNull TextView privacyPolicyText, @NonNull RelativeLayout mainLayout,
      @NonNull StatusBarView statusBarView, @NonNull TextView copyrightText,
      @NonNull TextView nameText, @NonNull TextView softwareAgreementText,
      @NonNull TextView versionText, @NonNull TextView userAgreementText) {
    this.rootView = rootView;
    this.titleBarBinding = titleBarBinding;
    this.checkUpdateButton = checkUpdateButton;
    this.giveGoodButton = giveGoodButton;
    this.logoImage = logoImage;
    this.privacyDivider = privacyDivider;
    this.privacyLayout = privacyLayout;
    this.privacyPolicyText = privacyPolicyText;
    this.mainLayout = mainLayout;
    this.statusBarView = statusBarView;
    this.copyrightText = copyrightText;
    this.nameText = nameText;
    this.softwareAgreementText = softwareAgreementText;
    this.versionText = versionText;
    this.userAgreementText = userAgreementText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SystemAboutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SystemAboutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.system_about_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemAboutActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.about_title;
      // Only the presence of about_title is checked here. Any exception thrown by
      // BaseTitlebarNewBinding.bind propagates as is, not through the missing-ID message at the
      // end of this method.
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      BaseTitlebarNewBinding titleBarBinding = BaseTitlebarNewBinding.bind(titleBar);

      id = R.id.bt_check_update;
      Button checkUpdateButton = (Button) rootView.findViewById(id);
      if (checkUpdateButton == null) {
        break missingId;
      }

      id = R.id.bt_give_good;
      Button giveGoodButton = (Button) rootView.findViewById(id);
      if (giveGoodButton == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView logoImage = (ImageView) rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      // Untyped: only the presence of a view under privacyDiver is checked.
      id = R.id.privacyDiver;
      View privacyDivider = rootView.findViewById(id);
      if (privacyDivider == null) {
        break missingId;
      }

      id = R.id.privacyLayout;
      LinearLayout privacyLayout = (LinearLayout) rootView.findViewById(id);
      if (privacyLayout == null) {
        break missingId;
      }

      id = R.id.privacyPolicyTv;
      TextView privacyPolicyText = (TextView) rootView.findViewById(id);
      if (privacyPolicyText == null) {
        break missingId;
      }

      // No lookup, so this step can never break the block. The cast throws ClassCastException
      // here, before the later lookups run, if the root is not a RelativeLayout; past this point
      // the cast in the return statement cannot fail.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      // Taken from com.vallaren.manager.R while the other IDs use com.vallaren.cloud.R. The layout must
      // carry this exact ID.
      id = com.vallaren.manager.R.id.statusBarView;
      StatusBarView statusBarView = (StatusBarView) rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.tv_copy_right;
      TextView copyrightText = (TextView) rootView.findViewById(id);
      if (copyrightText == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = (TextView) rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_software_agreement;
      TextView softwareAgreementText = (TextView) rootView.findViewById(id);
      if (softwareAgreementText == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView versionText = (TextView) rootView.findViewById(id);
      if (versionText == null) {
        break missingId;
      }

      // userAgreementTv is the last lookup, so it is reported only when every earlier ID was
      // found.
      id = R.id.userAgreementTv;
      TextView userAgreementText = (TextView) rootView.findViewById(id);
      if (userAgreementText == null) {
        break missingId;
      }

      return new SystemAboutActivityBinding((RelativeLayout) rootView, titleBarBinding,
          checkUpdateButton, giveGoodButton, logoImage, privacyDivider, privacyLayout,
          privacyPolicyText, mainLayout, statusBarView, copyrightText, nameText,
          softwareAgreementText, versionText, userAgreementText);
    }
    // Converts the numeric ID left in id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
