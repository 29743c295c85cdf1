/*
 * Binds the speed limit screen: a content container, three rows for sport, standard and eco built
 * from the same row layout, and a save card with its button. bind finds each include by its own
 * id, then hands that include's root to CarLinkSpeedLimitRowBinding.bind. That call looks up the
 * row's children inside that root only. This is how three copies of one layout with identical
 * child ids resolve to separate views. Any absent id stops binding with a NullPointerException
 * naming it.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.car_link_setting_speed_limit_activity: the three riding-mode rows
 * and the save bar. Every field is non-null once bind succeeds.
 */
public final class CarLinkSettingSpeedLimitActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout speedLimitContent;

  /**
   * Each row field is a separate nested binding. sportRow, standardRow and ecoRow share no views,
   * because each was bound from a different include root.
   */
  @NonNull
  public final CarLinkSpeedLimitRowBinding sportRow;

  @NonNull
  public final CarLinkSpeedLimitRowBinding standardRow;

  @NonNull
  public final CarLinkSpeedLimitRowBinding ecoRow;

  @NonNull
  public final CardView saveCard;

  @NonNull
  public final TextView saveBtn;

  private CarLinkSettingSpeedLimitActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout speedLimitContent, @NonNull CarLinkSpeedLimitRowBinding sportRow,
      @NonNull CarLinkSpeedLimitRowBinding standardRow, @NonNull CarLinkSpeedLimitRowBinding ecoRow,
      @NonNull CardView saveCard, @NonNull TextView saveBtn) {
    this.rootView = rootView;
    this.speedLimitContent = speedLimitContent;
    this.sportRow = sportRow;
    this.standardRow = standardRow;
    this.ecoRow = ecoRow;
    this.saveCard = saveCard;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkSettingSpeedLimitActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingSpeedLimitActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. The root is attached by the addView below when
    // attachToParent is true, and the parent must then be non-null.
    View root = inflater.inflate(R.layout.car_link_setting_speed_limit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingSpeedLimitActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.speed_limit_content;
      // Plain findViewById is used here rather than ViewBindings.findChildViewById, so the root
      // itself is checked too and can match this id.
      LinearLayout speedLimitContent = rootView.findViewById(id);
      if (speedLimitContent == null) {
        break missingId;
      }

      id = R.id.sport_row;
      View sportRowView = rootView.findViewById(id);
      if (sportRowView == null) {
        break missingId;
      }
      // Binding from sportRowView limits the row's child lookups to this include, so its
      // mode_label is not confused with the standard or eco row's.
      CarLinkSpeedLimitRowBinding sportRow = CarLinkSpeedLimitRowBinding.bind(sportRowView);

      id = R.id.standard_row;
      View standardRowView = rootView.findViewById(id);
      if (standardRowView == null) {
        break missingId;
      }
      CarLinkSpeedLimitRowBinding standardRow = CarLinkSpeedLimitRowBinding.bind(standardRowView);

      id = R.id.eco_row;
      View ecoRowView = rootView.findViewById(id);
      if (ecoRowView == null) {
        break missingId;
      }
      CarLinkSpeedLimitRowBinding ecoRow = CarLinkSpeedLimitRowBinding.bind(ecoRowView);

      id = R.id.save_card;
      // The save card and its button are looked up separately from the root, each with its own id
      // check.
      CardView saveCard = rootView.findViewById(id);
      if (saveCard == null) {
        break missingId;
      }

      id = R.id.save_btn;
      TextView saveBtn = rootView.findViewById(id);
      if (saveBtn == null) {
        break missingId;
      }

      return new CarLinkSettingSpeedLimitActivityBinding((LinearLayout) rootView, speedLimitContent,
          sportRow, standardRow, ecoRow, saveCard, saveBtn);
    }
    // id still holds the lookup that failed. For example, a missing eco_row include gives a name
    // ending in id/eco_row.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
