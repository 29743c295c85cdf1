/*
 * Binds the common_share_screenshot_layout layout: two Buttons, a thumbnail ImageView and a
 * FrameLayout content container under a LinearLayout root. The inflate methods inflate the layout
 * and pass the root to bind. bind looks up the four ids in a fixed order and builds the binding
 * only when all are present. On the first miss it throws a NullPointerException whose message
 * carries that view's resource name. Callers use getRoot for the whole layout and the public final
 * fields for the children.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class CommonShareScreenshotLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button callServiceBtn;

  @NonNull
  public final ImageView imageThumb;

  /**
   * Typed as a FrameLayout, so the layout must declare shareContentLayout as a FrameLayout or a
   * subclass, or the lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout shareContentLayout;

  @NonNull
  public final Button shareImgBtn;

  /**
   * Private; instances come only from bind with every view already checked.
   */
  private CommonShareScreenshotLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button callServiceBtn, @NonNull ImageView imageThumb,
      @NonNull FrameLayout shareContentLayout, @NonNull Button shareImgBtn) {
    this.rootView = rootView;
    this.callServiceBtn = callServiceBtn;
    this.imageThumb = imageThumb;
    this.shareContentLayout = shareContentLayout;
    this.shareImgBtn = shareImgBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonShareScreenshotLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller is responsible for attaching getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonShareScreenshotLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params here because attachToRoot is false. The explicit addView
    // that follows needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.common_share_screenshot_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonShareScreenshotLayoutBinding bind(@NonNull View rootView) {
    // id is updated before each lookup. If imageThumb is absent after callServiceBtn was found,
    // the message ends with id/imageThumb.
    int id;
    missingId: {
      id = R.id.callServiceBtn;
      Button callServiceBtn = rootView.findViewById(id);
      if (callServiceBtn == null) {
        break missingId;
      }

      id = R.id.imageThumb;
      ImageView imageThumb = rootView.findViewById(id);
      if (imageThumb == null) {
        break missingId;
      }

      id = R.id.shareContentLayout;
      FrameLayout shareContentLayout = rootView.findViewById(id);
      if (shareContentLayout == null) {
        break missingId;
      }

      id = R.id.shareImgBtn;
      Button shareImgBtn = rootView.findViewById(id);
      if (shareImgBtn == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a different root type throws ClassCastException
      // once all four views have been found.
      return new CommonShareScreenshotLayoutBinding((LinearLayout) rootView, callServiceBtn,
          imageThumb, shareContentLayout, shareImgBtn);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the view
    // even though only an int id was tracked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
