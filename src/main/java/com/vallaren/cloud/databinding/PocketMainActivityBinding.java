/*
 * Binds a main screen: a FrameLayout root holding a ScrollView and groups of title containers,
 * text views and LinearLayouts for cards, coupons, partner coupons and store coupons. bind looks
 * up all sixteen ids in a fixed order and builds the binding only when every one resolves. The
 * first absent id stops the search and is reported in a NullPointerException. Inflation creates
 * the root unattached, adds it to a parent on request, then binds it.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class PocketMainActivityBinding implements ViewBinding {
  /**
   * The FrameLayout passed to bind. getRoot returns it with the narrower FrameLayout type, so
   * callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cardCountText;

  @NonNull
  public final LinearLayout cardListLayout;

  @NonNull
  public final FrameLayout cardTitleLayout;

  @NonNull
  public final TextView cardTitleText;

  @NonNull
  public final TextView couponCountText;

  @NonNull
  public final LinearLayout couponListLayout;

  @NonNull
  public final FrameLayout couponTitleLayout;

  @NonNull
  public final TextView couponTitleText;

  /**
   * The partner group has a count text, a list layout and a title container, but no separate title
   * text field, unlike the card and coupon groups.
   */
  @NonNull
  public final TextView partnerCouponCountText;

  @NonNull
  public final LinearLayout partnerCouponListLayout;

  @NonNull
  public final FrameLayout partnerTitleLayout;

  @NonNull
  public final ScrollView scrollContainer;

  /**
   * The store group has a title container, a list layout and two text views, storeCouponTitleTv
   * and storeCouponTv, but no count text.
   */
  @NonNull
  public final FrameLayout storeCouponLayout;

  @NonNull
  public final LinearLayout storeCouponListLayout;

  @NonNull
  public final TextView storeCouponTitleText;

  @NonNull
  public final TextView storeCouponText;

  private PocketMainActivityBinding(@NonNull FrameLayout rootView,
      @NonNull TextView cardCountText, @NonNull LinearLayout cardListLayout,
      @NonNull FrameLayout cardTitleLayout, @NonNull TextView cardTitleText,
      @NonNull TextView couponCountText, @NonNull LinearLayout couponListLayout,
      @NonNull FrameLayout couponTitleLayout, @NonNull TextView couponTitleText,
      @NonNull TextView partnerCouponCountText, @NonNull LinearLayout partnerCouponListLayout,
      @NonNull FrameLayout partnerTitleLayout, @NonNull ScrollView scrollContainer,
      @NonNull FrameLayout storeCouponLayout, @NonNull LinearLayout storeCouponListLayout,
      @NonNull TextView storeCouponTitleText, @NonNull TextView storeCouponText) {
    this.rootView = rootView;
    this.cardCountText = cardCountText;
    this.cardListLayout = cardListLayout;
    this.cardTitleLayout = cardTitleLayout;
    this.cardTitleText = cardTitleText;
    this.couponCountText = couponCountText;
    this.couponListLayout = couponListLayout;
    this.couponTitleLayout = couponTitleLayout;
    this.couponTitleText = couponTitleText;
    this.partnerCouponCountText = partnerCouponCountText;
    this.partnerCouponListLayout = partnerCouponListLayout;
    this.partnerTitleLayout = partnerTitleLayout;
    this.scrollContainer = scrollContainer;
    this.storeCouponLayout = storeCouponLayout;
    this.storeCouponListLayout = storeCouponListLayout;
    this.storeCouponTitleText = storeCouponTitleText;
    this.storeCouponText = storeCouponText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PocketMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller places the returned root.
    return PocketMainActivityBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static PocketMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach set to false keeps the returned view as the layout's own root, which bind then
    // searches.
    View root = inflater.inflate(R.layout.pocket_main_activity, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return PocketMainActivityBinding.bind(root);
  }

  @NonNull
  public static PocketMainActivityBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup, so a break leaves it naming the missing view.
    int id;
    // Lookups run in the order listed and stop at the first null. For example, if niuCouponTitle
    // is missing, the six lookups before it succeed and id is left at R.id.niuCouponTitle. The
    // nine ids after it are never checked, so a second missing view only shows up once the first
    // is restored.
    missingId: {
      id = R.id.niuCardCountTv;
      TextView cardCountText = rootView.findViewById(id);
      if (cardCountText == null) {
        break missingId;
      }

      id = R.id.niuCardListLayout;
      LinearLayout cardListLayout = rootView.findViewById(id);
      if (cardListLayout == null) {
        break missingId;
      }

      id = R.id.niuCardTitle;
      FrameLayout cardTitleLayout = rootView.findViewById(id);
      if (cardTitleLayout == null) {
        break missingId;
      }

      id = R.id.niuCardTitleTv;
      TextView cardTitleText = rootView.findViewById(id);
      if (cardTitleText == null) {
        break missingId;
      }

      id = R.id.niuCouponCountTv;
      TextView couponCountText = rootView.findViewById(id);
      if (couponCountText == null) {
        break missingId;
      }

      id = R.id.niuCouponListLayout;
      LinearLayout couponListLayout = rootView.findViewById(id);
      if (couponListLayout == null) {
        break missingId;
      }

      id = R.id.niuCouponTitle;
      FrameLayout couponTitleLayout = rootView.findViewById(id);
      if (couponTitleLayout == null) {
        break missingId;
      }

      id = R.id.niuCouponTitleTv;
      TextView couponTitleText = rootView.findViewById(id);
      if (couponTitleText == null) {
        break missingId;
      }

      id = R.id.partnerCouponCountTv;
      TextView partnerCouponCountText = rootView.findViewById(id);
      if (partnerCouponCountText == null) {
        break missingId;
      }

      id = R.id.partnerCouponListLayout;
      LinearLayout partnerCouponListLayout = rootView.findViewById(id);
      if (partnerCouponListLayout == null) {
        break missingId;
      }

      id = R.id.partnerTitle;
      FrameLayout partnerTitleLayout = rootView.findViewById(id);
      if (partnerTitleLayout == null) {
        break missingId;
      }

      // This ScrollView is a descendant found by id, not the root, which is a FrameLayout.
      id = R.id.scrollView;
      ScrollView scrollContainer = rootView.findViewById(id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.storeCoupon;
      FrameLayout storeCouponLayout = rootView.findViewById(id);
      if (storeCouponLayout == null) {
        break missingId;
      }

      id = R.id.storeCouponListLayout;
      LinearLayout storeCouponListLayout = rootView.findViewById(id);
      if (storeCouponListLayout == null) {
        break missingId;
      }

      id = R.id.storeCouponTitleTv;
      TextView storeCouponTitleText = rootView.findViewById(id);
      if (storeCouponTitleText == null) {
        break missingId;
      }

      id = R.id.storeCouponTv;
      TextView storeCouponText = rootView.findViewById(id);
      if (storeCouponText == null) {
        break missingId;
      }

      // The root must be a FrameLayout. Any other type fails with ClassCastException at this cast,
      // even when all sixteen views were found.
      return new PocketMainActivityBinding((FrameLayout) rootView, cardCountText,
          cardListLayout, cardTitleLayout, cardTitleText, couponCountText,
          couponListLayout, couponTitleLayout, couponTitleText, partnerCouponCountText,
          partnerCouponListLayout, partnerTitleLayout, scrollContainer, storeCouponLayout,
          storeCouponListLayout, storeCouponTitleText, storeCouponText);
    }
    // Converts the leftover integer id to its full resource name so the error message shows which
    // layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
