/*
 * Binds a small bar layout with two text views, tvDelete and tvDownload. It can be inflated
 * directly, or bound to an existing included view as the album detail and play bindings do. In the
 * included case, bind receives the root of the include, so the LinearLayout cast applies to
 * whatever view the include produced.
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
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.driving_recorder_operation_layout, the recorder's download/delete bar
 * (the album's edit bar and the player's operation bar).
 */
public final class DrivingRecorderOperationLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * tvDelete is looked up first, so its absence is reported even when tvDownload is missing too.
   */
  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDownload;

  private DrivingRecorderOperationLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDelete, @NonNull TextView tvDownload) {
    this.rootView = rootView;
    this.tvDelete = tvDelete;
    this.tvDownload = tvDownload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrivingRecorderOperationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrivingRecorderOperationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.driving_recorder_operation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrivingRecorderOperationLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Both lookups search only under rootView, so ids elsewhere in an enclosing layout are not
      // matched.
      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvDownload;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      // Both text views exist, so the bar binding is complete.
      return new DrivingRecorderOperationLayoutBinding((LinearLayout) rootView, tvDelete,
          tvDownload);
    }
    // Thrown directly to whichever caller invoked bind, including the enclosing bindings, whose
    // own missing-view handling does not catch it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
