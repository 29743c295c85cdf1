/*
 * Binds the service order details layout, turning its many child views into final fields of one
 * object. Either inflate overload builds the tree and passes the root to bind, which looks up each
 * required id beneath the root, one after another in field order. The first lookup that returns
 * null breaks out to a single throw naming that id, so a binding is only built with every view
 * present. The constructor is private and reached only from bind, and the root must be a
 * LinearLayout for bind's cast.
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
import com.vallaren.cloud.modules.servicestore.view.ServiceOrderCommentPictureLayout;
import com.vallaren.cloud.modules.servicestore.view.ServiceStoreInfoWidget;
import com.view.BGAFlowLayout;

/**
 * Holds the views of R.layout.service_store_service_order_details_activity. Every field is non-null once bind succeeds.
 */
public final class ServiceStoreServiceOrderDetailsActivityBinding implements ViewBinding {
  /**
   * The layout root itself, never searched for by id. getRoot returns it as LinearLayout rather
   * than the View that ViewBinding declares.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * First field and first id bind checks; if it is absent, bind stops before any other view is
   * searched.
   */
  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * bottomLine is typed as plain View, as is satisfactionLine, so any view class under those ids
   * passes bind.
   */
  @NonNull
  public final View bottomLine;

  /**
   * mileLayout through contentLayout are declared LinearLayout. bind assigns each lookup to that
   * type, so those ids must belong to LinearLayout instances or subclasses.
   */
  @NonNull
  public final LinearLayout mileLayout;

  @NonNull
  public final LinearLayout extraInfoLayout;

  @NonNull
  public final LinearLayout carQualityLayout;

  @NonNull
  public final LinearLayout serviceCommentLayout;

  @NonNull
  public final LinearLayout serviceCommentTagLayout;

  @NonNull
  public final LinearLayout officialReplyLayout;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * tvMyComment, tvOfficialReply and tvOfficialSubtitle are bound from the snake_case ids
   * tv_my_comment, tv_official_reply and tv_official_subtitle. Every other field here uses its own
   * name as its id, so searching the layout for one of these three field names finds nothing.
   */
  @NonNull
  public final TextView tvMyComment;

  @NonNull
  public final TextView tvMyAddComment;

  @NonNull
  public final TextView commentDescTv;

  @NonNull
  public final TextView carQualityCommentDescTv;

  @NonNull
  public final TextView commentContentTv;

  @NonNull
  public final TextView tvOfficialReply;

  @NonNull
  public final TextView tvOfficialSubtitle;

  @NonNull
  public final TextView commentAddDescTv;

  @NonNull
  public final TextView tvAddComment;

  /**
   * appointmentTimeTv through orderExtraTv are TextView fields filled by consecutive lookups in
   * this same order, and each accepts any TextView subclass.
   */
  @NonNull
  public final TextView appointmentTimeTv;

  @NonNull
  public final TextView serviceOrderNumberTv;

  @NonNull
  public final TextView commitTimeTv;

  @NonNull
  public final TextView finishTimeTv;

  @NonNull
  public final TextView cancelTimeTv;

  @NonNull
  public final TextView revokeTimeTv;

  @NonNull
  public final TextView serviceTypeTv;

  @NonNull
  public final TextView repairTypeTv;

  @NonNull
  public final TextView updateTimeTv;

  @NonNull
  public final TextView serviceStoreNameTv;

  @NonNull
  public final TextView payTypeTv;

  @NonNull
  public final TextView submitPersonTv;

  @NonNull
  public final TextView carTypeTv;

  @NonNull
  public final TextView deviceNameTv;

  @NonNull
  public final TextView snTv;

  @NonNull
  public final TextView mileTv;

  @NonNull
  public final TextView orderExtraTv;

  /**
   * Typed as ServiceStoreInfoWidget, so the view under R.id.serviceStoreView must be that class or
   * a subclass. A stock view there fails bind with ClassCastException.
   */
  @NonNull
  public final ServiceStoreInfoWidget serviceStoreView;

  /**
   * Declared LinearLayout, so a layout that puts another ViewGroup class under these ids fails
   * bind with ClassCastException.
   */
  @NonNull
  public final LinearLayout commentLayout;

  @NonNull
  public final LinearLayout orderInfoLayout;

  /**
   * blackBtn, modifyCommentTv and whiteBtn are TextView fields. Nothing in this class attaches
   * listeners, so wiring clicks is left to whoever holds the binding.
   */
  @NonNull
  public final TextView blackBtn;

