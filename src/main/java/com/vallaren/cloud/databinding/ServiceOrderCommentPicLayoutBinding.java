/*
 * Binds the layout for one comment picture tile, a FrameLayout stacking an image with clear and
 * edit icons and a cover label. inflate creates the tree and passes its root to bind. bind looks
 * up four children in order and either returns a fully populated binding or throws on the first id
 * it cannot find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeViewExt;
import com.vallaren.cloud.R;

public final class ServiceOrderCommentPicLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView clearIv;

  @NonNull
  public final TextView coverTv;

  @NonNull
  public final ImageView editIv;

  /**
   * Declared with a subclass of the image library's drawee view, so the layout must use that exact
   * class under picIv or the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final SimpleDraweeViewExt picIv;

  private ServiceOrderCommentPicLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView clearIv, @NonNull TextView coverTv, @NonNull ImageView editIv,
      @NonNull SimpleDraweeViewExt picIv) {
    this.rootView = rootView;
    this.clearIv = clearIv;
    this.coverTv = coverTv;
    this.editIv = editIv;
    this.picIv = picIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceOrderCommentPicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached inflate: the tile is not added anywhere, and its root layout params are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceOrderCommentPicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does so when asked, so bind receives the tile's
    // FrameLayout root. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.service_order_comment_pic_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceOrderCommentPicLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so the break path reports the first missing child in the
    // order clearIv, coverTv, editIv, picIv.
    missingId: {
      id = R.id.clearIv;
      ImageView clearIv = ViewBindings.findChildViewById(rootView, id);
      if (clearIv == null) {
        break missingId;
      }

      id = R.id.coverTv;
      TextView coverTv = ViewBindings.findChildViewById(rootView, id);
      if (coverTv == null) {
        break missingId;
      }

      id = R.id.editIv;
      ImageView editIv = ViewBindings.findChildViewById(rootView, id);
      if (editIv == null) {
        break missingId;
      }

      id = R.id.picIv;
      SimpleDraweeViewExt picIv = ViewBindings.findChildViewById(rootView, id);
      if (picIv == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a missing child is reported
      // ahead of a root class mismatch.
      return new ServiceOrderCommentPicLayoutBinding((FrameLayout) rootView, clearIv, coverTv,
          editIv, picIv);
    }
    // The exception names the resource that failed, letting the layout and this binding be matched
    // by id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
