/*
 * Turns the BLE pairing screen layout into a holder of typed view references. Either inflate
 * overload builds the layout and passes its root to bind. bind looks up twenty-two child ids in a
 * fixed order and either builds the binding or throws, naming the first id it could not find. Each
 * instance keeps only final references to one inflated hierarchy, and getRoot returns the outer
 * LinearLayout for the caller to set as content or attach. Instances share no state, so inflating
 * twice gives two independent bindings.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.car_ble_pairing_activity. Every field is non-null once bind succeeds.
 */
public final class CarBlePairingActivityBinding implements ViewBinding {
  /**
   * The outermost view of the inflated layout, as passed to bind and cast there; it is exposed
   * only through getRoot, while the public fields below are all descendants of it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final TextView searchBleDeviceBtn;

  @NonNull
  public final TextView laterPairingBtn;

  @NonNull
  public final TextView callOnlineServiceBtn;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView pairingTitleText;

  @NonNull
  public final TextView pairingDescText;

  @NonNull
  public final LottieAnimationView searchAnimView;

  @NonNull
  public final LinearLayout callOnlineServiceLayout;

  @NonNull
  public final LinearLayout pairingAnimLayout;

  @NonNull
  public final LinearLayout searchingLayout;

  /**
   * A ViewStub reference points at the stub itself. Once ViewStub.inflate swaps the stub for its
   * layout, this field still refers to the detached stub rather than the inflated views, and a
   * second inflate through it fails because the stub no longer has a parent.
   */
  @NonNull
  public final ViewStub notFoundHelpStub;

  @NonNull
  public final LottieAnimationView animPairingView;

  @NonNull
  public final LinearLayout onlineServiceLayout;

  @NonNull
  public final View concernView;

  @NonNull
  public final View labelStateView;

  /**
   * Looked up under its own id, separate from notFoundHelpStub, so the layout has to contain both
   * stubs or bind throws.
   */
  @NonNull
  public final ViewStub stubCarBleParingNotFoundDeviceHelp;

  @NonNull
  public final ViewStub waitingConfirmView;

  @NonNull
  public final TextView countDownTv;

  @NonNull
  public final View contentView;

  @NonNull
  public final TextView pairingTitleTv;

  @NonNull
  public final TextView pairingTipTv;

