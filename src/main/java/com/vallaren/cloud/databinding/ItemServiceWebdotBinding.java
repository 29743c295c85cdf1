/*
 * Binds the item_service_webdot layout, rooted at a RelativeLayout, and exposes its frame, text,
 * image, rating, tag-cloud and marquee-title views as final fields. Both inflate paths end in
 * bind, which looks up each child by id in field order. It builds the binding only when every
 * lookup succeeds, and otherwise throws a NullPointerException naming the first missing id. The
 * root RelativeLayout appears twice: as the private root behind getRoot and as the public
 * rlAppointmentVessel field, and both refer to the same object.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.TagCloudView;
import com.vallaren.view.SimpleMarqueeTextView;

public final class ItemServiceWebdotBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final FrameLayout chooseService;

  @NonNull
  public final TextView chooseText;

  @NonNull
  public final ImageView imgAppointmentIcon;

  @NonNull
  public final LinearLayout llSiteadapterVerify;

  @NonNull
  public final ImageView phoneImag;

  @NonNull
  public final RatingBar ratingbarSiteadapterScore;

  /**
   * Not a child view: bind fills it with the root itself, so changes made through it apply to the
   * whole item.
   */
  @NonNull
  public final RelativeLayout rlAppointmentVessel;

  @NonNull
  public final TagCloudView tagCloudView;

  @NonNull
  public final TextView textSiteadapterDistance;

  @NonNull
  public final TextView textSiteadapterNums;

  @NonNull
  public final TextView textSiteadapterPosition;

  @NonNull
  public final TextView textSiteadapterScore;

  /**
   * Declared as SimpleMarqueeTextView, so the view under text_siteadapter_title must be of that
   * class; any other class fails with ClassCastException in bind rather than with the missing-id
   * message.
   */
  @NonNull
  public final SimpleMarqueeTextView textSiteadapterTitle;

  private ItemServiceWebdotBinding(@NonNull RelativeLayout rootLayout,
      @NonNull FrameLayout chooseService, @NonNull TextView chooseText,
      @NonNull ImageView imgAppointmentIcon, @NonNull LinearLayout llSiteadapterVerify,
      @NonNull ImageView phoneImag, @NonNull RatingBar ratingbarSiteadapterScore,
      @NonNull RelativeLayout rlAppointmentVessel, @NonNull TagCloudView tagCloudView,
      @NonNull TextView textSiteadapterDistance, @NonNull TextView textSiteadapterNums,
      @NonNull TextView textSiteadapterPosition, @NonNull TextView textSiteadapterScore,
      @NonNull SimpleMarqueeTextView textSiteadapterTitle) {
    this.rootLayout = rootLayout;
    this.chooseService = chooseService;
    this.chooseText = chooseText;
    this.imgAppointmentIcon = imgAppointmentIcon;
    this.llSiteadapterVerify = llSiteadapterVerify;
    this.phoneImag = phoneImag;
    this.ratingbarSiteadapterScore = ratingbarSiteadapterScore;
    this.rlAppointmentVessel = rlAppointmentVessel;
    this.tagCloudView = tagCloudView;
    this.textSiteadapterDistance = textSiteadapterDistance;
    this.textSiteadapterNums = textSiteadapterNums;
    this.textSiteadapterPosition = textSiteadapterPosition;
    this.textSiteadapterScore = textSiteadapterScore;
    this.textSiteadapterTitle = textSiteadapterTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemServiceWebdotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceWebdotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the item root, not the parent; a non-null
    // parent still gives the root matching layout params.
    View root = inflater.inflate(R.layout.item_service_webdot, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServiceWebdotBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the error after the block names the view that failed.
    int id;
    missingId: {
      id = R.id.choose_service;
      FrameLayout chooseService = rootView.findViewById(id);
      if (chooseService == null) {
        break missingId;
      }

      id = R.id.choose_text;
      TextView chooseText = rootView.findViewById(id);
      if (chooseText == null) {
        break missingId;
      }

      id = R.id.img_appointment_icon;
      ImageView imgAppointmentIcon = rootView.findViewById(id);
      if (imgAppointmentIcon == null) {
        break missingId;
      }

      id = R.id.ll_siteadapter_verify;
      LinearLayout llSiteadapterVerify = rootView.findViewById(id);
      if (llSiteadapterVerify == null) {
        break missingId;
      }

      id = R.id.phone_imag;
      ImageView phoneImag = rootView.findViewById(id);
      if (phoneImag == null) {
        break missingId;
      }

      id = R.id.ratingbar_siteadapter_score;
      RatingBar ratingbarSiteadapterScore = rootView.findViewById(id);
      if (ratingbarSiteadapterScore == null) {
        break missingId;
      }

      // Taken from the root by a cast instead of a lookup, so id is not updated and this step can
      // never break out; a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout rlAppointmentVessel = (RelativeLayout) rootView;

      // Lookups resume after the root cast. For example, with both tag_cloud_view and
      // text_siteadapter_title missing, the break here leaves id as tag_cloud_view, and that is
      // the id reported.
      id = R.id.tag_cloud_view;
      TagCloudView tagCloudView = rootView.findViewById(id);
      if (tagCloudView == null) {
        break missingId;
      }

      id = R.id.text_siteadapter_distance;
      TextView textSiteadapterDistance = rootView.findViewById(id);
      if (textSiteadapterDistance == null) {
        break missingId;
      }

      id = R.id.text_siteadapter_nums;
      TextView textSiteadapterNums = rootView.findViewById(id);
      if (textSiteadapterNums == null) {
        break missingId;
      }

      id = R.id.text_siteadapter_position;
      TextView textSiteadapterPosition = rootView.findViewById(id);
      if (textSiteadapterPosition == null) {
        break missingId;
      }

      id = R.id.text_siteadapter_score;
      TextView textSiteadapterScore = rootView.findViewById(id);
      if (textSiteadapterScore == null) {
        break missingId;
      }

      id = R.id.text_siteadapter_title;
      SimpleMarqueeTextView textSiteadapterTitle = rootView.findViewById(id);
      if (textSiteadapterTitle == null) {
        break missingId;
      }

      // The same root object is passed twice, once as the private root and once as
      // rlAppointmentVessel.
      return new ItemServiceWebdotBinding((RelativeLayout) rootView, chooseService, chooseText,
          imgAppointmentIcon, llSiteadapterVerify, phoneImag, ratingbarSiteadapterScore,
          rlAppointmentVessel, tagCloudView, textSiteadapterDistance, textSiteadapterNums,
          textSiteadapterPosition, textSiteadapterScore, textSiteadapterTitle);
    }
    // Reached only after a break; getResourceName turns the stored int id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
