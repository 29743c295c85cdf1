/*
 * Binds the car_location_service_store_layout layout, whose root is the app's own
 * CarLocationServiceStoreLayout view, to typed references for its eleven required children.
 * inflate builds the tree from the resource and passes the root to bind. bind looks up each child
 * id beneath that root in a fixed order and throws on the first one absent; only when none is
 * missing does it call the private constructor. Nothing is stored besides the view references.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.main.carlocation.CarLocationServiceStoreLayout;
import com.vallaren.cloud.view.TagCloudView;

public final class CarLocationServiceStoreLayoutBinding implements ViewBinding {
  /**
   * bind obtains this by casting the view it was given, so the layout's root element must be
   * CarLocationServiceStoreLayout or a subclass, otherwise a ClassCastException is thrown.
   */
  @NonNull
  private final CarLocationServiceStoreLayout rootLayout;

  @NonNull
  public final TextView branchesAddress;

  @NonNull
  public final TextView branchesKm;

  @NonNull
  public final LinearLayout callPhone;

  @NonNull
  public final ImageView niuBranchesImg;

  @NonNull
  public final RatingBar ratingbar;

  @NonNull
  public final LinearLayout ratingbarRl;

  @NonNull
  public final TextView ratingbarScore;

  @NonNull
  public final TextView serviceMaintenanceNumber;

  /**
   * Typed as the app's own TagCloudView, so the view under tag_cloud_view must be that class or
   * bind fails with a ClassCastException on assignment.
   */
  @NonNull
  public final TagCloudView tagCloudView;

  @NonNull
  public final TextView textCarLocationShopTitle;

  @NonNull
  public final View verticalLine;

  /**
   * Only bind calls this, after every argument has been checked for null.
   */
  private CarLocationServiceStoreLayoutBinding(@NonNull CarLocationServiceStoreLayout rootLayout,
      @NonNull TextView branchesAddress, @NonNull TextView branchesKm,
      @NonNull LinearLayout callPhone, @NonNull ImageView niuBranchesImg,
      @NonNull RatingBar ratingbar, @NonNull LinearLayout ratingbarRl,
      @NonNull TextView ratingbarScore, @NonNull TextView serviceMaintenanceNumber,
      @NonNull TagCloudView tagCloudView, @NonNull TextView textCarLocationShopTitle,
      @NonNull View verticalLine) {
    this.rootLayout = rootLayout;
    this.branchesAddress = branchesAddress;
    this.branchesKm = branchesKm;
    this.callPhone = callPhone;
    this.niuBranchesImg = niuBranchesImg;
    this.ratingbar = ratingbar;
    this.ratingbarRl = ratingbarRl;
    this.ratingbarScore = ratingbarScore;
    this.serviceMaintenanceNumber = serviceMaintenanceNumber;
    this.tagCloudView = tagCloudView;
    this.textCarLocationShopTitle = textCarLocationShopTitle;
    this.verticalLine = verticalLine;
  }

  @Override
  @NonNull
  public CarLocationServiceStoreLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CarLocationServiceStoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached result: with no parent, the root element's layout_ attributes are not applied, and
    // the caller must add the view to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLocationServiceStoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is always this layout's root; the
    // parent, if given, only supplies LayoutParams.
    View root = inflater.inflate(R.layout.car_location_service_store_layout, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLocationServiceStoreLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a null check breaks out of this block it still
    // names the missing view; the order below decides which one is reported if several are
    // missing.
    missingId: {
      id = R.id.branches_address;
      TextView branchesAddress = ViewBindings.findChildViewById(rootView, id);
      if (branchesAddress == null) {
        break missingId;
      }

      id = R.id.branches_km;
      TextView branchesKm = ViewBindings.findChildViewById(rootView, id);
      if (branchesKm == null) {
        break missingId;
      }

      id = R.id.callPhone;
      LinearLayout callPhone = ViewBindings.findChildViewById(rootView, id);
      if (callPhone == null) {
        break missingId;
      }

      id = R.id.niu_branches_img;
      ImageView niuBranchesImg = ViewBindings.findChildViewById(rootView, id);
      if (niuBranchesImg == null) {
        break missingId;
      }

      id = R.id.ratingbar;
      RatingBar ratingbar = ViewBindings.findChildViewById(rootView, id);
      if (ratingbar == null) {
        break missingId;
      }

      id = R.id.ratingbar_rl;
      LinearLayout ratingbarRl = ViewBindings.findChildViewById(rootView, id);
      if (ratingbarRl == null) {
        break missingId;
      }

      id = R.id.ratingbar_score;
      TextView ratingbarScore = ViewBindings.findChildViewById(rootView, id);
      if (ratingbarScore == null) {
        break missingId;
      }

      id = R.id.service_maintenance_number;
      TextView serviceMaintenanceNumber = ViewBindings.findChildViewById(rootView, id);
      if (serviceMaintenanceNumber == null) {
        break missingId;
      }

      id = R.id.tag_cloud_view;
      TagCloudView tagCloudView = ViewBindings.findChildViewById(rootView, id);
      if (tagCloudView == null) {
        break missingId;
      }

      id = R.id.text_car_location_shop_title;
      TextView textCarLocationShopTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCarLocationShopTitle == null) {
        break missingId;
      }

      id = R.id.verticalLine;
      View verticalLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalLine == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned views, so the binding is never partially
      // filled.
      return new CarLocationServiceStoreLayoutBinding((CarLocationServiceStoreLayout) rootView,
          branchesAddress, branchesKm, callPhone, niuBranchesImg, ratingbar, ratingbarRl,
          ratingbarScore, serviceMaintenanceNumber, tagCloudView, textCarLocationShopTitle,
          verticalLine);
    }
    // For example, a layout without verticalLine leaves id at R.id.verticalLine, and its resource
    // name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
