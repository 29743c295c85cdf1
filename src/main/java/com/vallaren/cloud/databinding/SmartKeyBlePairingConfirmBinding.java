/*
 * Inflates the smart_key_ble_pairing_confirm layout and binds its root and a single TextView. bind
 * throws, naming the id, if that TextView is missing; otherwise it returns a binding with both
 * references set.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class SmartKeyBlePairingConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView waitingConfirmCarSkuTv;

  private SmartKeyBlePairingConfirmBinding(@NonNull LinearLayout rootLayout,
      @NonNull TextView waitingConfirmCarSkuTv) {
    this.rootLayout = rootLayout;
    this.waitingConfirmCarSkuTv = waitingConfirmCarSkuTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SmartKeyBlePairingConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartKeyBlePairingConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here and is not attached unless attachToParent is
    // true, which then requires it to be non-null.
    View root = inflater.inflate(R.layout.smart_key_ble_pairing_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartKeyBlePairingConfirmBinding bind(@NonNull View rootView) {
    // Looks up the required view; if it is missing, it is reported by its resource name.
    int id;
    // With one lookup, a break always leaves id as R.id.waitingConfirmCarSkuTv.
    missingId: {
      id = R.id.waitingConfirmCarSkuTv;
      TextView waitingConfirmCarSkuTv = rootView.findViewById(id);
      if (waitingConfirmCarSkuTv == null) {
        break missingId;
      }

      // The root is cast only after the lookup, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-view error.
      return new SmartKeyBlePairingConfirmBinding((LinearLayout) rootView, waitingConfirmCarSkuTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
