/*
 * Holds typed references to the views of the layout_item_store_info layout, so callers can fill in
 * store details without repeated view lookups. Callers either inflate the layout through one of
 * the two inflate methods, both of which end in bind, or pass an already inflated tree to bind
 * directly. bind resolves fifteen children by ID and reuses the root itself as shopInfoLl. The
 * private constructor then stores everything in final fields, so a binding either comes back
 * complete or is not created at all. The root view must be a LinearLayout, because bind casts it
 * to that type.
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
import com.vallaren.cloud.view.NiuRatingBar;
import com.vallaren.cloud.view.TagCloudView;
import com.vallaren.view.SimpleMarqueeTextView;

public final class LayoutItemStoreInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView addressTv;

  @NonNull
  public final TextView businessTimeTv;

  @NonNull
  public final TextView businessTimeTvTitle;

  @NonNull
  public final View line1;

  @NonNull
  public final TextView orderCountTv;

  @NonNull
  public final TextView placeViewsTv;

  @NonNull
  public final NiuRatingBar scoreRatingBar;

  @NonNull
  public final TextView scoreTv;

  @NonNull
  public final TagCloudView serviceTagLayout;

  /**
   * Not looked up by ID: bind assigns the root view itself here, so shopInfoLl and getRoot() refer
   * to the same LinearLayout.
   */
  @NonNull
  public final LinearLayout shopInfoLl;

  @NonNull
  public final TextView shopOwnerTitle;

  @NonNull
  public final TextView shopOwnerTv;

  @NonNull
  public final TagCloudView tagLayout;

  @NonNull
  public final TextView telTv;

  @NonNull
  public final TextView telTvTitle;

  @NonNull
  public final SimpleMarqueeTextView webSiteName;

  /**
   * Private, so instances come only from bind, which has already checked every looked-up argument
   * for null.
   */
  private LayoutItemStoreInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView addressTv,
      @NonNull TextView businessTimeTv, @NonNull TextView businessTimeTvTitle, @NonNull View line1,
      @NonNull TextView orderCountTv, @NonNull TextView placeViewsTv,
      @NonNull NiuRatingBar scoreRatingBar, @NonNull TextView scoreTv,
      @NonNull TagCloudView serviceTagLayout, @NonNull LinearLayout shopInfoLl,
      @NonNull TextView shopOwnerTitle, @NonNull TextView shopOwnerTv,
      @NonNull TagCloudView tagLayout, @NonNull TextView telTv, @NonNull TextView telTvTitle,
      @NonNull SimpleMarqueeTextView webSiteName) {
    this.root = rootView;
    this.addressTv = addressTv;
    this.businessTimeTv = businessTimeTv;
    this.businessTimeTvTitle = businessTimeTvTitle;
    this.line1 = line1;
    this.orderCountTv = orderCountTv;
    this.placeViewsTv = placeViewsTv;
    this.scoreRatingBar = scoreRatingBar;
    this.scoreTv = scoreTv;
    this.serviceTagLayout = serviceTagLayout;
    this.shopInfoLl = shopInfoLl;
    this.shopOwnerTitle = shopOwnerTitle;
    this.shopOwnerTv = shopOwnerTv;
    this.tagLayout = tagLayout;
    this.telTv = telTv;
    this.telTvTitle = telTvTitle;
    this.webSiteName = webSiteName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view that was passed to bind; this is the view to add to a parent or show as
    // content.
    return root;
  }

  @NonNull
  public static LayoutItemStoreInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container; use the
    // three-argument form when the view goes into a list or another parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemStoreInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the parent's type
    // without attaching, and it returns the inflated root rather than the parent, which is the
    // view bind needs.
    View root = inflater.inflate(R.layout.layout_item_store_info, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or addView is called on null and
      // throws.
      parent.addView(root);
    }
    // If bind throws here and attachToParent was true, root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static LayoutItemStoreInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // The labeled block is the single exit for failures: each null lookup breaks out with id still
    // holding the ID that was not found, and only a pass where every lookup succeeds reaches the
    // return inside the block.
    missingId: {
      id = R.id.addressTv;
      // findChildViewById searches the root's descendants; a null result means the inflated tree
      // has no view with this ID.
      TextView addressTv = ViewBindings.findChildViewById(rootView, id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.businessTimeTv;
      TextView businessTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (businessTimeTv == null) {
        break missingId;
      }

      id = R.id.businessTimeTvTitle;
      TextView businessTimeTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (businessTimeTvTitle == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.orderCountTv;
      TextView orderCountTv = ViewBindings.findChildViewById(rootView, id);
      if (orderCountTv == null) {
        break missingId;
      }

      id = R.id.placeViewsTv;
      TextView placeViewsTv = ViewBindings.findChildViewById(rootView, id);
      if (placeViewsTv == null) {
        break missingId;
      }

      id = R.id.scoreRatingBar;
      NiuRatingBar scoreRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (scoreRatingBar == null) {
        break missingId;
      }

      id = R.id.scoreTv;
      TextView scoreTv = ViewBindings.findChildViewById(rootView, id);
      if (scoreTv == null) {
        break missingId;
      }

      id = R.id.serviceTagLayout;
      TagCloudView serviceTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceTagLayout == null) {
        break missingId;
      }

      // This cast does not change id, so if the root is not a LinearLayout it throws
      // ClassCastException rather than the missing-view error.
      LinearLayout shopInfoLl = (LinearLayout) rootView;

      id = R.id.shopOwnerTitle;
      TextView shopOwnerTitle = ViewBindings.findChildViewById(rootView, id);
      if (shopOwnerTitle == null) {
        break missingId;
      }

      id = R.id.shopOwnerTv;
      TextView shopOwnerTv = ViewBindings.findChildViewById(rootView, id);
      if (shopOwnerTv == null) {
        break missingId;
      }

      id = R.id.tagLayout;
      TagCloudView tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.telTv;
      TextView telTv = ViewBindings.findChildViewById(rootView, id);
      if (telTv == null) {
        break missingId;
      }

      id = R.id.telTvTitle;
      TextView telTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (telTvTitle == null) {
        break missingId;
      }

      id = R.id.webSiteName;
      SimpleMarqueeTextView webSiteName = ViewBindings.findChildViewById(rootView, id);
      if (webSiteName == null) {
        break missingId;
      }

      return new LayoutItemStoreInfoBinding((LinearLayout) rootView, addressTv, businessTimeTv,
          businessTimeTvTitle, line1, orderCountTv, placeViewsTv, scoreRatingBar, scoreTv,
          serviceTagLayout, shopInfoLl, shopOwnerTitle, shopOwnerTv, tagLayout, telTv, telTvTitle,
          webSiteName);
    }
    // Example: if the first eight lookups succeed and serviceTagLayout is absent, id is
    // R.id.serviceTagLayout, and getResourceName yields a name of the form
    // package:id/serviceTagLayout for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding object is returned in this case; the message carries the resource name, so it
    // identifies which layout ID is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