  @NonNull
  public final TextView modifyCommentTv;

  @NonNull
  public final TextView whiteBtn;

  /**
   * Three fields share the ServiceOrderCommentPictureLayout type, kept in the order comment,
   * add-comment, order-extra in the constructor and in bind. Transposing two would compile but
   * store the wrong view in each.
   */
  @NonNull
  public final ServiceOrderCommentPictureLayout commentPictureLayout;

  @NonNull
  public final ServiceOrderCommentPictureLayout addCommentPictureLayout;

  @NonNull
  public final ServiceOrderCommentPictureLayout orderExtraPictureLayout;

  @NonNull
  public final TextView orderStateTv;

  @NonNull
  public final LinearLayout commentTagLayout;

  /**
   * The three rating fields are RatingBar, so getRating and setRating are available without a
   * cast.
   */
  @NonNull
  public final RatingBar commentRatingBar;

  @NonNull
  public final RatingBar carQualityRatingBar;

  @NonNull
  public final RatingBar addCommentRatingBar;

  @NonNull
  public final LinearLayout addCommentLayout;

  /**
   * addCommentTagLayout is a BGAFlowLayout while commentTagLayout is a LinearLayout, so the two
   * ids must carry those respective classes.
   */
  @NonNull
  public final BGAFlowLayout addCommentTagLayout;

  @NonNull
  public final TextView orderStateDescTv;

  /**
   * The only ImageView field; bind looks it up after addCommentTagLayout and orderStateDescTv,
   * following this declaration order rather than grouping it with orderStateTv.
   */
  @NonNull
  public final ImageView orderStateIv;

  @NonNull
  public final LinearLayout orderExtraLayout;

  @NonNull
  public final TextView orderExtraTitle;

  @NonNull
  public final LinearLayout updateTimeLayout;

  @NonNull
  public final LinearLayout serviceStoreLayout;

  @NonNull
  public final TextView satisfactionTitle;

  @NonNull
  public final TextView satisfactionContent;

  @NonNull
  public final View satisfactionLine;

  /**
   * extraFeeLayout and extraItemsLayout end both the field list and the lookup sequence, so they
   * are checked only after all other views are found.
   */
  @NonNull
  public final LinearLayout extraFeeLayout;

  @NonNull
  public final LinearLayout extraItemsLayout;

