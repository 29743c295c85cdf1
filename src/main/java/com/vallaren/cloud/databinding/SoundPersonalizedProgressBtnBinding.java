/*
 * Binds a progress-button layout that is inflated straight into a caller-supplied parent, exposing
 * a failure icon, a SoundStarThemeProgressBar and a label. The only inflate overload attaches the
 * layout's views into the parent and then binds the parent itself, so getRoot() returns that
 * parent. bind needs all three children and throws on the first one that is missing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.sound.view.SoundStarThemeProgressBar;

public final class SoundPersonalizedProgressBtnBinding implements ViewBinding {
  /**
   * Declared as plain View, because the root is whatever container the views were inflated into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView operationFailIv;

  @NonNull
  public final SoundStarThemeProgressBar operationProgressBar;

  @NonNull
  public final TextView operationTv;

  private SoundPersonalizedProgressBtnBinding(@NonNull View rootView,
      @NonNull ImageView operationFailIv,
      @NonNull SoundStarThemeProgressBar operationProgressBar, @NonNull TextView operationTv) {
    this.rootView = rootView;
    this.operationFailIv = operationFailIv;
    this.operationProgressBar = operationProgressBar;
    this.operationTv = operationTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundPersonalizedProgressBtnBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails before inflating, with the message "parent", because the views can only be placed into
    // an existing container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent, so the new children become part of
    // the parent.
    inflater.inflate(R.layout.sound_personalized_progress_btn, parent);
    // Binds the parent rather than a separate layout root, so the lookups search the parent's
    // children.
    return bind(parent);
  }

  @NonNull
  public static SoundPersonalizedProgressBtnBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // Each id is stored before its search, so a missing operationProgressBar is reported by its
    // own resource name even though operationFailIv was found.
    missingId: {
      id = R.id.operationFailIv;
      ImageView operationFailIv = ViewBindings.findChildViewById(rootView, id);
      if (operationFailIv == null) {
        break missingId;
      }

      id = R.id.operationProgressBar;
      SoundStarThemeProgressBar operationProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (operationProgressBar == null) {
        break missingId;
      }

      id = R.id.operationTv;
      TextView operationTv = ViewBindings.findChildViewById(rootView, id);
      if (operationTv == null) {
        break missingId;
      }

      // No cast is needed: any View that contains the three children can serve as the root.
      return new SoundPersonalizedProgressBtnBinding(rootView, operationFailIv, operationProgressBar,
          operationTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
