/*
 * Binds the pet_bg_config_item layout, a LinearLayout root holding an ElePetBgConfigLayout and two
 * plain views, to typed fields; inflate builds the layout and bind checks the three required
 * children, throwing with the name of the first missing one.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.pet.view.ElePetBgConfigLayout;

public final class PetBgConfigItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under the ID pbcLayout; the constructor's parameter names follow the IDs, while the
   * fields use longer names.
   */
  @NonNull
  public final ElePetBgConfigLayout elePetBgConfigLayout;

  /**
   * endView and startView come from IDs vEnd and vStart and are typed View, so callers need a cast
   * to use any widget-specific method.
   */
  @NonNull
  public final View endView;

  @NonNull
  public final View startView;

  private PetBgConfigItemBinding(@NonNull LinearLayout rootView,
      @NonNull ElePetBgConfigLayout pbcLayout, @NonNull View vEnd, @NonNull View vStart) {
    this.rootView = rootView;
    this.elePetBgConfigLayout = pbcLayout;
    this.endView = vEnd;
    this.startView = vStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetBgConfigItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetBgConfigItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false keeps parent-based layout params while returning the
    // inflated root that bind expects; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.pet_bg_config_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetBgConfigItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the order pbcLayout, vEnd, vStart, so if both vEnd and vStart are missing,
      // only vEnd is named in the exception.
      id = R.id.pbcLayout;
      ElePetBgConfigLayout pbcLayout = ViewBindings.findChildViewById(rootView, id);
      if (pbcLayout == null) {
        break missingId;
      }

      id = R.id.vEnd;
      View vEnd = ViewBindings.findChildViewById(rootView, id);
      if (vEnd == null) {
        break missingId;
      }

      id = R.id.vStart;
      View vStart = ViewBindings.findChildViewById(rootView, id);
      if (vStart == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new PetBgConfigItemBinding((LinearLayout) rootView, pbcLayout, vEnd, vStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
