/*
 * Binds the screen layout R.layout.poi_image_activity to nine typed views plus its
 * ConstraintLayout root. Creation always runs inflate, then bind, then the private constructor.
 * inflate builds the tree detached and attaches it only when requested. bind resolves each child
 * ID in order and throws NullPointerException naming the first missing one, so no binding is built
 * with a missing view.
 */
package me.nereo.multi_image_selector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.view.refresh.SwipeRefreshLayout;

import me.nereo.multi_image_selector.R;

public final class PoiImageActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up from R.id.actionBarView as a RelativeLayout. The same ID is read as a FrameLayout in
   * the selector screen's binding, so each layout must declare the matching class.
   */
  @NonNull
  public final RelativeLayout actionBarLayout;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final FrameLayout bottomLayout;

  @NonNull
  public final TextView confirmBtn;

  /**
   * Comes from com.view.refresh rather than AndroidX, so the layout must use that class under ID
   * freshLayout, or the cast in bind fails.
   */
  @NonNull
  public final SwipeRefreshLayout freshLayout;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView titleTv;

  private PoiImageActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout actionBarLayout, @NonNull ImageView backIcon,
      @NonNull FrameLayout bottomLayout, @NonNull TextView confirmBtn,
      @NonNull SwipeRefreshLayout freshLayout, @NonNull ProgressBar loading,
      @NonNull RecyclerView recyclerView, @NonNull View statusBar, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.backIcon = backIcon;
    this.bottomLayout = bottomLayout;
    this.confirmBtn = confirmBtn;
    this.freshLayout = freshLayout;
    this.loading = loading;
    this.recyclerView = recyclerView;
    this.statusBar = statusBar;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiImageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached view with no parent supplying layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoiImageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that inflate returns this layout's root. When attachToParent is true,
    // the root is added manually right after, which needs a non-null parent.
    View root = inflater.inflate(R.layout.poi_image_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiImageActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup. A null result breaks out with id naming that view, so
    // the error after the block identifies the first missing child in this fixed order.
    missingId: {
      id = R.id.actionBarView;
      RelativeLayout actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.backIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      FrameLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.freshLayout;
      // The generic lookup casts the found view to SwipeRefreshLayout. A view with this ID but of
      // a different class throws ClassCastException rather than the missing-view error.
      SwipeRefreshLayout freshLayout = ViewBindings.findChildViewById(rootView, id);
      if (freshLayout == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all nine lookups pass. A
      // non-ConstraintLayout root surfaces as ClassCastException only when every child is present.
      return new PoiImageActivityBinding((ConstraintLayout) rootView, actionBarLayout, backIcon,
          bottomLayout, confirmBtn, freshLayout, loading, recyclerView, statusBar, titleTv);
    }
    // Turns the failing numeric ID into its resource name for the exception message, e.g. a
    // missing loading view is named rather than shown as an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
