/*
 * Binds the car link start screen layout to typed view references. inflate builds
 * R.layout.car_link_start_activity, then bind looks up each required child by id and hands the
 * results to the private constructor. The lookups run in a fixed order inside one labeled block.
 * The first id that finds nothing ends the block and raises a NullPointerException naming that id.
 * A successful bind yields a holder of final public fields that callers read directly, with
 * getRoot returning the inflated RelativeLayout.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.CarLinkStartAutoCloseView;
import com.vallaren.cloud.modules.carmanager.view.CarLinkStartBottomView;
import com.vallaren.cloud.modules.carmanager.view.CarLinkStartPReadyView;
import com.vallaren.cloud.modules.carmanager.view.CarLinkStartPowerOnView;
import com.vallaren.cloud.modules.carmanager.view.CarLinkStartTopView;
import com.vallaren.cloud.modules.carmanager.view.CarLinkStartUnLockView;
import com.vallaren.cloud.view.CardSwitchLayout;

public final class CarLinkStartActivityBinding implements ViewBinding {
  /**
   * Set from the root view given to bind itself, never from a child lookup, and returned by
   * getRoot.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final CardView saveCard;

  @NonNull
  public final TextView saveText;

  @NonNull
  public final CarLinkStartAutoCloseView autoCloseView;

  @NonNull
  public final CarLinkStartBottomView bottomView;

  @NonNull
  public final CarLinkStartPReadyView preReadyView;

  @NonNull
  public final CarLinkStartPowerOnView powerOnView;

  @NonNull
  public final CarLinkStartTopView topView;

  @NonNull
  public final CarLinkStartUnLockView unlockView;

  @NonNull
  public final CardSwitchLayout oppoCardSwitch;

  @NonNull
  public final CardSwitchLayout vivoCardSwitch;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RelativeLayout rootContainer;

  /**
   * A nested binding built from the title bar view, so that view's own children are reached
   * through this field and not through lookups in this class.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleBar;

  @NonNull
  public final TextView settingHintText;

  @NonNull
  public final TextView topHintText;

  /**
   * Within this class only bind calls this, and only after every lookup has come back non-null.
   */
  private CarLinkStartActivityBinding(@NonNull RelativeLayout rootView_,
      @NonNull CardView carLinkSaveRl, @NonNull TextView carLinkSaveTv,
      @NonNull CarLinkStartAutoCloseView clsAutoClose, @NonNull CarLinkStartBottomView clsBottomView,
      @NonNull CarLinkStartPReadyView clsPReady, @NonNull CarLinkStartPowerOnView clsPowerOn,
      @NonNull CarLinkStartTopView clsTopView, @NonNull CarLinkStartUnLockView clsUnLock,
      @NonNull CardSwitchLayout cslOppoCarManager,
      @NonNull CardSwitchLayout cslVivoCarManager, @NonNull ScrollView reviseSv,
      @NonNull RelativeLayout rootView, @NonNull BaseTitlebarNewBinding titleLayout,
      @NonNull TextView tvCarSettingHint, @NonNull TextView tvTopHint) {
    this.rootLayout = rootView_;
    this.saveCard = carLinkSaveRl;
    this.saveText = carLinkSaveTv;
    this.autoCloseView = clsAutoClose;
    this.bottomView = clsBottomView;
    this.preReadyView = clsPReady;
    this.powerOnView = clsPowerOn;
    this.topView = clsTopView;
    this.unlockView = clsUnLock;
    this.oppoCardSwitch = cslOppoCarManager;
    this.vivoCardSwitch = cslVivoCarManager;
    this.scrollView = reviseSv;
    // The rootView parameter is the same cast root passed as rootView_, so rootContainer and
    // rootLayout refer to one view.
    this.rootContainer = rootView;
    this.titleBar = titleLayout;
    this.settingHintText = tvCarSettingHint;
    this.topHintText = tvTopHint;
  }

  /**
   * Returns the top-level view that every field was found under.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates without a parent and without attaching, so addView is never reached on this path.
   */
  @NonNull
  public static CarLinkStartActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkStartActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets a non-null parent supply layout params for the root,
    // while adding it to the parent is left to the next step.
    View root = inflater.inflate(R.layout.car_link_start_activity, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the inflated root whether or not it was attached, so the lookups are the same
    // either way.
    return bind(root);
  }

  @NonNull
  public static CarLinkStartActivityBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    // Each break jumps past the return to the error lines below, with id still holding the id that
    // came back empty. For example, if clsTopView is absent, the lookups for clsUnLock and every
    // later id are never tried.
    missingId: {
      id = R.id.carLinkSaveRl;
      CardView carLinkSaveRl = ViewBindings.findChildViewById(rootView, id);
      if (carLinkSaveRl == null) {
        break missingId;
      }

      id = R.id.carLinkSaveTv;
      TextView carLinkSaveTv = ViewBindings.findChildViewById(rootView, id);
      if (carLinkSaveTv == null) {
        break missingId;
      }

      id = R.id.clsAutoClose;
      CarLinkStartAutoCloseView clsAutoClose = ViewBindings.findChildViewById(rootView, id);
      if (clsAutoClose == null) {
        break missingId;
      }

      id = R.id.clsBottomView;
      CarLinkStartBottomView clsBottomView = ViewBindings.findChildViewById(rootView, id);
      if (clsBottomView == null) {
        break missingId;
      }

      id = R.id.clsPReady;
      CarLinkStartPReadyView clsPReady = ViewBindings.findChildViewById(rootView, id);
      if (clsPReady == null) {
        break missingId;
      }

      id = R.id.clsPowerOn;
      CarLinkStartPowerOnView clsPowerOn = ViewBindings.findChildViewById(rootView, id);
      if (clsPowerOn == null) {
        break missingId;
      }

      id = R.id.clsTopView;
      CarLinkStartTopView clsTopView = ViewBindings.findChildViewById(rootView, id);
      if (clsTopView == null) {
        break missingId;
      }

      id = R.id.clsUnLock;
      CarLinkStartUnLockView clsUnLock = ViewBindings.findChildViewById(rootView, id);
      if (clsUnLock == null) {
        break missingId;
      }

      id = R.id.cslOppoCarManager;
      CardSwitchLayout cslOppoCarManager = ViewBindings.findChildViewById(rootView, id);
      if (cslOppoCarManager == null) {
        break missingId;
      }

      id = R.id.cslVivoCarManager;
      CardSwitchLayout cslVivoCarManager = ViewBindings.findChildViewById(rootView, id);
      if (cslVivoCarManager == null) {
        break missingId;
      }

      id = R.id.reviseSv;
      ScrollView reviseSv = ViewBindings.findChildViewById(rootView, id);
      if (reviseSv == null) {
        break missingId;
      }

      // If the root is not a RelativeLayout, this cast throws ClassCastException instead of the
      // missing-view error, and only after the earlier lookups have passed.
      RelativeLayout rootView2 = (RelativeLayout) rootView;

      id = R.id.titleLayout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // The found view itself is handed over, so the title bar's binding resolves its children
      // from that view.
      BaseTitlebarNewBinding titleBar = BaseTitlebarNewBinding.bind(titleLayout);

      id = R.id.tvCarSettingHint;
      TextView tvCarSettingHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCarSettingHint == null) {
        break missingId;
      }

      id = R.id.tvTopHint;
      TextView tvTopHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTopHint == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The two CardSwitchLayout values share
      // a type, and so do the three TextView values, so swapping adjacent ones here would still
      // compile and assign views to the wrong fields.
      return new CarLinkStartActivityBinding((RelativeLayout) rootView, carLinkSaveRl, carLinkSaveTv,
          clsAutoClose, clsBottomView, clsPReady, clsPowerOn, clsTopView, clsUnLock,
          cslOppoCarManager, cslVivoCarManager, reviseSv, rootView2, titleBar, tvCarSettingHint,
          tvTopHint);
    }
    // getResourceName turns the integer id into its full name, of the form package:id/entry, so
    // the message names the view, such as tvTopHint, rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
