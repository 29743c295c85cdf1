/*
 * Binds a screen built on a ConstraintLayout root with two options, each made of an image, a
 * selection image and a label. It also holds a background view, a status bar view and a title bar
 * wrapped in its own binding. Inflation produces the root and passes it to bind, which resolves
 * the children in a fixed order. The title bar's nested bind runs partway through, and an instance
 * is returned only once every child is found.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.compat.StatusBarView;

public final class RideModeActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View rideModeBg;

  @NonNull
  public final ImageView rideModeOne;

  @NonNull
  public final ImageView rideModeOneSelect;

  @NonNull
  public final TextView rideModeOneText;

  @NonNull
  public final StatusBarView rideModeStatusView;

  /**
   * A nested binding built from the view with id ride_mode_title, not the view itself.
   */
  @NonNull
  public final BaseTitlebarNewBinding rideModeTitle;

  @NonNull
  public final ImageView rideModeTwo;

  @NonNull
  public final ImageView rideModeTwoSelect;

  @NonNull
  public final TextView rideModeTwoText;

  private RideModeActivityBinding(@NonNull ConstraintLayout rootView, @NonNull View rideModeBg,
      @NonNull ImageView rideModeOne, @NonNull ImageView rideModeOneSelect,
      @NonNull TextView rideModeOneText, @NonNull StatusBarView rideModeStatusView,
      @NonNull BaseTitlebarNewBinding rideModeTitle, @NonNull ImageView rideModeTwo,
      @NonNull ImageView rideModeTwoSelect, @NonNull TextView rideModeTwoText) {
    this.rootView = rootView;
    this.rideModeBg = rideModeBg;
    this.rideModeOne = rideModeOne;
    this.rideModeOneSelect = rideModeOneSelect;
    this.rideModeOneText = rideModeOneText;
    this.rideModeStatusView = rideModeStatusView;
    this.rideModeTitle = rideModeTitle;
    this.rideModeTwo = rideModeTwo;
    this.rideModeTwoSelect = rideModeTwoSelect;
    this.rideModeTwoText = rideModeTwoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideModeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideModeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. Attaching happens explicitly below and needs parent
    // to be non-null when requested.
    View root = inflater.inflate(R.layout.ride_mode_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideModeActivityBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that is reported.
    int id;
    missingId: {
      // Lookups use the layout's underscore ids, while fields use camel-case names; for example,
      // ride_mode_one_select is stored in rideModeOneSelect.
      id = R.id.ride_mode_bg;
      View rideModeBg = rootView.findViewById(id);
      if (rideModeBg == null) {
        break missingId;
      }

      id = R.id.ride_mode_one;
      ImageView rideModeOne = rootView.findViewById(id);
      if (rideModeOne == null) {
        break missingId;
      }

      id = R.id.ride_mode_one_select;
      ImageView rideModeOneSelect = rootView.findViewById(id);
      if (rideModeOneSelect == null) {
        break missingId;
      }

      id = R.id.ride_mode_one_text;
      TextView rideModeOneText = rootView.findViewById(id);
      if (rideModeOneText == null) {
        break missingId;
      }

      id = R.id.ride_mode_status_view;
      StatusBarView rideModeStatusView = rootView.findViewById(id);
      if (rideModeStatusView == null) {
        break missingId;
      }

      id = R.id.ride_mode_title;
      View rideModeTitle = rootView.findViewById(id);
      if (rideModeTitle == null) {
        break missingId;
      }
      // Runs as soon as the title view is found, before rideModeTwo and the rest are checked. So a
      // later missing view still fails after this nested bind has run.
      BaseTitlebarNewBinding binding_rideModeTitle = BaseTitlebarNewBinding.bind(rideModeTitle);

      id = R.id.ride_mode_two;
      ImageView rideModeTwo = rootView.findViewById(id);
      if (rideModeTwo == null) {
        break missingId;
      }

      id = R.id.ride_mode_two_select;
      ImageView rideModeTwoSelect = rootView.findViewById(id);
      if (rideModeTwoSelect == null) {
        break missingId;
      }

      id = R.id.ride_mode_two_text;
      TextView rideModeTwoText = rootView.findViewById(id);
      if (rideModeTwoText == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout throws ClassCastException if bind is given a tree with
      // another root type.
      return new RideModeActivityBinding((ConstraintLayout) rootView, rideModeBg, rideModeOne,
          rideModeOneSelect, rideModeOneText, rideModeStatusView, binding_rideModeTitle,
          rideModeTwo, rideModeTwoSelect, rideModeTwoText);
    }
    // With both ride_mode_two and ride_mode_two_text absent, the first break comes at
    // ride_mode_two, so that is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
