/*
 * Gives typed access to a track list item whose root is a CarTrackItemLayout. It exposes a
 * SwipeMenuLayout, a content View, a LinearLayout and ten TextView, ImageView and plain View
 * children. inflate builds the view tree and always ends in bind. bind checks the thirteen ids in
 * a fixed order, stops at the first missing one and throws with its resource name. Only a fully
 * resolved tree reaches the private constructor, so every public field is set once the binding
 * exists.
 */
package com.vallaren.cloud.databinding;

import com.vallaren.cloud.view.SwipeMenuLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.cycling.view.CarTrackItemLayout;

/**
 * Holds the views of R.layout.cycling_car_track_item_view. Every field is non-null once bind succeeds.
 */
public final class CyclingCarTrackItemViewBinding implements ViewBinding {
  /**
   * Typed as CarTrackItemLayout rather than a generic layout, so getRoot hands callers that class
   * without a cast.
   */
  @NonNull
  private final CarTrackItemLayout rootView;

  /**
   * contentView, divider and statusView are typed only as View, so any view class with these ids
   * is accepted.
   */
  @NonNull
  public final View contentView;

  @NonNull
  public final SwipeMenuLayout swipeMenuLayout;

  @NonNull
  public final LinearLayout delLayout;

  @NonNull
  public final TextView mileageTv;

  @NonNull
  public final TextView brushPastTv;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final View statusView;

  @NonNull
  public final ImageView trackThumbIv;

  @NonNull
  public final TextView dateTimeTv;

  @NonNull
  public final TextView speedTv;

  @NonNull
  public final TextView ridingTimeTv;

  @NonNull
  public final TextView batteryTv;

  private CyclingCarTrackItemViewBinding(@NonNull CarTrackItemLayout rootView,
      @NonNull View contentView, @NonNull SwipeMenuLayout swipeMenuLayout,
      @NonNull LinearLayout delLayout, @NonNull TextView mileageTv, @NonNull TextView brushPastTv,
      @NonNull View divider, @NonNull ImageView selectIcon, @NonNull View statusView,
      @NonNull ImageView trackThumbIv, @NonNull TextView dateTimeTv, @NonNull TextView speedTv,
      @NonNull TextView ridingTimeTv, @NonNull TextView batteryTv) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.swipeMenuLayout = swipeMenuLayout;
    this.delLayout = delLayout;
    this.mileageTv = mileageTv;
    this.brushPastTv = brushPastTv;
    this.divider = divider;
    this.selectIcon = selectIcon;
    this.statusView = statusView;
    this.trackThumbIv = trackThumbIv;
    this.dateTimeTv = dateTimeTv;
    this.speedTv = speedTv;
    this.ridingTimeTv = ridingTimeTv;
    this.batteryTv = batteryTv;
  }

  /**
   * Narrows the ViewBinding return type to CarTrackItemLayout.
   */
  @Override
  @NonNull
  public CarTrackItemLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with a null parent. The root gets no container layout
   * params and stays detached.
   */
  @NonNull
  public static CyclingCarTrackItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false so that the inflater returns the item's own root, which bind needs; with
   * true it would return parent. Passing a parent still lets the inflater create matching layout
   * params for the root. Attaching is done by hand afterwards and needs a non-null parent when
   * attachToParent is true.
   */
  @NonNull
  public static CyclingCarTrackItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.cycling_car_track_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CyclingCarTrackItemViewBinding bind(@NonNull View rootView) {
    int id;
    // A single labeled block serves as the error exit for all thirteen lookups. Each null result
    // breaks out, carrying the failing id.
    missingId: {
      // The id is set before searching so that the error path can name it. contentView,
      // swipeMenuLayout and delLayout are checked first here.
      id = R.id.contentView;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.swipeMenuLayout;
      // Assigned straight to SwipeMenuLayout. A child with this id of another class throws
      // ClassCastException rather than taking the missing-view path.
      SwipeMenuLayout swipeMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeMenuLayout == null) {
        break missingId;
      }

      id = R.id.delLayout;
      LinearLayout delLayout = ViewBindings.findChildViewById(rootView, id);
      if (delLayout == null) {
        break missingId;
      }

      id = R.id.mileageTv;
      // Lookups stop at the first miss. If mileageTv and brushPastTv were both absent, only
      // mileageTv would be reported, and brushPastTv would never be searched.
      TextView mileageTv = ViewBindings.findChildViewById(rootView, id);
      if (mileageTv == null) {
        break missingId;
      }

      id = R.id.brushPastTv;
      TextView brushPastTv = ViewBindings.findChildViewById(rootView, id);
      if (brushPastTv == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.selectIcon;
      ImageView selectIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectIcon == null) {
        break missingId;
      }

      id = R.id.statusView;
      View statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.trackThumbIv;
      ImageView trackThumbIv = ViewBindings.findChildViewById(rootView, id);
      if (trackThumbIv == null) {
        break missingId;
      }

      id = R.id.dateTimeTv;
      TextView dateTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeTv == null) {
        break missingId;
      }

      id = R.id.speedTv;
      TextView speedTv = ViewBindings.findChildViewById(rootView, id);
      if (speedTv == null) {
        break missingId;
      }

      id = R.id.ridingTimeTv;
      TextView ridingTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (ridingTimeTv == null) {
        break missingId;
      }

      id = R.id.batteryTv;
      TextView batteryTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryTv == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CarTrackItemLayout. Binding a root of another
      // type fails here with ClassCastException after all children were found.
      return new CyclingCarTrackItemViewBinding((CarTrackItemLayout) rootView, contentView,
          swipeMenuLayout, delLayout, mileageTv, brushPastTv, divider, selectIcon, statusView,
          trackThumbIv, dateTimeTv, speedTv, ridingTimeTv, batteryTv);
    }
    // Reached only by a break, so id is the failed lookup. getResourceName turns it into
    // package:id/name text, such as "...:id/batteryTv" when that is the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
