/*
 * Binds a map card layout merged into a caller-supplied parent. It holds a Google Maps MapView and
 * two custom views, MapCardClipMapView and MapCardMaskView. inflate adds the children to the
 * parent and binds the parent. bind looks up the three views by ID and throws a
 * NullPointerException for the first one missing. The binding only exposes the views: a MapView
 * expects its host to forward lifecycle calls such as onCreate and onResume.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.vallaren.cloud.R;
import com.vallaren.cloud.main.niustatus.cardview.MapCardClipMapView;
import com.vallaren.cloud.main.niustatus.cardview.MapCardMaskView;

public final class NiuStateCardMapViewBinding implements ViewBinding {
  /**
   * The parent given to inflate or the view given to bind, returned by getRoot.
   */
  @NonNull
  private final View rootView;

  /**
   * The Google Maps view, found through the resource ID car_map.
   */
  @NonNull
  public final MapView carMap;

  @NonNull
  public final MapCardClipMapView mapCardClipView;

  @NonNull
  public final MapCardMaskView mapCardMaskView;

  private NiuStateCardMapViewBinding(@NonNull View rootView, @NonNull MapView carMap,
      @NonNull MapCardClipMapView mapCardClipView, @NonNull MapCardMaskView mapCardMaskView) {
    this.rootView = rootView;
    this.carMap = carMap;
    this.mapCardClipView = mapCardClipView;
    this.mapCardMaskView = mapCardMaskView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NiuStateCardMapViewBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks out with id on the failing ID. car_map is checked first, so it is
    // the one named when it and a later view are both absent.
    missingId: {
      id = R.id.car_map;
      MapView carMap = ViewBindings.findChildViewById(rootView, id);
      if (carMap == null) {
        break missingId;
      }

      id = R.id.mapCardClipView;
      MapCardClipMapView mapCardClipView = ViewBindings.findChildViewById(rootView, id);
      if (mapCardClipView == null) {
        break missingId;
      }

      id = R.id.mapCardMaskView;
      MapCardMaskView mapCardMaskView = ViewBindings.findChildViewById(rootView, id);
      if (mapCardMaskView == null) {
        break missingId;
      }

      return new NiuStateCardMapViewBinding(rootView, carMap, mapCardClipView, mapCardMaskView);
    }
    // Reached only after a break; getResourceName supplies the readable ID name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static NiuStateCardMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails at once with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the merged children to parent, then binds parent so the lookups search its
    // children.
    inflater.inflate(R.layout.niu_state_card_map_view, parent);
    return bind(parent);
  }
}
