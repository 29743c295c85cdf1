/*
 * Binds the zone_article_single_pic_item layout, whose root FrameLayout is itself exposed as
 * linkView, along with the picIv and videoIcon image views. inflate builds the view tree and
 * passes its root to bind. bind finds the two image views by id and throws a NullPointerException
 * naming the first one it cannot find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class ZoneArticleSinglePicItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout linkView;

  @NonNull
  public final ImageView picIv;

  @NonNull
  public final ImageView videoIcon;

  private ZoneArticleSinglePicItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout linkView, @NonNull ImageView picIv, @NonNull ImageView videoIcon) {
    this.rootView = rootView;
    this.linkView = linkView;
    this.picIv = picIv;
    this.videoIcon = videoIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneArticleSinglePicItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneArticleSinglePicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never allowed to attach, so the view handed to bind is always the layout
    // root. If attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.zone_article_single_pic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneArticleSinglePicItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // linkView is the root itself, cast and not found, so it can never be the missing id. A root
      // of another type throws ClassCastException before any lookup runs.
      FrameLayout linkView = (FrameLayout) rootView;

      id = R.id.picIv;
      ImageView picIv = rootView.findViewById(id);
      if (picIv == null) {
        break missingId;
      }

      id = R.id.videoIcon;
      ImageView videoIcon = rootView.findViewById(id);
      if (videoIcon == null) {
        break missingId;
      }

      return new ZoneArticleSinglePicItemBinding((FrameLayout) rootView, linkView, picIv,
          videoIcon);
    }
    // Here id holds R.id.picIv or R.id.videoIcon, whichever check failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
