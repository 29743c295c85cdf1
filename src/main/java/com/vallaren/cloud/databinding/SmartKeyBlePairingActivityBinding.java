/*
 * Inflates the smart_key_ble_pairing_activity layout and binds its root plus ten child views, two
 * of them ViewStub placeholders. bind looks up each id in order and throws, naming the first one
 * absent; otherwise it passes all references to the private constructor. The stubs are found as
 * stubs, so the binding is valid before either one is inflated, and nothing they later inflate is
 * referenced here. The root is held twice, privately and as rootContainer.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.vallaren.manager.R;

public final class SmartKeyBlePairingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView laterPairingBtn;

  /**
   * A ViewStub removes itself from the hierarchy when inflated, so afterwards this field still
   * points at the detached stub, not at the inflated content.
   */
  @NonNull
  public final ViewStub notFoundBleDeviceTipsViewStub;

  /**
   * Same object as the private root; both are cast from the view passed to bind.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TextView searchBleDeviceBtn;

  @NonNull
  public final FrameLayout searchDeviceAnimLayout;

  @NonNull
  public final LottieAnimationView searchDeviceAnimView;

  @NonNull
  public final FrameLayout searchDeviceProgressLayout;

  @NonNull
  public final TextView searchDeviceStateTv;

  @NonNull
  public final TextView searchTips;

  @NonNull
  public final TextView searchTipsBtn;

  /**
   * Like the other stub, keeps referring to the stub object itself after inflation.
   */
  @NonNull
  public final ViewStub waitingConfirmViewStub;

  private SmartKeyBlePairingActivityBinding(@NonNull LinearLayout rootLayout,
      @NonNull TextView laterPairingBtn, @NonNull ViewStub notFoundBleDeviceTipsViewStub,
      @NonNull LinearLayout rootContainer, @NonNull TextView searchBleDeviceBtn,
      @NonNull FrameLayout searchDeviceAnimLayout, @NonNull LottieAnimationView searchDeviceAnimView,
      @NonNull FrameLayout searchDeviceProgressLayout, @NonNull TextView searchDeviceStateTv,
      @NonNull TextView searchTips, @NonNull TextView searchTipsBtn,
      @NonNull ViewStub waitingConfirmViewStub) {
    this.rootLayout = rootLayout;
    this.laterPairingBtn = laterPairingBtn;
    this.notFoundBleDeviceTipsViewStub = notFoundBleDeviceTipsViewStub;
    this.rootContainer = rootContainer;
    this.searchBleDeviceBtn = searchBleDeviceBtn;
    this.searchDeviceAnimLayout = searchDeviceAnimLayout;
    this.searchDeviceAnimView = searchDeviceAnimView;
    this.searchDeviceProgressLayout = searchDeviceProgressLayout;
    this.searchDeviceStateTv = searchDeviceStateTv;
    this.searchTips = searchTips;
    this.searchTipsBtn = searchTipsBtn;
    this.waitingConfirmViewStub = waitingConfirmViewStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SmartKeyBlePairingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartKeyBlePairingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.vallaren.cloud.R.layout.smart_key_ble_pairing_activity, parent, false);
    // parent must be non-null when this is true, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartKeyBlePairingActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // Any break here skips the return and reaches the throw with id set to the lookup that failed;
    // for example, a missing searchTips leaves id as R.id.searchTips after seven earlier lookups
    // succeeded.
    missingId: {
      id = R.id.laterPairingBtn;
      TextView laterPairingBtn = rootView.findViewById(id);
      if (laterPairingBtn == null) {
        break missingId;
      }

      id = R.id.notFoundBleDeviceTipsViewStub;
      ViewStub notFoundBleDeviceTipsViewStub = rootView.findViewById(id);
      if (notFoundBleDeviceTipsViewStub == null) {
        break missingId;
      }

      // Cast rather than looked up; a root that is not a LinearLayout throws ClassCastException
      // here, after the first two lookups.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.searchBleDeviceBtn;
      TextView searchBleDeviceBtn = rootView.findViewById(id);
      if (searchBleDeviceBtn == null) {
        break missingId;
      }

      id = R.id.searchDeviceAnimLayout;
      FrameLayout searchDeviceAnimLayout = rootView.findViewById(id);
      if (searchDeviceAnimLayout == null) {
        break missingId;
      }

      id = R.id.searchDeviceAnimView;
      LottieAnimationView searchDeviceAnimView = rootView.findViewById(id);
      if (searchDeviceAnimView == null) {
        break missingId;
      }

      id = R.id.searchDeviceProgressLayout;
      FrameLayout searchDeviceProgressLayout = rootView.findViewById(id);
      if (searchDeviceProgressLayout == null) {
        break missingId;
      }

      id = R.id.searchDeviceStateTv;
      TextView searchDeviceStateTv = rootView.findViewById(id);
      if (searchDeviceStateTv == null) {
        break missingId;
      }

      id = R.id.searchTips;
      TextView searchTips = rootView.findViewById(id);
      if (searchTips == null) {
        break missingId;
      }

      id = R.id.searchTipsBtn;
      TextView searchTipsBtn = rootView.findViewById(id);
      if (searchTipsBtn == null) {
        break missingId;
      }

      id = R.id.waitingConfirmViewStub;
      ViewStub waitingConfirmViewStub = rootView.findViewById(id);
      if (waitingConfirmViewStub == null) {
        break missingId;
      }

      return new SmartKeyBlePairingActivityBinding((LinearLayout) rootView, laterPairingBtn,
          notFoundBleDeviceTipsViewStub, rootContainer, searchBleDeviceBtn, searchDeviceAnimLayout,
          searchDeviceAnimView, searchDeviceProgressLayout, searchDeviceStateTv, searchTips,
          searchTipsBtn, waitingConfirmViewStub);
    }
    // getResourceName turns the failed int id into a "package:type/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
