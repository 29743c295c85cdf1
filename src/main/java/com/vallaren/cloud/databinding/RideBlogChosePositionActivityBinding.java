/*
 * Inflates or wraps the ride_blog_chose_position_activity layout and holds typed references to
 * fourteen of its views plus the root. Both inflate overloads end in bind. bind looks up each
 * required id under the root in a fixed order and builds the object only when all of them are
 * found; otherwise it throws with the name of the first absent id. The root is a LinearLayout, and
 * contentRootView is that same root rather than a separate child, so it needs no lookup. Every
 * reference is assigned once in the private constructor and never changes.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class RideBlogChosePositionActivityBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot; it is the object bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View cityIcon;

  @NonNull
  public final ImageView cityIv;

  @NonNull
  public final FrameLayout cityLayout;

  @NonNull
  public final TextView cityTv;

  /**
   * Same object as rootView, because bind assigns the root itself here, so anything done to this
   * view applies to the whole layout.
   */
  @NonNull
  public final LinearLayout contentRootView;

  @NonNull
  public final View lineView;

  @NonNull
  public final TextView nearPositionTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView searchDescTv;

  @NonNull
  public final FrameLayout searchLayout;

  @NonNull
  public final TextView startAddressTv;

  @NonNull
  public final View startIcon;

  @NonNull
  public final FrameLayout startLayout;

  @NonNull
  public final ImageView startSelectedIv;

  /**
   * Private so that bind is the only way in; by the time it runs every argument has passed a null
   * check, which is what backs the NonNull marks on the fields.
   */
  private RideBlogChosePositionActivityBinding(@NonNull LinearLayout rootView,
      @NonNull View cityIcon, @NonNull ImageView cityIv, @NonNull FrameLayout cityLayout,
      @NonNull TextView cityTv, @NonNull LinearLayout contentRootView, @NonNull View lineView,
      @NonNull TextView nearPositionTv, @NonNull RecyclerView recyclerView,
      @NonNull TextView searchDescTv, @NonNull FrameLayout searchLayout,
      @NonNull TextView startAddressTv, @NonNull View startIcon, @NonNull FrameLayout startLayout,
      @NonNull ImageView startSelectedIv) {
    this.rootView = rootView;
    this.cityIcon = cityIcon;
    this.cityIv = cityIv;
    this.cityLayout = cityLayout;
    this.cityTv = cityTv;
    this.contentRootView = contentRootView;
    this.lineView = lineView;
    this.nearPositionTv = nearPositionTv;
    this.recyclerView = recyclerView;
    this.searchDescTv = searchDescTv;
    this.searchLayout = searchLayout;
    this.startAddressTv = startAddressTv;
    this.startIcon = startIcon;
    this.startLayout = startLayout;
    this.startSelectedIv = startSelectedIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build the root's layout params from, so layout_*
   * attributes on the root tag are not applied until the view is added somewhere.
   */
  @NonNull
  public static RideBlogChosePositionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideBlogChosePositionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the inflated root, not the parent; a
    // non-null parent still lets the inflater build matching layout params.
    View root = inflater.inflate(R.layout.ride_blog_chose_position_activity, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView and its descendants with findViewById; the assignment to a typed local adds
   * a cast, so a view with the right id but the wrong class throws ClassCastException rather than
   * counting as missing.
   */
  @NonNull
  public static RideBlogChosePositionActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cityIcon;
      View cityIcon = rootView.findViewById(id);
      if (cityIcon == null) {
        break missingId;
      }

      id = R.id.cityIv;
      ImageView cityIv = rootView.findViewById(id);
      if (cityIv == null) {
        break missingId;
      }

      id = R.id.cityLayout;
      FrameLayout cityLayout = rootView.findViewById(id);
      if (cityLayout == null) {
        break missingId;
      }

      id = R.id.cityTv;
      TextView cityTv = rootView.findViewById(id);
      if (cityTv == null) {
        break missingId;
      }

      // Cast only, with no search; a root that is not a LinearLayout throws ClassCastException
      // here, after the four city views were already found.
      LinearLayout contentRootView = (LinearLayout) rootView;

      id = R.id.lineView;
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.nearPositionTv;
      TextView nearPositionTv = rootView.findViewById(id);
      if (nearPositionTv == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchDescTv;
      TextView searchDescTv = rootView.findViewById(id);
      if (searchDescTv == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      FrameLayout searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.startAddressTv;
      TextView startAddressTv = rootView.findViewById(id);
      if (startAddressTv == null) {
        break missingId;
      }

      id = R.id.startIcon;
      View startIcon = rootView.findViewById(id);
      if (startIcon == null) {
        break missingId;
      }

      id = R.id.startLayout;
      FrameLayout startLayout = rootView.findViewById(id);
      if (startLayout == null) {
        break missingId;
      }

      id = R.id.startSelectedIv;
      ImageView startSelectedIv = rootView.findViewById(id);
      if (startSelectedIv == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null views.
      return new RideBlogChosePositionActivityBinding((LinearLayout) rootView, cityIcon, cityIv,
          cityLayout, cityTv, contentRootView, lineView, nearPositionTv, recyclerView, searchDescTv,
          searchLayout, startAddressTv, startIcon, startLayout, startSelectedIv);
    }
    // Example: if cityIcon, cityIv and cityLayout are found but cityTv is not, the break leaves id
    // equal to R.id.cityTv, and getResourceName turns it into a package:id/cityTv string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
