/*
 * Binds a row laid out in a ConstraintLayout with a title, a description and a right-arrow image;
 * NewMessageNotifyActivityBinding also binds it as an included layout. inflate builds the row
 * detached, adds it to parent if asked, and then bind checks the three child ids in order and
 * throws on the first one absent.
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

public final class NewMessageNotifyWechatLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView desc;

  /**
   * This is the same object as the root: bind assigns the cast root here, so no child with its own
   * id backs this field.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatImageView rightArrow;

  @NonNull
  public final TextView title;

  private NewMessageNotifyWechatLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView desc, @NonNull ConstraintLayout layout,
      @NonNull AppCompatImageView rightArrow, @NonNull TextView title) {
    this.rootView = rootView;
    this.desc = desc;
    this.layout = layout;
    this.rightArrow = rightArrow;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewMessageNotifyWechatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewMessageNotifyWechatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_message_notify_wechat_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewMessageNotifyWechatLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.notifyWechatDesc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      // The cast sits between the desc and arrow lookups, so a root of another type fails with
      // ClassCastException once desc has been found.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.notifyWechatRightArrow;
      AppCompatImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.notifyWechatTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // layout is passed twice, filling both the private root and the public layout field.
      return new NewMessageNotifyWechatLayoutBinding(layout, desc, layout, rightArrow, title);
    }
    // For example, if only notifyWechatTitle is absent, id still holds that value, and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
