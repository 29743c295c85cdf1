/*
 * Binds a small LinearLayout holding a title and a description TextView; bind requires both ids
 * and throws naming the first absent one. The inflate overloads create the layout unattached, add
 * it to a parent only on request, then bind it.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class PocketItemCardDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView titleText;

  private PocketItemCardDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.descText = descText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PocketItemCardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return PocketItemCardDetailBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static PocketItemCardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets a given parent supply layout params while leaving
    // attachment to the flag below.
    View root = inflater.inflate(R.layout.pocket_item_card_detail, parent, false);
    // When attachToParent is true, parent has to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return PocketItemCardDetailBinding.bind(root);
  }

  @NonNull
  public static PocketItemCardDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tvDesc is checked before tvTitle, so when both are missing the message names tvDesc.
      id = R.id.tvDesc;
      TextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast needs the bound root to be a LinearLayout.
      return new PocketItemCardDetailBinding((LinearLayout) rootView, descText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
