/*
 * Binds the blog creation screen: a ConstraintLayout root holding an action bar with cancel and
 * preview texts, a RecyclerView and a status bar view. inflate creates the layout and defers to
 * bind, which resolves five children by id and also exposes the root as contentRootView. The
 * constructor only stores references, so every field of a returned binding is non-null and cannot
 * be reassigned.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.compat.StatusBarView;

public final class BlogCreateActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout actionBarView;

  @NonNull
  public final TextView cancelTv;

  /**
   * The same object that getRoot returns, taken from the root rather than looked up by id.
   */
  @NonNull
  public final ConstraintLayout contentRootView;

  @NonNull
  public final TextView previewTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StatusBarView statusBar;

  private BlogCreateActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout actionBarView, @NonNull TextView cancelTv,
      @NonNull ConstraintLayout contentRootView, @NonNull TextView previewTv,
      @NonNull RecyclerView recyclerView, @NonNull StatusBarView statusBar) {
    this.rootView = rootView;
    this.actionBarView = actionBarView;
    this.cancelTv = cancelTv;
    this.contentRootView = contentRootView;
    this.previewTv = previewTv;
    this.recyclerView = recyclerView;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlogCreateActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlogCreateActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; attachment happens below, and parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.blog_create_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlogCreateActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionBarView;
      RelativeLayout actionBarView = rootView.findViewById(id);
      if (actionBarView == null) {
        break missingId;
      }

      id = R.id.cancelTv;
      TextView cancelTv = rootView.findViewById(id);
      if (cancelTv == null) {
        break missingId;
      }

      // Set between the cancelTv and previewTv lookups without a null check, because it is the
      // root itself, which the earlier findViewById calls have already dereferenced. The cast
      // fails with ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout contentRootView = (ConstraintLayout) rootView;

      id = R.id.previewTv;
      TextView previewTv = rootView.findViewById(id);
      if (previewTv == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // This is the last lookup, so if only the status bar is absent the message names statusBar,
      // and the layout must declare the view under exactly that id.
      id = R.id.statusBar;
      StatusBarView statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      return new BlogCreateActivityBinding((ConstraintLayout) rootView, actionBarView, cancelTv,
          contentRootView, previewTv, recyclerView, statusBar);
    }
    // Turns the stored int id into its resource name, so the thrown message says which of the five
    // views the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
