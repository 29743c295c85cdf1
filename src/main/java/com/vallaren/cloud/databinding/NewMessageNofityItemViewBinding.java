/*
 * Binds a notification list item whose ConstraintLayout root holds an image, a title, a
 * description, an arrow and a line. inflate creates the view detached from parent, adds it if
 * asked, and hands it to bind, which checks the five child ids in order and throws on the first
 * one missing. The root is exposed twice, through getRoot and through the layout field, and both
 * hold the same object.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class NewMessageNofityItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView desc;

  @NonNull
  public final AppCompatImageView img;

  /**
   * This is not a separate child: bind sets it to the root cast to ConstraintLayout, so it is the
   * same view that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final View line;

  @NonNull
  public final TextView title;

  private NewMessageNofityItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull TextView desc, @NonNull AppCompatImageView img,
      @NonNull ConstraintLayout layout, @NonNull View line, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.desc = desc;
    this.img = img;
    this.layout = layout;
    this.line = line;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewMessageNofityItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewMessageNofityItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use parent's layout parameters
    // without adding the view; addView below does that only on request.
    View root = inflater.inflate(R.layout.new_message_nofity_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewMessageNofityItemViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.new_notify_item_arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.new_notify_item_desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.newNotifyItemImg;
      AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // The root is cast rather than looked up; if rootView is not a ConstraintLayout, this throws
      // ClassCastException before the line and title ids are checked.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.new_notify_item_line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.new_notify_item_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new NewMessageNofityItemViewBinding(layout, arrow, desc, img, layout, line, title);
    }
    // For example, a missing title leaves id at new_notify_item_title, whose resource name then
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
