/*
 * Exposes three required views of the service_store_location_setting_view layout. inflate adds the
 * layout's views directly into a mandatory parent and binds that parent, so the binding's root is
 * the caller's container rather than a view of its own. bind looks up the two TextViews and the
 * ConstraintLayout in order and throws naming the first id it cannot find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class ServiceStoreLocationSettingViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView locationOpenBtn;

  @NonNull
  public final TextView locationOpenText;

  @NonNull
  public final ConstraintLayout locationSettingLayout;

  private ServiceStoreLocationSettingViewBinding(@NonNull View rootView,
      @NonNull TextView locationOpenBtn, @NonNull TextView locationOpenText,
      @NonNull ConstraintLayout locationSettingLayout) {
    this.rootView = rootView;
    this.locationOpenBtn = locationOpenBtn;
    this.locationOpenText = locationOpenText;
    this.locationSettingLayout = locationSettingLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * rootView is not cast, so any view whose descendants carry these three ids can serve as the
   * root. That includes a container the layout's views were inflated into.
   */
  @NonNull
  public static ServiceStoreLocationSettingViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The button is checked first, then the text, then the layout. With several ids missing, the
      // message names the earliest one in this order.
      id = R.id.locationOpenBtn;
      TextView locationOpenBtn = ViewBindings.findChildViewById(rootView, id);
      if (locationOpenBtn == null) {
        break missingId;
      }

      id = R.id.locationOpenText;
      TextView locationOpenText = ViewBindings.findChildViewById(rootView, id);
      if (locationOpenText == null) {
        break missingId;
      }

      id = R.id.locationSettingLayout;
      ConstraintLayout locationSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationSettingLayout == null) {
        break missingId;
      }

      return new ServiceStoreLocationSettingViewBinding(rootView, locationOpenBtn, locationOpenText,
          locationSettingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ServiceStoreLocationSettingViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast because the next line attaches the layout to parent, and parent then serves as
    // the root passed to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views go straight into parent, and the inflater's return value is discarded.
    inflater.inflate(R.layout.service_store_location_setting_view, parent);
    return ServiceStoreLocationSettingViewBinding.bind(parent);
  }
}
