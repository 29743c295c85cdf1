/*
 * Binds the dynamic-item layout by inflating it straight into a caller-supplied parent and then
 * looking up ten child views from that parent. Unlike the other bindings, the parent is the root
 * here: inflate attaches the layout's views to it and bind searches from it. Each lookup in bind
 * is checked in turn, and the first one missing aborts with a NullPointerException naming that ID.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeViewExt;
import com.vallaren.cloud.R;

import java.util.Objects;

public final class ZoneDynamicItemBinding implements ViewBinding {
  /**
   * This is the parent given to inflate, or whatever view was passed to bind, not a view created
   * from the layout. So getRoot returns that container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView commentContentTv;

  @NonNull
  public final FrameLayout contentLinkLayout;

  @NonNull
  public final TextView dateTv;

  /**
   * Held as a plain View with no cast, so any view type under this ID binds.
   */
  @NonNull
  public final View diver;

  @NonNull
  public final TextView dynamicDescTv;

  @NonNull
  public final LinearLayout idInfoLayout;

  /**
   * Also an uncast View, like diver.
   */
  @NonNull
  public final View unreadView;

  @NonNull
  public final SimpleDraweeViewExt userAvatarIv;

  @NonNull
  public final ConstraintLayout userInfoLayout;

  @NonNull
  public final TextView userNameTv;

  private ZoneDynamicItemBinding(@NonNull View rootView, @NonNull TextView commentContentTv,
      @NonNull FrameLayout contentLinkLayout, @NonNull TextView dateTv, @NonNull View diver,
      @NonNull TextView dynamicDescTv, @NonNull LinearLayout idInfoLayout, @NonNull View unreadView,
      @NonNull SimpleDraweeViewExt userAvatarIv, @NonNull ConstraintLayout userInfoLayout,
      @NonNull TextView userNameTv) {
    this.rootView = rootView;
    this.commentContentTv = commentContentTv;
    this.contentLinkLayout = contentLinkLayout;
    this.dateTv = dateTv;
    this.diver = diver;
    this.dynamicDescTv = dynamicDescTv;
    this.idInfoLayout = idInfoLayout;
    this.unreadView = unreadView;
    this.userAvatarIv = userAvatarIv;
    this.userInfoLayout = userInfoLayout;
    this.userNameTv = userNameTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneDynamicItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected at once, because the layout is inflated into it and it is then
    // used as the root.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent and no attach flag, this overload attaches the inflated views to the
    // parent, so the views are already in place when bind searches.
    inflater.inflate(R.layout.zone_dynamic_item, parent);
    // The views are looked up from the parent rather than from the inflater's return value.
    return bind(parent);
  }

  @NonNull
  public static ZoneDynamicItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the next ID before searching. On a break, id still holds the missing view's
    // ID, which is turned into a resource name for the error.
    missingId: {
      id = R.id.commentContentTv;
      TextView commentContentTv = (TextView) rootView.findViewById(id);
      if (commentContentTv == null) {
        break missingId;
      }

      id = R.id.contentLinkLayout;
      FrameLayout contentLinkLayout = (FrameLayout) rootView.findViewById(id);
      if (contentLinkLayout == null) {
        break missingId;
      }

      id = R.id.dateTv;
      TextView dateTv = (TextView) rootView.findViewById(id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.diver;
      View diver = rootView.findViewById(id);
      if (diver == null) {
        break missingId;
      }

      id = R.id.dynamicDescTv;
      TextView dynamicDescTv = (TextView) rootView.findViewById(id);
      if (dynamicDescTv == null) {
        break missingId;
      }

      id = R.id.idInfoLayout;
      LinearLayout idInfoLayout = (LinearLayout) rootView.findViewById(id);
      if (idInfoLayout == null) {
        break missingId;
      }

      id = R.id.unreadView;
      View unreadView = rootView.findViewById(id);
      if (unreadView == null) {
        break missingId;
      }

      id = R.id.userAvatarIv;
      // This cast fails with ClassCastException if the view under this ID is not a
      // SimpleDraweeViewExt.
      SimpleDraweeViewExt userAvatarIv = (SimpleDraweeViewExt) rootView.findViewById(id);
      if (userAvatarIv == null) {
        break missingId;
      }

      id = R.id.userInfoLayout;
      ConstraintLayout userInfoLayout = (ConstraintLayout) rootView.findViewById(id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = R.id.userNameTv;
      TextView userNameTv = (TextView) rootView.findViewById(id);
      if (userNameTv == null) {
        break missingId;
      }

      // The root is passed through uncast, so bind accepts any View that contains all ten IDs.
      return new ZoneDynamicItemBinding(rootView, commentContentTv, contentLinkLayout, dateTv, diver,
          dynamicDescTv, idInfoLayout, unreadView, userAvatarIv, userInfoLayout, userNameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
