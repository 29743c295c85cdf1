/*
 * Binds layout app_widget_info_small, whose RelativeLayout root doubles as the ivBg field. inflate
 * builds the tree and hands its root to bind. bind casts the root first, then looks up the four
 * children ivCar, tvBottomHint, tvHint and tvNickName by id, and throws for the first one that is
 * absent.
 */
package com.vallaren.appwidget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.appwidget.R;

public final class AppWidgetInfoSmallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same view as the root: bind never searches for it by id, so a change made through ivBg applies
   * to the whole inflated layout.
   */
  @NonNull
  public final RelativeLayout ivBg;

  @NonNull
  public final ImageView ivCar;

  @NonNull
  public final TextView tvBottomHint;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvNickName;

  private AppWidgetInfoSmallBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout ivBg,
      @NonNull ImageView ivCar, @NonNull TextView tvBottomHint, @NonNull TextView tvHint,
      @NonNull TextView tvNickName) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivCar = ivCar;
    this.tvBottomHint = tvBottomHint;
    this.tvHint = tvHint;
    this.tvNickName = tvNickName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppWidgetInfoSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppWidgetInfoSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_widget_info_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppWidgetInfoSmallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    // The cast comes before any lookup here, so a root of another class fails with
    // ClassCastException even if children are also missing.
    missingId: {
      // The root layout itself is the background view.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.ivCar;
      // The lookup searches only beneath the root; ivBg needs no lookup because it is the root.
      ImageView ivCar = ViewBindings.findChildViewById(rootView, id);
      if (ivCar == null) {
        break missingId;
      }

      id = R.id.tvBottomHint;
      TextView tvBottomHint = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomHint == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvNickName;
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      // Passing root twice makes getRoot() and ivBg return the same instance.
      return new AppWidgetInfoSmallBinding(root, root, ivCar, tvBottomHint, tvHint, tvNickName);
    }
    // Reached only through a break, with id naming the missing child, e.g. id/tvHint when ivCar
    // and tvBottomHint were found but tvHint was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
