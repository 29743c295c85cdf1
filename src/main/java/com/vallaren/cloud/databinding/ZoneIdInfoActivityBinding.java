/*
 * Binds the ID-info screen layout, whose root is a ZoneUserIdInfoBgView holding several image and
 * text views and a StatusBarView. bind looks each child up by ID in turn and throws a
 * NullPointerException naming the first one missing. The rootContentView field is the root itself
 * rather than a child that is looked up.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.zone.view.ZoneUserIdInfoBgView;
import com.vallaren.cloud.view.compat.StatusBarView;

public final class ZoneIdInfoActivityBinding implements ViewBinding {
  /**
   * The same object as rootContentView, kept typed as ZoneUserIdInfoBgView so getRoot returns that
   * type.
   */
  @NonNull
  private final ZoneUserIdInfoBgView rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ImageView idInfoBgIv;

  @NonNull
  public final TextView idInfoDescTv;

  @NonNull
  public final ImageView idInfoIv;

  @NonNull
  public final TextView idInfoNameTv;

  @NonNull
  public final ImageView idInfoStarIv;

  @NonNull
  public final TextView learnIdInfoSystemTv;

  /**
   * Set from the root view by a cast, with no ID lookup, so it is never null once bind succeeds.
   */
  @NonNull
  public final ZoneUserIdInfoBgView rootContentView;

  @NonNull
  public final StatusBarView statusBarView;

  private ZoneIdInfoActivityBinding(@NonNull ZoneUserIdInfoBgView rootView,
      @NonNull ImageView closeIv, @NonNull ImageView idInfoBgIv, @NonNull TextView idInfoDescTv,
      @NonNull ImageView idInfoIv, @NonNull TextView idInfoNameTv, @NonNull ImageView idInfoStarIv,
      @NonNull TextView learnIdInfoSystemTv, @NonNull ZoneUserIdInfoBgView rootContentView,
      @NonNull StatusBarView statusBarView) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.idInfoBgIv = idInfoBgIv;
    this.idInfoDescTv = idInfoDescTv;
    this.idInfoIv = idInfoIv;
    this.idInfoNameTv = idInfoNameTv;
    this.idInfoStarIv = idInfoStarIv;
    this.learnIdInfoSystemTv = learnIdInfoSystemTv;
    this.rootContentView = rootContentView;
    this.statusBarView = statusBarView;
  }

  @Override
  @NonNull
  public ZoneUserIdInfoBgView getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneIdInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneIdInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below, and only when asked, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.zone_id_info_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneIdInfoActivityBinding bind(@NonNull View rootView) {
    // Before each search, id is updated to the view being looked for. A break therefore reports
    // exactly the lookup that returned null.
    int id;
    missingId: {
      id = R.id.closeIv;
      ImageView closeIv = (ImageView) rootView.findViewById(id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.idInfoBgIv;
      ImageView idInfoBgIv = (ImageView) rootView.findViewById(id);
      if (idInfoBgIv == null) {
        break missingId;
      }

      id = R.id.idInfoDescTv;
      TextView idInfoDescTv = (TextView) rootView.findViewById(id);
      if (idInfoDescTv == null) {
        break missingId;
      }

      id = R.id.idInfoIv;
      ImageView idInfoIv = (ImageView) rootView.findViewById(id);
      if (idInfoIv == null) {
        break missingId;
      }

      id = R.id.idInfoNameTv;
      TextView idInfoNameTv = (TextView) rootView.findViewById(id);
      if (idInfoNameTv == null) {
        break missingId;
      }

      id = R.id.idInfoStarIv;
      ImageView idInfoStarIv = (ImageView) rootView.findViewById(id);
      if (idInfoStarIv == null) {
        break missingId;
      }

      id = R.id.learnIdInfoSystemTv;
      TextView learnIdInfoSystemTv = (TextView) rootView.findViewById(id);
      if (learnIdInfoSystemTv == null) {
        break missingId;
      }

      // No null check is needed here because the value is the root itself. A root that is not a
      // ZoneUserIdInfoBgView throws ClassCastException at this point instead.
      ZoneUserIdInfoBgView rootContentView = (ZoneUserIdInfoBgView) rootView;

      // statusBarView is looked up only after the root cast, so a wrongly typed root fails with
      // ClassCastException before a missing status bar can be reported.
      id = R.id.statusBarView;
      StatusBarView statusBarView = (StatusBarView) rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as rootContentView, so both fields
      // refer to the same view.
      return new ZoneIdInfoActivityBinding((ZoneUserIdInfoBgView) rootView, closeIv, idInfoBgIv,
          idInfoDescTv, idInfoIv, idInfoNameTv, idInfoStarIv, learnIdInfoSystemTv, rootContentView,
          statusBarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
