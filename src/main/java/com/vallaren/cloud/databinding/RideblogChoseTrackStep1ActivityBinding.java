/*
 * Exposes the RecyclerView of a layout whose LinearLayout root is also its content root. The
 * inflate overloads create the root and call bind. bind requires only one child and throws, naming
 * its id, when it is absent.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class RideblogChoseTrackStep1ActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root; both getRoot and this field return it.
   */
  @NonNull
  public final LinearLayout contentRootView;

  @NonNull
  public final RecyclerView recyclerView;

  private RideblogChoseTrackStep1ActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentRootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.contentRootView = contentRootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideblogChoseTrackStep1ActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideblogChoseTrackStep1ActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rideblog_chose_track_step1_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideblogChoseTrackStep1ActivityBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that is reported.
    int id;
    missingId: {
      // The cast comes before id is first assigned and involves no lookup. A root that is not a
      // LinearLayout fails with ClassCastException rather than the missing-view error.
      LinearLayout contentRootView = (LinearLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new RideblogChoseTrackStep1ActivityBinding((LinearLayout) rootView, contentRootView,
          recyclerView);
    }
    // Only reachable when the RecyclerView is missing, so the message always names recyclerView's
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
