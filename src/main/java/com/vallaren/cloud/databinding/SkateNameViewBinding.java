/*
 * Binds the skate_name_view layout, whose root is the custom SkateNameView, to typed references
 * for its image, text, edit and divider views. inflate builds the tree and hands the root to bind.
 * bind looks up nine required children in order and then casts the root. It returns a fully
 * populated binding, or throws an exception naming the first id that was not found. Fields are
 * assigned once, in the private constructor.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.skate.binding.widget.SkateNameView;

public final class SkateNameViewBinding implements ViewBinding {
  /**
   * Typed as SkateNameView, so getRoot gives callers the custom view directly, without a cast.
   */
  @NonNull
  private final SkateNameView rootView;

  @NonNull
  public final ImageView ivCarNameDel;

  @NonNull
  public final ImageView skateNameCar;

  @NonNull
  public final TextView skateNameCarHint1;

  @NonNull
  public final TextView skateNameCarHint2;

  @NonNull
  public final EditText skateNameEdit;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View skateNameEditLine;

  @NonNull
  public final TextView skateNameNext;

  @NonNull
  public final TextView skateNameText;

  @NonNull
  public final TextView tvTitleOwner;

  private SkateNameViewBinding(@NonNull SkateNameView rootView, @NonNull ImageView ivCarNameDel,
      @NonNull ImageView skateNameCar, @NonNull TextView skateNameCarHint1,
      @NonNull TextView skateNameCarHint2, @NonNull EditText skateNameEdit,
      @NonNull View skateNameEditLine, @NonNull TextView skateNameNext,
      @NonNull TextView skateNameText, @NonNull TextView tvTitleOwner) {
    this.rootView = rootView;
    this.ivCarNameDel = ivCarNameDel;
    this.skateNameCar = skateNameCar;
    this.skateNameCarHint1 = skateNameCarHint1;
    this.skateNameCarHint2 = skateNameCarHint2;
    this.skateNameEdit = skateNameEdit;
    this.skateNameEditLine = skateNameEditLine;
    this.skateNameNext = skateNameNext;
    this.skateNameText = skateNameText;
    this.tvTitleOwner = tvTitleOwner;
  }

  @Override
  @NonNull
  public SkateNameView getRoot() {
    return rootView;
  }

  @NonNull
  public static SkateNameViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkateNameViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. The view is attached on the next line when
    // attachToParent is true, and a null parent in that case throws NullPointerException.
    View root = inflater.inflate(R.layout.skate_name_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkateNameViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    // Ids written in snake_case, such as skate_name_car, map to camelCase fields such as
    // skateNameCar. A break leaves id set to the lookup that failed, and only children of the root
    // are searched.
    missingId: {
      id = R.id.ivCarNameDel;
      ImageView ivCarNameDel = ViewBindings.findChildViewById(rootView, id);
      if (ivCarNameDel == null) {
        break missingId;
      }

      id = R.id.skate_name_car;
      ImageView skateNameCar = ViewBindings.findChildViewById(rootView, id);
      if (skateNameCar == null) {
        break missingId;
      }

      id = R.id.skate_name_car_hint1;
      TextView skateNameCarHint1 = ViewBindings.findChildViewById(rootView, id);
      if (skateNameCarHint1 == null) {
        break missingId;
      }

      id = R.id.skate_name_car_hint2;
      TextView skateNameCarHint2 = ViewBindings.findChildViewById(rootView, id);
      if (skateNameCarHint2 == null) {
        break missingId;
      }

      id = R.id.skate_name_edit;
      EditText skateNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (skateNameEdit == null) {
        break missingId;
      }

      id = R.id.skate_name_edit_line;
      View skateNameEditLine = ViewBindings.findChildViewById(rootView, id);
      if (skateNameEditLine == null) {
        break missingId;
      }

      id = R.id.skate_name_next;
      TextView skateNameNext = ViewBindings.findChildViewById(rootView, id);
      if (skateNameNext == null) {
        break missingId;
      }

      id = R.id.skate_name_text;
      TextView skateNameText = ViewBindings.findChildViewById(rootView, id);
      if (skateNameText == null) {
        break missingId;
      }

      id = R.id.tvTitleOwner;
      TextView tvTitleOwner = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleOwner == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups have succeeded. A root of another type then
      // throws ClassCastException instead of the missing-view exception.
      return new SkateNameViewBinding((SkateNameView) rootView, ivCarNameDel, skateNameCar,
          skateNameCarHint1, skateNameCarHint2, skateNameEdit, skateNameEditLine, skateNameNext,
          skateNameText, tvTitleOwner);
    }
    // For example, a layout without skate_name_edit stops at that lookup and throws "Missing
    // required view with ID: <package>:id/skate_name_edit". None of the later ids are checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
