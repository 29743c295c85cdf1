/*
 * Gives typed access to the views of the my_info_main_fragment layout. Both inflate overloads end
 * in bind. bind looks up each required child by ID in a fixed order and builds the holder only
 * when all of them are found; otherwise it throws a NullPointerException naming the first missing
 * ID. The root must be a FrameLayout and is exposed twice, through getRoot() and as
 * myInfoRootView.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.main.myinfo.view.MyInfoStateTitleBarLayout;
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout;
import com.vallaren.cloud.view.pulltorefresh.view.PullableListView;

public final class MyInfoMainFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MyInfoStateTitleBarLayout mineStateBarLayout;

  @NonNull
  public final PullableListView myCarListView;

  /**
   * Same object as rootView. bind casts the root instead of searching for it, because the child
   * lookup only searches below the root.
   */
  @NonNull
  public final FrameLayout myInfoRootView;

  @NonNull
  public final View myInfoTitleBarBg;

  @NonNull
  public final PullToRefreshLayout pullToRefreshLayout;

  @NonNull
  public final ImageView scanImg;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final View titleBarLine;

  /**
   * Private, so instances come only from bind, which passes non-null views after every check has
   * passed.
   */
  private MyInfoMainFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull MyInfoStateTitleBarLayout mineStateBarLayout,
      @NonNull PullableListView myCarListView, @NonNull FrameLayout myInfoRootView,
      @NonNull View myInfoTitleBarBg, @NonNull PullToRefreshLayout pullToRefreshLayout,
      @NonNull ImageView scanImg, @NonNull ImageView settingsIcon, @NonNull View titleBarLine) {
    this.rootView = rootView;
    this.mineStateBarLayout = mineStateBarLayout;
    this.myCarListView = myCarListView;
    this.myInfoRootView = myInfoRootView;
    this.myInfoTitleBarBg = myInfoTitleBarBg;
    this.pullToRefreshLayout = pullToRefreshLayout;
    this.scanImg = scanImg;
    this.settingsIcon = settingsIcon;
    this.titleBarLine = titleBarLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyInfoMainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view is left unattached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyInfoMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout's root rather
    // than the parent, and parent only supplies layout parameters. Attaching is done by hand
    // below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.my_info_main_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyInfoMainFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; id then holds the missing view's ID.
    int id;
    missingId: {
      id = R.id.mineStateBarLayout;
      // findChildViewById searches the root's children and their descendants, never the root
      // itself, and returns null when nothing has the ID.
      MyInfoStateTitleBarLayout mineStateBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (mineStateBarLayout == null) {
        break missingId;
      }

      id = R.id.myCarListView;
      PullableListView myCarListView = ViewBindings.findChildViewById(rootView, id);
      if (myCarListView == null) {
        break missingId;
      }

      // Taken by cast rather than lookup; a root that isn't a FrameLayout throws
      // ClassCastException here.
      FrameLayout myInfoRootView = (FrameLayout) rootView;

      id = R.id.myInfoTitleBarBg;
      View myInfoTitleBarBg = ViewBindings.findChildViewById(rootView, id);
      if (myInfoTitleBarBg == null) {
        break missingId;
      }

      id = R.id.pullToRefreshLayout;
      PullToRefreshLayout pullToRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefreshLayout == null) {
        break missingId;
      }

      id = R.id.scanImg;
      ImageView scanImg = ViewBindings.findChildViewById(rootView, id);
      if (scanImg == null) {
        break missingId;
      }

      id = R.id.settingsIcon;
      ImageView settingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      id = R.id.titleBarLine;
      View titleBarLine = ViewBindings.findChildViewById(rootView, id);
      if (titleBarLine == null) {
        break missingId;
      }

      return new MyInfoMainFragmentBinding((FrameLayout) rootView, mineStateBarLayout, myCarListView,
          myInfoRootView, myInfoTitleBarBg, pullToRefreshLayout, scanImg, settingsIcon, titleBarLine);
    }
    // Example: if only pullToRefreshLayout is absent, the block is left at its check with id still
    // set to R.id.pullToRefreshLayout. The message names that entry, and scanImg, settingsIcon and
    // titleBarLine are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
