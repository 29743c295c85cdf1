/*
 * Binds the multimedia key list layout. inflate builds it from
 * R.layout.car_link_setting_multi_media_key_list_activity and passes the root to bind. bind
 * requires a RecyclerView with id multiMediaKeyRv beneath the root and exposes the root
 * LinearLayout both through getRoot and as rootLayout.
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
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CarLinkSettingMultiMediaKeyListActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView multiMediaKeyRv;

  @NonNull
  public final LinearLayout rootLayout;

  private CarLinkSettingMultiMediaKeyListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView multiMediaKeyRv, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.multiMediaKeyRv = multiMediaKeyRv;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkSettingMultiMediaKeyListActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingMultiMediaKeyListActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to build LayoutParams. It is added below only when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.car_link_setting_multi_media_key_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingMultiMediaKeyListActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Only the RecyclerView can be missing. Its id is stored first so that the message after the
    // block can name it.
    missingId: {
      id = R.id.multiMediaKeyRv;
      RecyclerView multiMediaKeyRv = ViewBindings.findChildViewById(rootView, id);
      if (multiMediaKeyRv == null) {
        break missingId;
      }

      // The root doubles as rootLayout. The cast throws ClassCastException if the root is some
      // other view type.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new CarLinkSettingMultiMediaKeyListActivityBinding((LinearLayout) rootView,
          multiMediaKeyRv, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
