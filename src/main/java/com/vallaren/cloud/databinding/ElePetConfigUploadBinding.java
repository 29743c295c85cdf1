/*
 * Binds ele_pet_config_upload, whose LinearLayout root holds a CusProgressView and a TextView.
 * bind looks up pbProgress then tvUploadState and builds the instance when both exist. Otherwise
 * it throws a NullPointerException carrying the missing id's resource name. Both inflate overloads
 * end in bind.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.pet.view.CusProgressView;

/**
 * Holds the views of R.layout.ele_pet_config_upload. Every field is non-null once bind succeeds.
 */
public final class ElePetConfigUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CusProgressView pbProgress;

  @NonNull
  public final TextView tvUploadState;

  /**
   * Only bind calls this, so pbProgress and tvUploadState are set exactly once and, being final,
   * never replaced.
   */
  private ElePetConfigUploadBinding(@NonNull LinearLayout rootView, @NonNull CusProgressView pbProgress,
      @NonNull TextView tvUploadState) {
    this.rootView = rootView;
    this.pbProgress = pbProgress;
    this.tvUploadState = tvUploadState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElePetConfigUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElePetConfigUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false resolves the root's layout parameters, while the explicit
    // addView below keeps the returned view the inflated root.
    View root = inflater.inflate(R.layout.ele_pet_config_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElePetConfigUploadBinding bind(@NonNull View rootView) {
    int id;
    // If pbProgress is missing, the break skips the tvUploadState lookup entirely and the message
    // names pbProgress.
    missingId: {
      id = R.id.pbProgress;
      CusProgressView pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tvUploadState;
      TextView tvUploadState = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadState == null) {
        break missingId;
      }

      // The cast requires the inflated or supplied root to be a LinearLayout.
      return new ElePetConfigUploadBinding((LinearLayout) rootView, pbProgress, tvUploadState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
