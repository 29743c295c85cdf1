/*
 * Wraps an inflated cycling statistics activity layout, whose root is a RelativeLayout, and holds
 * a typed reference to each of its ten required child views. Both inflate overloads build the view
 * tree from R.layout.cycling_statistics_activity and pass its root to bind. bind looks up every
 * child by id in a fixed order, then either constructs the binding or throws with the name of the
 * first id it could not find. The constructor is private and called only from bind, so an instance
 * exists only when all ten views were found.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.MFViewPager;
import com.vallaren.cloud.view.PagerSlidingTabStrip;
import com.vallaren.view.autotextview.SingleLineAutoFitTextView;

public final class CyclingStatisticsActivityBinding implements ViewBinding {
  /**
   * The same view that bind received, cast to RelativeLayout there; getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under id backIv; several public fields here have names that differ from their layout
   * ids, so match fields to the layout through the ids used in bind.
   */
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageView connectedBleCloseView;

  @NonNull
  public final FrameLayout connectedBleTipsLayout;

  @NonNull
  public final TextView connectedBleTipsText;

  @NonNull
  public final MFViewPager viewPager;

  @NonNull
  public final ImageView rightTitleIcon;

  @NonNull
  public final PagerSlidingTabStrip tabTitleStrip;

  @NonNull
  public final SingleLineAutoFitTextView titleText;

  @NonNull
  public final TextView updateTimeText;

  @NonNull
  public final ConstraintLayout titlebarLayout;

  /**
   * Arguments arrive in the order bind looked them up; two ImageView and two TextView parameters
   * share a type, so swapping a pair still compiles but stores each view under the other's field.
   */
  private CyclingStatisticsActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backIv, @NonNull ImageView connectedBleCloseIv,
      @NonNull FrameLayout connectedBleTipsLayout, @NonNull TextView connectedBleTipsTv,
      @NonNull MFViewPager mfviewpagerId, @NonNull ImageView rightTitleIcon,
      @NonNull PagerSlidingTabStrip tabTitleId, @NonNull SingleLineAutoFitTextView titleTv,
      @NonNull TextView updateTimeTv, @NonNull ConstraintLayout viewTitlebar) {
    this.rootView = rootView;
    this.backButton = backIv;
    this.connectedBleCloseView = connectedBleCloseIv;
    this.connectedBleTipsLayout = connectedBleTipsLayout;
    this.connectedBleTipsText = connectedBleTipsTv;
    this.viewPager = mfviewpagerId;
    this.rightTitleIcon = rightTitleIcon;
    this.tabTitleStrip = tabTitleId;
    this.titleText = titleTv;
    this.updateTimeText = updateTimeTv;
    this.titlebarLayout = viewTitlebar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CyclingStatisticsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CyclingStatisticsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the inflater returns the
    // layout root that bind needs rather than the parent; the parent only supplies layout params,
    // and attaching happens separately below.
    View root = inflater.inflate(R.layout.cycling_statistics_activity, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; a null parent throws
      // NullPointerException here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CyclingStatisticsActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Any lookup that comes back null jumps past the return to the throw below, with id still
    // holding the id that failed.
    missingId: {
      id = R.id.backIv;
      // The result is cast to the declared type, so a view that exists under this id but has
      // another class fails with ClassCastException instead of the missing-view message.
      ImageButton backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.connectedBleCloseIv;
      ImageView connectedBleCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (connectedBleCloseIv == null) {
        break missingId;
      }

      id = R.id.connectedBleTipsLayout;
      FrameLayout connectedBleTipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectedBleTipsLayout == null) {
        break missingId;
      }

      id = R.id.connectedBleTipsTv;
      TextView connectedBleTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (connectedBleTipsTv == null) {
        break missingId;
      }

      id = R.id.mfviewpager_id;
      MFViewPager mfviewpagerId = ViewBindings.findChildViewById(rootView, id);
      if (mfviewpagerId == null) {
        break missingId;
      }

      id = R.id.rightTitleIcon;
      ImageView rightTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightTitleIcon == null) {
        break missingId;
      }

      id = R.id.tab_title_id;
      PagerSlidingTabStrip tabTitleId = ViewBindings.findChildViewById(rootView, id);
      if (tabTitleId == null) {
        break missingId;
      }

      id = R.id.titleTv;
      SingleLineAutoFitTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.updateTimeTv;
      TextView updateTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (updateTimeTv == null) {
        break missingId;
      }

      id = R.id.view_titlebar;
      ConstraintLayout viewTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (viewTitlebar == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast requires the layout root to be a
      // RelativeLayout.
      return new CyclingStatisticsActivityBinding((RelativeLayout) rootView, backIv,
          connectedBleCloseIv, connectedBleTipsLayout, connectedBleTipsTv, mfviewpagerId,
          rightTitleIcon, tabTitleId, titleTv, updateTimeTv, viewTitlebar);
    }
    // getResourceName gives the full package:type/entry name. For example, if every view before
    // rightTitleIcon is found but it is not, the message ends with the name of
    // R.id.rightTitleIcon, and the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
