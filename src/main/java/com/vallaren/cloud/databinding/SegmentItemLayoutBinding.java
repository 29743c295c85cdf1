/*
 * Binds the segment item layout. inflate builds the view tree and passes its root to bind. bind
 * finds each required child by id and keeps it in a final field, so callers reach the four text
 * views without further lookups. The root LinearLayout is held twice, privately as rootView for
 * getRoot and publicly as llSegment. bind checks the children in a fixed order and throws on the
 * first one it cannot find.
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
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class SegmentItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSegment;

  @NonNull
  public final TextView tvSegmentDuration;

  @NonNull
  public final TextView tvSegmentMileage;

  @NonNull
  public final TextView tvSegmentNum;

  @NonNull
  public final TextView tvSegmentSpeed;

  private SegmentItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llSegment,
      @NonNull TextView tvSegmentDuration, @NonNull TextView tvSegmentMileage,
      @NonNull TextView tvSegmentNum, @NonNull TextView tvSegmentSpeed) {
    this.rootView = rootView;
    this.llSegment = llSegment;
    this.tvSegmentDuration = tvSegmentDuration;
    this.tvSegmentMileage = tvSegmentMileage;
    this.tvSegmentNum = tvSegmentNum;
    this.tvSegmentSpeed = tvSegmentSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SegmentItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout attributes on the XML root are not turned into LayoutParams,
    // and the caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SegmentItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the returned view is the layout root rather than
    // the parent, and bind always receives that root. Passing attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.segment_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SegmentItemLayoutBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a LinearLayout throws
    // ClassCastException before any child is checked.
    LinearLayout llSegment = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.tvSegmentDuration;
      TextView tvSegmentDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvSegmentDuration == null) {
        break missingId;
      }

      id = R.id.tvSegmentMileage;
      TextView tvSegmentMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvSegmentMileage == null) {
        break missingId;
      }

      id = R.id.tvSegmentNum;
      TextView tvSegmentNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSegmentNum == null) {
        break missingId;
      }

      id = R.id.tvSegmentSpeed;
      TextView tvSegmentSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSegmentSpeed == null) {
        break missingId;
      }

      return new SegmentItemLayoutBinding((LinearLayout) rootView, llSegment, tvSegmentDuration,
          tvSegmentMileage, tvSegmentNum, tvSegmentSpeed);
    }
    // id still holds the last id searched, so the message names the missing child. For example, if
    // only tvSegmentMileage is absent, it reads "Missing required view with ID: " followed by a
    // name in the form package:id/tvSegmentMileage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
