/*
 * Binds the eleven child views of the link_riding_service_store_details_widget layout to typed
 * final fields. inflate attaches the layout to the given parent and then passes that parent to
 * bind, which makes the parent the root. bind looks up each id in turn and either builds the
 * binding or throws, naming the first view it could not find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.NiuRatingBar;

public final class LinkRidingServiceStoreDetailsWidgetBinding implements ViewBinding {
  /**
   * Holds the view passed to bind; when created through inflate this is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView moreServiceStoreListTv;

  @NonNull
  public final ConstraintLayout serviceStoreInfoLayout;

  @NonNull
  public final TextView storeAddressTv;

  /**
   * The lookup result is cast to AppCompatTextView, so a plain TextView under this id would make
   * bind throw ClassCastException.
   */
  @NonNull
  public final AppCompatTextView storeDistanceTv;

  @NonNull
  public final TextView storeGoldTag;

  @NonNull
  public final TextView storeOrderCountsTv;

  /**
   * The view with this id must be a NiuRatingBar or subclass for the cast in bind to succeed.
   */
  @NonNull
  public final NiuRatingBar storeRatingBar;

  @NonNull
  public final AppCompatImageView storeRouteIv;

  @NonNull
  public final TextView storeScoreTv;

  @NonNull
  public final LinearLayout storeTagsLayout;

  @NonNull
  public final AppCompatTextView storeTitleTv;

  /**
   * Private, so only bind creates instances, and each one has all eleven views present.
   */
  private LinkRidingServiceStoreDetailsWidgetBinding(@NonNull View rootView,
      @NonNull TextView moreServiceStoreListTv,
      @NonNull ConstraintLayout serviceStoreInfoLayout,
      @NonNull TextView storeAddressTv,
      @NonNull AppCompatTextView storeDistanceTv,
      @NonNull TextView storeGoldTag,
      @NonNull TextView storeOrderCountsTv,
      @NonNull NiuRatingBar storeRatingBar,
      @NonNull AppCompatImageView storeRouteIv, @NonNull TextView storeScoreTv,
      @NonNull LinearLayout storeTagsLayout,
      @NonNull AppCompatTextView storeTitleTv) {
    this.rootView = rootView;
    this.moreServiceStoreListTv = moreServiceStoreListTv;
    this.serviceStoreInfoLayout = serviceStoreInfoLayout;
    this.storeAddressTv = storeAddressTv;
    this.storeDistanceTv = storeDistanceTv;
    this.storeGoldTag = storeGoldTag;
    this.storeOrderCountsTv = storeOrderCountsTv;
    this.storeRatingBar = storeRatingBar;
    this.storeRouteIv = storeRouteIv;
    this.storeScoreTv = storeScoreTv;
    this.storeTagsLayout = storeTagsLayout;
    this.storeTitleTv = storeTitleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkRidingServiceStoreDetailsWidgetBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // @NonNull is not checked at run time, so this guard gives a named failure before any
    // inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent, so bind below finds them among parent's descendants.
    inflater.inflate(R.layout.link_riding_service_store_details_widget, parent);
    return bind(parent);
  }

  @NonNull
  public static LinkRidingServiceStoreDetailsWidgetBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // Any failed lookup breaks out of this block, skipping the constructor. For example, if
    // storeRatingBar is absent, six lookups succeed, the seventh returns null, and id is left as
    // R.id.storeRatingBar for the message.
    missingId: {
      id = R.id.moreServiceStoreListTv;
      TextView moreServiceStoreListTv = ViewBindings.findChildViewById(rootView, id);
      if (moreServiceStoreListTv == null) {
        break missingId;
      }

      id = R.id.serviceStoreInfoLayout;
      ConstraintLayout serviceStoreInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceStoreInfoLayout == null) {
        break missingId;
      }

      id = R.id.storeAddressTv;
      TextView storeAddressTv = ViewBindings.findChildViewById(rootView, id);
      if (storeAddressTv == null) {
        break missingId;
      }

      id = R.id.storeDistanceTv;
      AppCompatTextView storeDistanceTv = ViewBindings.findChildViewById(rootView, id);
      if (storeDistanceTv == null) {
        break missingId;
      }

      id = R.id.storeGoldTag;
      TextView storeGoldTag = ViewBindings.findChildViewById(rootView, id);
      if (storeGoldTag == null) {
        break missingId;
      }

      id = R.id.storeOrderCountsTv;
      TextView storeOrderCountsTv = ViewBindings.findChildViewById(rootView, id);
      if (storeOrderCountsTv == null) {
        break missingId;
      }

      id = R.id.storeRatingBar;
      NiuRatingBar storeRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (storeRatingBar == null) {
        break missingId;
      }

      id = R.id.storeRouteIv;
      AppCompatImageView storeRouteIv = ViewBindings.findChildViewById(rootView, id);
      if (storeRouteIv == null) {
        break missingId;
      }

      id = R.id.storeScoreTv;
      TextView storeScoreTv = ViewBindings.findChildViewById(rootView, id);
      if (storeScoreTv == null) {
        break missingId;
      }

      id = R.id.storeTagsLayout;
      LinearLayout storeTagsLayout = ViewBindings.findChildViewById(rootView, id);
      if (storeTagsLayout == null) {
        break missingId;
      }

      id = R.id.storeTitleTv;
      AppCompatTextView storeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (storeTitleTv == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned non-null views.
      return new LinkRidingServiceStoreDetailsWidgetBinding(rootView, moreServiceStoreListTv,
          serviceStoreInfoLayout, storeAddressTv, storeDistanceTv, storeGoldTag,
          storeOrderCountsTv, storeRatingBar, storeRouteIv, storeScoreTv, storeTagsLayout,
          storeTitleTv);
    }
    // Converts the numeric id into its "package:type/entry" resource name; getResourceName throws
    // Resources.NotFoundException if the id is not defined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
