package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carlink.view.CarLinkConnectToPairMediaBtLayout;

/**
 * Holds the views of R.layout.car_link_connect_topair_media_bt. Every field is non-null once bind succeeds.
 */
public final class CarLinkConnectTopairMediaBtBinding implements ViewBinding {
  @NonNull
  private final CarLinkConnectToPairMediaBtLayout rootView;

  @NonNull
  public final TextView pairBtn;

  private CarLinkConnectTopairMediaBtBinding(@NonNull CarLinkConnectToPairMediaBtLayout rootView,
      @NonNull TextView pairBtn) {
    this.rootView = rootView;
    this.pairBtn = pairBtn;
  }

  @Override
  @NonNull
  public CarLinkConnectToPairMediaBtLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkConnectTopairMediaBtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkConnectTopairMediaBtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.car_link_connect_topair_media_bt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkConnectTopairMediaBtBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pairBtn;
      TextView pairBtn = ViewBindings.findChildViewById(rootView, id);
      if (pairBtn == null) {
        break missingId;
      }

      return new CarLinkConnectTopairMediaBtBinding((CarLinkConnectToPairMediaBtLayout) rootView,
          pairBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
