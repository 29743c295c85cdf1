/*
 * Binds the link_riding_activity layout: a LinearLayout root and twenty-six required descendants,
 * among them map views, riding widgets, image buttons, a search card and three ViewStub
 * placeholders. inflate builds the tree and passes it to bind, while bind can also take a tree
 * inflated elsewhere. The lookups run in declaration order, and the first null result aborts with
 * a NullPointerException naming that id. The stubs are found by their own ids, so bind has to run
 * on the tree before any of them is inflated, since an inflated stub is no longer in the
 * hierarchy.
 */
package com.vallaren.cloud.databinding;

import com.vallaren.cloud.modules.ride.view.NestedScrollViewCustom;
import com.vallaren.cloud.main.niustatus.view.GoButtonView;
import com.vallaren.cloud.modules.riding.view.RidingMapView;
import com.vallaren.cloud.modules.riding.widget.RealTimesWidget;
import com.vallaren.cloud.modules.riding.widget.RidingNonCardWidget;
import com.vallaren.cloud.modules.riding.widget.ServiceStoreDetailsWidget;
import com.vallaren.cloud.modules.riding.widget.SignalWidget;
import com.vallaren.cloud.modules.riding.widget.TrackDetailsWidget;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.link_riding_activity. Every field is non-null once bind succeeds.
 */
