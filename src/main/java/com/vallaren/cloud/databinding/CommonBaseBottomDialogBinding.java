/*
 * Binds the views of the common_base_bottom_dialog layout: a title text and a subtitle text, a
 * close image, a title container with a line view, and a content area. inflate creates the tree
 * and passes its root to bind. bind finds each child by id, stops at the first missing one, and
 * otherwise returns a fully filled binding. The root must be a LinearLayout, because it fills both
 * rootView and dialogRootView.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class CommonBaseBottomDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeDialogImg;

  /**
   * Looked up under R.id.content_layout and typed LinearLayout, so the view carrying that id must
   * be a LinearLayout, or the assignment from findViewById throws ClassCastException.
   */
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Same object as the result of getRoot, because bind assigns the root view itself here.
   */
  @NonNull
  public final LinearLayout dialogRootView;

  @NonNull
  public final FrameLayout titleLayout;

  @NonNull
  public final View titleLine;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private CommonBaseBottomDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeDialogImg, @NonNull LinearLayout contentLayout,
      @NonNull LinearLayout dialogRootView, @NonNull FrameLayout titleLayout,
      @NonNull View titleLine, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.closeDialogImg = closeDialogImg;
    this.contentLayout = contentLayout;
    this.dialogRootView = dialogRootView;
    this.titleLayout = titleLayout;
    this.titleLine = titleLine;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonBaseBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonBaseBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation. It is added to parent only on request below,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.common_base_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonBaseBottomDialogBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Six ids are looked up. Any null result breaks out with id still naming that view, and only
    // the full set reaches the return.
    missingId: {
      id = R.id.closeDialogImg;
      ImageView closeDialogImg = rootView.findViewById(id);
      if (closeDialogImg == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // The dialog root is the bound root itself, so it needs no lookup or null check. This cast
      // throws ClassCastException if the root is not a LinearLayout.
      LinearLayout dialogRootView = (LinearLayout) rootView;

      id = R.id.titleLayout;
      FrameLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleLine;
      View titleLine = rootView.findViewById(id);
      if (titleLine == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CommonBaseBottomDialogBinding((LinearLayout) rootView, closeDialogImg,
          contentLayout, dialogRootView, titleLayout, titleLine, tvSubTitle, tvTitle);
    }
    // Maps the failed id to its resource name so the thrown NullPointerException names the view.
    // For example, the message names tv_title if only the title text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
