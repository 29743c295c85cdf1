/*
 * Wraps the bbs_active_cover_image_layout tree in one object with a field per view: a LinearLayout
 * root holding a cover image and four separate tag views. Callers either inflate the layout,
 * optionally attaching it to a parent, or bind a root that was already inflated. Both routes end
 * in bind, which resolves the five ids in a fixed order and fails on the first one that is
 * missing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.bbs_active_cover_image_layout. Every field is non-null once bind succeeds.
 */
public final class BbsActiveCoverImageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView coverIamge;

  @NonNull
  public final View notStartedTag;

  @NonNull
  public final View signingUpTag;

  @NonNull
  public final View ongoingTag;

  @NonNull
  public final View endedTag;

  private BbsActiveCoverImageLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView coverIamge,
      @NonNull View notStartedTag, @NonNull View signingUpTag, @NonNull View ongoingTag,
      @NonNull View endedTag) {
    this.rootView = rootView;
    this.coverIamge = coverIamge;
    this.notStartedTag = notStartedTag;
    this.signingUpTag = signingUpTag;
    this.ongoingTag = ongoingTag;
    this.endedTag = endedTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsActiveCoverImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsActiveCoverImageLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false and adding the root by hand still lets the parent supply
    // layout params, and the returned binding's root is the inflated view. When attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.bbs_active_cover_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsActiveCoverImageLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow the field order. Once one lookup returns null, none of the later ids are
      // searched, so only the first absent view is named in the error.
      id = R.id.coverIamge;
      ImageView coverIamge = ViewBindings.findChildViewById(rootView, id);
      if (coverIamge == null) {
        break missingId;
      }

      id = R.id.notStartedTag;
      View notStartedTag = ViewBindings.findChildViewById(rootView, id);
      if (notStartedTag == null) {
        break missingId;
      }

      id = R.id.signingUpTag;
      View signingUpTag = ViewBindings.findChildViewById(rootView, id);
      if (signingUpTag == null) {
        break missingId;
      }

      id = R.id.ongoingTag;
      View ongoingTag = ViewBindings.findChildViewById(rootView, id);
      if (ongoingTag == null) {
        break missingId;
      }

      id = R.id.endedTag;
      View endedTag = ViewBindings.findChildViewById(rootView, id);
      if (endedTag == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a LinearLayout
      // fails here with a ClassCastException rather than with the missing-id message.
      return new BbsActiveCoverImageLayoutBinding((LinearLayout) rootView, coverIamge,
          notStartedTag, signingUpTag, ongoingTag, endedTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
