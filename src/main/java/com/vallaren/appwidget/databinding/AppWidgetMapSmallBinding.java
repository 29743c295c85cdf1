/*
 * Wraps the app_widget_map_small layout, giving typed access to its map image view and its login
 * and update-time text views under a RelativeLayout root. Both inflate overloads end in bind, and
 * bind can also be called on a view inflated elsewhere. bind checks the three children in turn and
 * only then builds an instance through the private constructor.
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

public final class AppWidgetMapSmallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMap;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvUpdateTime;

  private AppWidgetMapSmallBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivMap,
      @NonNull TextView tvLogin, @NonNull TextView tvUpdateTime) {
    this.rootView = rootView;
    this.ivMap = ivMap;
    this.tvLogin = tvLogin;
    this.tvUpdateTime = tvUpdateTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppWidgetMapSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and no attach, so no layout
    // params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppWidgetMapSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_widget_map_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppWidgetMapSmallBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so the error can name the missing one.
    int id;
    // A break on any miss leaves this block with id still set to the failed lookup, so the first
    // missing view in map, login, update-time order is the one reported.
    missingId: {
      id = R.id.ivMap;
      ImageView ivMap = ViewBindings.findChildViewById(rootView, id);
      if (ivMap == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tvUpdateTime;
      TextView tvUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new AppWidgetMapSmallBinding((RelativeLayout) rootView, ivMap, tvLogin, tvUpdateTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
