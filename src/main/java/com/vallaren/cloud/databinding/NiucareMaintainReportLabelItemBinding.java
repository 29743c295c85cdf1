/*
 * Binds the label item layout, which consists of one TextView that is both the root and the label
 * field. inflate creates it and bind wraps that root without any id lookup.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class NiucareMaintainReportLabelItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView, exposed under a field name of its own.
   */
  @NonNull
  public final TextView maintainReportItemLabel;

  private NiucareMaintainReportLabelItemBinding(@NonNull TextView rootView,
      @NonNull TextView maintainReportItemLabel) {
    this.rootView = rootView;
    this.maintainReportItemLabel = maintainReportItemLabel;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NiucareMaintainReportLabelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiucareMaintainReportLabelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the TextView root, which bind casts; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.niucare_maintain_report_label_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NiucareMaintainReportLabelItemBinding bind(@NonNull View rootView) {
    // Casting null never throws, so this check is what stops a null root from producing a binding
    // with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails here with ClassCastException.
    TextView maintainReportItemLabel = (TextView) rootView;

    return new NiucareMaintainReportLabelItemBinding((TextView) rootView,
        maintainReportItemLabel);
  }
}
