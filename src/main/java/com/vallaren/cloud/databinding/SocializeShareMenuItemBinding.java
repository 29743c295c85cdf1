/*
 * Binds a two-view menu item, a SocializeImageView from the share-board library and a TextView,
 * under a LinearLayout root. inflate creates the tree and hands its root to bind, which throws if
 * either child is missing.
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
import com.umeng.socialize.shareboard.SocializeImageView;

/**
 * Binding for socialize_share_menu_item, whose layout and IDs come from com.vallaren.cloud.R alone.
 */
public final class SocializeShareMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Any view under socialize_image_view that is not a SocializeImageView fails the cast in bind
   * with ClassCastException.
   */
  @NonNull
  public final SocializeImageView shareImageView;

  @NonNull
  public final TextView shareTextView;

  private SocializeShareMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull SocializeImageView shareImageView, @NonNull TextView shareTextView) {
    this.rootView = rootView;
    this.shareImageView = shareImageView;
    this.shareTextView = shareTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocializeShareMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocializeShareMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that attaching stays under attachToParent; parent must be
    // non-null when that flag is true.
    View root = inflater.inflate(R.layout.socialize_share_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocializeShareMenuItemBinding bind(@NonNull View rootView) {
    int id;
    // With two lookups, id is left as socialize_image_view or socialize_text_view when the block
    // exits by break, and that name goes into the exception.
    missingId: {
      id = R.id.socialize_image_view;
      SocializeImageView shareImageView = (SocializeImageView) rootView.findViewById(id);
      if (shareImageView == null) {
        break missingId;
      }

      id = R.id.socialize_text_view;
      TextView shareTextView = (TextView) rootView.findViewById(id);
      if (shareTextView == null) {
        break missingId;
      }

      // The root is cast last, so a non-LinearLayout root throws ClassCastException only after
      // both children have been found.
      return new SocializeShareMenuItemBinding((LinearLayout) rootView, shareImageView,
          shareTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
