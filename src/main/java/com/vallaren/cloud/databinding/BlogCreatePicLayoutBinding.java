/*
 * Binds a FrameLayout-rooted picture tile to typed fields: a SimpleDraweeViewExt for the image,
 * clear and edit ImageViews, and a cover TextView. inflate builds the tree from
 * R.layout.blog_create_pic_layout and passes it to bind. bind resolves the four children in a
 * fixed order and throws on the first one that is missing.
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

import com.facebook.drawee.view.SimpleDraweeViewExt;
import com.vallaren.cloud.R;

public final class BlogCreatePicLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final ImageView clearIv;

  @NonNull
  public final TextView coverTv;

  @NonNull
  public final ImageView editIv;

  @NonNull
  public final SimpleDraweeViewExt picIv;

  private BlogCreatePicLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView clearIv,
      @NonNull TextView coverTv, @NonNull ImageView editIv, @NonNull SimpleDraweeViewExt picIv) {
    this.rootLayout = rootView;
    this.clearIv = clearIv;
    this.coverTv = coverTv;
    this.editIv = editIv;
    this.picIv = picIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static BlogCreatePicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlogCreatePicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The addView below, not the inflater, carries out attachToParent, so here the parent only
    // lends its layout params.
    View root = inflater.inflate(R.layout.blog_create_pic_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlogCreatePicLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to that lookup's ID. Control only
    // falls past the block on a miss, since success returns inside it.
    missingId: {
      id = R.id.clearIv;
      ImageView clearIv = (ImageView) rootView.findViewById(id);
      if (clearIv == null) {
        break missingId;
      }

      id = R.id.coverTv;
      TextView coverTv = (TextView) rootView.findViewById(id);
      if (coverTv == null) {
        break missingId;
      }

      id = R.id.editIv;
      ImageView editIv = (ImageView) rootView.findViewById(id);
      if (editIv == null) {
        break missingId;
      }

      id = R.id.picIv;
      // The cast checks type as well as presence: a view with this ID but of another class throws
      // ClassCastException rather than the missing-view error.
      SimpleDraweeViewExt picIv = (SimpleDraweeViewExt) rootView.findViewById(id);
      if (picIv == null) {
        break missingId;
      }

      return new BlogCreatePicLayoutBinding((FrameLayout) rootView, clearIv, coverTv, editIv,
          picIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
