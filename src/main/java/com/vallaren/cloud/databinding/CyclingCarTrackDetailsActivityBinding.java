/*
 * Holds typed references to the views of the cycling car track details screen, built either by
 * inflating its layout or by binding an already inflated root. The inflate methods create the view
 * tree and pass it to bind. bind looks up every child by id, wraps the title include in its own
 * binding and hands them all to the private constructor. A binding therefore exists only when
 * every listed child was found. getRoot returns the top ConstraintLayout, which is also exposed as
 * rootContentView.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.cycling.view.CarTrackDetailTrackInfoLayout;
import com.vallaren.cloud.view.compat.StatusBarView;

public final class CyclingCarTrackDetailsActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView bottomContainer;

  @NonNull
  public final TextView brushPastCountTv;

  @NonNull
  public final ImageButton passByIBtn;

  /**
   * Same object as the root, because bind casts rootView itself instead of looking up a child.
   */
  @NonNull
  public final ConstraintLayout rootContentView;

  @NonNull
  public final StatusBarView statusBar;

  /**
   * Holds the nested binding for the title bar include, not the raw view, so its children are
   * reached through this object.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  /**
   * A ViewStub replaces itself in the hierarchy when inflated, so this field keeps pointing at the
   * stub and not at the content it inflates.
   */
  @NonNull
  public final ViewStub trackBrushPastViewStub;

  @NonNull
  public final ImageButton trackIBtn;

  @NonNull
  public final CarTrackDetailTrackInfoLayout trackInfoLayout;

  private CyclingCarTrackDetailsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView bottomContainer, @NonNull TextView brushPastCountTv,
      @NonNull ImageButton passByIBtn, @NonNull ConstraintLayout rootContentView,
      @NonNull StatusBarView statusBar, @NonNull BaseTitlebarNewBinding titleLayout,
      @NonNull ViewStub trackBrushPastViewStub, @NonNull ImageButton trackIBtn,
      @NonNull CarTrackDetailTrackInfoLayout trackInfoLayout) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.brushPastCountTv = brushPastCountTv;
    this.passByIBtn = passByIBtn;
    this.rootContentView = rootContentView;
    this.statusBar = statusBar;
    this.titleLayout = titleLayout;
    this.trackBrushPastViewStub = trackBrushPastViewStub;
    this.trackIBtn = trackIBtn;
    this.trackInfoLayout = trackInfoLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CyclingCarTrackDetailsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CyclingCarTrackDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater use parent only for layout params. Attaching is done by the
    // explicit addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.cycling_car_track_details_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CyclingCarTrackDetailsActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.bottomContainer;
      CardView bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.brushPastCountTv;
      TextView brushPastCountTv = ViewBindings.findChildViewById(rootView, id);
      if (brushPastCountTv == null) {
        break missingId;
      }

      id = R.id.passByIBtn;
      ImageButton passByIBtn = ViewBindings.findChildViewById(rootView, id);
      if (passByIBtn == null) {
        break missingId;
      }

      // The root doubles as the content view. This cast throws ClassCastException if rootView is
      // not a ConstraintLayout, but it is reached only after the first three children were found.
      ConstraintLayout rootContentView = (ConstraintLayout) rootView;

      id = R.id.statusBar;
      StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

      id = R.id.trackBrushPastViewStub;
      ViewStub trackBrushPastViewStub = ViewBindings.findChildViewById(rootView, id);
      if (trackBrushPastViewStub == null) {
        break missingId;
      }

      id = R.id.trackIBtn;
      ImageButton trackIBtn = ViewBindings.findChildViewById(rootView, id);
      if (trackIBtn == null) {
        break missingId;
      }

      id = R.id.trackInfoLayout;
      CarTrackDetailTrackInfoLayout trackInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackInfoLayout == null) {
        break missingId;
      }

      return new CyclingCarTrackDetailsActivityBinding((ConstraintLayout) rootView, bottomContainer,
          brushPastCountTv, passByIBtn, rootContentView, statusBar, binding_titleLayout,
          trackBrushPastViewStub, trackIBtn, trackInfoLayout);
    }
    // id still holds the last id tried, which is the missing one. For example, if both statusBar
    // and trackIBtn are absent, the lookups stop at statusBar and only its resource name appears
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
