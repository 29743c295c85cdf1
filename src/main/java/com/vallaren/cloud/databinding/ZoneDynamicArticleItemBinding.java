/*
 * Binds the zone_dynamic_article_item layout, a ConstraintLayout root with a description text, an
 * image and a title text. inflate builds the tree and calls bind. bind looks up articleDescTv,
 * articleIv and articleTitleTv in that order and throws a NullPointerException naming the first
 * missing id. Otherwise the three views and the root are kept in final fields.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class ZoneDynamicArticleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView articleDescTv;

  @NonNull
  public final ImageView articleIv;

  @NonNull
  public final TextView articleTitleTv;

  private ZoneDynamicArticleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView articleDescTv, @NonNull ImageView articleIv,
      @NonNull TextView articleTitleTv) {
    this.rootView = rootView;
    this.articleDescTv = articleDescTv;
    this.articleIv = articleIv;
    this.articleTitleTv = articleTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneDynamicArticleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneDynamicArticleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the view returned is the layout root. attachToParent
    // then adds it with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.zone_dynamic_article_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneDynamicArticleItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.articleDescTv;
      TextView articleDescTv = rootView.findViewById(id);
      if (articleDescTv == null) {
        break missingId;
      }

      id = R.id.articleIv;
      // The assignment casts the found view to ImageView, so another widget type under articleIv
      // throws ClassCastException here.
      ImageView articleIv = rootView.findViewById(id);
      if (articleIv == null) {
        break missingId;
      }

      id = R.id.articleTitleTv;
      TextView articleTitleTv = rootView.findViewById(id);
      if (articleTitleTv == null) {
        break missingId;
      }

      return new ZoneDynamicArticleItemBinding((ConstraintLayout) rootView, articleDescTv,
          articleIv, articleTitleTv);
    }
    // Reached only through a break, so id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
