/*
 * Binds the dash_board_skin_setting_activity layout: an AdsBannerIndicatorView, two RecyclerViews
 * and an included title bar under a LinearLayout root. The inflate methods inflate the layout and
 * pass the root to bind. bind takes the root as contentRootView, looks up the other views in
 * order, and hands the title bar's view to BaseTitlebarNewBinding.bind, storing that nested
 * binding rather than the raw view. A missing id ends in a NullPointerException naming it. Callers
 * reach the title bar's own views through the titleLayout field.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.main.niustatus.cardview.AdsBannerIndicatorView;

public final class DashBoardSkinSettingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same LinearLayout object that getRoot returns.
   */
  @NonNull
  public final LinearLayout contentRootView;

  @NonNull
  public final AdsBannerIndicatorView indicator;

  @NonNull
  public final RecyclerView preview;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds a nested binding, not a View; the title bar's children are reached through its fields.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  private DashBoardSkinSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentRootView, @NonNull AdsBannerIndicatorView indicator,
      @NonNull RecyclerView preview, @NonNull RecyclerView recyclerView,
      @NonNull BaseTitlebarNewBinding titleLayout) {
    this.rootView = rootView;
    this.contentRootView = contentRootView;
    this.indicator = indicator;
    this.preview = preview;
    this.recyclerView = recyclerView;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashBoardSkinSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashBoardSkinSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only provides layout params. The separate addView needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dash_board_skin_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashBoardSkinSettingActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a LinearLayout throws ClassCastException
      // before any id is checked.
      LinearLayout contentRootView = (LinearLayout) rootView;

      id = R.id.indicator;
      AdsBannerIndicatorView indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.preview;
      RecyclerView preview = rootView.findViewById(id);
      if (preview == null) {
        break missingId;
      }

      // preview and recyclerView are both RecyclerViews, so only their distinct ids keep them
      // apart. If both are missing, only preview is reported.
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_layout;
      // Looked up as a plain View because it is not stored directly; only its presence is checked
      // here.
      View titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }
      // Errors raised inside the nested bind propagate unchanged. This method's own missing-id
      // message covers only the title_layout view itself.
      BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

      // The root is passed twice, as rootView and as contentRootView, which are the same object.
      return new DashBoardSkinSettingActivityBinding((LinearLayout) rootView, contentRootView, indicator,
          preview, recyclerView, binding_titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
