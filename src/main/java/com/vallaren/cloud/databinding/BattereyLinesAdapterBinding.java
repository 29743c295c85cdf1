/*
 * Wraps the batterey_lines_adapter layout: a FrameLayout root that holds one line chart view.
 * inflate builds the tree and passes it to bind, which finds the chart by id and builds the
 * binding only if it is present. Otherwise bind throws an exception naming the missing id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.hellocharts.NiuLineChartView;

public final class BattereyLinesAdapterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The chart child found under the root by its niuline_chartview id.
   */
  @NonNull
  public final NiuLineChartView niulineChartview;

  private BattereyLinesAdapterBinding(@NonNull FrameLayout rootView,
      @NonNull NiuLineChartView niulineChartview) {
    this.rootView = rootView;
    this.niulineChartview = niulineChartview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BattereyLinesAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BattereyLinesAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets a non-null parent supply layout params without attaching the root;
    // addView below does the attaching and fails if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.batterey_lines_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BattereyLinesAdapterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // With a single required view, the reported id can only be niuline_chartview.
      id = R.id.niuline_chartview;
      NiuLineChartView niulineChartview = ViewBindings.findChildViewById(rootView, id);
      if (niulineChartview == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new BattereyLinesAdapterBinding((FrameLayout) rootView, niulineChartview);
    }
    // The id is turned into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
