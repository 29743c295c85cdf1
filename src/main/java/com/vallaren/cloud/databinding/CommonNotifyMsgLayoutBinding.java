/*
 * Binds the common_notify_msg_layout layout: a LinearLayout root, an inner notifyContent
 * LinearLayout and the notifyMsgTxt TextView. inflate creates the tree and hands it to bind, which
 * checks the two ids in order and either builds the holder or throws, naming the first id that is
 * absent.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CommonNotifyMsgLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout notifyContent;

  @NonNull
  public final TextView notifyMsgTxt;

  private CommonNotifyMsgLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout notifyContent, @NonNull TextView notifyMsgTxt) {
    this.root = rootView;
    this.notifyContent = notifyContent;
    this.notifyMsgTxt = notifyMsgTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommonNotifyMsgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonNotifyMsgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_notify_msg_layout, parent, false);
    // A true attachToParent requires a non-null parent; otherwise this call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonNotifyMsgLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.notifyContent;
      // Looked up below the root, so notifyContent is a separate view from the one getRoot()
      // returns.
      LinearLayout notifyContent = ViewBindings.findChildViewById(rootView, id);
      if (notifyContent == null) {
        break missingId;
      }

      id = R.id.notifyMsgTxt;
      TextView notifyMsgTxt = ViewBindings.findChildViewById(rootView, id);
      if (notifyMsgTxt == null) {
        break missingId;
      }

      return new CommonNotifyMsgLayoutBinding((LinearLayout) rootView, notifyContent,
          notifyMsgTxt);
    }
    // getResourceName gives the package-qualified name. For example, it ends in id/notifyMsgTxt
    // when only the text view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
