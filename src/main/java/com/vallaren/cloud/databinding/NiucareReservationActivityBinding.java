/*
 * Inflates or wraps the niucare_reservation_activity view tree and holds 22 child views of its
 * root LinearLayout, so callers can reach them without calling findViewById. Control always passes
 * from inflate to bind, and bind is the only caller of the private constructor. bind looks up each
 * child in declaration order. The first child it cannot find ends the search and becomes the id
 * named in a NullPointerException. bind only locates the views; it sets no text, listener, adapter
 * or checked state.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.niucare_reservation_activity. Every field is non-null once bind succeeds.
 */
public final class NiucareReservationActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llServiceReservationCar;

  /**
   * Typed as plain View, so bind accepts any view class under this id, and callers must cast it to
   * use anything beyond View methods.
   */
  @NonNull
  public final View createOnlySection;

  /**
   * Typed as EditText, so a view of another class under this id makes bind throw
   * ClassCastException instead of returning a binding.
   */
  @NonNull
  public final EditText llServiceReservationTicket;

  @NonNull
  public final TextView btServiceReservationSubmit;

  @NonNull
  public final TextView createOnlyLabelText;

  @NonNull
  public final TextView createOnlyHintText;

  @NonNull
  public final TextView serviceStationText;

  @NonNull
  public final RecyclerView maintenanceItemList;

  @NonNull
  public final LinearLayout bottomPayLayout;

  @NonNull
  public final LinearLayout bottomSubmitLayout;

  @NonNull
  public final LinearLayout llServiceReservationWebsite;

  @NonNull
  public final TextView llServiceReservationRestime;

  @NonNull
  public final View textServiceReservationNiucare;

  @NonNull
  public final View btServiceReservationPay;

  @NonNull
  public final TextView txtServiceReservationRestimeSelect;

  @NonNull
  public final CheckBox agreementCheckBox;

  @NonNull
  public final TextView servicePriceText;

  @NonNull
  public final TextView serviceTipText;

  @NonNull
  public final TextView couponText;

  @NonNull
  public final TextView carTypeText;

  @NonNull
  public final TextView carNameText;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * The constructor only stores views that bind has already checked for null. Many neighbouring
   * parameters share the TextView or LinearLayout type, so the order here must match the argument
   * order in bind's return statement: swapping two same-typed arguments would still compile but
   * would put views in the wrong fields.
   */
  private NiucareReservationActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llServiceReservationCar, @NonNull View createOnlySection,
      @NonNull EditText llServiceReservationTicket, @NonNull TextView btServiceReservationSubmit,
      @NonNull TextView createOnlyLabelText, @NonNull TextView createOnlyHintText,
      @NonNull TextView serviceStationText, @NonNull RecyclerView maintenanceItemList,
      @NonNull LinearLayout bottomPayLayout, @NonNull LinearLayout bottomSubmitLayout,
      @NonNull LinearLayout llServiceReservationWebsite,
      @NonNull TextView llServiceReservationRestime, @NonNull View textServiceReservationNiucare,
      @NonNull View btServiceReservationPay, @NonNull TextView txtServiceReservationRestimeSelect,
      @NonNull CheckBox agreementCheckBox, @NonNull TextView servicePriceText,
      @NonNull TextView serviceTipText, @NonNull TextView couponText, @NonNull TextView carTypeText,
      @NonNull TextView carNameText, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.llServiceReservationCar = llServiceReservationCar;
    this.createOnlySection = createOnlySection;
    this.llServiceReservationTicket = llServiceReservationTicket;
    this.btServiceReservationSubmit = btServiceReservationSubmit;
    this.createOnlyLabelText = createOnlyLabelText;
    this.createOnlyHintText = createOnlyHintText;
    this.serviceStationText = serviceStationText;
    this.maintenanceItemList = maintenanceItemList;
    this.bottomPayLayout = bottomPayLayout;
    this.bottomSubmitLayout = bottomSubmitLayout;
    this.llServiceReservationWebsite = llServiceReservationWebsite;
    this.llServiceReservationRestime = llServiceReservationRestime;
    this.textServiceReservationNiucare = textServiceReservationNiucare;
    this.btServiceReservationPay = btServiceReservationPay;
    this.txtServiceReservationRestimeSelect = txtServiceReservationRestimeSelect;
    this.agreementCheckBox = agreementCheckBox;
    this.servicePriceText = servicePriceText;
    this.serviceTipText = serviceTipText;
    this.couponText = couponText;
    this.carTypeText = carTypeText;
    this.carNameText = carNameText;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NiucareReservationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiucareReservationActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here, because attachToRoot is false; the root is
    // added below only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.niucare_reservation_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every instance returned by either inflate overload goes through the same checks in bind.
    return bind(root);
  }

  @NonNull
  public static NiucareReservationActivityBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labeled block early with break skips the constructor call and goes straight to
    // the exception. Because id is assigned before each lookup, it always holds the id of the view
    // that was just missing.
    missingId: {
      id = R.id.ll_service_reservation_car;
      // findChildViewById is generic, so the declared local type drives an implicit cast. If the
      // layout puts a different class under this id, the assignment throws ClassCastException
      // rather than producing null.
      LinearLayout llServiceReservationCar = ViewBindings.findChildViewById(rootView, id);
      if (llServiceReservationCar == null) {
        break missingId;
      }

      id = R.id.createOnlySection;
      // The result is kept as View, so no narrowing cast is applied and only the null check can
      // fail.
      View createOnlySection = ViewBindings.findChildViewById(rootView, id);
      if (createOnlySection == null) {
        break missingId;
      }

      id = R.id.ll_service_reservation_ticket;
      EditText llServiceReservationTicket = ViewBindings.findChildViewById(rootView, id);
      if (llServiceReservationTicket == null) {
        break missingId;
      }

      id = R.id.bt_service_reservation_submit;
      TextView btServiceReservationSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btServiceReservationSubmit == null) {
        break missingId;
      }

      id = R.id.createOnlyLabelText;
      TextView createOnlyLabelText = ViewBindings.findChildViewById(rootView, id);
      if (createOnlyLabelText == null) {
        break missingId;
      }

      id = R.id.createOnlyHintText;
      TextView createOnlyHintText = ViewBindings.findChildViewById(rootView, id);
      if (createOnlyHintText == null) {
        break missingId;
      }

      id = R.id.serviceStationText;
      TextView serviceStationText = ViewBindings.findChildViewById(rootView, id);
      if (serviceStationText == null) {
        break missingId;
      }

      id = R.id.maintenanceItemList;
      // The RecyclerView is only located here; bind gives it no adapter and no layout manager.
      RecyclerView maintenanceItemList = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceItemList == null) {
        break missingId;
      }

      id = R.id.bottomPayLayout;
      LinearLayout bottomPayLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomPayLayout == null) {
        break missingId;
      }

      id = R.id.bottomSubmitLayout;
      LinearLayout bottomSubmitLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSubmitLayout == null) {
        break missingId;
      }

      id = R.id.ll_service_reservation_website;
      LinearLayout llServiceReservationWebsite = ViewBindings.findChildViewById(rootView, id);
      if (llServiceReservationWebsite == null) {
        break missingId;
      }

      id = R.id.ll_service_reservation_restime;
      TextView llServiceReservationRestime = ViewBindings.findChildViewById(rootView, id);
      if (llServiceReservationRestime == null) {
        break missingId;
      }

      id = R.id.text_service_reservation_niucare;
      // Like createOnlySection, this and the next view are kept as plain View, so their concrete
      // class in the layout is not checked.
      View textServiceReservationNiucare = ViewBindings.findChildViewById(rootView, id);
      if (textServiceReservationNiucare == null) {
        break missingId;
      }

      id = R.id.bt_service_reservation_pay;
      View btServiceReservationPay = ViewBindings.findChildViewById(rootView, id);
      if (btServiceReservationPay == null) {
        break missingId;
      }

      id = R.id.txt_service_reservation_restime_select;
      TextView txtServiceReservationRestimeSelect = ViewBindings.findChildViewById(rootView, id);
      if (txtServiceReservationRestimeSelect == null) {
        break missingId;
      }

      id = R.id.agreementCheckBox;
      // The CheckBox is returned in whatever checked state the layout inflated it with; bind does
      // not read or change it.
      CheckBox agreementCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreementCheckBox == null) {
        break missingId;
      }

      id = R.id.servicePriceText;
      TextView servicePriceText = ViewBindings.findChildViewById(rootView, id);
      if (servicePriceText == null) {
        break missingId;
      }

      id = R.id.serviceTipText;
      TextView serviceTipText = ViewBindings.findChildViewById(rootView, id);
      if (serviceTipText == null) {
        break missingId;
      }

      id = R.id.couponText;
      TextView couponText = ViewBindings.findChildViewById(rootView, id);
      if (couponText == null) {
        break missingId;
      }

      id = R.id.carTypeText;
      TextView carTypeText = ViewBindings.findChildViewById(rootView, id);
      if (carTypeText == null) {
        break missingId;
      }

      id = R.id.carNameText;
      TextView carNameText = ViewBindings.findChildViewById(rootView, id);
      if (carNameText == null) {
        break missingId;
      }

      id = R.id.scrollView;
      // scrollView is searched last, after the other 21 views. If both carNameText and scrollView
      // are missing, the exception names carNameText, because the search stops at the first miss.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast to LinearLayout requires the layout root to be a LinearLayout; another root class
      // throws ClassCastException here, even after every child was found.
      return new NiucareReservationActivityBinding((LinearLayout) rootView, llServiceReservationCar,
          createOnlySection, llServiceReservationTicket, btServiceReservationSubmit,
          createOnlyLabelText, createOnlyHintText, serviceStationText, maintenanceItemList,
          bottomPayLayout, bottomSubmitLayout, llServiceReservationWebsite,
          llServiceReservationRestime, textServiceReservationNiucare, btServiceReservationPay,
          txtServiceReservationRestimeSelect, agreementCheckBox, servicePriceText, serviceTipText,
          couponText, carTypeText, carNameText, scrollView);
    }
    // getResourceName converts the missing int id into package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
