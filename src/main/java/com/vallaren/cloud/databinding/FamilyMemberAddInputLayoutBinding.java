/*
 * Holds typed references to the views of the family_member_add_input_layout layout, so callers do
 * not repeat id lookups. Both inflate overloads inflate that layout without attaching it, add it
 * to a parent if asked, and hand the root to bind. bind looks up each required child by id and
 * either builds an instance holding all of them or throws an exception naming the first id it
 * could not find. The root itself must be a ConstraintLayout and is exposed through both getRoot
 * and the parentLayout field. Every reference is final and is set once in the private constructor.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ClearBtnEditText;

public final class FamilyMemberAddInputLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView familyMemberInfoNextBtn;

  @NonNull
  public final ClearBtnEditText familyMembersAddEmailEt;

  @NonNull
  public final TextView familyMembersAddInfoDescTv;

  @NonNull
  public final TextView familyMembersAddInputSubContentTv;

  @NonNull
  public final TextView familyMembersAddInputSubtitleTv;

  @NonNull
  public final ClearBtnEditText familyMembersAddNameEt;

  @NonNull
  public final ImageView familyMembersAddPhoneBtn;

  @NonNull
  public final ClearBtnEditText familyMembersAddPhoneEt;

  @NonNull
  public final LinearLayout familyMembersAddPhoneLayout;

  @NonNull
  public final View familyMembersCodeDiver;

  @NonNull
  public final TextView familyMembersCountryCodeTv;

  @NonNull
  public final TextView familyMembersExpirationDescTv;

  @NonNull
  public final TextView familyMembersExpirationTv;

  @NonNull
  public final LinearLayout familyMembersFlagLayout;

  /**
   * This field is not found by id like the others: bind casts the root view itself into it, so it
   * always equals rootLayout.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  /**
   * The constructor is private, so instances come only from bind, which checks every lookup for
   * null before calling it.
   */
  private FamilyMemberAddInputLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView familyMemberInfoNextBtn, @NonNull ClearBtnEditText familyMembersAddEmailEt,
      @NonNull TextView familyMembersAddInfoDescTv,
      @NonNull TextView familyMembersAddInputSubContentTv,
      @NonNull TextView familyMembersAddInputSubtitleTv,
      @NonNull ClearBtnEditText familyMembersAddNameEt, @NonNull ImageView familyMembersAddPhoneBtn,
      @NonNull ClearBtnEditText familyMembersAddPhoneEt,
      @NonNull LinearLayout familyMembersAddPhoneLayout, @NonNull View familyMembersCodeDiver,
      @NonNull TextView familyMembersCountryCodeTv,
      @NonNull TextView familyMembersExpirationDescTv,
      @NonNull TextView familyMembersExpirationTv, @NonNull LinearLayout familyMembersFlagLayout,
      @NonNull ConstraintLayout parentLayout) {
    this.rootLayout = rootView;
    this.familyMemberInfoNextBtn = familyMemberInfoNextBtn;
    this.familyMembersAddEmailEt = familyMembersAddEmailEt;
    this.familyMembersAddInfoDescTv = familyMembersAddInfoDescTv;
    this.familyMembersAddInputSubContentTv = familyMembersAddInputSubContentTv;
    this.familyMembersAddInputSubtitleTv = familyMembersAddInputSubtitleTv;
    this.familyMembersAddNameEt = familyMembersAddNameEt;
    this.familyMembersAddPhoneBtn = familyMembersAddPhoneBtn;
    this.familyMembersAddPhoneEt = familyMembersAddPhoneEt;
    this.familyMembersAddPhoneLayout = familyMembersAddPhoneLayout;
    this.familyMembersCodeDiver = familyMembersCodeDiver;
    this.familyMembersCountryCodeTv = familyMembersCountryCodeTv;
    this.familyMembersExpirationDescTv = familyMembersExpirationDescTv;
    this.familyMembersExpirationTv = familyMembersExpirationTv;
    this.familyMembersFlagLayout = familyMembersFlagLayout;
    this.parentLayout = parentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * With no parent, the inflated root gets no layout parameters from a container until it is added
   * to one.
   */
  @NonNull
  public static FamilyMemberAddInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyMemberAddInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent. A
    // non-null parent still supplies the layout parameters the root is created with, and attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.family_member_add_input_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout at the top of this layout, or the casts below throw
   * ClassCastException.
   */
  @NonNull
  public static FamilyMemberAddInputLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was absent.
    int id;
    // Any lookup that returns null leaves this labelled block, skipping the constructor and
    // falling through to the throw. The return runs only when all fourteen child lookups succeed.
    missingId: {
      id = R.id.familyMemberInfoNextBtn;
      // The result type is inferred from the local variable, so a view with this id but a
      // different class fails with ClassCastException here rather than with the missing-view
      // message.
      TextView familyMemberInfoNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberInfoNextBtn == null) {
        break missingId;
      }

      id = R.id.familyMembersAddEmailEt;
      ClearBtnEditText familyMembersAddEmailEt = ViewBindings.findChildViewById(rootView, id);
      if (familyMembersAddEmailEt == null) {
        break missingId;
      }

      id = R.id.familyMembersAddInfoDescTv;
      TextView familyMembersAddInfoDescTv = ViewBindings.findChildViewById(rootView, id);
      if (familyMembersAddInfoDescTv == null) {
        break missingId;
      }

      id = R.id.familyMembersAddInputSubContentTv;
      TextView familyMembersAddInputSubContentTv = ViewBindings.findChildViewById(rootView, id);
      if (familyMembersAddInputSubContentTv == null) {
        break missingId;
      }

      id = R.id.familyMembersAddInputSubtitleTv;
      TextView familyMembersAddInputSubtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (familyMembersAddInputSubtitleTv == null) {
        break missingId;
      }

      id = R.id.familyMembersAddNameEt;
      ClearBtnEditText familyMembersAddNameEt = ViewBindings.findChildViewById(rootView, id);
      if (familyMembersAddNameEt == null) {
        break missingId;
      }

      id = R.id.familyMembersAddPhoneBtn;
      ImageView familyMembersAddPhoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (familyMembersAddPhoneBtn == null) {
        break missingId;
      }

      id = R.id.familyMembersAddPhoneEt;
      ClearBtnEditText familyMembersAddPhoneEt = ViewBindings.findChildViewById(rootView, id);
      if (familyMembersAddPhoneEt == null) {
        break missingId;
      }

      id = R.id.familyMembersAddPhoneLayout;
      LinearLayout familyMembersAddPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (familyMembersAddPhoneLayout == null) {
        break missingId;
      }

      id = R.id.familyMembersCodeDiver;
      View familyMembersCodeDiver = ViewBindings.findChildViewById(rootView, id);
      if (familyMembersCodeDiver == null) {
        break missingId;
      }

      id = R.id.familyMembersCountryCodeTv;
      TextView familyMembersCountryCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (familyMembersCountryCodeTv == null) {
        break missingId;
      }

      id = R.id.familyMembersExpirationDescTv;
      TextView familyMembersExpirationDescTv = ViewBindings.findChildViewById(rootView, id);
      if (familyMembersExpirationDescTv == null) {
        break missingId;
      }

      id = R.id.familyMembersExpirationTv;
      TextView familyMembersExpirationTv = ViewBindings.findChildViewById(rootView, id);
      if (familyMembersExpirationTv == null) {
        break missingId;
      }

      id = R.id.familyMembersFlagLayout;
      LinearLayout familyMembersFlagLayout = ViewBindings.findChildViewById(rootView, id);
      if (familyMembersFlagLayout == null) {
        break missingId;
      }

      // The root is cast directly instead of being looked up by id, because findChildViewById
      // searches only below rootView.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      return new FamilyMemberAddInputLayoutBinding((ConstraintLayout) rootView,
          familyMemberInfoNextBtn, familyMembersAddEmailEt, familyMembersAddInfoDescTv,
          familyMembersAddInputSubContentTv, familyMembersAddInputSubtitleTv,
          familyMembersAddNameEt, familyMembersAddPhoneBtn, familyMembersAddPhoneEt,
          familyMembersAddPhoneLayout, familyMembersCodeDiver, familyMembersCountryCodeTv,
          familyMembersExpirationDescTv, familyMembersExpirationTv, familyMembersFlagLayout,
          parentLayout);
    }
    // Example: if the name field is absent, the first five lookups succeed, id still holds
    // R.id.familyMembersAddNameEt, and the message ends with that id's resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Both inflate overloads end in bind, so they throw this as well. Nothing is cached, so a
    // later bind call repeats every lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
