/*
 * Binds the zone_ride_blog_item_view layout, a FrameLayout root with eight required children, to
 * typed fields. inflate creates the tree and optionally adds it to a parent, then calls bind,
 * which looks up each child by ID in field order. The first child that is absent ends the lookups
 * and raises a NullPointerException with that child's resource name. The root is cast to
 * FrameLayout only after all eight are found.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeViewExt;
import com.vallaren.cloud.R;
import com.vallaren.view.TopicTextView;

/**
 * Fields are final and public, so callers read the child views directly; the root is reached
 * through getRoot.
 */
public final class ZoneRideBlogItemViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView blogEndLocationTv;

  @NonNull
  public final SimpleDraweeViewExt blogImageView;

  @NonNull
  public final ImageView blogIsPraisedIv;

  @NonNull
  public final TopicTextView blogNameTv;

  @NonNull
  public final TextView blogPraiseCountTv;

  @NonNull
  public final TextView blogStartLocationTv;

  @NonNull
  public final TextView blogTimeTv;

  @NonNull
  public final View underLineView;

  private ZoneRideBlogItemViewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView blogEndLocationTv, @NonNull SimpleDraweeViewExt blogImageView,
      @NonNull ImageView blogIsPraisedIv, @NonNull TopicTextView blogNameTv,
      @NonNull TextView blogPraiseCountTv, @NonNull TextView blogStartLocationTv,
      @NonNull TextView blogTimeTv, @NonNull View underLineView) {
    this.rootView = rootView;
    this.blogEndLocationTv = blogEndLocationTv;
    this.blogImageView = blogImageView;
    this.blogIsPraisedIv = blogIsPraisedIv;
    this.blogNameTv = blogNameTv;
    this.blogPraiseCountTv = blogPraiseCountTv;
    this.blogStartLocationTv = blogStartLocationTv;
    this.blogTimeTv = blogTimeTv;
    this.underLineView = underLineView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneRideBlogItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneRideBlogItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the item root; parent, when given, only
    // supplies its layout params, and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.zone_ride_blog_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneRideBlogItemViewBinding bind(@NonNull View rootView) {
    // Breaks out at the first required view that is missing; its ID goes into the exception.
    int id;
    // For example, if blogNameTv is missing, the first three lookups pass, id is set to
    // R.id.blogNameTv, the break skips the rest, and that ID is the one named in the exception.
    missingId: {
      id = R.id.blogEndLocationTv;
      TextView blogEndLocationTv = rootView.findViewById(id);
      if (blogEndLocationTv == null) {
        break missingId;
      }

      id = R.id.blogImageView;
      SimpleDraweeViewExt blogImageView = rootView.findViewById(id);
      if (blogImageView == null) {
        break missingId;
      }

      id = R.id.blogIsPraisedIv;
      ImageView blogIsPraisedIv = rootView.findViewById(id);
      if (blogIsPraisedIv == null) {
        break missingId;
      }

      id = R.id.blogNameTv;
      TopicTextView blogNameTv = rootView.findViewById(id);
      if (blogNameTv == null) {
        break missingId;
      }

      id = R.id.blogPraiseCountTv;
      TextView blogPraiseCountTv = rootView.findViewById(id);
      if (blogPraiseCountTv == null) {
        break missingId;
      }

      id = R.id.blogStartLocationTv;
      TextView blogStartLocationTv = rootView.findViewById(id);
      if (blogStartLocationTv == null) {
        break missingId;
      }

      id = R.id.blogTimeTv;
      TextView blogTimeTv = rootView.findViewById(id);
      if (blogTimeTv == null) {
        break missingId;
      }

      id = R.id.underLineView;
      View underLineView = rootView.findViewById(id);
      if (underLineView == null) {
        break missingId;
      }

      // All eight lookups have passed here; a root that is not a FrameLayout throws
      // ClassCastException at this cast.
      return new ZoneRideBlogItemViewBinding((FrameLayout) rootView, blogEndLocationTv,
          blogImageView, blogIsPraisedIv, blogNameTv, blogPraiseCountTv, blogStartLocationTv,
          blogTimeTv, underLineView);
    }
    // getResourceName gives the ID's full package:type/entry name for the message; an ID unknown
    // to these resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
