/*
 * Holds the views of a screen whose LinearLayout root doubles as its content root, with a title
 * bar area and a refresh layout around a RecyclerView. The inflate overloads inflate the layout
 * detached and pass its root to bind. bind finds each child by id in declaration order and builds
 * the instance only when all are present.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.view.autotextview.SingleLineAutoFitTextView;
import com.view.refresh.SwipeRefreshLayout;

public final class RideChoseGoTrackActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backIcon;

  /**
   * Refers to the root view itself, so it is identical to what getRoot returns.
   */
  @NonNull
  public final LinearLayout contentViewRoot;

  @NonNull
  public final SwipeRefreshLayout freshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView rightTitleTv;

  /**
   * Here the title bar is a RelativeLayout kept as a plain view, not wrapped in a nested binding.
   */
  @NonNull
  public final RelativeLayout titleBarLayout;

  @NonNull
  public final SingleLineAutoFitTextView titleTxtView;

  private RideChoseGoTrackActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backIcon, @NonNull LinearLayout contentViewRoot,
      @NonNull SwipeRefreshLayout freshLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView rightTitleTv, @NonNull RelativeLayout titleBarLayout,
      @NonNull SingleLineAutoFitTextView titleTxtView) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.contentViewRoot = contentViewRoot;
    this.freshLayout = freshLayout;
    this.recyclerView = recyclerView;
    this.rightTitleTv = rightTitleTv;
    this.titleBarLayout = titleBarLayout;
    this.titleTxtView = titleTxtView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideChoseGoTrackActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideChoseGoTrackActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params. The explicit addView below needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ride_chose_go_track_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideChoseGoTrackActivityBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that is reported.
    int id;
    missingId: {
      id = R.id.backIcon;
      ImageButton backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      // Taken from the root by cast before freshLayout is checked. id still holds backIcon's id
      // here, but no break can occur on this line.
      LinearLayout contentViewRoot = (LinearLayout) rootView;

      id = R.id.freshLayout;
      SwipeRefreshLayout freshLayout = rootView.findViewById(id);
      if (freshLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rightTitleTv;
      TextView rightTitleTv = rootView.findViewById(id);
      if (rightTitleTv == null) {
        break missingId;
      }

      id = R.id.titleBarLayout;
      RelativeLayout titleBarLayout = rootView.findViewById(id);
      if (titleBarLayout == null) {
        break missingId;
      }

      id = R.id.titleTxtView;
      SingleLineAutoFitTextView titleTxtView = rootView.findViewById(id);
      if (titleTxtView == null) {
        break missingId;
      }

      // Every required view was found, so the constructor receives only non-null references, and
      // the root is cast again for the typed field.
      return new RideChoseGoTrackActivityBinding((LinearLayout) rootView, backIcon,
          contentViewRoot, freshLayout, recyclerView, rightTitleTv, titleBarLayout, titleTxtView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
