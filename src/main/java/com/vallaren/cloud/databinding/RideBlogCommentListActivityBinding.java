/*
 * Binds the ride_blog_comment_list_activity layout, a FrameLayout root with six directly typed
 * views and two included sub-layouts. The included emptyView and titleLayout are first found as
 * plain views and then wrapped by their own binding classes' bind calls, so those fields hold
 * bindings rather than views. All lookups and nested binds happen in one pass inside bind, and the
 * first absent id ends the pass with a NullPointerException naming it. inflate only creates the
 * tree and delegates to bind.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.rideblog.view.RideBlogInputCommentLayout;
import com.vallaren.cloud.view.compat.StatusBarView;
import com.view.refresh.SwipeRefreshLayout;

public final class RideBlogCommentListActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout commentLayout;

  /**
   * A nested binding built from the view with id emptyView, not that view itself.
   */
  @NonNull
  public final CommonEmptyViewBinding emptyView;

  @NonNull
  public final SwipeRefreshLayout freshLayout;

  @NonNull
  public final RideBlogInputCommentLayout inputLayout;

  @NonNull
  public final TextView inputTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StatusBarView statusBarView;

  /**
   * Like emptyView, a nested binding built from the view with id titleLayout rather than the view
   * itself.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  private RideBlogCommentListActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout commentLayout, @NonNull CommonEmptyViewBinding emptyView,
      @NonNull SwipeRefreshLayout freshLayout, @NonNull RideBlogInputCommentLayout inputLayout,
      @NonNull TextView inputTv, @NonNull RecyclerView recyclerView,
      @NonNull StatusBarView statusBarView, @NonNull BaseTitlebarNewBinding titleLayout) {
    this.rootView = rootView;
    this.commentLayout = commentLayout;
    this.emptyView = emptyView;
    this.freshLayout = freshLayout;
    this.inputLayout = inputLayout;
    this.inputTv = inputTv;
    this.recyclerView = recyclerView;
    this.statusBarView = statusBarView;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideBlogCommentListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideBlogCommentListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the new root; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.ride_blog_comment_list_activity, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideBlogCommentListActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.commentLayout;
      FrameLayout commentLayout = rootView.findViewById(id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.emptyView;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested bind runs right after the emptyView check, so whatever it does with that
      // subtree happens before freshLayout and later ids are looked up.
      CommonEmptyViewBinding binding_emptyView = CommonEmptyViewBinding.bind(emptyView);

      id = R.id.freshLayout;
      SwipeRefreshLayout freshLayout = rootView.findViewById(id);
      if (freshLayout == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      RideBlogInputCommentLayout inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.inputTv;
      TextView inputTv = rootView.findViewById(id);
      if (inputTv == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      StatusBarView statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      // Found as a plain View because only its nested binding is stored; the null check still
      // covers the include itself being absent.
      View titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }
      BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

      // Reached only after all eight ids were found and both nested bindings were built.
      return new RideBlogCommentListActivityBinding((FrameLayout) rootView, commentLayout,
          binding_emptyView, freshLayout, inputLayout, inputTv, recyclerView, statusBarView,
          binding_titleLayout);
    }
    // Example: if the view with id titleLayout is missing, id holds R.id.titleLayout at the break,
    // BaseTitlebarNewBinding.bind is never called, and the message names titleLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
