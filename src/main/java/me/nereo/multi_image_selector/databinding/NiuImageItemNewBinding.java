/*
 * Wraps the item layout R.layout.niu_image_item_new so callers reach its seven views through typed
 * final fields instead of repeated lookups. Creation always runs inflate, then bind, then the
 * private constructor. bind resolves every child by ID and fails fast, so an instance exists only
 * when all required views were found. The root is a ConstraintLayout that also serves as
 * itemLayout, so those two fields hold the same object.
 */
package me.nereo.multi_image_selector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeViewExt;

import me.nereo.multi_image_selector.R;

public final class NiuImageItemNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, because bind casts the root instead of looking up a child
   * for it.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final SimpleDraweeViewExt picIv;

  @NonNull
  public final FrameLayout selectLayout;

  @NonNull
  public final TextView selectTv;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvGifFlag;

  @NonNull
  public final LinearLayout videoDuration;

  private NiuImageItemNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemLayout, @NonNull SimpleDraweeViewExt picIv,
      @NonNull FrameLayout selectLayout, @NonNull TextView selectTv, @NonNull TextView tvDuration,
      @NonNull TextView tvGifFlag, @NonNull LinearLayout videoDuration) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.picIv = picIv;
    this.selectLayout = selectLayout;
    this.selectTv = selectTv;
    this.tvDuration = tvDuration;
    this.tvGifFlag = tvGifFlag;
    this.videoDuration = videoDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NiuImageItemNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Used for a detached view: there is no parent to supply layout params, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiuImageItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so that inflate returns the layout root itself rather than
    // the parent. The parent only supplies layout params here, and attaching is done separately
    // below when requested.
    View root = inflater.inflate(R.layout.niu_image_item_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NiuImageItemNewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching. Breaking out of this labelled block
    // therefore leaves id naming the first missing view, and the code after the block reports it.
    missingId: {
      // The root must be a ConstraintLayout. Any other root fails here with ClassCastException
      // before a single child lookup runs.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = R.id.picIv;
      // findChildViewById is generic, so the assignment casts the found view to
      // SimpleDraweeViewExt. A view with this ID but of another class fails with
      // ClassCastException, not with the missing-ID error.
      SimpleDraweeViewExt picIv = ViewBindings.findChildViewById(rootView, id);
      if (picIv == null) {
        break missingId;
      }

      id = R.id.select_layout;
      FrameLayout selectLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectLayout == null) {
        break missingId;
      }

      id = R.id.selectTv;
      TextView selectTv = ViewBindings.findChildViewById(rootView, id);
      if (selectTv == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_gif_flag;
      TextView tvGifFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvGifFlag == null) {
        break missingId;
      }

      id = R.id.videoDuration;
      LinearLayout videoDuration = ViewBindings.findChildViewById(rootView, id);
      if (videoDuration == null) {
        break missingId;
      }

      return new NiuImageItemNewBinding((ConstraintLayout) rootView, itemLayout, picIv,
          selectLayout, selectTv, tvDuration, tvGifFlag, videoDuration);
    }
    // getResourceName turns the numeric ID into its readable resource name, so a missing
    // select_layout is reported by that name after the message prefix rather than as a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
