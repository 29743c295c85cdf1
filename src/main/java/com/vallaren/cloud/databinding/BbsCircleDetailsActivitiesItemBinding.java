/*
 * Binds the views of the bbs_circle_details_activities_item layout, a ConstraintLayout root
 * holding a text view and a RadiuImageView. The inflate overloads build the root detached, add it
 * to parent only when attachToParent is true, and then call bind. bind finds both views by id and
 * throws a NullPointerException naming the first one that is absent.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.RadiuImageView;

public final class BbsCircleDetailsActivitiesItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activitiesContent;

  /**
   * Filled from the view with id activitiesImg.
   */
  @NonNull
  public final RadiuImageView activitiesImage;

  /**
   * Arguments come in the order bind finds them: the content text, then the image.
   */
  private BbsCircleDetailsActivitiesItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activitiesContent, @NonNull RadiuImageView activitiesImg) {
    this.rootView = rootView;
    this.activitiesContent = activitiesContent;
    this.activitiesImage = activitiesImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsCircleDetailsActivitiesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsCircleDetailsActivitiesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, but attachment waits for the addView
    // below.
    View root = inflater.inflate(R.layout.bbs_circle_details_activities_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsCircleDetailsActivitiesItemBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    missingId: {
      // Checked before the image, so if both are missing the message names activitiesContent.
      id = R.id.activitiesContent;
      TextView activitiesContent = ViewBindings.findChildViewById(rootView, id);
      if (activitiesContent == null) {
        break missingId;
      }

      id = R.id.activitiesImg;
      RadiuImageView activitiesImg = ViewBindings.findChildViewById(rootView, id);
      if (activitiesImg == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new BbsCircleDetailsActivitiesItemBinding((ConstraintLayout) rootView,
          activitiesContent, activitiesImg);
    }
    // Either activitiesContent or activitiesImg, whichever lookup failed, resolved to its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
