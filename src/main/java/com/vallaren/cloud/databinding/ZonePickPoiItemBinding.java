/*
 * Binds the zone_pick_poi_item layout, whose root must be a FrameLayout, to four typed child
 * fields. Both inflate methods end in bind, which looks up addressDescTv, addressTv, the view with
 * ID line and selectedIv in that order, and throws a NullPointerException naming the first one
 * missing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class ZonePickPoiItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView addressDescTv;

  @NonNull
  public final TextView addressTv;

  /**
   * Found by the ID line, not lineView, and set from the constructor parameter named line;
   * renaming the layout ID means changing the lookup in bind.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final ImageView selectedIv;

  private ZonePickPoiItemBinding(@NonNull FrameLayout rootView, @NonNull TextView addressDescTv,
      @NonNull TextView addressTv, @NonNull View line, @NonNull ImageView selectedIv) {
    this.rootView = rootView;
    this.addressDescTv = addressDescTv;
    this.addressTv = addressTv;
    this.lineView = line;
    this.selectedIv = selectedIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZonePickPoiItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only lends layout params to the inflated root; a true attachToParent needs it non-null,
   * since addView is then called on it.
   */
  @NonNull
  public static ZonePickPoiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zone_pick_poi_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZonePickPoiItemBinding bind(@NonNull View rootView) {
    // Breaks out at the first required view that is missing; its ID goes into the exception.
    int id;
    missingId: {
      id = R.id.addressDescTv;
      TextView addressDescTv = rootView.findViewById(id);
      if (addressDescTv == null) {
        break missingId;
      }

      id = R.id.addressTv;
      TextView addressTv = rootView.findViewById(id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.line;
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.selectedIv;
      ImageView selectedIv = rootView.findViewById(id);
      if (selectedIv == null) {
        break missingId;
      }

      // The root is cast only after all four lookups pass, so a non-FrameLayout root throws
      // ClassCastException here, not the missing-view exception.
      return new ZonePickPoiItemBinding((FrameLayout) rootView, addressDescTv, addressTv, lineView,
          selectedIv);
    }
    // Here id holds the failed lookup; for example, a missing addressTv leaves id at
    // R.id.addressTv after addressDescTv was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
