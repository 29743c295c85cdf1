/*
 * Binds the rect_seek_bar_layout layout, whose ConstraintLayout root holds a RectSeekBar and a
 * LinearLayout title. inflate and bind work as in the other bindings: two required children are
 * looked up by id, and the first one missing aborts with its name. The root is held twice,
 * privately as root and publicly as clRoot.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.RectSeekBar;

public final class RectSeekBarLayoutBinding implements ViewBinding {
  /**
   * Backs getRoot; it is the same object as clRoot.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final RectSeekBar seekBar;

  @NonNull
  public final LinearLayout seekBarTitle;

  private RectSeekBarLayoutBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout clRoot, @NonNull RectSeekBar seekBar,
      @NonNull LinearLayout seekBarTitle) {
    this.root = root;
    this.clRoot = clRoot;
    this.seekBar = seekBar;
    this.seekBarTitle = seekBarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RectSeekBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RectSeekBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rect_seek_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RectSeekBarLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below, naming its id.
    int id;
    missingId: {
      // The root is cast rather than looked up, because findChildViewById skips the view it starts
      // from. A root that is not a ConstraintLayout fails here before any child is checked.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.seekBar;
      RectSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seekBarTitle;
      LinearLayout seekBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (seekBarTitle == null) {
        break missingId;
      }

      // The second cast of the same root fills the private root field, so getRoot() and clRoot
      // refer to one view.
      return new RectSeekBarLayoutBinding((ConstraintLayout) rootView, clRoot, seekBar, seekBarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
