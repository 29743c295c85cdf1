/*
 * Binds the empty-list row layout, exposing its one text view as footer alongside the
 * RelativeLayout root. inflate creates the view and passes it to bind. Bind finds the text view by
 * id or throws with the missing id's name.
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

public final class CommunityListNoDataItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView footer;

  private CommunityListNoDataItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView activityRecycleviewMaxfoot) {
    this.root = rootView;
    this.footer = activityRecycleviewMaxfoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommunityListNoDataItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityListNoDataItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false applies the parent's layout params without attaching.
    // Attaching is done below only on request, and then it needs a non-null parent.
    View root = inflater.inflate(R.layout.community_list_no_data_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityListNoDataItemBinding bind(@NonNull View rootView) {
    // Breaks out to report the required view if it is missing.
    int id;
    // With a single required child, the labelled block only serves to jump to the error path when
    // activity_recycleview_maxfoot is absent; id then names it in the message.
    missingId: {
      id = R.id.activity_recycleview_maxfoot;
      TextView activityRecycleviewMaxfoot = ViewBindings.findChildViewById(rootView, id);
      if (activityRecycleviewMaxfoot == null) {
        break missingId;
      }

      return new CommunityListNoDataItemBinding((RelativeLayout) rootView,
          activityRecycleviewMaxfoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
