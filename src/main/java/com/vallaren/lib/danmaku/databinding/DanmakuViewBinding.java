/*
 * Binds the danmaku_view layout to typed fields. inflate builds the view tree from the layout,
 * then bind finds the image and text children by id and casts the root to DanmakuView. If either
 * child is absent, bind throws an exception naming that child's resource.
 */
package com.vallaren.lib.danmaku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.lib.danmaku.DanmakuView;
import com.vallaren.lib.danmaku.R;

public final class DanmakuViewBinding implements ViewBinding {
  @NonNull
  private final DanmakuView rootView;

  @NonNull
  public final ImageView danmakuImage;

  @NonNull
  public final TextView danmakuText;

  private DanmakuViewBinding(@NonNull DanmakuView rootView, @NonNull ImageView danmakuImage,
      @NonNull TextView danmakuText) {
    this.rootView = rootView;
    this.danmakuImage = danmakuImage;
    this.danmakuText = danmakuText;
  }

  @Override
  @NonNull
  public DanmakuView getRoot() {
    return rootView;
  }

  @NonNull
  public static DanmakuViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DanmakuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself, not the parent, so bind
    // can search it and cast it. The parent still supplies layout params, and the view is added to
    // it by hand below.
    View root = inflater.inflate(R.layout.danmaku_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DanmakuViewBinding bind(@NonNull View rootView) {
    // id holds the id being looked up when the block is left, so the error below names the child
    // that was actually missing.
    int id;
    missingId: {
      id = R.id.danmaku_image;
      ImageView danmakuImage = ViewBindings.findChildViewById(rootView, id);
      if (danmakuImage == null) {
        break missingId;
      }

      id = R.id.danmaku_text;
      TextView danmakuText = ViewBindings.findChildViewById(rootView, id);
      if (danmakuText == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a DanmakuView; any other root type throws
      // ClassCastException.
      return new DanmakuViewBinding((DanmakuView) rootView, danmakuImage, danmakuText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
