/*
 * Binds the block-user screen, a LinearLayout root holding a SwipeRefreshLayout and a
 * RecyclerView. inflate builds the layout and hands it to bind, which checks freshLayout, then
 * recyclerView, and throws with the first missing id. rootContentView and the private root are the
 * same view, so changes made through either affect that one view.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.view.refresh.SwipeRefreshLayout;

public final class BlockUserActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeRefreshLayout freshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * An alias of the root, filled in bind without an id lookup.
   */
  @NonNull
  public final LinearLayout rootContentView;

  private BlockUserActivityBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRefreshLayout freshLayout, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout rootContentView) {
    this.rootView = rootView;
    this.freshLayout = freshLayout;
    this.recyclerView = recyclerView;
    this.rootContentView = rootContentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockUserActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockUserActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root gets layout params; attaching happens
    // below, and then parent must be non-null.
    View root = inflater.inflate(R.layout.block_user_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockUserActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.freshLayout;
      SwipeRefreshLayout freshLayout = rootView.findViewById(id);
      if (freshLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Assigned after the lookups. The same cast is repeated in the constructor call, and both
      // require a LinearLayout root.
      LinearLayout rootContentView = (LinearLayout) rootView;

      return new BlockUserActivityBinding((LinearLayout) rootView, freshLayout, recyclerView,
          rootContentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
