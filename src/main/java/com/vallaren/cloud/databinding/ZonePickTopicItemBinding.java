/*
 * Binds the zone_pick_topic_item layout, a FrameLayout root holding a view with ID line and the
 * topicLabelTv text view. Both inflate methods end in bind, which checks the two IDs in that order
 * and throws a NullPointerException naming the first one absent.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class ZonePickTopicItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up by the ID line; the constructor takes it as a parameter named line.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final TextView topicLabelTv;

  private ZonePickTopicItemBinding(@NonNull FrameLayout rootView, @NonNull View line,
      @NonNull TextView topicLabelTv) {
    this.rootView = rootView;
    this.lineView = line;
    this.topicLabelTv = topicLabelTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZonePickTopicItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZonePickTopicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the item root itself, which is then added to
    // parent only on request; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.zone_pick_topic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZonePickTopicItemBinding bind(@NonNull View rootView) {
    // Breaks out at the first required view that is missing; its ID goes into the exception.
    int id;
    missingId: {
      id = R.id.line;
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.topicLabelTv;
      TextView topicLabelTv = rootView.findViewById(id);
      if (topicLabelTv == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root cast throws ClassCastException if the
      // layout root is not a FrameLayout.
      return new ZonePickTopicItemBinding((FrameLayout) rootView, lineView, topicLabelTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
