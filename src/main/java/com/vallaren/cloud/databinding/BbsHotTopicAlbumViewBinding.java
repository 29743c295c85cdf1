/*
 * Inflates R.layout.bbs_hot_topic_album_view straight into a required parent and resolves a
 * recycler list and two text views from it. There is no detached inflate: the parent itself
 * becomes the root that bind searches and getRoot returns, so the binding is tied to that
 * container.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.bbs_hot_topic_album_view. Every field is non-null once bind succeeds.
 */
public final class BbsHotTopicAlbumViewBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever container the layout was inflated into, and
   * bind applies no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvMore;

  private BbsHotTopicAlbumViewBinding(@NonNull View rootView, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvTitle, @NonNull TextView tvMore) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsHotTopicAlbumViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so this check fails fast with a named
    // exception before the inflater sees a null parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, the inflater adds the layout's views to parent,
    // which is why bind is then called on parent rather than on the returned view.
    inflater.inflate(R.layout.bbs_hot_topic_album_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BbsHotTopicAlbumViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order recyclerView, tvTitle, tvMore; the first null breaks out with id
    // still holding that view's ID, so only one missing view is ever reported.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      return new BbsHotTopicAlbumViewBinding(rootView, recyclerView, tvTitle, tvMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
