/*
 * Binds the service_store_comment_activity layout: a LinearLayout root with an included comments
 * section and a PageListScrollView. bind first resolves layout_comments and wraps it in a
 * LayoutStoreCommentsBinding, then finds page_scroll_view. It throws a NullPointerException naming
 * the first required id it cannot find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.pulltorefresh.view.PageListScrollView;

public final class ServiceStoreCommentActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding of the included view with id layout_comments; that section's own children are
   * reached through it.
   */
  @NonNull
  public final LayoutStoreCommentsBinding layoutComments;

  @NonNull
  public final PageListScrollView pageScrollView;

  private ServiceStoreCommentActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutStoreCommentsBinding layoutComments,
      @NonNull PageListScrollView pageScrollView) {
    this.rootView = rootView;
    this.layoutComments = layoutComments;
    this.pageScrollView = pageScrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceStoreCommentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceStoreCommentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; addView attaches later if asked, and a null
    // parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.service_store_comment_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceStoreCommentActivityBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.layout_comments;
      View layoutComments = ViewBindings.findChildViewById(rootView, id);
      if (layoutComments == null) {
        break missingId;
      }
      // The nested bind runs before page_scroll_view is looked up, so anything it throws comes
      // before that check.
      LayoutStoreCommentsBinding binding_layoutComments = LayoutStoreCommentsBinding.bind(layoutComments);

      id = R.id.page_scroll_view;
      PageListScrollView pageScrollView = ViewBindings.findChildViewById(rootView, id);
      if (pageScrollView == null) {
        break missingId;
      }

      return new ServiceStoreCommentActivityBinding((LinearLayout) rootView,
          binding_layoutComments, pageScrollView);
    }
    // When both views are missing, the message names layout_comments, because that lookup breaks
    // out first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
