/*
 * Binds the views of the zone_article_publish_success_activity layout to typed final fields, so
 * callers need no lookups of their own. Either inflate overload builds the view tree and passes
 * its root to bind, or a caller can run bind on a root that is already inflated. bind finds three
 * text views and the title bar by id and wraps the title bar in a BaseTitlebarNewBinding. It
 * throws a NullPointerException naming the first id it cannot find. The instance does not change
 * once built, and getRoot returns the same view the root field holds.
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

public final class ZoneArticlePublishSuccessActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView goBackBtn;

  @NonNull
  public final TextView goMyZoneBtn;

  @NonNull
  public final TextView publishSuccessTv;

  /**
   * Same object as rootView: bind casts the root itself instead of finding it by id.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final BaseTitlebarNewBinding titleBarLayout;

  private ZoneArticlePublishSuccessActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView goBackBtn, @NonNull TextView goMyZoneBtn,
      @NonNull TextView publishSuccessTv, @NonNull ConstraintLayout root,
      @NonNull BaseTitlebarNewBinding titleBarLayout) {
    this.rootView = rootView;
    this.goBackBtn = goBackBtn;
    this.goMyZoneBtn = goMyZoneBtn;
    this.publishSuccessTv = publishSuccessTv;
    this.root = root;
    this.titleBarLayout = titleBarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneArticlePublishSuccessActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the returned root is not attached to any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneArticlePublishSuccessActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attachToParent is handled by hand below, so bind always
    // receives the layout root and not the parent. With attachToParent true and a null parent,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.zone_article_publish_success_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneArticlePublishSuccessActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.goBackBtn;
      TextView goBackBtn = rootView.findViewById(id);
      if (goBackBtn == null) {
        break missingId;
      }

      id = R.id.goMyZoneBtn;
      TextView goMyZoneBtn = rootView.findViewById(id);
      if (goMyZoneBtn == null) {
        break missingId;
      }

      id = R.id.publishSuccessTv;
      TextView publishSuccessTv = rootView.findViewById(id);
      if (publishSuccessTv == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, not with the
      // missing-view exception.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.titleBarLayout;
      View titleBarLayout = rootView.findViewById(id);
      if (titleBarLayout == null) {
        break missingId;
      }
      // The nested binding is built only after the null check, so BaseTitlebarNewBinding.bind
      // never receives null.
      BaseTitlebarNewBinding binding_titleBarLayout = BaseTitlebarNewBinding.bind(titleBarLayout);

      return new ZoneArticlePublishSuccessActivityBinding((ConstraintLayout) rootView, goBackBtn,
          goMyZoneBtn, publishSuccessTv, root, binding_titleBarLayout);
    }
    // Lookups run in field order, so with both goBackBtn and titleBarLayout absent the message
    // names goBackBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
