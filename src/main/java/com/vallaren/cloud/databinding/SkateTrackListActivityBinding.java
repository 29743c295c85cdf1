/*
 * Binds the track list layout, exposing a RecyclerView, a SwipeRefreshLayout from
 * com.view.refresh, several TextViews and LinearLayouts, and a plain View, all under a
 * LinearLayout root. Instances exist only through bind, which resolves the eight ids in a set
 * order and throws on the first absent one. The inflate overloads build the tree and delegate to
 * bind. No field is reassigned after construction.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.view.refresh.SwipeRefreshLayout;

/**
 * Holds the views of R.layout.skate_track_list_activity. Every field is non-null once bind succeeds.
 */
public final class SkateTrackListActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView trackRecyclerView;

  @NonNull
  public final TextView lastUpdateText;

  /**
   * Uses the SwipeRefreshLayout from com.view.refresh rather than the androidx one, so its API is
   * whatever that class provides.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Typed only as View, so any view class may carry R.id.bleTipClose in the layout.
   */
  @NonNull
  public final View bleTipClose;

  /**
   * Declared as TextView, so the view with this id must be a TextView or a subclass of it.
   */
  @NonNull
  public final TextView backButton;

  @NonNull
  public final LinearLayout bleTipLayout;

  @NonNull
  public final TextView bleTipText;

  /**
   * Distinct from rootView: getRoot returns the top element, while this field holds whatever
   * R.id.rootLayout resolves to.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private SkateTrackListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView trackRecyclerView, @NonNull TextView lastUpdateText,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull View bleTipClose,
      @NonNull TextView backButton, @NonNull LinearLayout bleTipLayout,
      @NonNull TextView bleTipText, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.trackRecyclerView = trackRecyclerView;
    this.lastUpdateText = lastUpdateText;
    this.refreshLayout = refreshLayout;
    this.bleTipClose = bleTipClose;
    this.backButton = backButton;
    this.bleTipLayout = bleTipLayout;
    this.bleTipText = bleTipText;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkateTrackListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is unattached and inflated without
    // parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkateTrackListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches directly; when attachToParent is true, parent.addView below does
    // it, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.skate_track_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkateTrackListActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.trackRecyclerView;
      RecyclerView trackRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (trackRecyclerView == null) {
        break missingId;
      }

      id = R.id.lastUpdateText;
      TextView lastUpdateText = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdateText == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.bleTipClose;
      View bleTipClose = ViewBindings.findChildViewById(rootView, id);
      if (bleTipClose == null) {
        break missingId;
      }

      id = R.id.backButton;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bleTipLayout;
      LinearLayout bleTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (bleTipLayout == null) {
        break missingId;
      }

      id = R.id.bleTipText;
      TextView bleTipText = ViewBindings.findChildViewById(rootView, id);
      if (bleTipText == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      return new SkateTrackListActivityBinding((LinearLayout) rootView, trackRecyclerView,
          lastUpdateText, refreshLayout, bleTipClose, backButton, bleTipLayout, bleTipText,
          rootLayout);
    }
    // id was last set by the failed lookup, for example R.id.bleTipLayout if every earlier view
    // was found; the thrown message carries that single resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
