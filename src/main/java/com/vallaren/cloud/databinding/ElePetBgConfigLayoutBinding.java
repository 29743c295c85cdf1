/*
 * Wraps ele_pet_bg_config_layout's LinearLayout root together with three looked-up children: an
 * ImageView, a CusShapeImageView and a FrameLayout. The inflate overloads create the tree and
 * delegate to bind, which resolves ivSelIcon, ivBg and bgContainer in that order and throws on the
 * first one absent.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.pet.view.cusshape.CusShapeImageView;

/**
 * Holds the views of R.layout.ele_pet_bg_config_layout. Every field is non-null once bind succeeds.
 */
public final class ElePetBgConfigLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSelIcon;

  @NonNull
  public final CusShapeImageView ivBg;

  @NonNull
  public final FrameLayout bgContainer;

  /**
   * Private; reached only from bind once all three views were found.
   */
  private ElePetBgConfigLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSelIcon,
      @NonNull CusShapeImageView ivBg, @NonNull FrameLayout bgContainer) {
    this.rootView = rootView;
    this.ivSelIcon = ivSelIcon;
    this.ivBg = ivBg;
    this.bgContainer = bgContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElePetBgConfigLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElePetBgConfigLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with the parent but without attaching lets the root pick up layout parameters
    // suited to the parent while still returning the new root for bind.
    View root = inflater.inflate(R.layout.ele_pet_bg_config_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElePetBgConfigLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup, so on failure it names the view that broke the sequence; for
    // instance a layout without bgContainer reports that id even though ivSelIcon and ivBg were
    // found.
    int id;
    missingId: {
      id = R.id.ivSelIcon;
      ImageView ivSelIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSelIcon == null) {
        break missingId;
      }

      id = R.id.ivBg;
      CusShapeImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.bgContainer;
      FrameLayout bgContainer = ViewBindings.findChildViewById(rootView, id);
      if (bgContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws after the lookups have already
      // succeeded.
      return new ElePetBgConfigLayoutBinding((LinearLayout) rootView, ivSelIcon, ivBg, bgContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
