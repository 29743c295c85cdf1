/*
 * Binds the item_track_bottom_banner_pass layout, a RelativeLayout root holding a CircleImageView
 * and two TextViews, to typed final fields. inflate creates the view tree and hands it to bind,
 * which looks up each child by id in a fixed order and builds the binding only when all three are
 * present; otherwise it throws, naming the first id it could not find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.view.CircleImageView;

public final class ItemTrackBottomBannerPassBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final CircleImageView passerAvatar;

  @NonNull
  public final TextView passerName;

  @NonNull
  public final TextView passerTimes;

  private ItemTrackBottomBannerPassBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView passerAvatar, @NonNull TextView passerName,
      @NonNull TextView passerTimes) {
    this.root = rootView;
    this.passerAvatar = passerAvatar;
    this.passerName = passerName;
    this.passerTimes = passerTimes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemTrackBottomBannerPassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrackBottomBannerPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root layout parameters from that
    // parent; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_track_bottom_banner_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrackBottomBannerPassBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each id is written before its lookup, so if passer_avatar is found but passer_name is not,
    // the block exits with id equal to R.id.passer_name and the avatar reference is discarded.
    missingId: {
      id = R.id.passer_avatar;
      CircleImageView passerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (passerAvatar == null) {
        break missingId;
      }

      id = R.id.passer_name;
      TextView passerName = ViewBindings.findChildViewById(rootView, id);
      if (passerName == null) {
        break missingId;
      }

      id = R.id.passer_times;
      TextView passerTimes = ViewBindings.findChildViewById(rootView, id);
      if (passerTimes == null) {
        break missingId;
      }

      // The root cast runs only after all three children are found, and a root that is not a
      // RelativeLayout throws ClassCastException at this point.
      return new ItemTrackBottomBannerPassBinding((RelativeLayout) rootView, passerAvatar,
          passerName, passerTimes);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
