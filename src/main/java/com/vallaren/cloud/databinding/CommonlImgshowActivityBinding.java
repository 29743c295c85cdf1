/*
 * Gives typed access to the children of a LinearLayout-rooted image screen: two ImageViews, a
 * TextView, a HackyViewPager, a LinearLayout group and a plain background View. inflate creates
 * the view tree and defers to bind. bind finds each child by id in a fixed order and either
 * constructs the binding or throws, naming the first absent id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.view.HackyViewPager;

/**
 * Holds the views of R.layout.commonl_imgshow_activity. Every field is non-null once bind succeeds.
 */
public final class CommonlImgshowActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeImg;

  /**
   * Typed only as View, so any view class with this id is accepted, and callers get no narrower
   * methods.
   */
  @NonNull
  public final View photoBg;

  @NonNull
  public final LinearLayout photoGroup;

  @NonNull
  public final HackyViewPager photoViewPager;

  @NonNull
  public final ImageView saveIv;

  @NonNull
  public final TextView indexTv;

  private CommonlImgshowActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeImg,
      @NonNull View photoBg, @NonNull LinearLayout photoGroup,
      @NonNull HackyViewPager photoViewPager, @NonNull ImageView saveIv, @NonNull TextView indexTv) {
    this.rootView = rootView;
    this.closeImg = closeImg;
    this.photoBg = photoBg;
    this.photoGroup = photoGroup;
    this.photoViewPager = photoViewPager;
    this.saveIv = saveIv;
    this.indexTv = indexTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with a null parent. The root stays detached and gets
   * no container layout params.
   */
  @NonNull
  public static CommonlImgshowActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false so that the inflater returns the layout root for bind. A non-null parent
   * still supplies layout params. The manual addView needs parent to be non-null when
   * attachToParent is true.
   */
  @NonNull
  public static CommonlImgshowActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.commonl_imgshow_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonlImgshowActivityBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id first, so breaking out on a null lookup leaves id naming the view that
    // was missing.
    missingId: {
      id = R.id.closeImg;
      ImageView closeImg = ViewBindings.findChildViewById(rootView, id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.photoBg;
      View photoBg = ViewBindings.findChildViewById(rootView, id);
      if (photoBg == null) {
        break missingId;
      }

      id = R.id.photoGroup;
      LinearLayout photoGroup = ViewBindings.findChildViewById(rootView, id);
      if (photoGroup == null) {
        break missingId;
      }

      id = R.id.photoViewPager;
      // Assigned directly to HackyViewPager. A child with this id of a different class fails with
      // ClassCastException instead of the missing-view message.
      HackyViewPager photoViewPager = ViewBindings.findChildViewById(rootView, id);
      if (photoViewPager == null) {
        break missingId;
      }

      id = R.id.saveIv;
      ImageView saveIv = ViewBindings.findChildViewById(rootView, id);
      if (saveIv == null) {
        break missingId;
      }

      id = R.id.indexTv;
      TextView indexTv = ViewBindings.findChildViewById(rootView, id);
      if (indexTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; otherwise it throws even though all six
      // children were found.
      return new CommonlImgshowActivityBinding((LinearLayout) rootView, closeImg, photoBg,
          photoGroup, photoViewPager, saveIv, indexTv);
    }
    // Builds the message from the id of the failed step, in package:id/name form. For example, a
    // missing saveIv yields "...:id/saveIv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
