/*
 * Wraps the pull_refresh_head_new layout with the same child IDs and types as
 * PullRefreshHeadBinding: a FrameLayout root, a Lottie animation view and a LinearLayout. inflate
 * creates the tree and passes it to bind, which resolves the children by ID in a fixed order. bind
 * then returns a binding holding them, or throws naming the first ID it could not find.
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
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.vallaren.cloud.R;

public final class PullRefreshHeadNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView loopIcon;

  @NonNull
  public final LinearLayout pullLl;

  @NonNull
  public final FrameLayout pullRefreshHeadView;

  private PullRefreshHeadNewBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView loopIcon, @NonNull LinearLayout pullLl,
      @NonNull FrameLayout pullRefreshHeadView) {
    this.rootView = rootView;
    this.loopIcon = loopIcon;
    this.pullLl = pullLl;
    this.pullRefreshHeadView = pullRefreshHeadView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PullRefreshHeadNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PullRefreshHeadNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the manual addView keeps parent only for layout params
    // unless attachToParent is true, when parent must be non-null.
    View root = inflater.inflate(R.layout.pull_refresh_head_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PullRefreshHeadNewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.loop_icon;
      LottieAnimationView loopIcon = ViewBindings.findChildViewById(rootView, id);
      if (loopIcon == null) {
        break missingId;
      }

      id = R.id.pull_ll;
      LinearLayout pullLl = ViewBindings.findChildViewById(rootView, id);
      if (pullLl == null) {
        break missingId;
      }

      // Not a child lookup: the root is reused as this field, so pullRefreshHeadView and getRoot
      // are one object, and a non-FrameLayout root throws ClassCastException.
      FrameLayout pullRefreshHeadView = (FrameLayout) rootView;

      return new PullRefreshHeadNewBinding((FrameLayout) rootView, loopIcon, pullLl,
          pullRefreshHeadView);
    }
    // For example, if pull_ll is absent, id is R.id.pull_ll and the message ends with that
    // resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
