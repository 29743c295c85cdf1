/*
 * Binds the views of the bbs_circle_activites_details_activity layout, whose children are inflated
 * straight into a parent that the caller supplies rather than under a root of their own. inflate
 * adds the layout to that parent and then hands the parent to bind. bind looks up four required
 * children by id and throws on the first one it cannot find. An instance only holds the view
 * references, and getRoot returns whatever view was passed to bind, which after inflate is the
 * parent itself.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class BbsCircleActivitesDetailsActivityBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView circleActivitiesCount;

  @NonNull
  public final RecyclerView circleActivitiesRcv;

  @NonNull
  public final TextView circleActivitiesTitle;

  @NonNull
  public final ImageView imgInformationArrow;

  private BbsCircleActivitesDetailsActivityBinding(@NonNull View rootView,
      @NonNull TextView CircleActivitiesCount, @NonNull RecyclerView CircleActivitiesRcv,
      @NonNull TextView CircleActivitiesTitle, @NonNull ImageView imgInformationArrow) {
    this.rootView = rootView;
    this.circleActivitiesCount = CircleActivitiesCount;
    this.circleActivitiesRcv = CircleActivitiesRcv;
    this.circleActivitiesTitle = CircleActivitiesTitle;
    this.imgInformationArrow = imgInformationArrow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsCircleActivitesDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so null is rejected here by name, since without
    // a parent there is nothing to inflate into or to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent, so its views become descendants of
    // parent, where bind then finds them.
    inflater.inflate(R.layout.bbs_circle_activites_details_activity, parent);
    return bind(parent);
  }

  @NonNull
  public static BbsCircleActivitesDetailsActivityBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    missingId: {
      id = R.id.CircleActivitiesCount;
      TextView CircleActivitiesCount = ViewBindings.findChildViewById(rootView, id);
      if (CircleActivitiesCount == null) {
        break missingId;
      }

      id = R.id.CircleActivitiesRcv;
      RecyclerView CircleActivitiesRcv = ViewBindings.findChildViewById(rootView, id);
      if (CircleActivitiesRcv == null) {
        break missingId;
      }

      id = R.id.CircleActivitiesTitle;
      TextView CircleActivitiesTitle = ViewBindings.findChildViewById(rootView, id);
      if (CircleActivitiesTitle == null) {
        break missingId;
      }

      id = R.id.img_information_arrow;
      ImageView imgInformationArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgInformationArrow == null) {
        break missingId;
      }

      // Every lookup above succeeded, so all four arguments are non-null here.
      return new BbsCircleActivitesDetailsActivityBinding(rootView, CircleActivitiesCount,
          CircleActivitiesRcv, CircleActivitiesTitle, imgInformationArrow);
    }
    // getResourceName turns the last id tried into its full name, of the form package:id/entry, so
    // the message names the exact view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
