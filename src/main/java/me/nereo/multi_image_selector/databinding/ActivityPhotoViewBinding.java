/*
 * Wraps a view tree inflated from activity_photo_view in an object with one typed, final field for
 * each of nine required child views, so callers need no lookups of their own. A caller either
 * passes an inflated root to bind, or calls inflate, which builds the tree and then calls bind.
 * bind looks up the ids one at a time and builds the object only when all are found. Otherwise it
 * throws a NullPointerException naming the first absent id in its order.
 */
package me.nereo.multi_image_selector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.view.HackyViewPager;

import me.nereo.multi_image_selector.R;

/**
 * Instances come only from bind, since the constructor is private, so every field refers to a view
 * that was present when the binding was made.
 */
public final class ActivityPhotoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout csPhotoNumber;

  @NonNull
  public final ConstraintLayout csPhotoViewTop;

  @NonNull
  public final ImageView ivPhotoBack;

  @NonNull
  public final ImageView ivPhotoCircle;

  @NonNull
  public final ConstraintLayout llBottom;

  @NonNull
  public final RecyclerView rvPhotoView;

  @NonNull
  public final TextView tvPhotoConfirm;

  @NonNull
  public final TextView tvPhotoNumber;

  @NonNull
  public final HackyViewPager vpPhotoView;

  private ActivityPhotoViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout csPhotoNumber, @NonNull ConstraintLayout csPhotoViewTop,
      @NonNull ImageView ivPhotoBack, @NonNull ImageView ivPhotoCircle,
      @NonNull ConstraintLayout llBottom, @NonNull RecyclerView rvPhotoView,
      @NonNull TextView tvPhotoConfirm, @NonNull TextView tvPhotoNumber,
      @NonNull HackyViewPager vpPhotoView) {
    this.rootView = rootView;
    this.csPhotoNumber = csPhotoNumber;
    this.csPhotoViewTop = csPhotoViewTop;
    this.ivPhotoBack = ivPhotoBack;
    this.ivPhotoCircle = ivPhotoCircle;
    this.llBottom = llBottom;
    this.rvPhotoView = rvPhotoView;
    this.tvPhotoConfirm = tvPhotoConfirm;
    this.tvPhotoNumber = tvPhotoNumber;
    this.vpPhotoView = vpPhotoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoViewBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed and the code below can turn it into a resource name.
    int id;
    // The label and the String declared after the block are both named missingId without clashing,
    // because Java keeps labels in a separate namespace from variables.
    missingId: {
      id = R.id.cs_photo_number;
      ConstraintLayout csPhotoNumber = ViewBindings.findChildViewById(rootView, id);
      if (csPhotoNumber == null) {
        break missingId;
      }

      id = R.id.cs_photo_view_top;
      ConstraintLayout csPhotoViewTop = ViewBindings.findChildViewById(rootView, id);
      if (csPhotoViewTop == null) {
        break missingId;
      }

      id = R.id.iv_photo_back;
      ImageView ivPhotoBack = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoBack == null) {
        break missingId;
      }

      id = R.id.iv_photo_circle;
      ImageView ivPhotoCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoCircle == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      ConstraintLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.rv_photo_view;
      RecyclerView rvPhotoView = ViewBindings.findChildViewById(rootView, id);
      if (rvPhotoView == null) {
        break missingId;
      }

      id = R.id.tv_photo_confirm;
      TextView tvPhotoConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoConfirm == null) {
        break missingId;
      }

      id = R.id.tv_photo_number;
      TextView tvPhotoNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoNumber == null) {
        break missingId;
      }

      // The lookups run in a fixed order. For example, if both iv_photo_back and vp_photo_view are
      // absent, the exception names iv_photo_back, because that check runs first and breaks out.
      id = R.id.vp_photo_view;
      HackyViewPager vpPhotoView = ViewBindings.findChildViewById(rootView, id);
      if (vpPhotoView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all nine children are found, so a root of
      // another type passes the id checks and then fails here with ClassCastException.
      return new ActivityPhotoViewBinding((ConstraintLayout) rootView, csPhotoNumber, csPhotoViewTop,
          ivPhotoBack, ivPhotoCircle, llBottom, rvPhotoView, tvPhotoConfirm, tvPhotoNumber,
          vpPhotoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityPhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build the root's layout params. Attaching is done below by
    // addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_photo_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
