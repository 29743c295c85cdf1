/*
 * Binds the wash_car_booking_service_activity layout to 22 typed view fields plus a FrameLayout
 * root. The inflate overloads inflate the layout and pass the tree to bind, which finds every view
 * by ID in a fixed order and fails fast on the first one that is absent. Only a complete set of
 * views reaches the private constructor, so every public field of a returned instance refers to a
 * view found in the tree. Callers read the fields directly; instances keep no state besides these
 * final references.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.view.AutoSplitFillTextView;

public final class WashCarBookingServiceActivityBinding implements ViewBinding {
  /**
   * bind casts its argument to FrameLayout, so binding a tree whose root is another type throws
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as Button, so the view carrying btn_commit must be a Button or a subclass; otherwise
   * the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Button commitButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final ImageView restimeSkipImage;

  @NonNull
  public final ImageView ticketSkipImage;

  @NonNull
  public final ImageView websiteSkipImage;

  @NonNull
  public final RelativeLayout carLayout;

  @NonNull
  public final RelativeLayout restimeLayout;

  @NonNull
  public final RelativeLayout ticketLayout;

  @NonNull
  public final RelativeLayout websiteLayout;

  @NonNull
  public final RelativeLayout submitLayout;

  /**
   * The lookup in bind is checked against AutoSplitFillTextView, so a plain TextView under
   * tvBookingTips would fail the cast.
   */
  @NonNull
  public final AutoSplitFillTextView bookingTips;

  @NonNull
  public final TextView couponTitle;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView restimeText;

  @NonNull
  public final TextView restimeSelectText;

  @NonNull
  public final TextView ticketSelectText;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView typeText;

  @NonNull
  public final TextView websiteSelectText;

  /**
   * Typed as plain View, so any widget with this ID is accepted.
   */
  @NonNull
  public final View ticketLineBottom;

  @NonNull
  public final View ticketLineTop;

  /**
   * Takes 23 positional arguments, including eight TextViews, five RelativeLayouts and four
   * ImageViews in a row. Same-typed neighbours can be swapped without a compile error, so the call
   * in bind must follow this order exactly.
   */
  private WashCarBookingServiceActivityBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnCommit, @NonNull LinearLayout contentLayout,
      @NonNull ImageView imgServiceReservationArrow,
      @NonNull ImageView imgServiceReservationRestimeSkip,
      @NonNull ImageView imgServiceReservationTicketSkip,
      @NonNull ImageView imgServiceReservationWebsiteSkip,
      @NonNull RelativeLayout llServiceReservationCar,
      @NonNull RelativeLayout llServiceReservationRestime,
      @NonNull RelativeLayout llServiceReservationTicket,
      @NonNull RelativeLayout llServiceReservationWebsite,
      @NonNull RelativeLayout rlServiceReservationSubmit,
      @NonNull AutoSplitFillTextView tvBookingTips, @NonNull TextView tvWashCarCouponTitle,
      @NonNull TextView txtServiceReservationName,
      @NonNull TextView txtServiceReservationRestime,
      @NonNull TextView txtServiceReservationRestimeSelect,
      @NonNull TextView txtServiceReservationTicketSelect,
      @NonNull TextView txtServiceReservationTip, @NonNull TextView txtServiceReservationType,
      @NonNull TextView txtServiceReservationWebsiteSelect,
      @NonNull View viewTicketLineBottom, @NonNull View viewTicketLineTop) {
    this.rootView = rootView;
    this.commitButton = btnCommit;
    this.contentLayout = contentLayout;
    this.arrowImage = imgServiceReservationArrow;
    this.restimeSkipImage = imgServiceReservationRestimeSkip;
    this.ticketSkipImage = imgServiceReservationTicketSkip;
    this.websiteSkipImage = imgServiceReservationWebsiteSkip;
    this.carLayout = llServiceReservationCar;
    this.restimeLayout = llServiceReservationRestime;
    this.ticketLayout = llServiceReservationTicket;
    this.websiteLayout = llServiceReservationWebsite;
    this.submitLayout = rlServiceReservationSubmit;
    this.bookingTips = tvBookingTips;
    this.couponTitle = tvWashCarCouponTitle;
    this.nameText = txtServiceReservationName;
    this.restimeText = txtServiceReservationRestime;
    this.restimeSelectText = txtServiceReservationRestimeSelect;
    this.ticketSelectText = txtServiceReservationTicketSelect;
    this.tipText = txtServiceReservationTip;
    this.typeText = txtServiceReservationType;
    this.websiteSelectText = txtServiceReservationWebsiteSelect;
    this.ticketLineBottom = viewTicketLineBottom;
    this.ticketLineTop = viewTicketLineTop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the root is created detached and without container
   * layout params.
   */
  @NonNull
  public static WashCarBookingServiceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WashCarBookingServiceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is deferred so bind always receives
    // the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.wash_car_booking_service_activity, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so the returned fields refer to the same views that now
    // sit in the parent.
    return bind(root);
  }

  @NonNull
  public static WashCarBookingServiceActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below. The id
    // variable is updated before each lookup, so it always holds the ID that was being sought when
    // the break happened.
    missingId: {
      id = R.id.btn_commit;
      Button commitButton = rootView.findViewById(R.id.btn_commit);
      if (commitButton == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = rootView.findViewById(R.id.contentLayout);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.img_service_reservation_arrow;
      ImageView arrowImage = rootView.findViewById(R.id.img_service_reservation_arrow);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.img_service_reservation_restime_skip;
      ImageView restimeSkipImage = rootView.findViewById(R.id.img_service_reservation_restime_skip);
      if (restimeSkipImage == null) {
        break missingId;
      }

      id = R.id.img_service_reservation_ticket_skip;
      ImageView ticketSkipImage = rootView.findViewById(R.id.img_service_reservation_ticket_skip);
      if (ticketSkipImage == null) {
        break missingId;
      }

      id = R.id.img_service_reservation_website_skip;
      ImageView websiteSkipImage = rootView.findViewById(R.id.img_service_reservation_website_skip);
      if (websiteSkipImage == null) {
        break missingId;
      }

      id = R.id.ll_service_reservation_car;
      RelativeLayout carLayout = rootView.findViewById(R.id.ll_service_reservation_car);
      if (carLayout == null) {
        break missingId;
      }

      id = R.id.ll_service_reservation_restime;
      RelativeLayout restimeLayout = rootView.findViewById(R.id.ll_service_reservation_restime);
      if (restimeLayout == null) {
        break missingId;
      }

      id = R.id.ll_service_reservation_ticket;
      RelativeLayout ticketLayout = rootView.findViewById(R.id.ll_service_reservation_ticket);
      if (ticketLayout == null) {
        break missingId;
      }

      id = R.id.ll_service_reservation_website;
      RelativeLayout websiteLayout = rootView.findViewById(R.id.ll_service_reservation_website);
      if (websiteLayout == null) {
        break missingId;
      }

      id = R.id.rl_service_reservation_submit;
      RelativeLayout submitLayout = rootView.findViewById(R.id.rl_service_reservation_submit);
      if (submitLayout == null) {
        break missingId;
      }

      id = R.id.tvBookingTips;
      // findViewById returns a generic type, so this assignment is where a wrong widget type would
      // raise ClassCastException, before the null check runs.
      AutoSplitFillTextView bookingTips = rootView.findViewById(R.id.tvBookingTips);
      if (bookingTips == null) {
        break missingId;
      }

      id = R.id.tvWashCarCouponTitle;
      TextView couponTitle = rootView.findViewById(R.id.tvWashCarCouponTitle);
      if (couponTitle == null) {
        break missingId;
      }

      id = R.id.txt_service_reservation_name;
      TextView nameText = rootView.findViewById(R.id.txt_service_reservation_name);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.txt_service_reservation_restime;
      TextView restimeText = rootView.findViewById(R.id.txt_service_reservation_restime);
      if (restimeText == null) {
        break missingId;
      }

      id = R.id.txt_service_reservation_restime_select;
      TextView restimeSelectText = rootView.findViewById(R.id.txt_service_reservation_restime_select);
      if (restimeSelectText == null) {
        break missingId;
      }

      id = R.id.txt_service_reservation_ticket_select;
      TextView ticketSelectText = rootView.findViewById(R.id.txt_service_reservation_ticket_select);
      if (ticketSelectText == null) {
        break missingId;
      }

      id = R.id.txt_service_reservation_tip;
      TextView tipText = rootView.findViewById(R.id.txt_service_reservation_tip);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.txt_service_reservation_type;
      TextView typeText = rootView.findViewById(R.id.txt_service_reservation_type);
      if (typeText == null) {
        break missingId;
      }

      id = R.id.txt_service_reservation_website_select;
      TextView websiteSelectText = rootView.findViewById(R.id.txt_service_reservation_website_select);
      if (websiteSelectText == null) {
        break missingId;
      }

      id = R.id.view_ticket_line_bottom;
      // Both line views are looked up as plain View, so only their presence is checked, not their
      // type.
      View ticketLineBottom = rootView.findViewById(R.id.view_ticket_line_bottom);
      if (ticketLineBottom == null) {
        break missingId;
      }

      id = R.id.view_ticket_line_top;
      View ticketLineTop = rootView.findViewById(R.id.view_ticket_line_top);
      if (ticketLineTop == null) {
        break missingId;
      }

      // Reached only when all 22 lookups succeed; the FrameLayout cast is checked here, after the
      // children, so a wrong root type is reported only once every child is found.
      return new WashCarBookingServiceActivityBinding((FrameLayout) rootView, commitButton,
          contentLayout, arrowImage, restimeSkipImage, ticketSkipImage, websiteSkipImage, carLayout,
          restimeLayout, ticketLayout, websiteLayout, submitLayout, bookingTips, couponTitle,
          nameText, restimeText, restimeSelectText, ticketSelectText, tipText, typeText,
          websiteSelectText, ticketLineBottom, ticketLineTop);
    }
    // For example, if ll_service_reservation_ticket is absent, the eight earlier lookups succeed,
    // id holds that ID, and the message ends in id/ll_service_reservation_ticket. Views after it
    // are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
