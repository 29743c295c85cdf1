/*
 * Binds the common_one_button_dialog layout: a title text, one AppCompatTextView button, a content
 * container and a bottom line under a LinearLayout root. The inflate methods inflate the layout
 * and call bind. bind resolves four ids and takes the root itself as rootContentView without a
 * lookup. If any id is missing, bind throws a NullPointerException that names it. Afterwards the
 * root LinearLayout is reachable both through getRoot and through the public rootContentView
 * field.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class CommonOneButtonDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Refers to the same LinearLayout object as rootView; this public field exposes what getRoot
   * also returns.
   */
  @NonNull
  public final LinearLayout rootContentView;

  @NonNull
  public final AppCompatTextView tvBtn;

  @NonNull
  public final TextView tvTitle;

  private CommonOneButtonDialogBinding(@NonNull LinearLayout rootView, @NonNull View bottomLine,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout rootContentView,
      @NonNull AppCompatTextView tvBtn, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.contentLayout = contentLayout;
    this.rootContentView = rootContentView;
    this.tvBtn = tvBtn;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonOneButtonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonOneButtonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, parent only supplies layout params. The separate addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.common_one_button_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonOneButtonDialogBinding bind(@NonNull View rootView) {
    // Checked in order: bottom_line, content_layout, tv_btn, tv_title. id is left on the first one
    // not found.
    int id;
    missingId: {
      id = R.id.bottom_line;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root is cast, not looked up, so it can never take the missing-id path. If the root is
      // not a LinearLayout, ClassCastException is thrown here, before tv_btn and tv_title are
      // checked.
      LinearLayout rootContentView = (LinearLayout) rootView;

      id = R.id.tv_btn;
      // findViewById is generic, so the view with this id must be an AppCompatTextView or a
      // subclass of it. Any other type fails with ClassCastException at this assignment, not with
      // the missing-id message.
      AppCompatTextView tvBtn = rootView.findViewById(id);
      if (tvBtn == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CommonOneButtonDialogBinding((LinearLayout) rootView, bottomLine, contentLayout,
          rootContentView, tvBtn, tvTitle);
    }
    // For example, a layout without the button gives "Missing required view with ID:
    // com.vallaren.cloud:id/tv_btn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
