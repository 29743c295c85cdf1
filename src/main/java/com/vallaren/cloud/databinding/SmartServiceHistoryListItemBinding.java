/*
 * Binds the smart_service_history_list_item layout, whose root is a LinearLayout, to four typed
 * child references. Control runs from inflate to bind. bind checks deadlineTv, lineView,
 * recordDescTv and recordTimeTv in that order and stops at the first one not found, throwing with
 * its resource name.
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

import com.vallaren.manager.R;

public final class SmartServiceHistoryListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deadlineText;

  /**
   * Not cast, so any view class placed under this ID satisfies bind.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final TextView recordDescText;

  @NonNull
  public final TextView recordTimeText;

  private SmartServiceHistoryListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deadlineText, @NonNull View lineView, @NonNull TextView recordDescText,
      @NonNull TextView recordTimeText) {
    this.rootView = rootView;
    this.deadlineText = deadlineText;
    this.lineView = lineView;
    this.recordDescText = recordDescText;
    this.recordTimeText = recordTimeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartServiceHistoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root's layout_ attributes are not
    // turned into LayoutParams and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartServiceHistoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout comes from com.vallaren.cloud.R, while bind reads its first two IDs from the
    // imported com.vallaren.manager.R.
    View root = inflater.inflate(com.vallaren.cloud.R.layout.smart_service_history_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartServiceHistoryListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.deadlineTv;
      TextView deadlineText = (TextView) rootView.findViewById(id);
      if (deadlineText == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      // From here the IDs come from com.vallaren.cloud.R; each constant's value must match the ID
      // the inflated layout actually assigns, or the lookup returns null and bind throws.
      id = com.vallaren.cloud.R.id.recordDescTv;
      TextView recordDescText = (TextView) rootView.findViewById(id);
      if (recordDescText == null) {
        break missingId;
      }

      id = com.vallaren.cloud.R.id.recordTimeTv;
      TextView recordTimeText = (TextView) rootView.findViewById(id);
      if (recordTimeText == null) {
        break missingId;
      }

      return new SmartServiceHistoryListItemBinding((LinearLayout) rootView, deadlineText, lineView,
          recordDescText, recordTimeText);
    }
    // Converts the failing numeric ID to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
