/*
 * Gives typed access to the views of one service_store_bind_nearest_item row, whose root is a
 * ConstraintLayout. The inflate overloads create the row and pass it to bind. bind looks up five
 * required children by id and throws a NullPointerException naming the first one that is absent.
 * The root is returned by getRoot and is also exposed as storeLayout.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class ServiceStoreBindNearestItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView storeCheckedBtn;

  @NonNull
  public final TextView storeDistance;

  @NonNull
  public final ConstraintLayout storeLayout;

  @NonNull
  public final TextView storeName;

  @NonNull
  public final TextView storeNameAddress;

  @NonNull
  public final View storeSeparateLine;

  private ServiceStoreBindNearestItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView storeCheckedBtn, @NonNull TextView storeDistance,
      @NonNull ConstraintLayout storeLayout, @NonNull TextView storeName,
      @NonNull TextView storeNameAddress, @NonNull View storeSeparateLine) {
    this.rootView = rootView;
    this.storeCheckedBtn = storeCheckedBtn;
    this.storeDistance = storeDistance;
    this.storeLayout = storeLayout;
    this.storeName = storeName;
    this.storeNameAddress = storeNameAddress;
    this.storeSeparateLine = storeSeparateLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceStoreBindNearestItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached row with no parent layout params, for use only when the caller attaches
    // the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceStoreBindNearestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still resolves the root's layout attributes for
    // that container. addView runs only when asked for, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.service_store_bind_nearest_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceStoreBindNearestItemBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.storeCheckedBtn;
      // findChildViewById casts to the declared type, so a view with this id that is not an
      // AppCompatImageView fails with ClassCastException rather than the missing-view error.
      AppCompatImageView storeCheckedBtn = ViewBindings.findChildViewById(rootView, id);
      if (storeCheckedBtn == null) {
        break missingId;
      }

      id = R.id.storeDistance;
      TextView storeDistance = ViewBindings.findChildViewById(rootView, id);
      if (storeDistance == null) {
        break missingId;
      }

      // storeLayout is the root itself, cast rather than searched for; a root of another type
      // throws ClassCastException.
      ConstraintLayout storeLayout = (ConstraintLayout) rootView;

      id = R.id.storeName;
      TextView storeName = ViewBindings.findChildViewById(rootView, id);
      if (storeName == null) {
        break missingId;
      }

      id = R.id.storeNameAddress;
      TextView storeNameAddress = ViewBindings.findChildViewById(rootView, id);
      if (storeNameAddress == null) {
        break missingId;
      }

      id = R.id.storeSeparateLine;
      // Declared as a plain View, so a view of any class with this id is accepted.
      View storeSeparateLine = ViewBindings.findChildViewById(rootView, id);
      if (storeSeparateLine == null) {
        break missingId;
      }

      return new ServiceStoreBindNearestItemBinding((ConstraintLayout) rootView, storeCheckedBtn,
          storeDistance, storeLayout, storeName, storeNameAddress, storeSeparateLine);
    }
    // Only a break gets here, and id is the last one assigned. With storeName absent, for example,
    // the message names storeName, and the lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
