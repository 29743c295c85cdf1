/*
 * Binds the common_two_text_layout layout, a left and a right TextView merged into a caller's
 * parent. inflate adds both texts to that parent and binds the parent, which then serves as root.
 * bind also works on any view that already holds the two ids.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CommonTwoTextLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView leftTxt;

  @NonNull
  public final TextView rightTxt;

  private CommonTwoTextLayoutBinding(@NonNull View rootView, @NonNull TextView leftTxt,
      @NonNull TextView rightTxt) {
    this.rootView = rootView;
    this.leftTxt = leftTxt;
    this.rightTxt = rightTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTwoTextLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the failing lookup. For example, if left_txt is found but right_txt is
    // absent, the message names right_txt.
    missingId: {
      id = R.id.left_txt;
      TextView leftTxt = ViewBindings.findChildViewById(rootView, id);
      if (leftTxt == null) {
        break missingId;
      }

      id = R.id.right_txt;
      TextView rightTxt = ViewBindings.findChildViewById(rootView, id);
      if (rightTxt == null) {
        break missingId;
      }

      return new CommonTwoTextLayoutBinding(rootView, leftTxt, rightTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CommonTwoTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merged layout can't be inflated without a parent to receive its children, so null is
    // rejected up front.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.common_two_text_layout, parent);
    return bind(parent);
  }
}
