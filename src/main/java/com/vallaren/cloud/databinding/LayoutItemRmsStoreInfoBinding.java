/*
 * Binds the layout_item_rms_store_info layout, a LinearLayout root holding text views, a divider,
 * a NiuRatingBar, two TagCloudViews, a SimpleMarqueeTextView and nested LinearLayouts, to typed
 * final fields. inflate builds the view tree and hands it to bind, which resolves seventeen
 * children by id in a fixed order and takes an eighteenth reference directly from the root.
 * Construction happens only when every lookup succeeds; the first missing id ends the search and
 * is reported in a NullPointerException, so later absent views stay unreported until it is
 * restored.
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
import com.vallaren.cloud.view.NiuRatingBar;
import com.vallaren.cloud.view.TagCloudView;
import com.vallaren.view.SimpleMarqueeTextView;

public final class LayoutItemRmsStoreInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView addressTv;

  @NonNull
  public final TextView businessTimeTv;

  @NonNull
  public final TextView businessTimeTvTitle;

  /**
   * Typed as a plain View, so any view class with the line1 id is accepted.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final TextView orderCountTv;

  @NonNull
  public final TextView placeViewsTv;

  @NonNull
  public final NiuRatingBar scoreRatingBar;

  @NonNull
  public final TextView scoreTv;

  @NonNull
  public final TagCloudView serviceTagLayout;

  /**
   * Found by its own id as a child, unlike shopInfoLl, which is the root.
   */
  @NonNull
  public final LinearLayout shopInfoLayout;

  /**
   * Holds the same instance as the private root, so shopInfoLl and getRoot() always refer to one
   * view.
   */
  @NonNull
  public final LinearLayout shopInfoLl;

  @NonNull
  public final TextView shopInfoOthersBtn;

  @NonNull
  public final TextView shopOwnerTitle;

  @NonNull
  public final TextView shopOwnerTv;

  @NonNull
  public final TagCloudView tagLayout;

  @NonNull
  public final TextView telTv;

  @NonNull
  public final TextView telTvTitle;

  @NonNull
  public final SimpleMarqueeTextView webSiteName;

  /**
   * Stores the references without checks; being private, it is reached only from bind after all
   * children have been found non-null.
   */
  private LayoutItemRmsStoreInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressTv, @NonNull TextView businessTimeTv,
      @NonNull TextView businessTimeTvTitle, @NonNull View line1, @NonNull TextView orderCountTv,
      @NonNull TextView placeViewsTv, @NonNull NiuRatingBar scoreRatingBar,
      @NonNull TextView scoreTv, @NonNull TagCloudView serviceTagLayout,
      @NonNull LinearLayout shopInfoLayout, @NonNull LinearLayout shopInfoLl,
      @NonNull TextView shopInfoOthersBtn, @NonNull TextView shopOwnerTitle,
      @NonNull TextView shopOwnerTv, @NonNull TagCloudView tagLayout, @NonNull TextView telTv,
      @NonNull TextView telTvTitle, @NonNull SimpleMarqueeTextView webSiteName) {
    this.root = rootView;
    this.addressTv = addressTv;
    this.businessTimeTv = businessTimeTv;
    this.businessTimeTvTitle = businessTimeTvTitle;
    this.line1 = line1;
    this.orderCountTv = orderCountTv;
    this.placeViewsTv = placeViewsTv;
    this.scoreRatingBar = scoreRatingBar;
    this.scoreTv = scoreTv;
    this.serviceTagLayout = serviceTagLayout;
    this.shopInfoLayout = shopInfoLayout;
    this.shopInfoLl = shopInfoLl;
    this.shopInfoOthersBtn = shopInfoOthersBtn;
    this.shopOwnerTitle = shopOwnerTitle;
    this.shopOwnerTv = shopOwnerTv;
    this.tagLayout = tagLayout;
    this.telTv = telTv;
    this.telTvTitle = telTvTitle;
    this.webSiteName = webSiteName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutItemRmsStoreInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemRmsStoreInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used during inflation for layout parameters only, and attaching follows
    // separately when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_item_rms_store_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemRmsStoreInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.addressTv;
      // Assigning the generic result to a typed local inserts a cast, so a view with this id but
      // the wrong class throws ClassCastException instead of reaching the missing-view path; the
      // same holds for each lookup below, including the custom view types.
      TextView addressTv = ViewBindings.findChildViewById(rootView, id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.businessTimeTv;
      TextView businessTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (businessTimeTv == null) {
        break missingId;
      }

      id = R.id.businessTimeTvTitle;
      TextView businessTimeTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (businessTimeTvTitle == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.orderCountTv;
      TextView orderCountTv = ViewBindings.findChildViewById(rootView, id);
      if (orderCountTv == null) {
        break missingId;
      }

      id = R.id.placeViewsTv;
      TextView placeViewsTv = ViewBindings.findChildViewById(rootView, id);
      if (placeViewsTv == null) {
        break missingId;
      }

      id = R.id.scoreRatingBar;
      // The rating bar, both tag layouts and the marquee text must be exactly these view classes
      // or subclasses of them, because each result is cast to the declared type.
      NiuRatingBar scoreRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (scoreRatingBar == null) {
        break missingId;
      }

      id = R.id.scoreTv;
      TextView scoreTv = ViewBindings.findChildViewById(rootView, id);
      if (scoreTv == null) {
        break missingId;
      }

      id = R.id.serviceTagLayout;
      TagCloudView serviceTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceTagLayout == null) {
        break missingId;
      }

      id = R.id.shopInfoLayout;
      LinearLayout shopInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (shopInfoLayout == null) {
        break missingId;
      }

      // No lookup happens here and id is not updated, so the root cannot be reported missing; a
      // root that is not a LinearLayout throws ClassCastException at this point, before the
      // remaining children are searched.
      LinearLayout shopInfoLl = (LinearLayout) rootView;

      id = R.id.shopInfoOthersBtn;
      TextView shopInfoOthersBtn = ViewBindings.findChildViewById(rootView, id);
      if (shopInfoOthersBtn == null) {
        break missingId;
      }

      id = R.id.shopOwnerTitle;
      TextView shopOwnerTitle = ViewBindings.findChildViewById(rootView, id);
      if (shopOwnerTitle == null) {
        break missingId;
      }

      id = R.id.shopOwnerTv;
      TextView shopOwnerTv = ViewBindings.findChildViewById(rootView, id);
      if (shopOwnerTv == null) {
        break missingId;
      }

      id = R.id.tagLayout;
      TagCloudView tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.telTv;
      TextView telTv = ViewBindings.findChildViewById(rootView, id);
      if (telTv == null) {
        break missingId;
      }

      id = R.id.telTvTitle;
      TextView telTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (telTvTitle == null) {
        break missingId;
      }

      id = R.id.webSiteName;
      // As the last lookup, a missing webSiteName is only reported when all sixteen earlier
      // children are present.
      SimpleMarqueeTextView webSiteName = ViewBindings.findChildViewById(rootView, id);
      if (webSiteName == null) {
        break missingId;
      }

      // The root is cast a second time here, and the same object is passed both as rootView and as
      // shopInfoLl.
      return new LayoutItemRmsStoreInfoBinding((LinearLayout) rootView, addressTv, businessTimeTv,
          businessTimeTvTitle, line1, orderCountTv, placeViewsTv, scoreRatingBar, scoreTv,
          serviceTagLayout, shopInfoLayout, shopInfoLl, shopInfoOthersBtn, shopOwnerTitle,
          shopOwnerTv, tagLayout, telTv, telTvTitle, webSiteName);
    }
    // id holds whichever id was written just before the failing lookup, for example R.id.telTv
    // when telTv alone is absent, and getResourceName renders it as its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
