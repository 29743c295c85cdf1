/*
 * Binds the skate_custom_activity layout, whose root is a LinearLayout. It has no nested bindings.
 * inflate creates the views and passes the root to bind, which finds the seven child views by id.
 * bind returns a complete instance or throws on the first missing one.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.view.SwitchButton;
import com.view.SeekBarWithText;

public final class SkateCustomActivityBinding implements ViewBinding {
  /**
   * Private root returned by getRoot. The public rootContentView field holds this same
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customDescTv;

  @NonNull
  public final FrameLayout customSetLayout;

  @NonNull
  public final TextView customSetTitle;

  @NonNull
  public final FrameLayout customStateLayout;

  @NonNull
  public final TextView customStateTv;

  @NonNull
  public final LinearLayout rootContentView;

  @NonNull
  public final SeekBarWithText seekbarView;

  @NonNull
  public final SwitchButton switchCustom;

  private SkateCustomActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView customDescTv,
      @NonNull FrameLayout customSetLayout, @NonNull TextView customSetTitle,
      @NonNull FrameLayout customStateLayout, @NonNull TextView customStateTv,
      @NonNull LinearLayout rootContentView, @NonNull SeekBarWithText seekbarView,
      @NonNull SwitchButton switchCustom) {
    this.rootView = rootView;
    this.customDescTv = customDescTv;
    this.customSetLayout = customSetLayout;
    this.customSetTitle = customSetTitle;
    this.customStateLayout = customStateLayout;
    this.customStateTv = customStateTv;
    this.rootContentView = rootContentView;
    this.seekbarView = seekbarView;
    this.switchCustom = switchCustom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkateCustomActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkateCustomActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout parameters; adding the root to it
    // happens only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.skate_custom_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkateCustomActivityBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id then holds its resource id.
    int id;
    // Lookups run in field order and stop at the first null. For example, if customSetTitle is
    // absent, id holds R.id.customSetTitle when the block is left. customStateLayout and
    // everything after it are then skipped.
    missingId: {
      id = R.id.customDescTv;
      TextView customDescTv = ViewBindings.findChildViewById(rootView, id);
      if (customDescTv == null) {
        break missingId;
      }

      id = R.id.customSetLayout;
      FrameLayout customSetLayout = ViewBindings.findChildViewById(rootView, id);
      if (customSetLayout == null) {
        break missingId;
      }

      id = R.id.customSetTitle;
      TextView customSetTitle = ViewBindings.findChildViewById(rootView, id);
      if (customSetTitle == null) {
        break missingId;
      }

      id = R.id.customStateLayout;
      FrameLayout customStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (customStateLayout == null) {
        break missingId;
      }

      id = R.id.customStateTv;
      TextView customStateTv = ViewBindings.findChildViewById(rootView, id);
      if (customStateTv == null) {
        break missingId;
      }

      // rootContentView is the root itself, cast rather than looked up. A root that is not a
      // LinearLayout throws ClassCastException here, before seekbarView is checked.
      LinearLayout rootContentView = (LinearLayout) rootView;

      id = R.id.seekbarView;
      SeekBarWithText seekbarView = ViewBindings.findChildViewById(rootView, id);
      if (seekbarView == null) {
        break missingId;
      }

      id = R.id.switchCustom;
      SwitchButton switchCustom = ViewBindings.findChildViewById(rootView, id);
      if (switchCustom == null) {
        break missingId;
      }

      // The root is cast again for the first argument, so the private root and rootContentView
      // receive the same object.
      return new SkateCustomActivityBinding((LinearLayout) rootView, customDescTv, customSetLayout,
          customSetTitle, customStateLayout, customStateTv, rootContentView, seekbarView,
          switchCustom);
    }
    // Converts the failing int id into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
