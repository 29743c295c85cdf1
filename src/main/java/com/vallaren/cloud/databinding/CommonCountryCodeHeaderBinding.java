/*
 * Binds the country code header layout, whose FrameLayout root holds one required TextView. bind
 * looks up country_catalog, uses the root itself as countryParentLayout, and builds the binding;
 * if the text view is absent it throws with that id's resource name instead.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CommonCountryCodeHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView countryCatalog;

  /**
   * Refers to the same FrameLayout as rootView, because bind passes the cast root for both fields.
   */
  @NonNull
  public final FrameLayout countryParentLayout;

  private CommonCountryCodeHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView countryCatalog, @NonNull FrameLayout countryParentLayout) {
    this.rootView = rootView;
    this.countryCatalog = countryCatalog;
    this.countryParentLayout = countryParentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonCountryCodeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonCountryCodeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout's root itself, which bind casts to FrameLayout;
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.common_country_code_header, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonCountryCodeHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.country_catalog;
      TextView countryCatalog = ViewBindings.findChildViewById(rootView, id);
      if (countryCatalog == null) {
        break missingId;
      }

      // The root needs no lookup, so only country_catalog can send control to the throw below.
      FrameLayout countryParentLayout = (FrameLayout) rootView;

      return new CommonCountryCodeHeaderBinding((FrameLayout) rootView, countryCatalog,
          countryParentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
