/*
 * Binds the views of the service_store_detail_layout resource to typed fields so callers reach its
 * eighteen child views without their own lookups. Control enters through inflate, which inflates
 * the layout straight into a required parent and hands that parent to bind, or through bind alone
 * on a hierarchy that already exists. bind looks up every id in a fixed order and calls the
 * private constructor only when all eighteen are found, so each field of a built instance is
 * non-null. The fields are final and set once, so a view replaced after bind ran is not seen
 * through this object.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.NiuRatingBar;
import com.vallaren.cloud.view.TagCloudView;

/**
 * 服务网点详情
 */
public final class ServiceStoreDetailLayoutBinding implements ViewBinding {
  /**
   * Typed as plain View so bind can keep whatever view it is given without a cast; after inflate
   * this is the caller's parent, not a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout chooseService;

  @NonNull
  public final TextView chooseText;

  @NonNull
  public final ImageView imgPlaceadapterIcon;

  @NonNull
  public final HorizontalScrollView llPlaceadapterVerify;

  @NonNull
  public final ImageView phoneImag;

  @NonNull
  public final NiuRatingBar ratingbarPlaceadapterScore;

  @NonNull
  public final RelativeLayout serviceStoreAddressLayout;

  @NonNull
  public final TextView serviceStoreMark;

  @NonNull
  public final FrameLayout serviceStoreMarkLayout;

  /**
   * Two fields share the TagCloudView type and differ only by id (tag_cloud_view here,
   * tag_service_cloud_view next), so swapping them would still compile.
   */
  @NonNull
  public final TagCloudView tagCloudView;

  @NonNull
  public final TagCloudView tagServiceCloudView;

  @NonNull
  public final TextView textPlaceadapterDistance;

  @NonNull
  public final TextView textPlaceadapterNums;

  @NonNull
  public final TextView textPlaceadapterPosition;

  @NonNull
  public final TextView textPlaceadapterScore;

  @NonNull
  public final TextView textPlaceadapterTitle;

  @NonNull
  public final TextView textPlaceadapterViews;

  @NonNull
  public final RelativeLayout topRl;

  /**
   * Private, so instances come only from bind; the parameter order must match the argument order
   * in bind's final return, since several neighbours share a type and a swap would compile
   * silently.
   */
  private ServiceStoreDetailLayoutBinding(@NonNull View rootView,
      @NonNull LinearLayout chooseService, @NonNull TextView chooseText,
      @NonNull ImageView imgPlaceadapterIcon,
      @NonNull HorizontalScrollView llPlaceadapterVerify, @NonNull ImageView phoneImag,
      @NonNull NiuRatingBar ratingbarPlaceadapterScore,
      @NonNull RelativeLayout serviceStoreAddressLayout, @NonNull TextView serviceStoreMark,
      @NonNull FrameLayout serviceStoreMarkLayout, @NonNull TagCloudView tagCloudView,
      @NonNull TagCloudView tagServiceCloudView, @NonNull TextView textPlaceadapterDistance,
      @NonNull TextView textPlaceadapterNums, @NonNull TextView textPlaceadapterPosition,
      @NonNull TextView textPlaceadapterScore, @NonNull TextView textPlaceadapterTitle,
      @NonNull TextView textPlaceadapterViews, @NonNull RelativeLayout topRl) {
    // Plain assignments with no checks of their own; the non-null promise on every field rests on
    // the lookups in bind.
    this.rootView = rootView;
    this.chooseService = chooseService;
    this.chooseText = chooseText;
    this.imgPlaceadapterIcon = imgPlaceadapterIcon;
    this.llPlaceadapterVerify = llPlaceadapterVerify;
    this.phoneImag = phoneImag;
    this.ratingbarPlaceadapterScore = ratingbarPlaceadapterScore;
    this.serviceStoreAddressLayout = serviceStoreAddressLayout;
    this.serviceStoreMark = serviceStoreMark;
    this.serviceStoreMarkLayout = serviceStoreMarkLayout;
    this.tagCloudView = tagCloudView;
    this.tagServiceCloudView = tagServiceCloudView;
    this.textPlaceadapterDistance = textPlaceadapterDistance;
    this.textPlaceadapterNums = textPlaceadapterNums;
    this.textPlaceadapterPosition = textPlaceadapterPosition;
    this.textPlaceadapterScore = textPlaceadapterScore;
    this.textPlaceadapterTitle = textPlaceadapterTitle;
    this.textPlaceadapterViews = textPlaceadapterViews;
    this.topRl = topRl;
  }

