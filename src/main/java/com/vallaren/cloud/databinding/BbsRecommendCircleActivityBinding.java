/*
 * Inflates R.layout.bbs_recommend_circle_activity and binds a title LinearLayout, a ViewPager, a
 * material TabLayout, a bottom TextView and a back ImageView. The ViewPager and TabLayout are
 * exposed as separate fields, and linking them is left to the code that holds the binding. Every
 * inflation path finishes in bind, which either returns a binding with every field set or throws,
 * naming the first view it could not find.
 */
package com.vallaren.cloud.databinding;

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

import com.google.android.material.tabs.TabLayout;
import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.bbs_recommend_circle_activity. Every field is non-null once bind succeeds.
 */
public final class BbsRecommendCircleActivityBinding implements ViewBinding {
  /**
   * Distinct from titleLayout: this is the layout root, reached through getRoot, while titleLayout
   * is a child found by ID.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView bottomBtn;

  @NonNull
  public final ImageView baseBackIcon;

  private BbsRecommendCircleActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout titleLayout, @NonNull ViewPager viewPager, @NonNull TabLayout tabLayout,
      @NonNull TextView bottomBtn, @NonNull ImageView baseBackIcon) {
    this.rootView = rootView;
    this.titleLayout = titleLayout;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
    this.bottomBtn = bottomBtn;
    this.baseBackIcon = baseBackIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsRecommendCircleActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached tree with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsRecommendCircleActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent is passed only for layout params; attaching, if wanted, happens through the explicit
    // addView that follows.
    View root = inflater.inflate(R.layout.bbs_recommend_circle_activity, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsRecommendCircleActivityBinding bind(@NonNull View rootView) {
    int id;
    // Five lookups run in a fixed order: titleLayout, viewPager, tabLayout, bottomBtn,
    // baseBackIcon. Each one writes id first, so a miss at tabLayout ends the block with id equal
    // to R.id.tabLayout, and the last two views are never searched.
    missingId: {
      id = R.id.titleLayout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.bottomBtn;
      TextView bottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtn == null) {
        break missingId;
      }

      id = R.id.baseBackIcon;
      ImageView baseBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (baseBackIcon == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; otherwise ClassCastException is thrown even though
      // all children were found.
      return new BbsRecommendCircleActivityBinding((LinearLayout) rootView, titleLayout, viewPager,
          tabLayout, bottomBtn, baseBackIcon);
    }
    // Converts the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