public final class LinkRidingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the stub itself, not the view it inflates. After ViewStub.inflate replaces the stub in
   * the tree, this reference is detached, and a second inflate call on it fails because the stub
   * no longer has a parent. The inflated content has to be taken from the return value of inflate
   * or found by its own id.
   */
  @NonNull
  public final ViewStub realTimesFullModeStub;

  @NonNull
  public final RealTimesWidget realTimesWidget;

  @NonNull
  public final NestedScrollViewCustom cardScrollView;

  @NonNull
  public final ImageView navigationShowModeIv;

  @NonNull
  public final ImageView locationIv;

  @NonNull
  public final TrackDetailsWidget trackDetailsWidget;

  @NonNull
  public final RidingMapView ridingMapView;

  @NonNull
  public final ImageView favoriteLocationIv1;

  @NonNull
  public final ImageView favoriteLocationIv2;

  @NonNull
  public final ImageView ridingSearchBoxLeftIcon;

  @NonNull
  public final TextView ridingStopGoBtn;

  @NonNull
  public final CardView ridingSearchBoxCard;

  @NonNull
  public final SignalWidget ridingStatusWidget;

  @NonNull
  public final RidingNonCardWidget ridingNonCardWidget;

  @NonNull
  public final ServiceStoreDetailsWidget serviceStoreWidget;

  @NonNull
  public final ImageView ridingCompassIv;

  @NonNull
  public final ImageView navigationCompassIv;

  /**
   * Declared as plain View, like ridingSearchBoxTextView and ridingSettingsBtn, so bind accepts
   * any view class under this id, and callers cast before they use anything beyond View methods.
   */
  @NonNull
  public final View launchMaskView;

  @NonNull
  public final GoButtonView ridingGoButton;

  @NonNull
  public final LinearLayout swipeTouchArea;

  /**
   * Same rule as realTimesFullModeStub: this field and navigationInfos2Stub point at placeholders
   * that leave the hierarchy when inflated, so they serve only the first inflate of each stub.
   */
  @NonNull
  public final ViewStub navigationInfosStub;

  @NonNull
  public final ViewStub navigationInfos2Stub;

  /**
   * Declared as View, so nothing here ensures a text view under this id; any class passes the
   * lookup.
   */
  @NonNull
  public final View ridingSearchBoxTextView;

  @NonNull
  public final View ridingSettingsBtn;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final LinearLayout ridingTopLayout;

  /**
   * Private, so instances come only from bind, which passes values it has already checked for
   * null; the constructor stores references and changes no view.
   */
  private LinkRidingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub realTimesFullModeStub, @NonNull RealTimesWidget realTimesWidget,
      @NonNull NestedScrollViewCustom cardScrollView, @NonNull ImageView navigationShowModeIv,
      @NonNull ImageView locationIv, @NonNull TrackDetailsWidget trackDetailsWidget,
      @NonNull RidingMapView ridingMapView, @NonNull ImageView favoriteLocationIv1,
      @NonNull ImageView favoriteLocationIv2, @NonNull ImageView ridingSearchBoxLeftIcon,
      @NonNull TextView ridingStopGoBtn, @NonNull CardView ridingSearchBoxCard,
      @NonNull SignalWidget ridingStatusWidget, @NonNull RidingNonCardWidget ridingNonCardWidget,
      @NonNull ServiceStoreDetailsWidget serviceStoreWidget, @NonNull ImageView ridingCompassIv,
      @NonNull ImageView navigationCompassIv, @NonNull View launchMaskView,
      @NonNull GoButtonView ridingGoButton, @NonNull LinearLayout swipeTouchArea,
      @NonNull ViewStub navigationInfosStub, @NonNull ViewStub navigationInfos2Stub,
      @NonNull View ridingSearchBoxTextView, @NonNull View ridingSettingsBtn,
      @NonNull FrameLayout mapContainer, @NonNull LinearLayout ridingTopLayout) {
    this.rootView = rootView;
    this.realTimesFullModeStub = realTimesFullModeStub;
    this.realTimesWidget = realTimesWidget;
    this.cardScrollView = cardScrollView;
    this.navigationShowModeIv = navigationShowModeIv;
    this.locationIv = locationIv;
    this.trackDetailsWidget = trackDetailsWidget;
    this.ridingMapView = ridingMapView;
    this.favoriteLocationIv1 = favoriteLocationIv1;
    this.favoriteLocationIv2 = favoriteLocationIv2;
    this.ridingSearchBoxLeftIcon = ridingSearchBoxLeftIcon;
    this.ridingStopGoBtn = ridingStopGoBtn;
    this.ridingSearchBoxCard = ridingSearchBoxCard;
    this.ridingStatusWidget = ridingStatusWidget;
    this.ridingNonCardWidget = ridingNonCardWidget;
    this.serviceStoreWidget = serviceStoreWidget;
    this.ridingCompassIv = ridingCompassIv;
    this.navigationCompassIv = navigationCompassIv;
    this.launchMaskView = launchMaskView;
    this.ridingGoButton = ridingGoButton;
    this.swipeTouchArea = swipeTouchArea;
    this.navigationInfosStub = navigationInfosStub;
    this.navigationInfos2Stub = navigationInfos2Stub;
    this.ridingSearchBoxTextView = ridingSearchBoxTextView;
    this.ridingSettingsBtn = ridingSettingsBtn;
    this.mapContainer = mapContainer;
    this.ridingTopLayout = ridingTopLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkRidingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the root's own layout_ attributes are dropped until
    // the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkRidingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only; attaching is always done by the addView below, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.link_riding_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkRidingActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order matters only for the error message: if this stub and ridingTopLayout are both
      // missing, the exception names realTimesFullModeStub, because its lookup runs first.
      id = R.id.realTimesFullModeStub;
      // The generic result is cast to ViewStub at this assignment, so a different view class under
      // this id throws ClassCastException rather than taking the missing-view path.
      ViewStub realTimesFullModeStub = ViewBindings.findChildViewById(rootView, id);
      if (realTimesFullModeStub == null) {
        break missingId;
      }

      id = R.id.realTimesWidget;
      RealTimesWidget realTimesWidget = ViewBindings.findChildViewById(rootView, id);
      if (realTimesWidget == null) {
        break missingId;
      }

      id = R.id.cardScrollView;
      NestedScrollViewCustom cardScrollView = ViewBindings.findChildViewById(rootView, id);
      if (cardScrollView == null) {
        break missingId;
      }

      id = R.id.navigationShowModeIv;
      ImageView navigationShowModeIv = ViewBindings.findChildViewById(rootView, id);
      if (navigationShowModeIv == null) {
        break missingId;
      }

      id = R.id.locationIv;
      ImageView locationIv = ViewBindings.findChildViewById(rootView, id);
      if (locationIv == null) {
        break missingId;
      }

      id = R.id.trackDetailsWidget;
      TrackDetailsWidget trackDetailsWidget = ViewBindings.findChildViewById(rootView, id);
      if (trackDetailsWidget == null) {
        break missingId;
      }

      id = R.id.ridingMapView;
      RidingMapView ridingMapView = ViewBindings.findChildViewById(rootView, id);
      if (ridingMapView == null) {
        break missingId;
      }

      id = R.id.favoriteLocationIv1;
      ImageView favoriteLocationIv1 = ViewBindings.findChildViewById(rootView, id);
      if (favoriteLocationIv1 == null) {
        break missingId;
      }

      id = R.id.favoriteLocationIv2;
      ImageView favoriteLocationIv2 = ViewBindings.findChildViewById(rootView, id);
      if (favoriteLocationIv2 == null) {
        break missingId;
      }

      id = R.id.ridingSearchBoxLeftIcon;
      ImageView ridingSearchBoxLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (ridingSearchBoxLeftIcon == null) {
        break missingId;
      }

      id = R.id.ridingStopGoBtn;
      TextView ridingStopGoBtn = ViewBindings.findChildViewById(rootView, id);
      if (ridingStopGoBtn == null) {
        break missingId;
      }

      id = R.id.ridingSearchBoxCard;
      CardView ridingSearchBoxCard = ViewBindings.findChildViewById(rootView, id);
      if (ridingSearchBoxCard == null) {
        break missingId;
      }

      id = R.id.ridingStatusWidget;
      SignalWidget ridingStatusWidget = ViewBindings.findChildViewById(rootView, id);
      if (ridingStatusWidget == null) {
        break missingId;
      }

      id = R.id.ridingNonCardWidget;
      RidingNonCardWidget ridingNonCardWidget = ViewBindings.findChildViewById(rootView, id);
      if (ridingNonCardWidget == null) {
        break missingId;
      }

      id = R.id.serviceStoreWidget;
      ServiceStoreDetailsWidget serviceStoreWidget = ViewBindings.findChildViewById(rootView, id);
      if (serviceStoreWidget == null) {
        break missingId;
      }

      id = R.id.ridingCompassIv;
      ImageView ridingCompassIv = ViewBindings.findChildViewById(rootView, id);
      if (ridingCompassIv == null) {
        break missingId;
      }

      id = R.id.navigationCompassIv;
      ImageView navigationCompassIv = ViewBindings.findChildViewById(rootView, id);
      if (navigationCompassIv == null) {
        break missingId;
      }

      id = R.id.launchMaskView;
      View launchMaskView = ViewBindings.findChildViewById(rootView, id);
      if (launchMaskView == null) {
        break missingId;
      }

      id = R.id.ridingGoButton;
      GoButtonView ridingGoButton = ViewBindings.findChildViewById(rootView, id);
      if (ridingGoButton == null) {
        break missingId;
      }

      id = R.id.swipeTouchArea;
      LinearLayout swipeTouchArea = ViewBindings.findChildViewById(rootView, id);
      if (swipeTouchArea == null) {
        break missingId;
      }

      id = R.id.navigationInfosStub;
      ViewStub navigationInfosStub = ViewBindings.findChildViewById(rootView, id);
      if (navigationInfosStub == null) {
        break missingId;
      }

      id = R.id.navigationInfos2Stub;
      ViewStub navigationInfos2Stub = ViewBindings.findChildViewById(rootView, id);
      if (navigationInfos2Stub == null) {
        break missingId;
      }

      id = R.id.ridingSearchBoxTextView;
      View ridingSearchBoxTextView = ViewBindings.findChildViewById(rootView, id);
      if (ridingSearchBoxTextView == null) {
        break missingId;
      }

      id = R.id.ridingSettingsBtn;
      View ridingSettingsBtn = ViewBindings.findChildViewById(rootView, id);
      if (ridingSettingsBtn == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.ridingTopLayout;
      LinearLayout ridingTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (ridingTopLayout == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups succeeded; the cast requires the root of the tree
      // to be a LinearLayout and throws ClassCastException otherwise.
      return new LinkRidingActivityBinding((LinearLayout) rootView, realTimesFullModeStub,
          realTimesWidget, cardScrollView, navigationShowModeIv, locationIv, trackDetailsWidget,
          ridingMapView, favoriteLocationIv1, favoriteLocationIv2, ridingSearchBoxLeftIcon,
          ridingStopGoBtn, ridingSearchBoxCard, ridingStatusWidget, ridingNonCardWidget,
          serviceStoreWidget, ridingCompassIv, navigationCompassIv, launchMaskView, ridingGoButton,
          swipeTouchArea, navigationInfosStub, navigationInfos2Stub, ridingSearchBoxTextView,
          ridingSettingsBtn, mapContainer, ridingTopLayout);
    }
    // id still holds the id of the failed lookup; getResourceName turns it into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
