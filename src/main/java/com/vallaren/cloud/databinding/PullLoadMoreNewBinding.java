/*
 * Binds the pull_load_more_new layout, whose root is a FrameLayout, to a GifView and a
 * LinearLayout found by id; the root is also exposed as pullRefreshLoadMoreLayout. inflate builds
 * the view tree and calls bind, which throws on the first missing child.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.GifView;

public final class PullLoadMoreNewBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final GifView loadingIconView;

  /**
   * The same object as rootLayout; bind assigns the root here rather than looking up a child.
   */
  @NonNull
  public final FrameLayout pullRefreshLoadMoreLayout;

  @NonNull
  public final LinearLayout pullupLayout;

  private PullLoadMoreNewBinding(@NonNull FrameLayout rootView, @NonNull GifView loadingIconView,
      @NonNull FrameLayout pullRefreshLoadMoreLayout, @NonNull LinearLayout pullupLayout) {
    this.rootLayout = rootView;
    this.loadingIconView = loadingIconView;
    this.pullRefreshLoadMoreLayout = pullRefreshLoadMoreLayout;
    this.pullupLayout = pullupLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static PullLoadMoreNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PullLoadMoreNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pull_load_more_new, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PullLoadMoreNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading_icon;
      GifView loadingIconView = rootView.findViewById(id);
      if (loadingIconView == null) {
        break missingId;
      }

      // This cast sits between the two lookups. A missing loading_icon still gives the
      // missing-view error, but when the icon is present, a root that is not a FrameLayout throws
      // ClassCastException before pullup_ll is checked.
      FrameLayout pullRefreshLoadMoreLayout = (FrameLayout) rootView;

      id = R.id.pullup_ll;
      LinearLayout pullupLayout = rootView.findViewById(id);
      if (pullupLayout == null) {
        break missingId;
      }

      return new PullLoadMoreNewBinding((FrameLayout) rootView, loadingIconView,
          pullRefreshLoadMoreLayout, pullupLayout);
    }
    // For example, a tree lacking pullup_ll reaches here with id set to R.id.pullup_ll, and the
    // message ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
