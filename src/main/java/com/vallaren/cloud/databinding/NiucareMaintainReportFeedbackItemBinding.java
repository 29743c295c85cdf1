/*
 * Binds the feedback item layout, whose root is itself the single TextView, so the binding holds
 * the same view under two fields.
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

public final class NiucareMaintainReportFeedbackItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same object as rootView; setting text through either one changes the same view.
   */
  @NonNull
  public final TextView feedbackTv;

  private NiucareMaintainReportFeedbackItemBinding(@NonNull TextView rootView,
      @NonNull TextView feedbackTv) {
    this.rootView = rootView;
    this.feedbackTv = feedbackTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NiucareMaintainReportFeedbackItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiucareMaintainReportFeedbackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the TextView root so bind receives it; attaching is done
    // afterward only if asked.
    View root = inflater.inflate(R.layout.niucare_maintain_report_feedback_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NiucareMaintainReportFeedbackItemBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the casts unchanged, since casting null never
    // throws, and yield a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup by id; a root that is not a TextView fails this cast with ClassCastException.
    TextView feedbackTv = (TextView) rootView;

    return new NiucareMaintainReportFeedbackItemBinding((TextView) rootView, feedbackTv);
  }
}
