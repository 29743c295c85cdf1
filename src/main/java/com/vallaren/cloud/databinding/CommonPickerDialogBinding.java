/*
 * Binds the common_picker_dialog layout: a LinearLayout root with a cancel image, top and bottom
 * divider views, a content LinearLayout, a button text and a title text. bind looks up six ids one
 * after another and builds the holder only when all are found. The first missing id ends the block
 * and is reported by name.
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

public final class CommonPickerDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView cancelImg;

  /**
   * bottomLine and topLine are plain View fields found under the commonPickerDialogBottomLine and
   * commonPickerDialogTopLine ids, so their widget type is not checked.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final View topLine;

  /**
   * Typed LinearLayout here, while CommonPickerDialog2Binding types its content_layout as
   * RelativeLayout. Each binding only fits its own layout.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView tvBtn;

  @NonNull
  public final TextView tvTitle;

  private CommonPickerDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView cancelImg,
      @NonNull View bottomLine, @NonNull View topLine, @NonNull LinearLayout contentLayout,
      @NonNull TextView tvBtn, @NonNull TextView tvTitle) {
    this.root = rootView;
    this.cancelImg = cancelImg;
    this.bottomLine = bottomLine;
    this.topLine = topLine;
    this.contentLayout = contentLayout;
    this.tvBtn = tvBtn;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommonPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached. Because addView runs only when asked, a null parent is
    // accepted as long as attachToParent is false.
    View root = inflater.inflate(R.layout.common_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonPickerDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.cancel_img;
      ImageView cancelImg = ViewBindings.findChildViewById(rootView, id);
      if (cancelImg == null) {
        break missingId;
      }

      // Each step first stores its id, so a break reports this exact view.
      id = R.id.commonPickerDialogBottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.commonPickerDialogTopLine;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.tv_btn;
      TextView tvBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CommonPickerDialogBinding((LinearLayout) rootView, cancelImg, bottomLine, topLine,
          contentLayout, tvBtn, tvTitle);
    }
    // If tv_title alone is missing, all five earlier lookups succeed and the exception names
    // tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
