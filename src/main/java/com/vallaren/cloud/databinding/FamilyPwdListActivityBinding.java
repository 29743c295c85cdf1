/*
 * Wraps the view tree of the family_pwd_list_activity layout in one object, with a final typed
 * field for each of six required child views. Callers get an instance from inflate, which builds
 * the tree from the layout and passes it to bind, or from bind directly on a tree that already
 * exists. bind looks the views up by id in a fixed order and stops at the first one that is
 * absent. Nothing is changed after construction, so one instance stays valid for as long as its
 * view tree is in use.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.SwitchButtonLayout;

/**
 * Holds the views of R.layout.family_pwd_list_activity. Every field is non-null once bind succeeds.
 */
public final class FamilyPwdListActivityBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot; it is the exact view handed to bind, not a
   * view found by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout llKeyList;

  @NonNull
  public final TextView tvKeyCount;

  @NonNull
  public final TextView btnAddKey;

  @NonNull
  public final SwitchButtonLayout switchUnlock;

  @NonNull
  public final TextView tvExplain;

  @NonNull
  public final ImageView ivCar;

  private FamilyPwdListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout llKeyList, @NonNull TextView tvKeyCount, @NonNull TextView btnAddKey,
      @NonNull SwitchButtonLayout switchUnlock, @NonNull TextView tvExplain, @NonNull ImageView ivCar) {
    this.rootView = rootView;
    this.llKeyList = llKeyList;
    this.tvKeyCount = tvKeyCount;
    this.btnAddKey = btnAddKey;
    this.switchUnlock = switchUnlock;
    this.tvExplain = tvExplain;
    this.ivCar = ivCar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyPwdListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and no attaching, so the root gets no layout params from a
    // container and its own layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyPwdListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // always done by the addView call below, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.family_pwd_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyPwdListActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before testing the result, and a null result breaks out of
    // this labeled block, so after the block id names the first missing view. When several views
    // are missing, only the earliest in this order is reported.
    missingId: {
      id = R.id.llKeyList;
      FrameLayout llKeyList = ViewBindings.findChildViewById(rootView, id);
      if (llKeyList == null) {
        break missingId;
      }

      id = R.id.tvKeyCount;
      TextView tvKeyCount = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyCount == null) {
        break missingId;
      }

      id = R.id.btnAddKey;
      TextView btnAddKey = ViewBindings.findChildViewById(rootView, id);
      if (btnAddKey == null) {
        break missingId;
      }

      id = R.id.switchUnlock;
      SwitchButtonLayout switchUnlock = ViewBindings.findChildViewById(rootView, id);
      if (switchUnlock == null) {
        break missingId;
      }

      id = R.id.tvExplain;
      TextView tvExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvExplain == null) {
        break missingId;
      }

      id = R.id.ivCar;
      ImageView ivCar = ViewBindings.findChildViewById(rootView, id);
      if (ivCar == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view; the cast throws ClassCastException if
      // the root of the tree is not a LinearLayout.
      return new FamilyPwdListActivityBinding((LinearLayout) rootView, llKeyList, tvKeyCount,
          btnAddKey, switchUnlock, tvExplain, ivCar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
