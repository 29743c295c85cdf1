/*
 * Maps the bbs_album_list_activity layout onto one object: a LinearLayout root carrying a
 * StatusBarView, an AppBarLayout, a cover image, two text views and a RecyclerView. The inflate
 * overloads produce the view tree and pass its root to bind. bind resolves the six ids in
 * declaration order, builds the binding only when all are present, and otherwise throws with the
 * name of the first id that is absent.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.vallaren.cloud.R;
import com.vallaren.cloud.view.StatusBarView;

/**
 * Holds the views of R.layout.bbs_album_list_activity. Every field is non-null once bind succeeds.
 */
public final class BbsAlbumListActivityBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot as a LinearLayout, which narrows the View return type of
   * the ViewBinding interface.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StatusBarView statusBar;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final RecyclerView recyclerView;

  private BbsAlbumListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull StatusBarView statusBar, @NonNull AppBarLayout appBar,
      @NonNull ImageView ivCover, @NonNull TextView tvTitle, @NonNull TextView tvCount,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.statusBar = statusBar;
    this.appBar = appBar;
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
    this.tvCount = tvCount;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsAlbumListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // The same as passing a null parent and false, so the root is created detached and without
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsAlbumListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.bbs_album_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsAlbumListActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.statusBar;
      // This lookup expects the project's StatusBarView. A view of a different class carrying this
      // id fails the implicit cast in the generic lookup.
      StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // All six references are non-null at this point, which lets every field be final and
      // non-null. The root cast is the last check and throws ClassCastException for any other root
      // type.
      return new BbsAlbumListActivityBinding((LinearLayout) rootView, statusBar, appBar, ivCover,
          tvTitle, tvCount, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