  /**
   * Private, so bind is the only way to get an instance, and every argument it receives has
   * already passed a null check there.
   */
  private CarBlePairingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countdownText, @NonNull TextView searchBleDeviceBtn,
      @NonNull TextView laterPairingBtn, @NonNull TextView callOnlineServiceBtn,
      @NonNull LinearLayout contentLayout, @NonNull TextView pairingTitleText,
      @NonNull TextView pairingDescText, @NonNull LottieAnimationView searchAnimView,
      @NonNull LinearLayout callOnlineServiceLayout, @NonNull LinearLayout pairingAnimLayout,
      @NonNull LinearLayout searchingLayout, @NonNull ViewStub notFoundHelpStub,
      @NonNull LottieAnimationView animPairingView, @NonNull LinearLayout onlineServiceLayout,
      @NonNull View concernView, @NonNull View labelStateView,
      @NonNull ViewStub stubCarBleParingNotFoundDeviceHelp, @NonNull ViewStub waitingConfirmView,
      @NonNull TextView countDownTv, @NonNull View contentView, @NonNull TextView pairingTitleTv,
      @NonNull TextView pairingTipTv) {
    this.rootView = rootView;
    this.countdownText = countdownText;
    this.searchBleDeviceBtn = searchBleDeviceBtn;
    this.laterPairingBtn = laterPairingBtn;
    this.callOnlineServiceBtn = callOnlineServiceBtn;
    this.contentLayout = contentLayout;
    this.pairingTitleText = pairingTitleText;
    this.pairingDescText = pairingDescText;
    this.searchAnimView = searchAnimView;
    this.callOnlineServiceLayout = callOnlineServiceLayout;
    this.pairingAnimLayout = pairingAnimLayout;
    this.searchingLayout = searchingLayout;
    this.notFoundHelpStub = notFoundHelpStub;
    this.animPairingView = animPairingView;
    this.onlineServiceLayout = onlineServiceLayout;
    this.concernView = concernView;
    this.labelStateView = labelStateView;
    this.stubCarBleParingNotFoundDeviceHelp = stubCarBleParingNotFoundDeviceHelp;
    this.waitingConfirmView = waitingConfirmView;
    this.countDownTv = countDownTv;
    this.contentView = contentView;
    this.pairingTitleTv = pairingTitleTv;
    this.pairingTipTv = pairingTipTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarBlePairingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout_ attributes are inflated without a parent to build
    // LayoutParams from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarBlePairingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed so LayoutInflater can build LayoutParams matching the parent's type,
    // but attaching is always left false here and done by the next step instead. That way inflate
    // gets back the layout root itself rather than the parent.
    View root = inflater.inflate(R.layout.car_ble_pairing_activity, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; with a null parent this call
      // throws a NullPointerException before any binding exists.
      parent.addView(root);
    }
    // Any missing id or a root of another type makes bind throw here, so inflate never returns a
    // partly filled binding.
    return bind(root);
  }

  @NonNull
  public static CarBlePairingActivityBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. It is set before each lookup, so after a break it
    // names the view that was not found.
    int id;
    // Each failed lookup breaks out of this labelled block to the error path below. Only when all
    // twenty-two lookups succeed does the return inside the block run.
    missingId: {
      id = R.id.countdownText;
      // ViewBindings.findChildViewById searches the root's children and their descendants, never
      // the root itself, and returns null when rootView is not a ViewGroup. In that case this
      // first lookup fails and the error names countdownText.
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.searchBleDeviceBtn;
      TextView searchBleDeviceBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBleDeviceBtn == null) {
        break missingId;
      }

      id = R.id.laterPairingBtn;
      TextView laterPairingBtn = ViewBindings.findChildViewById(rootView, id);
      if (laterPairingBtn == null) {
        break missingId;
      }

      id = R.id.callOnlineServiceBtn;
      TextView callOnlineServiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (callOnlineServiceBtn == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.pairingTitleText;
      TextView pairingTitleText = ViewBindings.findChildViewById(rootView, id);
      if (pairingTitleText == null) {
        break missingId;
      }

      id = R.id.pairingDescText;
      TextView pairingDescText = ViewBindings.findChildViewById(rootView, id);
      if (pairingDescText == null) {
        break missingId;
      }

      id = R.id.searchAnimView;
      LottieAnimationView searchAnimView = ViewBindings.findChildViewById(rootView, id);
      if (searchAnimView == null) {
        break missingId;
      }

      id = R.id.callOnlineServiceLayout;
      LinearLayout callOnlineServiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (callOnlineServiceLayout == null) {
        break missingId;
      }

      id = R.id.pairingAnimLayout;
      LinearLayout pairingAnimLayout = ViewBindings.findChildViewById(rootView, id);
      if (pairingAnimLayout == null) {
        break missingId;
      }

      id = R.id.searchingLayout;
      LinearLayout searchingLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchingLayout == null) {
        break missingId;
      }

      id = R.id.notFoundHelpStub;
      ViewStub notFoundHelpStub = ViewBindings.findChildViewById(rootView, id);
      if (notFoundHelpStub == null) {
        break missingId;
      }

      id = R.id.animPairingView;
      LottieAnimationView animPairingView = ViewBindings.findChildViewById(rootView, id);
      if (animPairingView == null) {
        break missingId;
      }

      id = R.id.onlineServiceLayout;
      LinearLayout onlineServiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (onlineServiceLayout == null) {
        break missingId;
      }

      id = R.id.concernView;
      View concernView = ViewBindings.findChildViewById(rootView, id);
      if (concernView == null) {
        break missingId;
      }

      id = R.id.labelStateView;
      View labelStateView = ViewBindings.findChildViewById(rootView, id);
      if (labelStateView == null) {
        break missingId;
      }

      id = R.id.stubCarBleParingNotFoundDeviceHelp;
      ViewStub stubCarBleParingNotFoundDeviceHelp = ViewBindings.findChildViewById(rootView, id);
      if (stubCarBleParingNotFoundDeviceHelp == null) {
        break missingId;
      }

      id = R.id.waitingConfirmView;
      ViewStub waitingConfirmView = ViewBindings.findChildViewById(rootView, id);
      if (waitingConfirmView == null) {
        break missingId;
      }

      id = R.id.countDownTv;
      TextView countDownTv = ViewBindings.findChildViewById(rootView, id);
      if (countDownTv == null) {
        break missingId;
      }

      id = R.id.contentView;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.pairingTitleTv;
      TextView pairingTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (pairingTitleTv == null) {
        break missingId;
      }

      id = R.id.pairingTipTv;
      TextView pairingTipTv = ViewBindings.findChildViewById(rootView, id);
      if (pairingTipTv == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded. A layout whose root is not a
      // LinearLayout therefore gets past all the null checks and then fails here with a
      // ClassCastException.
      return new CarBlePairingActivityBinding((LinearLayout) rootView, countdownText,
          searchBleDeviceBtn, laterPairingBtn, callOnlineServiceBtn, contentLayout,
          pairingTitleText, pairingDescText, searchAnimView, callOnlineServiceLayout,
          pairingAnimLayout, searchingLayout, notFoundHelpStub, animPairingView,
          onlineServiceLayout, concernView, labelStateView, stubCarBleParingNotFoundDeviceHelp,
          waitingConfirmView, countDownTv, contentView, pairingTitleTv, pairingTipTv);
    }
    // Reached only by a break. getResourceName turns the numeric id into the package:id/entry
    // form. For example, if countdownText and searchBleDeviceBtn are found but laterPairingBtn is
    // not, id equals R.id.laterPairingBtn and its name is what gets reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported, even if several are absent. A
    // layout change that drops two views shows up as one error at a time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
