/*
 * Inflates R.layout.bbs_information_album_view into a caller-supplied parent and binds a more
 * label, a recycler list and a title label found beneath it. inflate hands the parent to bind, so
 * the parent serves as root. bind can also be called alone on any view that already contains these
 * three IDs.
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
 * Holds the views of R.layout.bbs_information_album_view. Every field is non-null once bind succeeds.
 */
public final class BbsInformationAlbumViewBinding implements ViewBinding {
  /**
   * Holds the container passed to bind; it is not cast, so any View type is accepted as root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTitle;

  private BbsInformationAlbumViewBinding(@NonNull View rootView, @NonNull TextView tvMore,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvMore = tvMore;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsInformationAlbumViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Explicit check so a null parent fails here with the message parent instead of deeper inside
    // the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so parent holds them when
    // bind searches it next.
    inflater.inflate(R.layout.bbs_information_album_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BbsInformationAlbumViewBinding bind(@NonNull View rootView) {
    int id;
    // The order here is tvMore, recyclerView, tvTitle: if both tvMore and tvTitle are absent, the
    // exception names tvMore because the break happens at the first miss.
    missingId: {
      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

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

      return new BbsInformationAlbumViewBinding(rootView, tvMore, recyclerView, tvTitle);
    }
    // Builds the reported name from the ID left in id, so the message matches the lookup that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
