/*
 * Inflates or wraps the novice_course_activity view tree and holds its LinearLayout root with six
 * children, one of them a nested NoviceCourseCompleteLayoutBinding instead of a raw view. bind
 * looks up each child in order. For the included completeLayout, it immediately delegates to that
 * class's bind, so the nested layout's own children are checked in the middle of this sequence.
 * The first missing view, at either level, ends the process with a NullPointerException.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.skate.binding.widget.NoviceCourseView;
import com.vallaren.cloud.modules.skate.binding.widget.SkateBindTitleView;

/**
 * Holds the views of R.layout.novice_course_activity. Every field is non-null once bind succeeds.
 */
public final class NoviceCourseActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NoviceCourseView courseView;

  @NonNull
  public final SkateBindTitleView titleView;

  /**
   * Holds a binding rather than a View, so the included layout's children are reachable as
   * completeLayout.btnComplete and the like. Its root is completeLayout.getRoot().
   */
  @NonNull
  public final NoviceCourseCompleteLayoutBinding completeLayout;

  @NonNull
  public final View noviceCourseTitleView;

  @NonNull
  public final View noviceCourseView;

  @NonNull
  public final View noviceCourseSuccess;

  private NoviceCourseActivityBinding(@NonNull LinearLayout rootView, @NonNull NoviceCourseView courseView,
      @NonNull SkateBindTitleView titleView, @NonNull NoviceCourseCompleteLayoutBinding completeLayout, @NonNull View noviceCourseTitleView,
      @NonNull View noviceCourseView, @NonNull View noviceCourseSuccess) {
    this.rootView = rootView;
    this.courseView = courseView;
    this.titleView = titleView;
    this.completeLayout = completeLayout;
    this.noviceCourseTitleView = noviceCourseTitleView;
    this.noviceCourseView = noviceCourseView;
    this.noviceCourseSuccess = noviceCourseSuccess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoviceCourseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoviceCourseActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the root can be added by hand below when attachToParent is true;
    // that case needs a non-null parent.
    View root = inflater.inflate(R.layout.novice_course_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoviceCourseActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.courseView;
      NoviceCourseView courseView = ViewBindings.findChildViewById(rootView, id);
      if (courseView == null) {
        break missingId;
      }

      id = R.id.titleView;
      SkateBindTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.completeLayout;
      // The included layout's root is found first as a plain View, so a missing include is
      // reported here under the id completeLayout.
      View completeLayout = ViewBindings.findChildViewById(rootView, id);
      if (completeLayout == null) {
        break missingId;
      }
      // The nested bind runs before the remaining three lookups. If the include exists but lacks
      // one of its own children, the NullPointerException comes from the nested class and names
      // that child, for example btnComplete, and noviceCourseTitleView is never searched. Its cast
      // to LinearLayout also requires the include's root to be a LinearLayout.
      NoviceCourseCompleteLayoutBinding binding_completeLayout = NoviceCourseCompleteLayoutBinding.bind(completeLayout);

      id = R.id.noviceCourseTitleView;
      View noviceCourseTitleView = ViewBindings.findChildViewById(rootView, id);
      if (noviceCourseTitleView == null) {
        break missingId;
      }

      id = R.id.noviceCourseView;
      View noviceCourseView = ViewBindings.findChildViewById(rootView, id);
      if (noviceCourseView == null) {
        break missingId;
      }

      id = R.id.noviceCourseSuccess;
      View noviceCourseSuccess = ViewBindings.findChildViewById(rootView, id);
      if (noviceCourseSuccess == null) {
        break missingId;
      }

      // The nested binding is passed in place of the raw completeLayout view, so this class never
      // stores that View directly.
      return new NoviceCourseActivityBinding((LinearLayout) rootView, courseView, titleView,
          binding_completeLayout, noviceCourseTitleView, noviceCourseView, noviceCourseSuccess);
    }
    // id still holds the first id missing from this layout's own lookups; misses inside the
    // include throw inside the nested bind instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
