/*
 * Binds the four views of the my_info_main_header_save_res_layout: two label TextViews and two
 * SubTextView value fields. The root must be a ConstraintLayout.
 * MyInfoMainHeaderLayoutBinding.bind calls bind here on its saveResLayout child, so a missing view
 * in this block surfaces as an error from that outer bind. The lookups run in field order and stop
 * at the first miss.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.SubTextView;

public final class MyInfoMainHeaderSaveResLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emissionLabelTv;

  @NonNull
  public final SubTextView emissionTv;

  @NonNull
  public final TextView ridingMileageLabelTv2;

  @NonNull
  public final SubTextView ridingMileageTv;

  /**
   * Reached only through bind after all four lookups have succeeded, so every field is non-null.
   */
  private MyInfoMainHeaderSaveResLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emissionLabelTv, @NonNull SubTextView emissionTv,
      @NonNull TextView ridingMileageLabelTv2, @NonNull SubTextView ridingMileageTv) {
    this.rootView = rootView;
    this.emissionLabelTv = emissionLabelTv;
    this.emissionTv = emissionTv;
    this.ridingMileageLabelTv2 = ridingMileageLabelTv2;
    this.ridingMileageTv = ridingMileageTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyInfoMainHeaderSaveResLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyInfoMainHeaderSaveResLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the layout's own root is returned; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.my_info_main_header_save_res_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyInfoMainHeaderSaveResLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; id then holds the missing view's ID.
    int id;
    missingId: {
      id = R.id.emissionLabelTv;
      // The search covers rootView's children and everything under them, never rootView itself.
      TextView emissionLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (emissionLabelTv == null) {
        break missingId;
      }

      id = R.id.emissionTv;
      SubTextView emissionTv = ViewBindings.findChildViewById(rootView, id);
      if (emissionTv == null) {
        break missingId;
      }

      id = R.id.ridingMileageLabelTv2;
      TextView ridingMileageLabelTv2 = ViewBindings.findChildViewById(rootView, id);
      if (ridingMileageLabelTv2 == null) {
        break missingId;
      }

      id = R.id.ridingMileageTv;
      SubTextView ridingMileageTv = ViewBindings.findChildViewById(rootView, id);
      if (ridingMileageTv == null) {
        break missingId;
      }

      // The root is cast only after the lookups, so a missing child is reported as a
      // NullPointerException before a wrong root type can raise ClassCastException.
      return new MyInfoMainHeaderSaveResLayoutBinding((ConstraintLayout) rootView, emissionLabelTv,
          emissionTv, ridingMileageLabelTv2, ridingMileageTv);
    }
    // id still holds the ID of the lookup that failed, so the message names it; for example,
    // R.id.ridingMileageTv when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