  /**
   * Returns the parent passed to inflate, or exactly the view passed to bind.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no attach flag: the layout is always inflated into parent and parent becomes the
   * binding's root, so getRoot returns the caller's container.
   */
  @NonNull
  public static ServiceStoreDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null from Java callers, so this check fails with the message
    // "parent" before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater.inflate adds the new views to
    // parent; its return value is not kept because bind searches from parent instead.
    inflater.inflate(R.layout.service_store_detail_layout, parent);
    // The lookups run over the whole parent, so if the parent already holds other views with the
    // same ids, bind may pick those up rather than the views just inflated.
    return bind(parent);
  }

  /**
   * Accepts any view whose subtree holds all eighteen ids; ViewBindings.findChildViewById returns
   * null for an absent id, and the first null ends the search with an exception.
   */
  @NonNull
  public static ServiceStoreDetailLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Lookups run in field order, so when several views are absent only the earliest is reported:
    // with both choose_text and top_rl missing, the message names choose_text.
    missingId: {
      id = R.id.choose_service;
      // Each lookup is assigned to its declared type, so a view that has the right id but another
      // class fails here with a ClassCastException rather than the missing-view message.
      LinearLayout chooseService = ViewBindings.findChildViewById(rootView, id);
      if (chooseService == null) {
        break missingId;
      }

      id = R.id.choose_text;
      TextView chooseText = ViewBindings.findChildViewById(rootView, id);
      if (chooseText == null) {
        break missingId;
      }

      id = R.id.img_placeadapter_icon;
      ImageView imgPlaceadapterIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgPlaceadapterIcon == null) {
        break missingId;
      }

      id = R.id.ll_placeadapter_verify;
      HorizontalScrollView llPlaceadapterVerify = ViewBindings.findChildViewById(rootView, id);
      if (llPlaceadapterVerify == null) {
        break missingId;
      }

      id = R.id.phone_imag;
      ImageView phoneImag = ViewBindings.findChildViewById(rootView, id);
      if (phoneImag == null) {
        break missingId;
      }

      id = R.id.ratingbar_placeadapter_score;
      NiuRatingBar ratingbarPlaceadapterScore = ViewBindings.findChildViewById(rootView, id);
      if (ratingbarPlaceadapterScore == null) {
        break missingId;
      }

      id = R.id.serviceStoreAddressLayout;
      RelativeLayout serviceStoreAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceStoreAddressLayout == null) {
        break missingId;
      }

      id = R.id.serviceStoreMark;
      TextView serviceStoreMark = ViewBindings.findChildViewById(rootView, id);
      if (serviceStoreMark == null) {
        break missingId;
      }

      id = R.id.serviceStoreMarkLayout;
      FrameLayout serviceStoreMarkLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceStoreMarkLayout == null) {
        break missingId;
      }

      id = R.id.tag_cloud_view;
      TagCloudView tagCloudView = ViewBindings.findChildViewById(rootView, id);
      if (tagCloudView == null) {
        break missingId;
      }

      id = R.id.tag_service_cloud_view;
      TagCloudView tagServiceCloudView = ViewBindings.findChildViewById(rootView, id);
      if (tagServiceCloudView == null) {
        break missingId;
      }

      id = R.id.text_placeadapter_distance;
      TextView textPlaceadapterDistance = ViewBindings.findChildViewById(rootView, id);
      if (textPlaceadapterDistance == null) {
        break missingId;
      }

      id = R.id.text_placeadapter_nums;
      TextView textPlaceadapterNums = ViewBindings.findChildViewById(rootView, id);
      if (textPlaceadapterNums == null) {
        break missingId;
      }

      id = R.id.text_placeadapter_position;
      TextView textPlaceadapterPosition = ViewBindings.findChildViewById(rootView, id);
      if (textPlaceadapterPosition == null) {
        break missingId;
      }

      id = R.id.text_placeadapter_score;
      TextView textPlaceadapterScore = ViewBindings.findChildViewById(rootView, id);
      if (textPlaceadapterScore == null) {
        break missingId;
      }

      id = R.id.text_placeadapter_title;
      TextView textPlaceadapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPlaceadapterTitle == null) {
        break missingId;
      }

      id = R.id.text_placeadapter_views;
      TextView textPlaceadapterViews = ViewBindings.findChildViewById(rootView, id);
      if (textPlaceadapterViews == null) {
        break missingId;
      }

      id = R.id.top_rl;
      RelativeLayout topRl = ViewBindings.findChildViewById(rootView, id);
      if (topRl == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view.
      return new ServiceStoreDetailLayoutBinding(rootView, chooseService, chooseText,
          imgPlaceadapterIcon, llPlaceadapterVerify, phoneImag, ratingbarPlaceadapterScore,
          serviceStoreAddressLayout, serviceStoreMark, serviceStoreMarkLayout, tagCloudView,
          tagServiceCloudView, textPlaceadapterDistance, textPlaceadapterNums,
          textPlaceadapterPosition, textPlaceadapterScore, textPlaceadapterTitle,
          textPlaceadapterViews, topRl);
    }
    // getResourceName gives the full name in package:type/entry form, such as
    // "com.vallaren.cloud:id/top_rl", so the message names the layout id.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as a NullPointerException, so no partial binding is ever returned and callers that
    // catch that type also catch a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