  /**
   * Most parameters are TextView or LinearLayout, so two swapped ones of the same type still
   * type-check. This order, the assignments below and the argument list in bind must stay aligned
   * when a view is added or removed.
   */
  private ServiceStoreServiceOrderDetailsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull View bottomLine,
      @NonNull LinearLayout mileLayout, @NonNull LinearLayout extraInfoLayout,
      @NonNull LinearLayout carQualityLayout, @NonNull LinearLayout serviceCommentLayout,
      @NonNull LinearLayout serviceCommentTagLayout, @NonNull LinearLayout officialReplyLayout,
      @NonNull LinearLayout contentLayout, @NonNull TextView tvMyComment,
      @NonNull TextView tvMyAddComment, @NonNull TextView commentDescTv,
      @NonNull TextView carQualityCommentDescTv, @NonNull TextView commentContentTv,
      @NonNull TextView tvOfficialReply, @NonNull TextView tvOfficialSubtitle,
      @NonNull TextView commentAddDescTv, @NonNull TextView tvAddComment,
      @NonNull TextView appointmentTimeTv, @NonNull TextView serviceOrderNumberTv,
      @NonNull TextView commitTimeTv, @NonNull TextView finishTimeTv,
      @NonNull TextView cancelTimeTv, @NonNull TextView revokeTimeTv,
      @NonNull TextView serviceTypeTv, @NonNull TextView repairTypeTv,
      @NonNull TextView updateTimeTv, @NonNull TextView serviceStoreNameTv,
      @NonNull TextView payTypeTv, @NonNull TextView submitPersonTv, @NonNull TextView carTypeTv,
      @NonNull TextView deviceNameTv, @NonNull TextView snTv, @NonNull TextView mileTv,
      @NonNull TextView orderExtraTv, @NonNull ServiceStoreInfoWidget serviceStoreView,
      @NonNull LinearLayout commentLayout, @NonNull LinearLayout orderInfoLayout,
      @NonNull TextView blackBtn, @NonNull TextView modifyCommentTv, @NonNull TextView whiteBtn,
      @NonNull ServiceOrderCommentPictureLayout commentPictureLayout,
      @NonNull ServiceOrderCommentPictureLayout addCommentPictureLayout,
      @NonNull ServiceOrderCommentPictureLayout orderExtraPictureLayout,
      @NonNull TextView orderStateTv, @NonNull LinearLayout commentTagLayout,
      @NonNull RatingBar commentRatingBar, @NonNull RatingBar carQualityRatingBar,
      @NonNull RatingBar addCommentRatingBar, @NonNull LinearLayout addCommentLayout,
      @NonNull BGAFlowLayout addCommentTagLayout, @NonNull TextView orderStateDescTv,
      @NonNull ImageView orderStateIv, @NonNull LinearLayout orderExtraLayout,
      @NonNull TextView orderExtraTitle, @NonNull LinearLayout updateTimeLayout,
      @NonNull LinearLayout serviceStoreLayout, @NonNull TextView satisfactionTitle,
      @NonNull TextView satisfactionContent, @NonNull View satisfactionLine,
      @NonNull LinearLayout extraFeeLayout, @NonNull LinearLayout extraItemsLayout) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.bottomLine = bottomLine;
    this.mileLayout = mileLayout;
    this.extraInfoLayout = extraInfoLayout;
    this.carQualityLayout = carQualityLayout;
    this.serviceCommentLayout = serviceCommentLayout;
    this.serviceCommentTagLayout = serviceCommentTagLayout;
    this.officialReplyLayout = officialReplyLayout;
    this.contentLayout = contentLayout;
    this.tvMyComment = tvMyComment;
    this.tvMyAddComment = tvMyAddComment;
    this.commentDescTv = commentDescTv;
    this.carQualityCommentDescTv = carQualityCommentDescTv;
    this.commentContentTv = commentContentTv;
    this.tvOfficialReply = tvOfficialReply;
    this.tvOfficialSubtitle = tvOfficialSubtitle;
    this.commentAddDescTv = commentAddDescTv;
    this.tvAddComment = tvAddComment;
    this.appointmentTimeTv = appointmentTimeTv;
    this.serviceOrderNumberTv = serviceOrderNumberTv;
    this.commitTimeTv = commitTimeTv;
    this.finishTimeTv = finishTimeTv;
    this.cancelTimeTv = cancelTimeTv;
    this.revokeTimeTv = revokeTimeTv;
    this.serviceTypeTv = serviceTypeTv;
    this.repairTypeTv = repairTypeTv;
    this.updateTimeTv = updateTimeTv;
    this.serviceStoreNameTv = serviceStoreNameTv;
    this.payTypeTv = payTypeTv;
    this.submitPersonTv = submitPersonTv;
    this.carTypeTv = carTypeTv;
    this.deviceNameTv = deviceNameTv;
    this.snTv = snTv;
    this.mileTv = mileTv;
    this.orderExtraTv = orderExtraTv;
    this.serviceStoreView = serviceStoreView;
    this.commentLayout = commentLayout;
    this.orderInfoLayout = orderInfoLayout;
    this.blackBtn = blackBtn;
    this.modifyCommentTv = modifyCommentTv;
    this.whiteBtn = whiteBtn;
    this.commentPictureLayout = commentPictureLayout;
    this.addCommentPictureLayout = addCommentPictureLayout;
    this.orderExtraPictureLayout = orderExtraPictureLayout;
    this.orderStateTv = orderStateTv;
    this.commentTagLayout = commentTagLayout;
    this.commentRatingBar = commentRatingBar;
    this.carQualityRatingBar = carQualityRatingBar;
    this.addCommentRatingBar = addCommentRatingBar;
    this.addCommentLayout = addCommentLayout;
    this.addCommentTagLayout = addCommentTagLayout;
    this.orderStateDescTv = orderStateDescTv;
    this.orderStateIv = orderStateIv;
    this.orderExtraLayout = orderExtraLayout;
    this.orderExtraTitle = orderExtraTitle;
    this.updateTimeLayout = updateTimeLayout;
    this.serviceStoreLayout = serviceStoreLayout;
    this.satisfactionTitle = satisfactionTitle;
    this.satisfactionContent = satisfactionContent;
    this.satisfactionLine = satisfactionLine;
    this.extraFeeLayout = extraFeeLayout;
    this.extraItemsLayout = extraItemsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root bind received, so any view held by the fields is also reachable by
    // searching from it.
    return rootView;
  }

  @NonNull
  public static ServiceStoreServiceOrderDetailsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no container layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceStoreServiceOrderDetailsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent with attachToRoot false yields the layout's own root while
    // letting the parent supply layout params. Attachment happens in the next step, which calls
    // addView on parent and so requires it to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.service_store_service_order_details_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Even a freshly inflated tree goes through bind, so a layout missing any required id fails
    // here.
    return bind(root);
  }

  @NonNull
  public static ServiceStoreServiceOrderDetailsActivityBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first and breaks on null, so control leaves the block with id naming
    // the first view not found. If all views are found, the return inside the block runs and the
    // throw after it is skipped.
    missingId: {
      // findChildViewById runs findViewById on each child of the root in turn. The root's own id
      // is never matched, and if an id occurs twice, the copy under the earliest child wins.
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.bottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.mileLayout;
      LinearLayout mileLayout = ViewBindings.findChildViewById(rootView, id);
      if (mileLayout == null) {
        break missingId;
      }

      id = R.id.extraInfoLayout;
      LinearLayout extraInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (extraInfoLayout == null) {
        break missingId;
      }

      id = R.id.carQualityLayout;
      LinearLayout carQualityLayout = ViewBindings.findChildViewById(rootView, id);
      if (carQualityLayout == null) {
        break missingId;
      }

      id = R.id.serviceCommentLayout;
      LinearLayout serviceCommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceCommentLayout == null) {
        break missingId;
      }

      id = R.id.serviceCommentTagLayout;
      LinearLayout serviceCommentTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceCommentTagLayout == null) {
        break missingId;
      }

      id = R.id.officialReplyLayout;
      LinearLayout officialReplyLayout = ViewBindings.findChildViewById(rootView, id);
      if (officialReplyLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Looks up the snake_case id tv_my_comment while the field is tvMyComment, so a missing view
      // here is reported by the snake_case name.
      id = R.id.tv_my_comment;
      TextView tvMyComment = ViewBindings.findChildViewById(rootView, id);
      if (tvMyComment == null) {
        break missingId;
      }

      id = R.id.tvMyAddComment;
      TextView tvMyAddComment = ViewBindings.findChildViewById(rootView, id);
      if (tvMyAddComment == null) {
        break missingId;
      }

      id = R.id.commentDescTv;
      TextView commentDescTv = ViewBindings.findChildViewById(rootView, id);
      if (commentDescTv == null) {
        break missingId;
      }

      id = R.id.carQualityCommentDescTv;
      TextView carQualityCommentDescTv = ViewBindings.findChildViewById(rootView, id);
      if (carQualityCommentDescTv == null) {
        break missingId;
      }

      id = R.id.commentContentTv;
      TextView commentContentTv = ViewBindings.findChildViewById(rootView, id);
      if (commentContentTv == null) {
        break missingId;
      }

      // Also a snake_case id, as is the next lookup.
      id = R.id.tv_official_reply;
      TextView tvOfficialReply = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficialReply == null) {
        break missingId;
      }

      id = R.id.tv_official_subtitle;
      TextView tvOfficialSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficialSubtitle == null) {
        break missingId;
      }

      id = R.id.commentAddDescTv;
      TextView commentAddDescTv = ViewBindings.findChildViewById(rootView, id);
      if (commentAddDescTv == null) {
        break missingId;
      }

      id = R.id.tvAddComment;
      TextView tvAddComment = ViewBindings.findChildViewById(rootView, id);
      if (tvAddComment == null) {
        break missingId;
      }

      // Example: if appointmentTimeTv is absent, the throw names it even when later views such as
      // serviceOrderNumberTv are also absent. Only the first failure is reported, so fixing one
      // may reveal the next.
      id = R.id.appointmentTimeTv;
      TextView appointmentTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (appointmentTimeTv == null) {
        break missingId;
      }

      id = R.id.serviceOrderNumberTv;
      TextView serviceOrderNumberTv = ViewBindings.findChildViewById(rootView, id);
      if (serviceOrderNumberTv == null) {
        break missingId;
      }

      id = R.id.commitTimeTv;
      TextView commitTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (commitTimeTv == null) {
        break missingId;
      }

      id = R.id.finishTimeTv;
      TextView finishTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (finishTimeTv == null) {
        break missingId;
      }

      id = R.id.cancelTimeTv;
      TextView cancelTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTimeTv == null) {
        break missingId;
      }

      id = R.id.revokeTimeTv;
      TextView revokeTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (revokeTimeTv == null) {
        break missingId;
      }

      id = R.id.serviceTypeTv;
      TextView serviceTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (serviceTypeTv == null) {
        break missingId;
      }

      id = R.id.repairTypeTv;
      TextView repairTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (repairTypeTv == null) {
        break missingId;
      }

      id = R.id.updateTimeTv;
      TextView updateTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (updateTimeTv == null) {
        break missingId;
      }

      id = R.id.serviceStoreNameTv;
      TextView serviceStoreNameTv = ViewBindings.findChildViewById(rootView, id);
      if (serviceStoreNameTv == null) {
        break missingId;
      }

      id = R.id.payTypeTv;
      TextView payTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (payTypeTv == null) {
        break missingId;
      }

      id = R.id.submitPersonTv;
      TextView submitPersonTv = ViewBindings.findChildViewById(rootView, id);
      if (submitPersonTv == null) {
        break missingId;
      }

      id = R.id.carTypeTv;
      TextView carTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (carTypeTv == null) {
        break missingId;
      }

      id = R.id.deviceNameTv;
      TextView deviceNameTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTv == null) {
        break missingId;
      }

      id = R.id.snTv;
      TextView snTv = ViewBindings.findChildViewById(rootView, id);
      if (snTv == null) {
        break missingId;
      }

      id = R.id.mileTv;
      TextView mileTv = ViewBindings.findChildViewById(rootView, id);
      if (mileTv == null) {
        break missingId;
      }

      id = R.id.orderExtraTv;
      TextView orderExtraTv = ViewBindings.findChildViewById(rootView, id);
      if (orderExtraTv == null) {
        break missingId;
      }

      // The result is assigned to a ServiceStoreInfoWidget variable, so a view of another class
      // under this id throws ClassCastException here rather than the missing-view
      // NullPointerException.
      id = R.id.serviceStoreView;
      ServiceStoreInfoWidget serviceStoreView = ViewBindings.findChildViewById(rootView, id);
      if (serviceStoreView == null) {
        break missingId;
      }

      // commentLayout is searched after serviceStoreView even though it is a LinearLayout like the
      // earlier layouts; the order follows the field list, not the view type.
      id = R.id.commentLayout;
      LinearLayout commentLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.orderInfoLayout;
      LinearLayout orderInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderInfoLayout == null) {
        break missingId;
      }

      id = R.id.blackBtn;
      TextView blackBtn = ViewBindings.findChildViewById(rootView, id);
      if (blackBtn == null) {
        break missingId;
      }

      id = R.id.modifyCommentTv;
      TextView modifyCommentTv = ViewBindings.findChildViewById(rootView, id);
      if (modifyCommentTv == null) {
        break missingId;
      }

      id = R.id.whiteBtn;
      TextView whiteBtn = ViewBindings.findChildViewById(rootView, id);
      if (whiteBtn == null) {
        break missingId;
      }

      // The same class check applies to all three ServiceOrderCommentPictureLayout lookups; each
      // id must carry that class.
      id = R.id.commentPictureLayout;
      ServiceOrderCommentPictureLayout commentPictureLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentPictureLayout == null) {
        break missingId;
      }

      id = R.id.addCommentPictureLayout;
      ServiceOrderCommentPictureLayout addCommentPictureLayout = ViewBindings.findChildViewById(rootView, id);
      if (addCommentPictureLayout == null) {
        break missingId;
      }

      id = R.id.orderExtraPictureLayout;
      ServiceOrderCommentPictureLayout orderExtraPictureLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderExtraPictureLayout == null) {
        break missingId;
      }

      id = R.id.orderStateTv;
      TextView orderStateTv = ViewBindings.findChildViewById(rootView, id);
      if (orderStateTv == null) {
        break missingId;
      }

      id = R.id.commentTagLayout;
      LinearLayout commentTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentTagLayout == null) {
        break missingId;
      }

      // Any RatingBar subclass passes these lookups; other widgets fail with ClassCastException.
      id = R.id.commentRatingBar;
      RatingBar commentRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (commentRatingBar == null) {
        break missingId;
      }

      id = R.id.carQualityRatingBar;
      RatingBar carQualityRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (carQualityRatingBar == null) {
        break missingId;
      }

      id = R.id.addCommentRatingBar;
      RatingBar addCommentRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (addCommentRatingBar == null) {
        break missingId;
      }

      id = R.id.addCommentLayout;
      LinearLayout addCommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (addCommentLayout == null) {
        break missingId;
      }

      // Must resolve to a BGAFlowLayout, whereas commentTagLayout above only needs a LinearLayout.
      id = R.id.addCommentTagLayout;
      BGAFlowLayout addCommentTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (addCommentTagLayout == null) {
        break missingId;
      }

      id = R.id.orderStateDescTv;
      TextView orderStateDescTv = ViewBindings.findChildViewById(rootView, id);
      if (orderStateDescTv == null) {
        break missingId;
      }

      // The only ImageView lookup; another view class under this id throws ClassCastException.
      id = R.id.orderStateIv;
      ImageView orderStateIv = ViewBindings.findChildViewById(rootView, id);
      if (orderStateIv == null) {
        break missingId;
      }

      id = R.id.orderExtraLayout;
      LinearLayout orderExtraLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderExtraLayout == null) {
        break missingId;
      }

      id = R.id.orderExtraTitle;
      TextView orderExtraTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderExtraTitle == null) {
        break missingId;
      }

      id = R.id.updateTimeLayout;
      LinearLayout updateTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateTimeLayout == null) {
        break missingId;
      }

      id = R.id.serviceStoreLayout;
      LinearLayout serviceStoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceStoreLayout == null) {
        break missingId;
      }

      id = R.id.satisfactionTitle;
      TextView satisfactionTitle = ViewBindings.findChildViewById(rootView, id);
      if (satisfactionTitle == null) {
        break missingId;
      }

      id = R.id.satisfactionContent;
      TextView satisfactionContent = ViewBindings.findChildViewById(rootView, id);
      if (satisfactionContent == null) {
        break missingId;
      }

      // Plain View, so any class under this id is accepted and only its presence is checked.
      id = R.id.satisfactionLine;
      View satisfactionLine = ViewBindings.findChildViewById(rootView, id);
      if (satisfactionLine == null) {
        break missingId;
      }

      id = R.id.extraFeeLayout;
      LinearLayout extraFeeLayout = ViewBindings.findChildViewById(rootView, id);
      if (extraFeeLayout == null) {
        break missingId;
      }

      // Last lookup. Example: if every earlier view exists and this one does not, id stays
      // R.id.extraItemsLayout. The exception then reads Missing required view with ID: followed by
      // a name of the form package:id/extraItemsLayout.
      id = R.id.extraItemsLayout;
      LinearLayout extraItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (extraItemsLayout == null) {
        break missingId;
      }

      // The argument list follows the constructor's parameter order one for one. The cast to
      // LinearLayout throws ClassCastException if the root handed to bind is some other ViewGroup.
      return new ServiceStoreServiceOrderDetailsActivityBinding((LinearLayout) rootView,
          bottomLayout, bottomLine, mileLayout, extraInfoLayout, carQualityLayout,
          serviceCommentLayout, serviceCommentTagLayout, officialReplyLayout, contentLayout,
          tvMyComment, tvMyAddComment, commentDescTv, carQualityCommentDescTv, commentContentTv,
          tvOfficialReply, tvOfficialSubtitle, commentAddDescTv, tvAddComment, appointmentTimeTv,
          serviceOrderNumberTv, commitTimeTv, finishTimeTv, cancelTimeTv, revokeTimeTv,
          serviceTypeTv, repairTypeTv, updateTimeTv, serviceStoreNameTv, payTypeTv, submitPersonTv,
          carTypeTv, deviceNameTv, snTv, mileTv, orderExtraTv, serviceStoreView, commentLayout,
          orderInfoLayout, blackBtn, modifyCommentTv, whiteBtn, commentPictureLayout,
          addCommentPictureLayout, orderExtraPictureLayout, orderStateTv, commentTagLayout,
          commentRatingBar, carQualityRatingBar, addCommentRatingBar, addCommentLayout,
          addCommentTagLayout, orderStateDescTv, orderStateIv, orderExtraLayout, orderExtraTitle,
          updateTimeLayout, serviceStoreLayout, satisfactionTitle, satisfactionContent,
          satisfactionLine, extraFeeLayout, extraItemsLayout);
    }
    // Reached only by a break. getResourceName turns the int in id into its package:type/entry
    // form, so the message names the view rather than a number. The local missingId shares its
    // name with the block label, but Java keeps labels in a separate namespace, so the two do not
    // clash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
