/*
 * Binds a LinearLayout-rooted layout of start and end position texts, a TrackStartEndLocationView
 * and a track row (icon, count and label) to typed fields. inflate builds
 * R.layout.blog_create_bottom_layout and hands the tree to bind, and callers with an existing tree
 * call bind directly. bind looks up every child by ID, then either passes them all to the private
 * constructor or throws. All fields are final, so an instance keeps the views found at bind time.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.cycling.view.TrackStartEndLocationView;

public final class BlogCreateBottomLayoutBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it holds the very view passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final View endBottomLine;

  @NonNull
  public final TextView endPositionTv;

  @NonNull
  public final View startBottomLine;

  @NonNull
  public final TrackStartEndLocationView startEndView;

  @NonNull
  public final TextView startPositionTv;

  @NonNull
  public final View trackBottomLine;

  @NonNull
  public final TextView trackCountTv;

  @NonNull
  public final ImageView trackIv;

  @NonNull
  public final RelativeLayout trackLayout;

  @NonNull
  public final TextView trackTv;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private BlogCreateBottomLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View endBottomLine, @NonNull TextView endPositionTv,
      @NonNull View startBottomLine, @NonNull TrackStartEndLocationView startEndView,
      @NonNull TextView startPositionTv, @NonNull View trackBottomLine,
      @NonNull TextView trackCountTv, @NonNull ImageView trackIv,
      @NonNull RelativeLayout trackLayout, @NonNull TextView trackTv) {
    this.rootLayout = rootView;
    this.endBottomLine = endBottomLine;
    this.endPositionTv = endPositionTv;
    this.startBottomLine = startBottomLine;
    this.startEndView = startEndView;
    this.startPositionTv = startPositionTv;
    this.trackBottomLine = trackBottomLine;
    this.trackCountTv = trackCountTv;
    this.trackIv = trackIv;
    this.trackLayout = trackLayout;
    this.trackTv = trackTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static BlogCreateBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no parent layout params and is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlogCreateBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. Parent is still passed so the root's layout params are
    // built for it. Attaching is done by hand with addView, so attachToParent true with a null
    // parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.blog_create_bottom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlogCreateBottomLayoutBinding bind(@NonNull View rootView) {
    // Each step sets this before its lookup, so after a break it still holds the ID of the first
    // view that was not found.
    int id;
    missingId: {
      id = R.id.endBottomLine;
      View endBottomLine = rootView.findViewById(id);
      if (endBottomLine == null) {
        break missingId;
      }

      id = R.id.endPositionTv;
      TextView endPositionTv = (TextView) rootView.findViewById(id);
      if (endPositionTv == null) {
        break missingId;
      }

      id = R.id.startBottomLine;
      View startBottomLine = rootView.findViewById(id);
      if (startBottomLine == null) {
        break missingId;
      }

      id = R.id.startEndView;
      TrackStartEndLocationView startEndView = (TrackStartEndLocationView) rootView.findViewById(id);
      if (startEndView == null) {
        break missingId;
      }

      id = R.id.startPositionTv;
      TextView startPositionTv = (TextView) rootView.findViewById(id);
      if (startPositionTv == null) {
        break missingId;
      }

      id = R.id.trackBottomLine;
      View trackBottomLine = rootView.findViewById(id);
      if (trackBottomLine == null) {
        break missingId;
      }

      id = R.id.trackCountTv;
      TextView trackCountTv = (TextView) rootView.findViewById(id);
      if (trackCountTv == null) {
        break missingId;
      }

      id = R.id.trackIv;
      ImageView trackIv = (ImageView) rootView.findViewById(id);
      if (trackIv == null) {
        break missingId;
      }

      id = R.id.trackLayout;
      RelativeLayout trackLayout = (RelativeLayout) rootView.findViewById(id);
      if (trackLayout == null) {
        break missingId;
      }

      id = R.id.trackTv;
      TextView trackTv = (TextView) rootView.findViewById(id);
      if (trackTv == null) {
        break missingId;
      }

      // Casts the root itself, so a root that is not a LinearLayout throws ClassCastException
      // here, after all child lookups have passed.
      return new BlogCreateBottomLayoutBinding((LinearLayout) rootView, endBottomLine,
          endPositionTv, startBottomLine, startEndView, startPositionTv, trackBottomLine,
          trackCountTv, trackIv, trackLayout, trackTv);
    }
    // Reached only by a break; getResourceName turns the numeric ID into its name, so a missing
    // trackIv gives a message ending in id/trackIv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
