/*
 * Binds the zone_create_ride_blog layout, whose LinearLayout root is itself exposed as
 * createRideBlogFl, along with two text views, createRideBlogScoreTv and createRideBlogTv. inflate
 * builds the tree and hands the root to bind. bind finds the two text views by id and throws a
 * NullPointerException naming the first one missing.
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

public final class ZoneCreateRideBlogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the private rootView, not a separate child.
   */
  @NonNull
  public final LinearLayout createRideBlogFl;

  @NonNull
  public final TextView createRideBlogScoreTv;

  @NonNull
  public final TextView createRideBlogTv;

  private ZoneCreateRideBlogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout createRideBlogFl, @NonNull TextView createRideBlogScoreTv,
      @NonNull TextView createRideBlogTv) {
    this.rootView = rootView;
    this.createRideBlogFl = createRideBlogFl;
    this.createRideBlogScoreTv = createRideBlogScoreTv;
    this.createRideBlogTv = createRideBlogTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneCreateRideBlogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneCreateRideBlogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the branch below and not by the inflater, so bind always gets
    // the layout root. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.zone_create_ride_blog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneCreateRideBlogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Taken from the root by a cast, so the missing-view path can only report one of the two
      // text views.
      LinearLayout createRideBlogFl = (LinearLayout) rootView;

      id = R.id.createRideBlogScoreTv;
      TextView createRideBlogScoreTv = rootView.findViewById(id);
      if (createRideBlogScoreTv == null) {
        break missingId;
      }

      id = R.id.createRideBlogTv;
      TextView createRideBlogTv = rootView.findViewById(id);
      if (createRideBlogTv == null) {
        break missingId;
      }

      return new ZoneCreateRideBlogBinding((LinearLayout) rootView, createRideBlogFl,
          createRideBlogScoreTv, createRideBlogTv);
    }
    // For example, with createRideBlogScoreTv absent, id still holds R.id.createRideBlogScoreTv,
    // and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
