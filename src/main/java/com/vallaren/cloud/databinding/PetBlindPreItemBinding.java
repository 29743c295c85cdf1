/*
 * Binds the pet_blind_pre_item layout, a RelativeLayout root with one required ElePetPreLayout
 * child, to a typed field. inflate creates the view and passes it to bind, which looks up that
 * single child and either builds the binding or throws naming its id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.pet.view.ElePetPreLayout;

public final class PetBlindPreItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ElePetPreLayout eppLayout;

  private PetBlindPreItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ElePetPreLayout eppLayout) {
    this.rootView = rootView;
    this.eppLayout = eppLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetBlindPreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetBlindPreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root. When attachToParent is true, addView below adds it,
    // so parent must then be non-null.
    View root = inflater.inflate(R.layout.pet_blind_pre_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetBlindPreItemBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing, breaks out with its id.
    int id;
    missingId: {
      id = R.id.eppLayout;
      ElePetPreLayout eppLayout = ViewBindings.findChildViewById(rootView, id);
      if (eppLayout == null) {
        break missingId;
      }

      // Reached only when eppLayout exists; the root must also be a RelativeLayout or the cast
      // throws.
      return new PetBlindPreItemBinding((RelativeLayout) rootView, eppLayout);
    }
    // With a single lookup, the id reported is always R.id.eppLayout, given in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
