/*
 * Binds the smart_service_main_activity layout, rooted in a ConstraintLayout, to twenty typed
 * child references. inflate builds the tree and forwards the root to bind. bind looks up each
 * child in a fixed order and throws on the first ID it cannot find. ID constants are drawn from
 * three R classes: com.vallaren.manager.R, com.vallaren.cloud.R and com.view.R. Each constant must
 * match the ID that the inflated layout uses.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.view.compat.StatusBarView;
import com.vallaren.manager.R;

public final class SmartServiceMainActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under the ID backIcon. Field names here do not always match ID names;
   * callOnlineServiceBtn, recordBtn and the Tv-suffixed text views differ likewise.
   */
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout bottomBtnLayout;

  @NonNull
  public final ImageButton callOnlineServiceButton;

  @NonNull
  public final TextView carNameText;

  @NonNull
  public final TextView carSkuText;

  @NonNull
  public final RelativeLayout cardLayout;

  @NonNull
  public final LinearLayout contentTipsLayout;

  @NonNull
  public final TextView deadlineText;

  @NonNull
  public final ImageButton recordButton;

  /**
   * A NestedScrollView whose ID is read from com.view.R rather than from either app R class.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView smartServiceAgreementText;

  @NonNull
  public final TextView smartServiceTitleText;

  /**
   * Cast to the project's StatusBarView, so the view under statusBarView must be that class or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final StatusBarView statusBarView;

  @NonNull
  public final TextView surplusText;

  @NonNull
  public final FrameLayout titleLayout;

  /**
   * Only checked for presence; no widget type is assumed.
   */
  @NonNull
  public final View titleLayoutBgView;

  @NonNull
  public final TextView toBuyTipsText;

  @NonNull
  public final TextView toBuyText;

  /**
   * Separate from toBuyText and found under its own ID toBuyTv2; each one is required for bind to
   * succeed.
   */
  @NonNull
  public final TextView toBuyText2;

  @NonNull
  public final TextView whatIsSmartServiceTipsText;

  private SmartServiceMainActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull LinearLayout bottomBtnLayout,
      @NonNull ImageButton callOnlineServiceButton, @NonNull TextView carNameText,
      @NonNull TextView carSkuText, @NonNull RelativeLayout cardLayout,
      @NonNull LinearLayout contentTipsLayout, @NonNull TextView deadlineText,
      @NonNull ImageButton recordButton, @NonNull NestedScrollView scrollView,
      @NonNull TextView smartServiceAgreementText, @NonNull TextView smartServiceTitleText,
      @NonNull StatusBarView statusBarView, @NonNull TextView surplusText,
      @NonNull FrameLayout titleLayout, @NonNull View titleLayoutBgView,
      @NonNull TextView toBuyTipsText, @NonNull TextView toBuyText, @NonNull TextView toBuyText2,
      @NonNull TextView whatIsSmartServiceTipsText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomBtnLayout = bottomBtnLayout;
    this.callOnlineServiceButton = callOnlineServiceButton;
    this.carNameText = carNameText;
    this.carSkuText = carSkuText;
    this.cardLayout = cardLayout;
    this.contentTipsLayout = contentTipsLayout;
    this.deadlineText = deadlineText;
    this.recordButton = recordButton;
    this.scrollView = scrollView;
    this.smartServiceAgreementText = smartServiceAgreementText;
    this.smartServiceTitleText = smartServiceTitleText;
    this.statusBarView = statusBarView;
    this.surplusText = surplusText;
    this.titleLayout = titleLayout;
    this.titleLayoutBgView = titleLayoutBgView;
    this.toBuyTipsText = toBuyTipsText;
    this.toBuyText = toBuyText;
    this.toBuyText2 = toBuyText2;
    this.whatIsSmartServiceTipsText = whatIsSmartServiceTipsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartServiceMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout_ attributes are not turned
    // into LayoutParams; the caller adds the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartServiceMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size LayoutParams for the parent's type
    // without adding the view. When attachToParent is true, parent must be non-null, because
    // addView is called on it.
    View root = inflater.inflate(com.vallaren.cloud.R.layout.smart_service_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartServiceMainActivityBinding bind(@NonNull View rootView) {
    // id is updated before every lookup so that, on a break, it names the view not found. For
    // example, if toBuyTv and toBuyTv2 are both absent, the block breaks at toBuyTv and that name
    // is reported; toBuyTv2 is never looked up.
    int id;
    missingId: {
      id = R.id.backIcon;
      ImageButton backButton = (ImageButton) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottomBtnLayout;
      LinearLayout bottomBtnLayout = (LinearLayout) rootView.findViewById(id);
      if (bottomBtnLayout == null) {
        break missingId;
      }

      id = R.id.callOnlineServiceBtn;
      ImageButton callOnlineServiceButton = (ImageButton) rootView.findViewById(id);
      if (callOnlineServiceButton == null) {
        break missingId;
      }

      id = R.id.carNameTv;
      TextView carNameText = (TextView) rootView.findViewById(id);
      if (carNameText == null) {
        break missingId;
      }

      id = R.id.carSkuTv;
      TextView carSkuText = (TextView) rootView.findViewById(id);
      if (carSkuText == null) {
        break missingId;
      }

      // cardLayout and contentTipsLayout read their IDs from com.vallaren.cloud.R, while the
      // neighbouring lookups use com.vallaren.manager.R.
      id = com.vallaren.cloud.R.id.cardLayout;
      RelativeLayout cardLayout = (RelativeLayout) rootView.findViewById(id);
      if (cardLayout == null) {
        break missingId;
      }

      id = com.vallaren.cloud.R.id.contentTipsLayout;
      LinearLayout contentTipsLayout = (LinearLayout) rootView.findViewById(id);
      if (contentTipsLayout == null) {
        break missingId;
      }

      id = R.id.deadlineTv;
      TextView deadlineText = (TextView) rootView.findViewById(id);
      if (deadlineText == null) {
        break missingId;
      }

      id = R.id.recordBtn;
      ImageButton recordButton = (ImageButton) rootView.findViewById(id);
      if (recordButton == null) {
        break missingId;
      }

      id = com.view.R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.smartServiceAgreementTv;
      TextView smartServiceAgreementText = (TextView) rootView.findViewById(id);
      if (smartServiceAgreementText == null) {
        break missingId;
      }

      id = R.id.smartServiceTitleTv;
      TextView smartServiceTitleText = (TextView) rootView.findViewById(id);
      if (smartServiceTitleText == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      StatusBarView statusBarView = (StatusBarView) rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.surplusTv;
      TextView surplusText = (TextView) rootView.findViewById(id);
      if (surplusText == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      FrameLayout titleLayout = (FrameLayout) rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleLayoutBgView;
      View titleLayoutBgView = rootView.findViewById(id);
      if (titleLayoutBgView == null) {
        break missingId;
      }

      id = R.id.toBuyTipsTv;
      TextView toBuyTipsText = (TextView) rootView.findViewById(id);
      if (toBuyTipsText == null) {
        break missingId;
      }

      id = R.id.toBuyTv;
      TextView toBuyText = (TextView) rootView.findViewById(id);
      if (toBuyText == null) {
        break missingId;
      }

      id = R.id.toBuyTv2;
      TextView toBuyText2 = (TextView) rootView.findViewById(id);
      if (toBuyText2 == null) {
        break missingId;
      }

      id = R.id.whatIsSmartServiceTipsTv;
      TextView whatIsSmartServiceTipsText = (TextView) rootView.findViewById(id);
      if (whatIsSmartServiceTipsText == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups succeed, so a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new SmartServiceMainActivityBinding((ConstraintLayout) rootView, backButton,
          bottomBtnLayout, callOnlineServiceButton, carNameText, carSkuText, cardLayout,
          contentTipsLayout, deadlineText, recordButton, scrollView, smartServiceAgreementText,
          smartServiceTitleText, statusBarView, surplusText, titleLayout, titleLayoutBgView,
          toBuyTipsText, toBuyText, toBuyText2, whatIsSmartServiceTipsText);
    }
    // Turns the numeric ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
