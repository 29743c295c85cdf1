/*
 * Binds the service_store_map_mode_fragment layout, rooted at a RelativeLayout, to a RecyclerView
 * and two ImageViews. inflate never lets the inflater attach; it adds the root to parent itself
 * only on request and then calls bind. bind checks horizontal_map_mode_listview,
 * img_map_mode_recovery and rl_show_map_person in that order. On failure, the exception names the
 * first one not found.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class ServiceStoreMapModeFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView horizontalMapModeListview;

  @NonNull
  public final ImageView imgMapModeRecovery;

  /**
   * Typed as ImageView. A view of another class under R.id.rl_show_map_person makes bind fail with
   * ClassCastException at the assignment.
   */
  @NonNull
  public final ImageView rlShowMapPerson;

  private ServiceStoreMapModeFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView horizontalMapModeListview, @NonNull ImageView imgMapModeRecovery,
      @NonNull ImageView rlShowMapPerson) {
    this.rootView = rootView;
    this.horizontalMapModeListview = horizontalMapModeListview;
    this.imgMapModeRecovery = imgMapModeRecovery;
    this.rlShowMapPerson = rlShowMapPerson;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceStoreMapModeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false); the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceStoreMapModeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.service_store_map_mode_fragment, parent, false);
    // A true attachToParent with a null parent reaches parent.addView and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceStoreMapModeFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.horizontal_map_mode_listview;
      RecyclerView horizontalMapModeListview = ViewBindings.findChildViewById(rootView, id);
      if (horizontalMapModeListview == null) {
        break missingId;
      }

      id = R.id.img_map_mode_recovery;
      ImageView imgMapModeRecovery = ViewBindings.findChildViewById(rootView, id);
      if (imgMapModeRecovery == null) {
        break missingId;
      }

      id = R.id.rl_show_map_person;
      ImageView rlShowMapPerson = ViewBindings.findChildViewById(rootView, id);
      if (rlShowMapPerson == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout, or the cast throws ClassCastException.
      return new ServiceStoreMapModeFragmentBinding((RelativeLayout) rootView,
          horizontalMapModeListview, imgMapModeRecovery, rlShowMapPerson);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
