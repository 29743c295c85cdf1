/*
 * Binds the activity_common_img_show layout: a LinearLayout root holding an ImageView, a
 * LinearLayout bar and a HackyViewPager. inflate creates the tree and passes it to bind, which
 * resolves the three ids in order and throws a NullPointerException naming the first one it cannot
 * find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.view.HackyViewPager;

/**
 * Holds the views of R.layout.activity_common_img_show. Every field is non-null once bind succeeds.
 */
public final class ActivityCommonImgShowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llTopBar;

  @NonNull
  public final HackyViewPager viewPager;

  private ActivityCommonImgShowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llTopBar, @NonNull HackyViewPager viewPager) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llTopBar = llTopBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonImgShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonImgShowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root comes back as the layout's own root because attachToRoot is false; it is added to
    // parent by hand only when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_common_img_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonImgShowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // If only llTopBar is missing, ivBack has already been found but is discarded, and the
      // message names llTopBar.
      id = R.id.llTopBar;
      LinearLayout llTopBar = ViewBindings.findChildViewById(rootView, id);
      if (llTopBar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      HackyViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root itself is cast, never searched for, since findChildViewById looks only below
      // rootView; a root that is not a LinearLayout throws ClassCastException.
      return new ActivityCommonImgShowBinding((LinearLayout) rootView, ivBack, llTopBar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
