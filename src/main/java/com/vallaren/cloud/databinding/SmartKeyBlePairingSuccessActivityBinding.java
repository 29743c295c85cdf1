/*
 * Binds the views of the smart_key_ble_pairing_success_activity layout to typed fields so callers
 * avoid repeated lookups. A caller either uses inflate, which builds the view tree and passes it
 * to bind, or calls bind on a tree it already has. bind looks up four child IDs under the
 * FrameLayout root. It builds the binding only when all four are found; otherwise it throws
 * NullPointerException naming the first missing ID.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.manager.R;

public final class SmartKeyBlePairingSuccessActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout completeLayout;

  @NonNull
  public final TextView paringSuccessCarSkuTv;

  @NonNull
  public final LinearLayout successLayout;

  @NonNull
  public final TextView paringSuccessNextBtn;

  private SmartKeyBlePairingSuccessActivityBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout completeLayout, @NonNull TextView paringSuccessCarSkuTv,
      @NonNull LinearLayout successLayout, @NonNull TextView paringSuccessNextBtn) {
    this.rootView = rootView;
    this.completeLayout = completeLayout;
    this.paringSuccessCarSkuTv = paringSuccessCarSkuTv;
    this.successLayout = successLayout;
    this.paringSuccessNextBtn = paringSuccessNextBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartKeyBlePairingSuccessActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartKeyBlePairingSuccessActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout parameters for the root.
    // Attachment is left false here and done by addView below, so a caller asking to attach must
    // supply a non-null parent.
    View root = inflater.inflate(com.vallaren.cloud.R.layout.smart_key_ble_pairing_success_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartKeyBlePairingSuccessActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block works like a forward jump: a failed lookup breaks out with id still
    // holding the ID just tried, so the exception below names the first missing view. IDs resolve
    // through both the imported com.vallaren.manager.R and com.vallaren.cloud.R.
    missingId: {
      id = R.id.paringCompleteLayout;
      LinearLayout completeLayout = rootView.findViewById(id);
      if (completeLayout == null) {
        break missingId;
      }

      id = com.vallaren.cloud.R.id.paringSuccessCarSkuTv;
      TextView paringSuccessCarSkuTv = rootView.findViewById(id);
      if (paringSuccessCarSkuTv == null) {
        break missingId;
      }

      id = R.id.paringSuccessLayout;
      LinearLayout successLayout = rootView.findViewById(id);
      if (successLayout == null) {
        break missingId;
      }

      id = R.id.paringSuccessNextBtn;
      TextView paringSuccessNextBtn = rootView.findViewById(id);
      if (paringSuccessNextBtn == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast throws ClassCastException if the
      // layout root is not a FrameLayout.
      return new SmartKeyBlePairingSuccessActivityBinding((FrameLayout) rootView, completeLayout,
          paringSuccessCarSkuTv, successLayout, paringSuccessNextBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
