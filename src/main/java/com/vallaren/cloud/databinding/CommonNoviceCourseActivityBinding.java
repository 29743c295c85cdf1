/*
 * Binds the views of the common_novice_course_activity layout to typed fields. The inflate methods
 * build the view tree from that layout and pass its root to bind. bind looks up the indicator, the
 * skip text and the ViewPager2 by id and hands them to the private constructor. Callers use
 * getRoot as the screen's view and reach the children through the public final fields, which are
 * set once in the constructor. If one of the three views is absent, bind throws a
 * NullPointerException that names it, so the mismatch shows up when binding rather than on first
 * use of a field.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.vallaren.cloud.R;
import com.view.gallery.IndicatorView;

public final class CommonNoviceCourseActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IndicatorView commonNoviceCourseIndicator;

  @NonNull
  public final TextView commonNoviceCourseSkip;

  @NonNull
  public final ViewPager2 commonNoviceCourseViewPager;

  /**
   * Private, so every instance comes from bind, where each argument has already been checked for
   * null.
   */
  private CommonNoviceCourseActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull IndicatorView commonNoviceCourseIndicator, @NonNull TextView commonNoviceCourseSkip,
      @NonNull ViewPager2 commonNoviceCourseViewPager) {
    this.rootView = rootView;
    this.commonNoviceCourseIndicator = commonNoviceCourseIndicator;
    this.commonNoviceCourseSkip = commonNoviceCourseSkip;
    this.commonNoviceCourseViewPager = commonNoviceCourseViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonNoviceCourseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container, and the caller must
    // attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonNoviceCourseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use it only to build layout params
    // for root. The addView below does the attaching, so the binding always wraps the inflated
    // view and not parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.common_novice_course_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonNoviceCourseActivityBinding bind(@NonNull View rootView) {
    // id holds the last id tried, so a break out of the block leaves it on the view that was
    // missing. For example, if the indicator is found but the skip text is not, the message ends
    // with common_novice_course_skip.
    int id;
    missingId: {
      id = R.id.common_novice_course_indicator;
      IndicatorView commonNoviceCourseIndicator = rootView.findViewById(id);
      if (commonNoviceCourseIndicator == null) {
        break missingId;
      }

      id = R.id.common_novice_course_skip;
      TextView commonNoviceCourseSkip = rootView.findViewById(id);
      if (commonNoviceCourseSkip == null) {
        break missingId;
      }

      id = R.id.common_novice_course_view_pager;
      ViewPager2 commonNoviceCourseViewPager = rootView.findViewById(id);
      if (commonNoviceCourseViewPager == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new CommonNoviceCourseActivityBinding((ConstraintLayout) rootView,
          commonNoviceCourseIndicator, commonNoviceCourseSkip, commonNoviceCourseViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
