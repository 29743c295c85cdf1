/*
 * Binds the smart_service_chose_device_activity layout: a LinearLayout root, also exposed as
 * contentLayout, holding two TextViews and a RecyclerView. inflate builds the tree from
 * com.vallaren.cloud.R, adds it to the parent only when asked, and calls bind. bind looks up three
 * child IDs and treats the root as the content layout.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class SmartServiceChoseDeviceActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView choseTv;

  @NonNull
  public final TextView confirmTv;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private SmartServiceChoseDeviceActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView choseTv, @NonNull TextView confirmTv, @NonNull LinearLayout contentLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.choseTv = choseTv;
    this.confirmTv = confirmTv;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartServiceChoseDeviceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartServiceChoseDeviceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; it must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.smart_service_chose_device_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartServiceChoseDeviceActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.choseTv;
      TextView choseTv = rootView.findViewById(id);
      if (choseTv == null) {
        break missingId;
      }

      // IDs here mix com.vallaren.cloud.R and com.vallaren.manager.R. Each one must resolve in the class
      // named on its line.
      id = com.vallaren.manager.R.id.confirmTv;
      TextView confirmTv = rootView.findViewById(id);
      if (confirmTv == null) {
        break missingId;
      }

      // There is no lookup for contentLayout, so id is not updated. This cast runs before the
      // recyclerView lookup, so a root that is not a LinearLayout throws ClassCastException even
      // when a later view is missing.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = com.vallaren.manager.R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new SmartServiceChoseDeviceActivityBinding((LinearLayout) rootView, choseTv, confirmTv,
          contentLayout, recyclerView);
    }
    // The message names only the first missing ID, in the order choseTv, confirmTv, recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
