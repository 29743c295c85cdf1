/*
 * Binds an inflated item_position_image tree, rooted at a ConstraintLayout, to typed fields for
 * two TextViews, a SimpleDraweeViewExt and a View named line. bind looks up imageCountTv, imageIv,
 * line and positionTv in that order and throws a NullPointerException naming the first missing id.
 * inflate builds the tree and hands it to bind.
 */
package me.nereo.multi_image_selector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeViewExt;

import me.nereo.multi_image_selector.R;

public final class ItemPositionImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView imageCountTv;

  @NonNull
  public final SimpleDraweeViewExt imageIv;

  /**
   * Typed only as View, so any widget under this id satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView positionTv;

  private ItemPositionImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView imageCountTv, @NonNull SimpleDraweeViewExt imageIv, @NonNull View line,
      @NonNull TextView positionTv) {
    this.rootView = rootView;
    this.imageCountTv = imageCountTv;
    this.imageIv = imageIv;
    this.line = line;
    this.positionTv = positionTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPositionImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageCountTv;
      TextView imageCountTv = ViewBindings.findChildViewById(rootView, id);
      if (imageCountTv == null) {
        break missingId;
      }

      id = R.id.imageIv;
      // The result is assigned to a SimpleDraweeViewExt local. If the view found under imageIv is
      // of another class, this line fails with ClassCastException rather than producing the
      // missing-id message.
      SimpleDraweeViewExt imageIv = ViewBindings.findChildViewById(rootView, id);
      if (imageIv == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.positionTv;
      TextView positionTv = ViewBindings.findChildViewById(rootView, id);
      if (positionTv == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The root cast comes last, so a root that is
      // not a ConstraintLayout fails here.
      return new ItemPositionImageBinding((ConstraintLayout) rootView, imageCountTv, imageIv, line,
          positionTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemPositionImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPositionImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_position_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
