/*
 * Holds typed references to the five frame slots of the common_share_dialog_item layout, whose
 * root is a LinearLayout. inflate builds the tree, optionally adds it to a parent, then passes it
 * to bind. bind finds each slot by id among the root's children and throws a NullPointerException
 * naming the first absent one. Callers reach the root through getRoot and the slots through the
 * public fields.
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

import com.vallaren.cloud.R;

public final class CommonShareDialogItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout shareItemView1;

  @NonNull
  public final FrameLayout shareItemView2;

  @NonNull
  public final FrameLayout shareItemView3;

  @NonNull
  public final FrameLayout shareItemView4;

  @NonNull
  public final FrameLayout shareItemView5;

  private CommonShareDialogItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout shareItemView1, @NonNull FrameLayout shareItemView2,
      @NonNull FrameLayout shareItemView3, @NonNull FrameLayout shareItemView4,
      @NonNull FrameLayout shareItemView5) {
    this.rootView = rootView;
    this.shareItemView1 = shareItemView1;
    this.shareItemView2 = shareItemView2;
    this.shareItemView3 = shareItemView3;
    this.shareItemView4 = shareItemView4;
    this.shareItemView5 = shareItemView5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonShareDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonShareDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can use it for layout params,
    // while attaching is left to the flag below. A true flag with a null parent reaches
    // parent.addView, so callers must pass a parent whenever they ask to attach.
    View root = inflater.inflate(R.layout.common_share_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonShareDialogItemBinding bind(@NonNull View rootView) {
    int id;
    // The slots are checked in order from one to five. id holds the current lookup's id, so after
    // a break it names the first missing slot.
    missingId: {
      id = R.id.shareItemView1;
      FrameLayout shareItemView1 = ViewBindings.findChildViewById(rootView, id);
      if (shareItemView1 == null) {
        break missingId;
      }

      id = R.id.shareItemView2;
      FrameLayout shareItemView2 = ViewBindings.findChildViewById(rootView, id);
      if (shareItemView2 == null) {
        break missingId;
      }

      id = R.id.shareItemView3;
      FrameLayout shareItemView3 = ViewBindings.findChildViewById(rootView, id);
      if (shareItemView3 == null) {
        break missingId;
      }

      id = R.id.shareItemView4;
      FrameLayout shareItemView4 = ViewBindings.findChildViewById(rootView, id);
      if (shareItemView4 == null) {
        break missingId;
      }

      id = R.id.shareItemView5;
      FrameLayout shareItemView5 = ViewBindings.findChildViewById(rootView, id);
      if (shareItemView5 == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; a root of another type throws
      // ClassCastException.
      return new CommonShareDialogItemBinding((LinearLayout) rootView, shareItemView1,
          shareItemView2, shareItemView3, shareItemView4, shareItemView5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
