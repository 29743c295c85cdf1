/*
 * Binds the banner indicator, banner pager and close button of niu_state_card_child_ads_layout.
 * Unlike the other bindings here, inflate builds a standalone root view and optionally adds it to
 * a parent. It then binds from that root, so getRoot returns the layout's own top view. bind
 * yields either a binding holding all three views or a NullPointerException naming the first
 * missing ID.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPagerEx;

import com.vallaren.cloud.R;
import com.vallaren.cloud.main.niustatus.cardview.AdsBannerIndicatorView;

public final class NiuStateCardChildAdsLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AdsBannerIndicatorView bannerIndicator;

  @NonNull
  public final ViewPagerEx bannerViewPager;

  @NonNull
  public final ImageView closeAdsCardView;

  /**
   * Private, so an instance exists only after bind has found all three views.
   */
  private NiuStateCardChildAdsLayoutBinding(@NonNull View rootView,
      @NonNull AdsBannerIndicatorView bannerIndicator, @NonNull ViewPagerEx bannerViewPager,
      @NonNull ImageView closeAdsCardView) {
    this.rootView = rootView;
    this.bannerIndicator = bannerIndicator;
    this.bannerViewPager = bannerViewPager;
    this.closeAdsCardView = closeAdsCardView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NiuStateCardChildAdsLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bannerIndicator;
      AdsBannerIndicatorView bannerIndicator = rootView.findViewById(id);
      if (bannerIndicator == null) {
        break missingId;
      }

      id = R.id.bannerViewPager;
      ViewPagerEx bannerViewPager = rootView.findViewById(id);
      if (bannerViewPager == null) {
        break missingId;
      }

      id = R.id.closeAdsCardView;
      ImageView closeAdsCardView = rootView.findViewById(id);
      if (closeAdsCardView == null) {
        break missingId;
      }

      return new NiuStateCardChildAdsLayoutBinding(rootView, bannerIndicator, bannerViewPager,
          closeAdsCardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Creates a detached root without layout params from any parent; the caller must add getRoot to
   * a container itself.
   */
  @NonNull
  public static NiuStateCardChildAdsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiuStateCardChildAdsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // without adding the view. Attaching is decided below.
    View root = inflater.inflate(R.layout.niu_state_card_child_ads_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    // Binds from the inflated root, so lookups never reach parent's other children.
    return bind(root);
  }
}
