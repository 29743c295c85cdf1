/*
 * Binds the share dialog layout. inflate expands R.layout.reide_blog_share_dialog and passes the
 * root to bind, which finds four FrameLayout share items by id and keeps them with the
 * LinearLayout root. bind throws if any item id is absent, so every field of a built binding is
 * non-null.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

/**
 *  (骑行文章分享弹窗) UI绑定类
 *
 */
public final class ReideBlogShareDialogBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the given view to LinearLayout, so another root class
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   *  分享项1 
   *
   */
  @NonNull
  public final FrameLayout shareItemView1;

  /**
   *  分享项2 
   *
   */
  @NonNull
  public final FrameLayout shareItemView2;

  /**
   *  分享项3 
   *
   */
  @NonNull
  public final FrameLayout shareItemView3;

  /**
   *  分享项4 
   *
   */
  @NonNull
  public final FrameLayout shareItemView4;

  private ReideBlogShareDialogBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout shareItemView1, @NonNull FrameLayout shareItemView2,
      @NonNull FrameLayout shareItemView3, @NonNull FrameLayout shareItemView4) {
    this.rootView = rootView;
    this.shareItemView1 = shareItemView1;
    this.shareItemView2 = shareItemView2;
    this.shareItemView3 = shareItemView3;
    this.shareItemView4 = shareItemView4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReideBlogShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReideBlogShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, addView does it, and parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.reide_blog_share_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReideBlogShareDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its id.
    int id;
    // Items are checked in order 1 to 4; if items 1 and 2 exist but 3 does not, id is left as
    // R.id.shareItemView3 at the break and the exception names it.
    missingId: {
      id = R.id.shareItemView1;
      FrameLayout shareItemView1 = rootView.findViewById(id);
      if (shareItemView1 == null) {
        break missingId;
      }

      id = R.id.shareItemView2;
      FrameLayout shareItemView2 = rootView.findViewById(id);
      if (shareItemView2 == null) {
        break missingId;
      }

      id = R.id.shareItemView3;
      FrameLayout shareItemView3 = rootView.findViewById(id);
      if (shareItemView3 == null) {
        break missingId;
      }

      id = R.id.shareItemView4;
      FrameLayout shareItemView4 = rootView.findViewById(id);
      if (shareItemView4 == null) {
        break missingId;
      }

      // The root cast happens only after all four lookups succeed.
      return new ReideBlogShareDialogBinding((LinearLayout) rootView, shareItemView1, shareItemView2,
          shareItemView3, shareItemView4);
    }
    // Only reached through a break; getResourceName gives the readable name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
