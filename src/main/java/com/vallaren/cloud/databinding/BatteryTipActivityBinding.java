/*
 * Binds the battery tip screen layout: a status bar view, a RecyclerView for the tip list and an
 * included title bar. The title bar is not stored as a raw view but wrapped in its own
 * BaseTitlebarNewBinding, so callers reach the title bar's children through title. inflate creates
 * the layout and calls bind, which throws with the missing id if status_bar, tip_recyclerview or
 * title is absent.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.compat.StatusBarView;

public final class BatteryTipActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StatusBarView statusBar;

  @NonNull
  public final RecyclerView tipRecyclerview;

  /**
   * Nested binding for the included title bar, built from the view found under R.id.title.
   */
  @NonNull
  public final BaseTitlebarNewBinding title;

  private BatteryTipActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull StatusBarView statusBar, @NonNull RecyclerView tipRecyclerview,
      @NonNull BaseTitlebarNewBinding title) {
    this.rootView = rootView;
    this.statusBar = statusBar;
    this.tipRecyclerview = tipRecyclerview;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatteryTipActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryTipActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.battery_tip_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatteryTipActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.status_bar;
      StatusBarView statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tip_recyclerview;
      RecyclerView tipRecyclerview = rootView.findViewById(id);
      if (tipRecyclerview == null) {
        break missingId;
      }

      // Only the include's presence is checked here. BaseTitlebarNewBinding.bind then resolves the
      // title bar's own children, so an exception thrown there propagates from that method and
      // does not pass through the missingId path below.
      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      BaseTitlebarNewBinding binding_title = BaseTitlebarNewBinding.bind(title);

      // The cast requires the root to be a ConstraintLayout.
      return new BatteryTipActivityBinding((ConstraintLayout) rootView, statusBar, tipRecyclerview,
          binding_title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
