/*
 * Inflates or wraps the novice_course_complete_layout view tree, a LinearLayout root with three
 * TextView children. It can stand alone through inflate, or be built through bind on a view that
 * is already in place, as NoviceCourseActivityBinding does for its completeLayout. In both cases
 * bind checks the children in order and throws a NullPointerException naming the first one it
 * cannot find.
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
 * Holds the views of R.layout.novice_course_complete_layout, the novice course's completed card.
 */
public final class NoviceCourseCompleteLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnComplete;

  @NonNull
  public final TextView tvCompletedDesc;

  @NonNull
  public final TextView tvCompletedTitle;

  /**
   * Private, so bind is the only way to get an instance. The three TextView parameters share a
   * type, so their order must match bind's return statement, or views would land in the wrong
   * fields without any compile error.
   */
  private NoviceCourseCompleteLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnComplete, @NonNull TextView tvCompletedDesc,
      @NonNull TextView tvCompletedTitle) {
    this.rootView = rootView;
    this.btnComplete = btnComplete;
    this.tvCompletedDesc = tvCompletedDesc;
    this.tvCompletedTitle = tvCompletedTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoviceCourseCompleteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoviceCourseCompleteLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params because attachToRoot is false; when attachToParent is
    // true the root is added below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.novice_course_complete_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoviceCourseCompleteLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order sets which id the exception reports. If btnComplete and tvCompletedTitle are
      // both absent, only btnComplete is named, because the search stops at the first miss.
      id = R.id.btnComplete;
      TextView btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.tvCompletedDesc;
      TextView tvCompletedDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCompletedDesc == null) {
        break missingId;
      }

      id = R.id.tvCompletedTitle;
      TextView tvCompletedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCompletedTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. When this runs from an outer binding's
      // bind, that means the included layout's top element.
      return new NoviceCourseCompleteLayoutBinding((LinearLayout) rootView, btnComplete,
          tvCompletedDesc, tvCompletedTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
