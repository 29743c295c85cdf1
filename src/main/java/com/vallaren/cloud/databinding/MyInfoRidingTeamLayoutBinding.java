/*
 * Binds the riding team card's views for a layout that is inflated straight into a caller's
 * container. inflate adds the layout to parent and then runs bind on parent itself, so the lookups
 * search all of parent's children, not only the added content. bind checks six IDs in order and
 * throws a NullPointerException naming the first one it cannot find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the riding team card's views. Its root is the parent the layout was inflated into.
 */
public final class MyInfoRidingTeamLayoutBinding implements ViewBinding {
  /**
   * Typed as View and stored without a cast, since it is whatever container bind receives.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View ridingTeamLayout;

  @NonNull
  public final View teamEntryLayout;

  @NonNull
  public final TextView tvTeamTitle;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final FrameLayout flAvatars;

  @NonNull
  public final ImageView ivArrow;

  private MyInfoRidingTeamLayoutBinding(@NonNull View rootView, @NonNull View ridingTeamLayout,
      @NonNull View teamEntryLayout, @NonNull TextView tvTeamTitle, @NonNull TextView tvDescription,
      @NonNull FrameLayout flAvatars, @NonNull ImageView ivArrow) {
    this.rootView = rootView;
    this.ridingTeamLayout = ridingTeamLayout;
    this.teamEntryLayout = teamEntryLayout;
    this.tvTeamTitle = tvTeamTitle;
    this.tvDescription = tvDescription;
    this.flAvatars = flAvatars;
    this.ivArrow = ivArrow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MyInfoRidingTeamLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation, so a null parent is rejected here, with the parameter name,
    // before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, which is non-null here, so the layout's views
    // become children of parent and the returned view is not needed.
    inflater.inflate(R.layout.my_info_riding_team_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static MyInfoRidingTeamLayoutBinding bind(@NonNull View rootView) {
    // The same guard for direct callers of bind; without it a null root would go through every
    // lookup as not found and fail at getResources.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    int id;
    missingId: {
      id = R.id.ridingTeamLayout;
      // If parent already holds a view with this ID, for example from an earlier inflate into it,
      // the match inside the earliest child is returned.
      View ridingTeamLayout = ViewBindings.findChildViewById(rootView, id);
      if (ridingTeamLayout == null) {
        break missingId;
      }

      id = R.id.teamEntryLayout;
      View teamEntryLayout = ViewBindings.findChildViewById(rootView, id);
      if (teamEntryLayout == null) {
        break missingId;
      }

      id = R.id.tvTeamTitle;
      TextView tvTeamTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTeamTitle == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.flAvatars;
      FrameLayout flAvatars = ViewBindings.findChildViewById(rootView, id);
      if (flAvatars == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      return new MyInfoRidingTeamLayoutBinding(rootView, ridingTeamLayout, teamEntryLayout, tvTeamTitle,
          tvDescription, flAvatars, ivArrow);
    }
    // id names the first failed lookup; for example, R.id.tvDescription when only that view is
    // absent, so flAvatars and ivArrow are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
