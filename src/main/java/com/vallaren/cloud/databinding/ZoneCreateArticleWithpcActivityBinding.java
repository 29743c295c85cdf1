/*
 * Binds zone_create_article_withpc_activity, a ConstraintLayout root holding an included title bar
 * exposed as a BaseTitlebarNewBinding, the scanTv text view and a StatusBarView. inflate builds
 * the tree and calls bind. bind finds each view by id in that order and wraps the title bar view
 * in its own binding. It throws a NullPointerException naming the first id not found.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.compat.StatusBarView;

public final class ZoneCreateArticleWithpcActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding built from the view under actionBarView, not the view itself; callers reach
   * the title bar's children through it.
   */
  @NonNull
  public final BaseTitlebarNewBinding actionBarView;

  @NonNull
  public final TextView scanTv;

  @NonNull
  public final StatusBarView statusBar;

  private ZoneCreateArticleWithpcActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTitlebarNewBinding actionBarView, @NonNull TextView scanTv,
      @NonNull StatusBarView statusBar) {
    this.rootView = rootView;
    this.actionBarView = actionBarView;
    this.scanTv = scanTv;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneCreateArticleWithpcActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneCreateArticleWithpcActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below and not by the inflater, so bind always receives
    // the inflated root. A true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.zone_create_article_withpc_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneCreateArticleWithpcActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.actionBarView;
      // Found as a plain View, because only the nested binding needs its concrete type.
      View actionBarView = rootView.findViewById(id);
      if (actionBarView == null) {
        break missingId;
      }
      // Built right after its null check. If a later id turns out missing, this nested binding is
      // dropped when the exception is thrown.
      BaseTitlebarNewBinding binding_actionBarView = BaseTitlebarNewBinding.bind(actionBarView);

      id = R.id.scanTv;
      TextView scanTv = rootView.findViewById(id);
      if (scanTv == null) {
        break missingId;
      }

      id = R.id.statusBar;
      // The assignment casts to StatusBarView, so a different view type under statusBar fails with
      // ClassCastException.
      StatusBarView statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      return new ZoneCreateArticleWithpcActivityBinding((ConstraintLayout) rootView,
          binding_actionBarView, scanTv, statusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
