/*
 * Binds the service_store_detail_activity layout, whose RelativeLayout root holds a title bar,
 * labelled text rows and a bottom area. The inflate overloads create the tree, and bind resolves
 * twenty required children by id in the order of the constructor's parameters. bind stops at the
 * first absent child with a NullPointerException that names it. Instances come only from these
 * static methods, and each keeps its views in final fields. The root is returned by getRoot and is
 * also held in rootContentView.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.view.SimpleMarqueeTextView;

public final class ServiceStoreDetailActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomData;

  @NonNull
  public final Button btnWebdotDetailRepair;

  @NonNull
  public final ImageView imgPlaceadapterIcon;

  @NonNull
  public final ImageButton imgWebdotDetailBack;

  @NonNull
  public final ImageView imgWebdotDetailCollection;

  @NonNull
  public final RelativeLayout llWebdotDetailPosition;

  @NonNull
  public final RelativeLayout rlWebdotDetailTitlebar;

  /**
   * The same object as rootView, set by a cast in bind rather than found by id.
   */
  @NonNull
  public final RelativeLayout rootContentView;

  @NonNull
  public final RelativeLayout storeDetailLayout;

  @NonNull
  public final TextView textPlaceadapterPosition;

  /**
   * Declared as SimpleMarqueeTextView, so bind needs the view with id text_placeadapter_title to
   * be that class or a subclass; a plain TextView there throws ClassCastException.
   */
  @NonNull
  public final SimpleMarqueeTextView textPlaceadapterTitle;

  @NonNull
  public final TextView textWebdotDetailEmail;

  @NonNull
  public final TextView textWebdotDetailEmailAddress;

  @NonNull
  public final TextView textWebdotDetailPhone;

  @NonNull
  public final TextView textWebdotDetailPhoneNum;

  @NonNull
  public final TextView textWebdotDetailPostcode;

  @NonNull
  public final TextView textWebdotDetailPostcodeName;

  @NonNull
  public final TextView textWebdotDetailTitleinfo;

  @NonNull
  public final TextView textWebdotDetailUrl;

  @NonNull
  public final TextView textWebdotDetailUrlName;

  /**
   * Typed as a plain View, so the layout may use any view class for topBgView.
   */
  @NonNull
  public final View topBgView;

  /**
   * Private, so bind is the only caller, and it has already checked every child argument for null.
   */
  private ServiceStoreDetailActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomData, @NonNull Button btnWebdotDetailRepair,
      @NonNull ImageView imgPlaceadapterIcon, @NonNull ImageButton imgWebdotDetailBack,
      @NonNull ImageView imgWebdotDetailCollection, @NonNull RelativeLayout llWebdotDetailPosition,
      @NonNull RelativeLayout rlWebdotDetailTitlebar, @NonNull RelativeLayout rootContentView,
      @NonNull RelativeLayout storeDetailLayout, @NonNull TextView textPlaceadapterPosition,
      @NonNull SimpleMarqueeTextView textPlaceadapterTitle, @NonNull TextView textWebdotDetailEmail,
      @NonNull TextView textWebdotDetailEmailAddress, @NonNull TextView textWebdotDetailPhone,
      @NonNull TextView textWebdotDetailPhoneNum, @NonNull TextView textWebdotDetailPostcode,
      @NonNull TextView textWebdotDetailPostcodeName, @NonNull TextView textWebdotDetailTitleinfo,
      @NonNull TextView textWebdotDetailUrl, @NonNull TextView textWebdotDetailUrlName,
      @NonNull View topBgView) {
    this.rootView = rootView;
    this.bottomData = bottomData;
    this.btnWebdotDetailRepair = btnWebdotDetailRepair;
    this.imgPlaceadapterIcon = imgPlaceadapterIcon;
    this.imgWebdotDetailBack = imgWebdotDetailBack;
    this.imgWebdotDetailCollection = imgWebdotDetailCollection;
    this.llWebdotDetailPosition = llWebdotDetailPosition;
    this.rlWebdotDetailTitlebar = rlWebdotDetailTitlebar;
    this.rootContentView = rootContentView;
    this.storeDetailLayout = storeDetailLayout;
    this.textPlaceadapterPosition = textPlaceadapterPosition;
    this.textPlaceadapterTitle = textPlaceadapterTitle;
    this.textWebdotDetailEmail = textWebdotDetailEmail;
    this.textWebdotDetailEmailAddress = textWebdotDetailEmailAddress;
    this.textWebdotDetailPhone = textWebdotDetailPhone;
    this.textWebdotDetailPhoneNum = textWebdotDetailPhoneNum;
    this.textWebdotDetailPostcode = textWebdotDetailPostcode;
    this.textWebdotDetailPostcodeName = textWebdotDetailPostcodeName;
    this.textWebdotDetailTitleinfo = textWebdotDetailTitleinfo;
    this.textWebdotDetailUrl = textWebdotDetailUrl;
    this.textWebdotDetailUrlName = textWebdotDetailUrlName;
    this.topBgView = topBgView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root that was inflated or bound; the no-parent inflate leaves it detached until
    // the caller attaches it.
    return rootView;
  }

  @NonNull
  public static ServiceStoreDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so the root's layout params are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceStoreDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater give the root layout params for that
    // parent type. The root is attached only by the addView below, so attachToParent true with a
    // null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.service_store_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceStoreDetailActivityBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.bottom_data;
      // Each lookup searches the views below rootView, not rootView itself, and casts the result
      // to the declared type. A view of another class with this id throws ClassCastException
      // instead of taking the break.
      RelativeLayout bottomData = ViewBindings.findChildViewById(rootView, id);
      if (bottomData == null) {
        break missingId;
      }

      id = R.id.btn_webdot_detail_repair;
      Button btnWebdotDetailRepair = ViewBindings.findChildViewById(rootView, id);
      if (btnWebdotDetailRepair == null) {
        break missingId;
      }

      id = R.id.img_placeadapter_icon;
      ImageView imgPlaceadapterIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgPlaceadapterIcon == null) {
        break missingId;
      }

      id = R.id.img_webdot_detail_back;
      // An ImageButton is required here; a plain ImageView with this id fails the cast.
      ImageButton imgWebdotDetailBack = ViewBindings.findChildViewById(rootView, id);
      if (imgWebdotDetailBack == null) {
        break missingId;
      }

      id = R.id.img_webdot_detail_collection;
      ImageView imgWebdotDetailCollection = ViewBindings.findChildViewById(rootView, id);
      if (imgWebdotDetailCollection == null) {
        break missingId;
      }

      id = R.id.ll_webdot_detail_position;
      RelativeLayout llWebdotDetailPosition = ViewBindings.findChildViewById(rootView, id);
      if (llWebdotDetailPosition == null) {
        break missingId;
      }

      id = R.id.rl_webdot_detail_titlebar;
      RelativeLayout rlWebdotDetailTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (rlWebdotDetailTitlebar == null) {
        break missingId;
      }

      // The root is cast, not searched for; a root that is not a RelativeLayout throws
      // ClassCastException even though every earlier lookup succeeded.
      RelativeLayout rootContentView = (RelativeLayout) rootView;

      id = R.id.storeDetailLayout;
      RelativeLayout storeDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (storeDetailLayout == null) {
        break missingId;
      }

      id = R.id.text_placeadapter_position;
      TextView textPlaceadapterPosition = ViewBindings.findChildViewById(rootView, id);
      if (textPlaceadapterPosition == null) {
        break missingId;
      }

      id = R.id.text_placeadapter_title;
      SimpleMarqueeTextView textPlaceadapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPlaceadapterTitle == null) {
        break missingId;
      }

      id = R.id.text_webdot_detail_email;
      TextView textWebdotDetailEmail = ViewBindings.findChildViewById(rootView, id);
      if (textWebdotDetailEmail == null) {
        break missingId;
      }

      id = R.id.text_webdot_detail_email_address;
      TextView textWebdotDetailEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (textWebdotDetailEmailAddress == null) {
        break missingId;
      }

      id = R.id.text_webdot_detail_phone;
      TextView textWebdotDetailPhone = ViewBindings.findChildViewById(rootView, id);
      if (textWebdotDetailPhone == null) {
        break missingId;
      }

      id = R.id.text_webdot_detail_phone_num;
      TextView textWebdotDetailPhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (textWebdotDetailPhoneNum == null) {
        break missingId;
      }

      id = R.id.text_webdot_detail_postcode;
      TextView textWebdotDetailPostcode = ViewBindings.findChildViewById(rootView, id);
      if (textWebdotDetailPostcode == null) {
        break missingId;
      }

      id = R.id.text_webdot_detail_postcode_name;
      TextView textWebdotDetailPostcodeName = ViewBindings.findChildViewById(rootView, id);
      if (textWebdotDetailPostcodeName == null) {
        break missingId;
      }

      id = R.id.text_webdot_detail_titleinfo;
      TextView textWebdotDetailTitleinfo = ViewBindings.findChildViewById(rootView, id);
      if (textWebdotDetailTitleinfo == null) {
        break missingId;
      }

      id = R.id.text_webdot_detail_url;
      TextView textWebdotDetailUrl = ViewBindings.findChildViewById(rootView, id);
      if (textWebdotDetailUrl == null) {
        break missingId;
      }

      id = R.id.text_webdot_detail_url_name;
      TextView textWebdotDetailUrlName = ViewBindings.findChildViewById(rootView, id);
      if (textWebdotDetailUrlName == null) {
        break missingId;
      }

      id = R.id.topBgView;
      View topBgView = ViewBindings.findChildViewById(rootView, id);
      if (topBgView == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, so rootView and rootContentView end up
      // as the same object.
      return new ServiceStoreDetailActivityBinding((RelativeLayout) rootView, bottomData,
          btnWebdotDetailRepair, imgPlaceadapterIcon, imgWebdotDetailBack, imgWebdotDetailCollection,
          llWebdotDetailPosition, rlWebdotDetailTitlebar, rootContentView, storeDetailLayout,
          textPlaceadapterPosition, textPlaceadapterTitle, textWebdotDetailEmail,
          textWebdotDetailEmailAddress, textWebdotDetailPhone, textWebdotDetailPhoneNum,
          textWebdotDetailPostcode, textWebdotDetailPostcodeName, textWebdotDetailTitleinfo,
          textWebdotDetailUrl, textWebdotDetailUrlName, topBgView);
    }
    // For example, if every view through text_webdot_detail_phone_num is found but
    // text_webdot_detail_postcode is missing, id still holds that postcode id. The message then
    // ends with its package:type/entry name, and the five lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
