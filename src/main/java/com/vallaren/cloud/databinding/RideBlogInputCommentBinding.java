/*
 * Binds a text field, a send text and a mask view whose layout is inflated straight into a
 * container the caller supplies. Unlike the bindings that take an optional parent, there is no
 * parent-less inflate. The views go into parent, and parent itself becomes the binding's root.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

import java.util.Objects;

public final class RideBlogInputCommentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText inputCommentEt;

  @NonNull
  public final View maskView;

  @NonNull
  public final TextView sendCommentTv;

  private RideBlogInputCommentBinding(@NonNull View rootView, @NonNull EditText inputCommentEt,
      @NonNull View maskView, @NonNull TextView sendCommentTv) {
    this.rootView = rootView;
    this.inputCommentEt = inputCommentEt;
    this.maskView = maskView;
    this.sendCommentTv = sendCommentTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RideBlogInputCommentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent" before inflating, as there would be nowhere to put the
    // views.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent whenever parent is non-null, so the children
    // land in parent, and bind then searches parent rather than a fresh root.
    inflater.inflate(R.layout.ride_blog_input_comment, parent);
    return bind(parent);
  }

  @NonNull
  public static RideBlogInputCommentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.inputCommentEt;
      EditText inputCommentEt = rootView.findViewById(id);
      if (inputCommentEt == null) {
        break missingId;
      }

      id = R.id.maskView;
      View maskView = rootView.findViewById(id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.sendCommentTv;
      TextView sendCommentTv = rootView.findViewById(id);
      if (sendCommentTv == null) {
        break missingId;
      }

      return new RideBlogInputCommentBinding(rootView, inputCommentEt, maskView, sendCommentTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
