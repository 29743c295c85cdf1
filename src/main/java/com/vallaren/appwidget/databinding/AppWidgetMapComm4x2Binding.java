/*
 * Binds layout app_widget_map_comm_4x2 to the RelativeLayout root and three children, ivMap,
 * tvLogin and tvUpdateTime, matching the other map bindings. inflate builds the tree and passes
 * its root to bind. bind checks each child by id in that order and either returns a complete
 * holder or throws for the first child absent.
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

public final class AppWidgetMapComm4x2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMap;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvUpdateTime;

  private AppWidgetMapComm4x2Binding(@NonNull RelativeLayout rootView, @NonNull ImageView ivMap,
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
  public static AppWidgetMapComm4x2Binding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached, with no parent layout params applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppWidgetMapComm4x2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, which bind
    // expects.
    View root = inflater.inflate(R.layout.app_widget_map_comm_4x2, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; the add happens before bind verifies the
      // children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppWidgetMapComm4x2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    // Only the first missing child is reported; e.g. with tvLogin and tvUpdateTime both absent,
    // the message names tvLogin.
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

      // The cast of rootView happens after all three lookups, so a wrong root type fails only once
      // every child was found.
      return new AppWidgetMapComm4x2Binding((RelativeLayout) rootView, ivMap, tvLogin,
          tvUpdateTime);
    }
    // getResourceName turns the stored id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
