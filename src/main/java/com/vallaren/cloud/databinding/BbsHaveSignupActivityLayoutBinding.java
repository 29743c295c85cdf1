/*
 * Inflates R.layout.bbs_have_signup_activity_layout and resolves its back icon, recycler list and
 * pull-to-refresh container into final fields. Both inflate overloads end in bind, the one place
 * views are looked up, so a caller that already holds a root view can call bind directly. The
 * binding keeps no state beyond the references it captured, and getRoot hands back the same
 * LinearLayout that bind was given.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.view.smart_refresh.PullRefreshLayout;

/**
 * Holds the views of R.layout.bbs_have_signup_activity_layout. Every field is non-null once bind succeeds.
 */
public final class BbsHaveSignupActivityLayoutBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to it, which lets getRoot return that
   * narrower type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView baseBackIcon;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final PullRefreshLayout smartRefreshLayout;

  private BbsHaveSignupActivityLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView baseBackIcon, @NonNull RecyclerView recycler,
      @NonNull PullRefreshLayout smartRefreshLayout) {
    this.rootView = rootView;
    this.baseBackIcon = baseBackIcon;
    this.recycler = recycler;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsHaveSignupActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsHaveSignupActivityLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without
    // attaching, so attaching happens only through the explicit addView below.
    View root = inflater.inflate(R.layout.bbs_have_signup_activity_layout, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, so callers must pass
    // a parent when they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsHaveSignupActivityLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this block leaves id on
    // the first view not found; e.g. if recycler is absent, id is R.id.recycler and
    // smartRefreshLayout is never searched.
    missingId: {
      id = R.id.baseBackIcon;
      ImageView baseBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (baseBackIcon == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      PullRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all three
      // children were found.
      return new BbsHaveSignupActivityLayoutBinding((LinearLayout) rootView, baseBackIcon, recycler,
          smartRefreshLayout);
    }
    // getResourceName turns the int ID into its package:type/entry name, so the exception names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
