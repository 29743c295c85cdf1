/*
 * Collects six image views, ivFriend1 through ivFriend6, from the
 * bbs_activities_details_more_friends_view layout, which is merged into a parent the caller
 * supplies. inflate places the layout's children directly under that parent and then binds against
 * the parent, so getRoot returns the caller's own ViewGroup. No overload inflates without a
 * parent.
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
 * Holds the views of R.layout.bbs_activities_details_more_friends_view. Every field is non-null once bind succeeds.
 */
public final class BbsActivitiesDetailsMoreFriendsViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivFriend1;

  @NonNull
  public final ImageView ivFriend2;

  @NonNull
  public final ImageView ivFriend3;

  @NonNull
  public final ImageView ivFriend4;

  @NonNull
  public final ImageView ivFriend5;

  @NonNull
  public final ImageView ivFriend6;

  private BbsActivitiesDetailsMoreFriendsViewBinding(@NonNull View rootView,
      @NonNull ImageView ivFriend1, @NonNull ImageView ivFriend2, @NonNull ImageView ivFriend3,
      @NonNull ImageView ivFriend4, @NonNull ImageView ivFriend5, @NonNull ImageView ivFriend6) {
    this.rootView = rootView;
    this.ivFriend1 = ivFriend1;
    this.ivFriend2 = ivFriend2;
    this.ivFriend3 = ivFriend3;
    this.ivFriend4 = ivFriend4;
    this.ivFriend5 = ivFriend5;
    this.ivFriend6 = ivFriend6;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsActivitiesDetailsMoreFriendsViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // An explicit guard: the two-argument inflate attaches to parent and bind then depends on
    // parent as the root, so there is no usable result without one.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Calling inflate with a non-null root and no attach flag attaches the inflated children to
    // parent. Its return value is dropped because bind works from parent itself.
    inflater.inflate(R.layout.bbs_activities_details_more_friends_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BbsActivitiesDetailsMoreFriendsViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivFriend1;
      ImageView ivFriend1 = ViewBindings.findChildViewById(rootView, id);
      if (ivFriend1 == null) {
        break missingId;
      }

      id = R.id.ivFriend2;
      ImageView ivFriend2 = ViewBindings.findChildViewById(rootView, id);
      if (ivFriend2 == null) {
        break missingId;
      }

      id = R.id.ivFriend3;
      ImageView ivFriend3 = ViewBindings.findChildViewById(rootView, id);
      if (ivFriend3 == null) {
        break missingId;
      }

      id = R.id.ivFriend4;
      ImageView ivFriend4 = ViewBindings.findChildViewById(rootView, id);
      if (ivFriend4 == null) {
        break missingId;
      }

      id = R.id.ivFriend5;
      ImageView ivFriend5 = ViewBindings.findChildViewById(rootView, id);
      if (ivFriend5 == null) {
        break missingId;
      }

      id = R.id.ivFriend6;
      ImageView ivFriend6 = ViewBindings.findChildViewById(rootView, id);
      if (ivFriend6 == null) {
        break missingId;
      }

      return new BbsActivitiesDetailsMoreFriendsViewBinding(rootView, ivFriend1, ivFriend2,
          ivFriend3, ivFriend4, ivFriend5, ivFriend6);
    }
    // If ivFriend4 is the first id not found, the three earlier lookups succeed, ivFriend5 and
    // ivFriend6 are never searched, and the exception names ivFriend4's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
