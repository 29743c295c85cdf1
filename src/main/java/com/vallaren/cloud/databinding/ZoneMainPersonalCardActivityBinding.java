package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.view.NiuTitleBar;

/**
 * Holds the views of R.layout.zone_main_personal_card_activity. Every field is non-null once bind succeeds.
 */
public final class ZoneMainPersonalCardActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NiuTitleBar titleBar;

  @NonNull
  public final ImageView imagePhoto;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final ConstraintLayout clInfo;

  @NonNull
  public final FrameLayout tagLayout;

  @NonNull
  public final TextView tvSignature;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final ConstraintLayout clCard;

  private ZoneMainPersonalCardActivityBinding(@NonNull LinearLayout rootView,
      @NonNull NiuTitleBar titleBar, @NonNull ImageView imagePhoto, @NonNull TextView tvNickname,
      @NonNull ConstraintLayout clInfo, @NonNull FrameLayout tagLayout,
      @NonNull TextView tvSignature, @NonNull ImageView ivQrCode, @NonNull ConstraintLayout clCard) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.imagePhoto = imagePhoto;
    this.tvNickname = tvNickname;
    this.clInfo = clInfo;
    this.tagLayout = tagLayout;
    this.tvSignature = tvSignature;
    this.ivQrCode = ivQrCode;
    this.clCard = clCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneMainPersonalCardActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneMainPersonalCardActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.zone_main_personal_card_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneMainPersonalCardActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleBar;
      NiuTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.image_photo;
      ImageView imagePhoto = ViewBindings.findChildViewById(rootView, id);
      if (imagePhoto == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.clInfo;
      ConstraintLayout clInfo = ViewBindings.findChildViewById(rootView, id);
      if (clInfo == null) {
        break missingId;
      }

      id = R.id.tagLayout;
      FrameLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.tv_signature;
      TextView tvSignature = ViewBindings.findChildViewById(rootView, id);
      if (tvSignature == null) {
        break missingId;
      }

      id = R.id.ivQrCode;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.clCard;
      ConstraintLayout clCard = ViewBindings.findChildViewById(rootView, id);
      if (clCard == null) {
        break missingId;
      }

      return new ZoneMainPersonalCardActivityBinding((LinearLayout) rootView, titleBar, imagePhoto,
          tvNickname, clInfo, tagLayout, tvSignature, ivQrCode, clCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
