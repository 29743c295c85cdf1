/*
 * Binds the ranking screen: it gets the root LinearLayout and looks up its five required children,
 * which include a ViewPager and a PagerSlidingTabStrip. Construction goes inflate, then bind, then
 * the private constructor. Any absent id ends bind with a NullPointerException carrying that id's
 * resource name, so callers can use every field without null checks.
 */
package com.vallaren.cloud.databinding;

import com.vallaren.cloud.view.PagerSlidingTabStrip;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.cycling_ranking_activity. Every field is non-null once bind succeeds.
 */
public final class CyclingRankingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightMoreIcon;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final PagerSlidingTabStrip tabStrip;

  @NonNull
  public final TextView rankInfoText;

  /**
   * Private, so bind's checks cannot be skipped; the arguments arrive already verified as
   * non-null.
   */
  private CyclingRankingActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView leftIcon,
      @NonNull ImageView rightMoreIcon, @NonNull ViewPager viewPager, @NonNull PagerSlidingTabStrip tabStrip,
      @NonNull TextView rankInfoText) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.rightMoreIcon = rightMoreIcon;
    this.viewPager = viewPager;
    this.tabStrip = tabStrip;
    this.rankInfoText = rankInfoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CyclingRankingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-based layout params and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CyclingRankingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes false and attaches below by hand, so the view handed to bind is always this layout's
    // root and never the parent.
    View root = inflater.inflate(R.layout.cycling_ranking_activity, parent, false);
    // parent must be non-null when this is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CyclingRankingActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first null. For example, if rightMoreIcon is
    // absent, id still equals R.id.rightMoreIcon at the break, and viewPager, tabStrip and
    // rankInfoText are never searched.
    missingId: {
      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.rightMoreIcon;
      ImageView rightMoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightMoreIcon == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.tabStrip;
      // The result is cast to PagerSlidingTabStrip on assignment, so a view of another class under
      // this id throws ClassCastException instead of returning null.
      PagerSlidingTabStrip tabStrip = ViewBindings.findChildViewById(rootView, id);
      if (tabStrip == null) {
        break missingId;
      }

      id = R.id.rankInfoText;
      TextView rankInfoText = ViewBindings.findChildViewById(rootView, id);
      if (rankInfoText == null) {
        break missingId;
      }

      return new CyclingRankingActivityBinding((LinearLayout) rootView, leftIcon, rightMoreIcon,
          viewPager, tabStrip, rankInfoText);
    }
    // Reached only through a break, so id is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
