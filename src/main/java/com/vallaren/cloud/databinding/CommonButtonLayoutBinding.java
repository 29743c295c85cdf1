/*
 * Binds the common_button_layout views (a left TextView, a right icon and text, and a bottom line)
 * into an existing container instead of giving them a root of their own. inflate adds the layout's
 * views straight into parent and then binds against parent, so getRoot returns that container.
 * bind can also be called on any view that already holds these children.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CommonButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView leftTxt;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView rightTxt;

  private CommonButtonLayoutBinding(@NonNull View rootView, @NonNull View bottomLine,
      @NonNull TextView leftTxt, @NonNull ImageView rightIcon, @NonNull TextView rightTxt) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.leftTxt = leftTxt;
    this.rightIcon = rightIcon;
    this.rightTxt = rightTxt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked at run time despite the annotation, because the views are inflated directly into
    // parent and cannot exist without it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent and returns parent, so the result is
    // ignored and parent is bound instead.
    inflater.inflate(R.layout.common_button_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static CommonButtonLayoutBinding bind(@NonNull View rootView) {
    // Records the id of the current lookup so the throw below can name the first one missing.
    int id;
    missingId: {
      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.left_txt;
      TextView leftTxt = ViewBindings.findChildViewById(rootView, id);
      if (leftTxt == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.right_txt;
      TextView rightTxt = ViewBindings.findChildViewById(rootView, id);
      if (rightTxt == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View that contains the four children is accepted as the
      // root.
      return new CommonButtonLayoutBinding(rootView, bottomLine, leftTxt, rightIcon, rightTxt);
    }
    // Reached only when a lookup broke out of the block; the numeric id becomes a resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
