/*
 * Gives typed access to the views of the niu_states_fragment layout, whose root is a
 * ConstraintLayout. Both inflate overloads build the tree and hand it to bind. bind looks up each
 * required child by id in a fixed order and throws at the first one that is absent; otherwise it
 * passes every view to the private constructor. Besides widgets and custom card views, many fields
 * are ViewStubs the caller can inflate later, and the root is exposed both through getRoot and
 * through stateRootView.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.main.niustatus.cardview.MapCardViewNew;
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardAdsCard;
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardAttachDeviceCardGroup;
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardRidingDataCardGroup;
import com.vallaren.cloud.main.niustatus.view.CarBleStateView;
import com.vallaren.cloud.main.niustatus.view.CarInfoAndStateLayout;
import com.vallaren.cloud.main.niustatus.view.GoButtonView;
import com.vallaren.cloud.main.niustatus.view.NiuStateCarImageView;
import com.vallaren.cloud.main.niustatus.view.NiuStateCardContainerLayout;
import com.vallaren.cloud.main.niustatus.view.NiuStateTitleBarLayout;
import com.vallaren.cloud.view.ImageViewWithCount;
import com.view.refresh.SwipeRefreshLayout;

public final class NiuStatesFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Every public field is final and set once by the constructor, so a binding keeps pointing at
   * the views it was bound to even if they are later removed from the tree.
   */
  @NonNull
  public final CarBleStateView bleStateView;

  @NonNull
  public final CarInfoAndStateLayout carInfoAndStateLayout;

  @NonNull
  public final ImageViewWithCount carMessageCountIv;

  @NonNull
  public final TextView carNameTextView;

  @NonNull
  public final ConstraintLayout cardContainerParentLayout;

  @NonNull
  public final AppCompatTextView centerTitle;

  @NonNull
  public final AppCompatImageView deviceManagerIcon;

  /**
   * For this and the other ViewStub fields the reference is to the stub itself. Once a stub is
   * inflated it takes itself out of the hierarchy, and the field does not follow to the view that
   * replaces it.
   */
  @NonNull
  public final ViewStub ephLayout;

  @NonNull
  public final ViewStub messageCardViewStub;

  /**
   * Typed only as View, so bind accepts any view class under this id; the same holds for
   * niuStateBgTopView, niuStateTitleBarBg, titleBarLine and niuStateContentBgView.
   */
  @NonNull
  public final View niuStateBgMiddleView;

  @NonNull
  public final View niuStateBgTopView;

  @NonNull
  public final NiuStateCarImageView niuStateCarImageView;

  /**
   * niuStateCardAdsCard and niuStateCardCenterAdsCard share the NiuStateCardAdsCard type and
   * differ only by the id bind finds them with.
   */
  @NonNull
  public final NiuStateCardAdsCard niuStateCardAdsCard;

  @NonNull
  public final NiuStateCardAttachDeviceCardGroup niuStateCardAttachDeviceGroup;

  @NonNull
  public final ViewStub niuStateCardBatteryCoverCardGroupStub;

  @NonNull
  public final ViewStub niuStateCardCarLinkCardGroupStub;

  @NonNull
  public final NiuStateCardAdsCard niuStateCardCenterAdsCard;

  @NonNull
  public final NiuStateCardContainerLayout niuStateCardContainerLayout;

  @NonNull
  public final ViewStub niuStateCardDrivingLearningCardGroupStub;

  @NonNull
  public final ViewStub niuStateCardFamilyCardGroupStub;

  @NonNull
  public final ViewStub niuStateCardIncrementCardGroupStub;

  @NonNull
  public final ViewStub niuStateCardLinkStartCardGroupStub;

  @NonNull
  public final ViewStub niuStateCardNiuCoverCardGroupStub;

  @NonNull
  public final NiuStateCardRidingDataCardGroup niuStateCardRidingDataGroup;

  @NonNull
  public final ViewStub niuStateCardServiceCardGroupStub;

  @NonNull
  public final ViewStub niuStateCardSmartExamineGroupStub;

  @NonNull
  public final NestedScrollView niuStateContentScrollContainer;

  @NonNull
  public final GoButtonView niuStateGoBtn;

  @NonNull
  public final MapCardViewNew niuStateMapLayout;

  @NonNull
  public final View niuStateTitleBarBg;

  @NonNull
  public final NiuStateTitleBarLayout niuStateTitleBarLayout;

  @NonNull
  public final ViewStub noCarLayoutStub;

  @NonNull
  public final ViewStub ntvTipsVs;

  /**
   * Not found by id but taken from rootView itself, because ViewBindings.findChildViewById
   * searches only the root's children and their subtrees.
   */
  @NonNull
  public final ConstraintLayout stateRootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final View titleBarLine;

  @NonNull
  public final View niuStateContentBgView;

  /**
   * Only assigns and checks nothing, relying on bind to have found every argument. Its parameter
   * order has to match the call in bind, where many arguments share a type, so a swap would still
   * compile.
   */
  private NiuStatesFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CarBleStateView bleStateView, @NonNull CarInfoAndStateLayout carInfoAndStateLayout,
      @NonNull ImageViewWithCount carMessageCountIv, @NonNull TextView carNameTextView,
      @NonNull ConstraintLayout cardContainerParentLayout, @NonNull AppCompatTextView centerTitle,
      @NonNull AppCompatImageView deviceManagerIcon, @NonNull ViewStub ephLayout,
      @NonNull ViewStub messageCardViewStub, @NonNull View niuStateBgMiddleView,
      @NonNull View niuStateBgTopView, @NonNull NiuStateCarImageView niuStateCarImageView,
      @NonNull NiuStateCardAdsCard niuStateCardAdsCard,
      @NonNull NiuStateCardAttachDeviceCardGroup niuStateCardAttachDeviceGroup,
      @NonNull ViewStub niuStateCardBatteryCoverCardGroupStub,
      @NonNull ViewStub niuStateCardCarLinkCardGroupStub,
      @NonNull NiuStateCardAdsCard niuStateCardCenterAdsCard,
      @NonNull NiuStateCardContainerLayout niuStateCardContainerLayout,
      @NonNull ViewStub niuStateCardDrivingLearningCardGroupStub,
      @NonNull ViewStub niuStateCardFamilyCardGroupStub,
      @NonNull ViewStub niuStateCardIncrementCardGroupStub,
      @NonNull ViewStub niuStateCardLinkStartCardGroupStub,
      @NonNull ViewStub niuStateCardNiuCoverCardGroupStub,
      @NonNull NiuStateCardRidingDataCardGroup niuStateCardRidingDataGroup,
      @NonNull ViewStub niuStateCardServiceCardGroupStub,
      @NonNull ViewStub niuStateCardSmartExamineGroupStub,
      @NonNull NestedScrollView niuStateContentScrollContainer, @NonNull GoButtonView niuStateGoBtn,
      @NonNull MapCardViewNew niuStateMapLayout, @NonNull View niuStateTitleBarBg,
      @NonNull NiuStateTitleBarLayout niuStateTitleBarLayout, @NonNull ViewStub noCarLayoutStub,
      @NonNull ViewStub ntvTipsVs, @NonNull ConstraintLayout stateRootView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull View titleBarLine, @NonNull View niuStateContentBgView) {
    this.root = rootView;
    this.bleStateView = bleStateView;
    this.carInfoAndStateLayout = carInfoAndStateLayout;
    this.carMessageCountIv = carMessageCountIv;
    this.carNameTextView = carNameTextView;
    this.cardContainerParentLayout = cardContainerParentLayout;
    this.centerTitle = centerTitle;
    this.deviceManagerIcon = deviceManagerIcon;
    this.ephLayout = ephLayout;
    this.messageCardViewStub = messageCardViewStub;
    this.niuStateBgMiddleView = niuStateBgMiddleView;
    this.niuStateBgTopView = niuStateBgTopView;
    this.niuStateCarImageView = niuStateCarImageView;
    this.niuStateCardAdsCard = niuStateCardAdsCard;
    this.niuStateCardAttachDeviceGroup = niuStateCardAttachDeviceGroup;
    this.niuStateCardBatteryCoverCardGroupStub = niuStateCardBatteryCoverCardGroupStub;
    this.niuStateCardCarLinkCardGroupStub = niuStateCardCarLinkCardGroupStub;
    this.niuStateCardCenterAdsCard = niuStateCardCenterAdsCard;
    this.niuStateCardContainerLayout = niuStateCardContainerLayout;
    this.niuStateCardDrivingLearningCardGroupStub = niuStateCardDrivingLearningCardGroupStub;
    this.niuStateCardFamilyCardGroupStub = niuStateCardFamilyCardGroupStub;
    this.niuStateCardIncrementCardGroupStub = niuStateCardIncrementCardGroupStub;
    this.niuStateCardLinkStartCardGroupStub = niuStateCardLinkStartCardGroupStub;
    this.niuStateCardNiuCoverCardGroupStub = niuStateCardNiuCoverCardGroupStub;
    this.niuStateCardRidingDataGroup = niuStateCardRidingDataGroup;
    this.niuStateCardServiceCardGroupStub = niuStateCardServiceCardGroupStub;
    this.niuStateCardSmartExamineGroupStub = niuStateCardSmartExamineGroupStub;
    this.niuStateContentScrollContainer = niuStateContentScrollContainer;
    this.niuStateGoBtn = niuStateGoBtn;
    this.niuStateMapLayout = niuStateMapLayout;
    this.niuStateTitleBarBg = niuStateTitleBarBg;
    this.niuStateTitleBarLayout = niuStateTitleBarLayout;
    this.noCarLayoutStub = noCarLayoutStub;
    this.ntvTipsVs = ntvTipsVs;
    this.stateRootView = stateRootView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.titleBarLine = titleBarLine;
    this.niuStateContentBgView = niuStateContentBgView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static NiuStatesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the XML root's layout_ attributes have no container to
    // become layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiuStatesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes the call return the inflated root and not the parent;
    // the parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.niu_states_fragment, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    // bind runs on the freshly inflated tree, so every ViewStub is still in place to be found.
    return bind(root);
  }

  @NonNull
  public static NiuStatesFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Every lookup below breaks out of this block on null, skipping the return and falling through
    // to the throw. Only the first missing id in this order is reported; for example, a layout
    // lacking both ephLayout and ntvTipsVs names ephLayout.
    missingId: {
      id = R.id.bleStateView;
      // findChildViewById is generic, so the cast to CarBleStateView happens at this assignment; a
      // view of another class under this id throws ClassCastException rather than being reported
      // as missing.
      CarBleStateView bleStateView = ViewBindings.findChildViewById(rootView, id);
      if (bleStateView == null) {
        break missingId;
      }

      id = R.id.carInfoAndStateLayout;
      CarInfoAndStateLayout carInfoAndStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (carInfoAndStateLayout == null) {
        break missingId;
      }

      id = R.id.carMessageCountIv;
      ImageViewWithCount carMessageCountIv = ViewBindings.findChildViewById(rootView, id);
      if (carMessageCountIv == null) {
        break missingId;
      }

      id = R.id.carNameTextView;
      TextView carNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (carNameTextView == null) {
        break missingId;
      }

      id = R.id.cardContainerParentLayout;
      ConstraintLayout cardContainerParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardContainerParentLayout == null) {
        break missingId;
      }

      id = R.id.centerTitle;
      AppCompatTextView centerTitle = ViewBindings.findChildViewById(rootView, id);
      if (centerTitle == null) {
        break missingId;
      }

      id = R.id.deviceManagerIcon;
      AppCompatImageView deviceManagerIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceManagerIcon == null) {
        break missingId;
      }

      // A stub leaves the tree once inflated, so calling bind again on a tree whose stub was
      // already inflated makes this lookup return null and bind throw.
      id = R.id.ephLayout;
      ViewStub ephLayout = ViewBindings.findChildViewById(rootView, id);
      if (ephLayout == null) {
        break missingId;
      }

      id = R.id.messageCardViewStub;
      ViewStub messageCardViewStub = ViewBindings.findChildViewById(rootView, id);
      if (messageCardViewStub == null) {
        break missingId;
      }

      id = R.id.niuStateBgMiddleView;
      View niuStateBgMiddleView = ViewBindings.findChildViewById(rootView, id);
      if (niuStateBgMiddleView == null) {
        break missingId;
      }

      id = R.id.niuStateBgTopView;
      View niuStateBgTopView = ViewBindings.findChildViewById(rootView, id);
      if (niuStateBgTopView == null) {
        break missingId;
      }

      id = R.id.niuStateCarImageView;
      NiuStateCarImageView niuStateCarImageView = ViewBindings.findChildViewById(rootView, id);
      if (niuStateCarImageView == null) {
        break missingId;
      }

      id = R.id.niuStateCardAdsCard;
      NiuStateCardAdsCard niuStateCardAdsCard = ViewBindings.findChildViewById(rootView, id);
      if (niuStateCardAdsCard == null) {
        break missingId;
      }

      // Lookups go by id only and the declared type of each local decides the cast, so the XML has
      // to use these custom classes or subclasses of them.
      id = R.id.niuStateCardAttachDeviceGroup;
      NiuStateCardAttachDeviceCardGroup niuStateCardAttachDeviceGroup = ViewBindings.findChildViewById(rootView, id);
      if (niuStateCardAttachDeviceGroup == null) {
        break missingId;
      }

      id = R.id.niuStateCardBatteryCoverCardGroupStub;
      ViewStub niuStateCardBatteryCoverCardGroupStub = ViewBindings.findChildViewById(rootView, id);
      if (niuStateCardBatteryCoverCardGroupStub == null) {
        break missingId;
      }

      id = R.id.niuStateCardCarLinkCardGroupStub;
      ViewStub niuStateCardCarLinkCardGroupStub = ViewBindings.findChildViewById(rootView, id);
      if (niuStateCardCarLinkCardGroupStub == null) {
        break missingId;
      }

      id = R.id.niuStateCardCenterAdsCard;
      NiuStateCardAdsCard niuStateCardCenterAdsCard = ViewBindings.findChildViewById(rootView, id);
      if (niuStateCardCenterAdsCard == null) {
        break missingId;
      }

      id = R.id.niuStateCardContainerLayout;
      NiuStateCardContainerLayout niuStateCardContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (niuStateCardContainerLayout == null) {
        break missingId;
      }

      id = R.id.niuStateCardDrivingLearningCardGroupStub;
      ViewStub niuStateCardDrivingLearningCardGroupStub = ViewBindings.findChildViewById(rootView, id);
      if (niuStateCardDrivingLearningCardGroupStub == null) {
        break missingId;
      }

      id = R.id.niuStateCardFamilyCardGroupStub;
      ViewStub niuStateCardFamilyCardGroupStub = ViewBindings.findChildViewById(rootView, id);
      if (niuStateCardFamilyCardGroupStub == null) {
        break missingId;
      }

      id = R.id.niuStateCardIncrementCardGroupStub;
      ViewStub niuStateCardIncrementCardGroupStub = ViewBindings.findChildViewById(rootView, id);
      if (niuStateCardIncrementCardGroupStub == null) {
        break missingId;
      }

      id = R.id.niuStateCardLinkStartCardGroupStub;
      ViewStub niuStateCardLinkStartCardGroupStub = ViewBindings.findChildViewById(rootView, id);
      if (niuStateCardLinkStartCardGroupStub == null) {
        break missingId;
      }

      id = R.id.niuStateCardNiuCoverCardGroupStub;
      ViewStub niuStateCardNiuCoverCardGroupStub = ViewBindings.findChildViewById(rootView, id);
      if (niuStateCardNiuCoverCardGroupStub == null) {
        break missingId;
      }

      id = R.id.niuStateCardRidingDataGroup;
      NiuStateCardRidingDataCardGroup niuStateCardRidingDataGroup = ViewBindings.findChildViewById(rootView, id);
      if (niuStateCardRidingDataGroup == null) {
        break missingId;
      }

      id = R.id.niuStateCardServiceCardGroupStub;
      ViewStub niuStateCardServiceCardGroupStub = ViewBindings.findChildViewById(rootView, id);
      if (niuStateCardServiceCardGroupStub == null) {
        break missingId;
      }

      id = R.id.niuStateCardSmartExamineGroupStub;
      ViewStub niuStateCardSmartExamineGroupStub = ViewBindings.findChildViewById(rootView, id);
      if (niuStateCardSmartExamineGroupStub == null) {
        break missingId;
      }

      // findChildViewById calls findViewById on each child, so a view is found at any depth under
      // the root, not only among its direct children.
      id = R.id.niuStateContentScrollContainer;
      NestedScrollView niuStateContentScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (niuStateContentScrollContainer == null) {
        break missingId;
      }

      id = R.id.niuStateGoBtn;
      GoButtonView niuStateGoBtn = ViewBindings.findChildViewById(rootView, id);
      if (niuStateGoBtn == null) {
        break missingId;
      }

      id = R.id.niuStateMapLayout;
      MapCardViewNew niuStateMapLayout = ViewBindings.findChildViewById(rootView, id);
      if (niuStateMapLayout == null) {
        break missingId;
      }

      id = R.id.niuStateTitleBarBg;
      View niuStateTitleBarBg = ViewBindings.findChildViewById(rootView, id);
      if (niuStateTitleBarBg == null) {
        break missingId;
      }

      id = R.id.niuStateTitleBarLayout;
      NiuStateTitleBarLayout niuStateTitleBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (niuStateTitleBarLayout == null) {
        break missingId;
      }

      id = R.id.noCarLayoutStub;
      ViewStub noCarLayoutStub = ViewBindings.findChildViewById(rootView, id);
      if (noCarLayoutStub == null) {
        break missingId;
      }

      id = R.id.ntvTipsVs;
      ViewStub ntvTipsVs = ViewBindings.findChildViewById(rootView, id);
      if (ntvTipsVs == null) {
        break missingId;
      }

      // No id is assigned for this step, so id still holds the ntvTipsVs id. That value is never
      // reported, because reaching this line means ntvTipsVs was found and the next step
      // overwrites id. A root that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout stateRootView = (ConstraintLayout) rootView;

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.titleBarLine;
      View titleBarLine = ViewBindings.findChildViewById(rootView, id);
      if (titleBarLine == null) {
        break missingId;
      }

      // This is the last check; adding another required view needs a block like this before the
      // return, a field, and a matching constructor parameter.
      id = R.id.niuStateContentBgView;

      View niuStateContentBgView = ViewBindings.findChildViewById(rootView, id);

      if (niuStateContentBgView == null) {

        break missingId;

      }


      // Reached only after all thirty-six lookups succeeded; the arguments must follow the
      // constructor's parameter order exactly.
      return new NiuStatesFragmentBinding((ConstraintLayout) rootView, bleStateView,
          carInfoAndStateLayout, carMessageCountIv, carNameTextView, cardContainerParentLayout,
          centerTitle, deviceManagerIcon, ephLayout, messageCardViewStub, niuStateBgMiddleView,
          niuStateBgTopView, niuStateCarImageView, niuStateCardAdsCard, niuStateCardAttachDeviceGroup,
          niuStateCardBatteryCoverCardGroupStub, niuStateCardCarLinkCardGroupStub,
          niuStateCardCenterAdsCard, niuStateCardContainerLayout,
          niuStateCardDrivingLearningCardGroupStub, niuStateCardFamilyCardGroupStub,
          niuStateCardIncrementCardGroupStub, niuStateCardLinkStartCardGroupStub,
          niuStateCardNiuCoverCardGroupStub, niuStateCardRidingDataGroup,
          niuStateCardServiceCardGroupStub, niuStateCardSmartExamineGroupStub,
          niuStateContentScrollContainer, niuStateGoBtn, niuStateMapLayout, niuStateTitleBarBg,
          niuStateTitleBarLayout, noCarLayoutStub, ntvTipsVs, stateRootView, swipeRefreshLayout, titleBarLine, niuStateContentBgView);
    }
    // id still holds the lookup that failed, and getResourceName turns it into package:type/name
    // text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception leaves bind uncaught, so both inflate overloads propagate it and no binding is
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
