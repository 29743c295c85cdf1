/*
 * Gives typed access to four image views from one layout that is inflated directly into a supplied
 * parent. inflate attaches the layout's content to that parent and binds the parent as root. bind
 * looks up the four images in order and either builds the binding or throws, naming the first
 * image it could not find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.bbs_circle_details_more_frends_layout. Every field is non-null once bind succeeds.
 */
public final class BbsCircleDetailsMoreFrendsLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivAvatar1;

  @NonNull
  public final ImageView ivAvatar2;

  @NonNull
  public final ImageView ivAvatar3;

  @NonNull
  public final ImageView ivAvatar4;

  private BbsCircleDetailsMoreFrendsLayoutBinding(@NonNull View rootView,
      @NonNull ImageView ivAvatar1, @NonNull ImageView ivAvatar2, @NonNull ImageView ivAvatar3,
      @NonNull ImageView ivAvatar4) {
    this.rootView = rootView;
    this.ivAvatar1 = ivAvatar1;
    this.ivAvatar2 = ivAvatar2;
    this.ivAvatar3 = ivAvatar3;
    this.ivAvatar4 = ivAvatar4;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsCircleDetailsMoreFrendsLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent is rejected before inflation, because both inflating into the parent and
    // binding it as root need it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent, so parent, not a newly created
    // view, serves as root. The returned view is not used.
    inflater.inflate(R.layout.bbs_circle_details_more_frends_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static BbsCircleDetailsMoreFrendsLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.ivAvatar1;
      ImageView ivAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar1 == null) {
        break missingId;
      }

      id = R.id.ivAvatar2;
      ImageView ivAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar2 == null) {
        break missingId;
      }

      id = R.id.ivAvatar3;
      ImageView ivAvatar3 = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar3 == null) {
        break missingId;
      }

      id = R.id.ivAvatar4;
      ImageView ivAvatar4 = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar4 == null) {
        break missingId;
      }

      return new BbsCircleDetailsMoreFrendsLayoutBinding(rootView, ivAvatar1, ivAvatar2, ivAvatar3,
          ivAvatar4);
    }
    // Only a break gets here. For example, if ivAvatar1 and ivAvatar2 are found but ivAvatar3 is
    // not, id is R.id.ivAvatar3 and getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
