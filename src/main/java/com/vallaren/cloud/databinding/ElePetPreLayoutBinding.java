/*
 * Binds ele_pet_pre_layout: a LinearLayout root holding a CusRhombusView, a TextView and an
 * ImageView. Construction goes through inflate into bind, or straight to bind for an existing
 * tree. bind resolves crvLayout, tvPetName and ivSelIcon in order before calling the private
 * constructor.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.pet.view.CusRhombusView;

/**
 * Holds the views of R.layout.ele_pet_pre_layout. Every field is non-null once bind succeeds.
 */
public final class ElePetPreLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CusRhombusView crvLayout;

  @NonNull
  public final TextView tvPetName;

  @NonNull
  public final ImageView ivSelIcon;

  /**
   * Private, so an instance exists only after all three lookups returned views.
   */
  private ElePetPreLayoutBinding(@NonNull LinearLayout rootView, @NonNull CusRhombusView crvLayout,
      @NonNull TextView tvPetName, @NonNull ImageView ivSelIcon) {
    this.rootView = rootView;
    this.crvLayout = crvLayout;
    this.tvPetName = tvPetName;
    this.ivSelIcon = ivSelIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElePetPreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's layout parameters stay unresolved until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElePetPreLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.ele_pet_pre_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElePetPreLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each break lands after the block with id still holding the failed lookup; e.g. a missing
    // ivSelIcon reports ivSelIcon even though crvLayout and tvPetName were found.
    missingId: {
      id = R.id.crvLayout;
      CusRhombusView crvLayout = ViewBindings.findChildViewById(rootView, id);
      if (crvLayout == null) {
        break missingId;
      }

      id = R.id.tvPetName;
      TextView tvPetName = ViewBindings.findChildViewById(rootView, id);
      if (tvPetName == null) {
        break missingId;
      }

      id = R.id.ivSelIcon;
      ImageView ivSelIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSelIcon == null) {
        break missingId;
      }

      return new ElePetPreLayoutBinding((LinearLayout) rootView, crvLayout, tvPetName, ivSelIcon);
    }
    // getResourceName turns the integer id into its package:id/entry name, making the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
