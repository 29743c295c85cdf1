/*
 * Binds the layout_loadmore layout, whose root is a LoadMoreView, to a progress bar and a title
 * text view. bind reuses the root as loadMoreLayout, looks up the progress bar and the title by
 * ID, and passes them all to the private constructor. If a child is missing, bind throws with that
 * child's resource name.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.loadmore.LoadMoreView;

public final class LayoutLoadmoreBinding implements ViewBinding {
  @NonNull
  private final LoadMoreView root;

  /**
   * The same object as root, because bind passes rootView for both, so either reference reaches
   * the same LoadMoreView.
   */
  @NonNull
  public final LoadMoreView loadMoreLayout;

  @NonNull
  public final ProgressBar loadmore;

  @NonNull
  public final TextView loadmoreTitle;

  private LayoutLoadmoreBinding(@NonNull LoadMoreView rootView,
      @NonNull LoadMoreView loadMoreLayout, @NonNull ProgressBar loadmore,
      @NonNull TextView loadmoreTitle) {
    this.root = rootView;
    this.loadMoreLayout = loadMoreLayout;
    this.loadmore = loadmore;
    this.loadmoreTitle = loadmoreTitle;
  }

  @Override
  @NonNull
  public LoadMoreView getRoot() {
    return root;
  }

  @NonNull
  public static LayoutLoadmoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadmoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached here so that bind receives the LoadMoreView root; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_loadmore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadmoreBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      // If the inflated root is not a LoadMoreView, this cast throws ClassCastException before id
      // is ever set or any child is looked up.
      LoadMoreView loadMoreLayout = (LoadMoreView) rootView;

      id = R.id.loadmore;
      ProgressBar loadmore = ViewBindings.findChildViewById(rootView, id);
      if (loadmore == null) {
        break missingId;
      }

      id = R.id.loadmoreTitle;
      TextView loadmoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (loadmoreTitle == null) {
        break missingId;
      }

      return new LayoutLoadmoreBinding((LoadMoreView) rootView, loadMoreLayout, loadmore,
          loadmoreTitle);
    }
    // Example: with the progress bar found but loadmoreTitle absent, id is R.id.loadmoreTitle and
    // the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
