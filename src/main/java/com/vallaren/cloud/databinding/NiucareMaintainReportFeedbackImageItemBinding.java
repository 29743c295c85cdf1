/*
 * Binds the feedback image item layout, whose FrameLayout root holds one ImageView looked up by
 * id. inflate creates the layout and passes its root to bind, which throws when the image view is
 * absent instead of returning a binding with a null field.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class NiucareMaintainReportFeedbackImageItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView feedbackImg;

  private NiucareMaintainReportFeedbackImageItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView feedbackImg) {
    this.rootView = rootView;
    this.feedbackImg = feedbackImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NiucareMaintainReportFeedbackImageItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the item is returned detached and the caller must add it to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiucareMaintainReportFeedbackImageItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so the inflater returns the item root, not the parent; a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.niucare_maintain_report_feedback_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NiucareMaintainReportFeedbackImageItemBinding bind(@NonNull View rootView) {
    // A view that is not found breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.feedbackImg;
      ImageView feedbackImg = rootView.findViewById(id);
      if (feedbackImg == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a FrameLayout.
      return new NiucareMaintainReportFeedbackImageItemBinding((FrameLayout) rootView, feedbackImg);
    }
    // Reached only when feedbackImg was not found; id still holds its id, which is turned into a
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
