/*
 * Binds the browse operate dialog layout. inflate expands
 * R.layout.ride_blog_browse_operate_dialog, and bind looks up three TextViews and one divider View
 * by id and stores them with the LinearLayout root. Because bind throws on the first absent id,
 * every field of a constructed binding is non-null.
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

import com.vallaren.cloud.R;

/**
 *  (骑行文章浏览操作弹窗) UI绑定类
 *
 */
public final class RideBlogBrowseOperateDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the incoming view to LinearLayout after all lookups, so a root
   * of another class throws ClassCastException only once every child was found.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   *  加入黑名单 
   *
   */
  @NonNull
  public final TextView moreAddBlackBtn;

  /**
   *  加入黑名单分割线 
   *
   */
  @NonNull
  public final View moreAddBlackLine;

  /**
   *  删除 
   *
   */
  @NonNull
  public final TextView moreDeleteBtn;

  /**
   *  保存到相册 
   *
   */
  @NonNull
  public final TextView moreSaveToAlbumBtn;

  private RideBlogBrowseOperateDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView moreAddBlackBtn, @NonNull View moreAddBlackLine,
      @NonNull TextView moreDeleteBtn, @NonNull TextView moreSaveToAlbumBtn) {
    this.rootView = rootView;
    this.moreAddBlackBtn = moreAddBlackBtn;
    this.moreAddBlackLine = moreAddBlackLine;
    this.moreDeleteBtn = moreDeleteBtn;
    this.moreSaveToAlbumBtn = moreSaveToAlbumBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideBlogBrowseOperateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is detached and gets no container-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideBlogBrowseOperateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ride_blog_browse_operate_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideBlogBrowseOperateDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its id.
    int id;
    // If moreAddBlackBtn is present but moreAddBlackLine is not, the break leaves id as
    // R.id.moreAddBlackLine and the exception names the divider.
    missingId: {
      id = R.id.moreAddBlackBtn;
      TextView moreAddBlackBtn = rootView.findViewById(id);
      if (moreAddBlackBtn == null) {
        break missingId;
      }

      // The divider is typed as plain View, so any view class with this id satisfies the check.
      id = R.id.moreAddBlackLine;
      View moreAddBlackLine = rootView.findViewById(id);
      if (moreAddBlackLine == null) {
        break missingId;
      }

      id = R.id.moreDeleteBtn;
      TextView moreDeleteBtn = rootView.findViewById(id);
      if (moreDeleteBtn == null) {
        break missingId;
      }

      id = R.id.moreSaveToAlbumBtn;
      TextView moreSaveToAlbumBtn = rootView.findViewById(id);
      if (moreSaveToAlbumBtn == null) {
        break missingId;
      }

      return new RideBlogBrowseOperateDialogBinding((LinearLayout) rootView, moreAddBlackBtn,
          moreAddBlackLine, moreDeleteBtn, moreSaveToAlbumBtn);
    }
    // Only reached via a break from the block above, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
