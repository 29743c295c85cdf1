/*
 * Binds the licence_user_privacy_desc_activity layout to its LinearLayout root and a single
 * required TextView. inflate builds the tree, and bind finds the TextView or throws naming its id.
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

public final class LicenceUserPrivacyDescActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Found in bind by R.id.redStarDescTv; it is never null once the binding exists.
   */
  @NonNull
  public final TextView redStarDescTv;

  private LicenceUserPrivacyDescActivityBinding(@NonNull LinearLayout root,
      @NonNull TextView redStarDescTv) {
    this.root = root;
    this.redStarDescTv = redStarDescTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LicenceUserPrivacyDescActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LicenceUserPrivacyDescActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the layout root itself. When attachToParent is true, the root is added
    // to parent below, which then must be non-null.
    View root = inflater.inflate(R.layout.licence_user_privacy_desc_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LicenceUserPrivacyDescActivityBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the resource that was not found.
    int id;
    // With only one lookup, the only failure this block can report is redStarDescTv.
    missingId: {
      id = R.id.redStarDescTv;
      TextView redStarDescTv = rootView.findViewById(id);
      if (redStarDescTv == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new LicenceUserPrivacyDescActivityBinding((LinearLayout) rootView, redStarDescTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
