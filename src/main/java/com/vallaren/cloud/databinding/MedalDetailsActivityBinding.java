/*
 * Binds the medal details screen. inflate builds the tree under an optional parent. bind resolves
 * each required child by id in declaration order, and the private constructor stores the results
 * in public final fields. The first child that findViewById cannot find stops the lookups and
 * raises an exception naming it, so a binding never holds a null view. Several fields come in
 * pairs, such as medalNameTv and screenShootMedalNameTv; each is a separate view with its own id.
 */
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
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallaren.cloud.view.CircleImageView;
import com.vallaren.manager.R;

/**
 * Binds medal_details_activity, whose root is a FrameLayout. The layout id comes from
 * com.vallaren.cloud.R, while every view id comes from the imported com.vallaren.manager.R, so both must
 * agree with the layout. All nineteen child views are required.
 */
public final class MedalDetailsActivityBinding implements ViewBinding {
  /**
   * Private and returned by getRoot. Every public field below is a view that bind found with
   * findViewById, which also matches the root itself if it carries the id.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final LinearLayout alreadyExchangedLayout;

  @NonNull
  public final ImageView closeImg;

  @NonNull
  public final LinearLayout exchangeLayout;

  @NonNull
  public final TextView getDateTv;

  @NonNull
  public final TextView hasMedalTv;

  @NonNull
  public final TextView medalDescTv;

  /**
   * Declared as a Fresco SimpleDraweeView, so the view under this id must be that class or a
   * subclass, or the assignment in bind fails.
   */
  @NonNull
  public final SimpleDraweeView medalImgView;

  @NonNull
  public final LinearLayout medalInfoLayout;

  @NonNull
  public final TextView medalNameTv;

  @NonNull
  public final LinearLayout screenShootLayout;

  @NonNull
  public final LinearLayout screenShootLogoLayout;

  @NonNull
  public final TextView screenShootMedalDescTv;

  /**
   * Typed only as View, so bind accepts any view class under this id; callers that need methods of
   * a narrower type must cast it themselves.
   */
  @NonNull
  public final View screenShootMedalImgView;

  @NonNull
  public final TextView screenShootMedalNameTv;

  @NonNull
  public final ImageView shareImg;

  @NonNull
  public final FrameLayout titleBarLayout;

  @NonNull
  public final TextView toExchangeBtn;

  /**
   * bind needs the view with id userHeaderImg to be a CircleImageView or subclass.
   */
  @NonNull
  public final CircleImageView userHeaderImg;

  @NonNull
  public final TextView userNameTv;

  /**
   * Twenty parameters in field order. bind passes its arguments by position, so reordering one
   * side without the other would swap views of the same type with no error, for example getDateTv
   * and hasMedalTv, which are both TextView.
   */
  private MedalDetailsActivityBinding(@NonNull FrameLayout root,
      @NonNull LinearLayout alreadyExchangedLayout, @NonNull ImageView closeImg,
      @NonNull LinearLayout exchangeLayout, @NonNull TextView getDateTv,
      @NonNull TextView hasMedalTv, @NonNull TextView medalDescTv,
      @NonNull SimpleDraweeView medalImgView, @NonNull LinearLayout medalInfoLayout,
      @NonNull TextView medalNameTv, @NonNull LinearLayout screenShootLayout,
      @NonNull LinearLayout screenShootLogoLayout, @NonNull TextView screenShootMedalDescTv,
      @NonNull View screenShootMedalImgView, @NonNull TextView screenShootMedalNameTv,
      @NonNull ImageView shareImg, @NonNull FrameLayout titleBarLayout,
      @NonNull TextView toExchangeBtn, @NonNull CircleImageView userHeaderImg,
      @NonNull TextView userNameTv) {
    this.root = root;
    this.alreadyExchangedLayout = alreadyExchangedLayout;
    this.closeImg = closeImg;
    this.exchangeLayout = exchangeLayout;
    this.getDateTv = getDateTv;
    this.hasMedalTv = hasMedalTv;
    this.medalDescTv = medalDescTv;
    this.medalImgView = medalImgView;
    this.medalInfoLayout = medalInfoLayout;
    this.medalNameTv = medalNameTv;
    this.screenShootLayout = screenShootLayout;
    this.screenShootLogoLayout = screenShootLogoLayout;
    this.screenShootMedalDescTv = screenShootMedalDescTv;
    this.screenShootMedalImgView = screenShootMedalImgView;
    this.screenShootMedalNameTv = screenShootMedalNameTv;
    this.shareImg = shareImg;
    this.titleBarLayout = titleBarLayout;
    this.toExchangeBtn = toExchangeBtn;
    this.userHeaderImg = userHeaderImg;
    this.userNameTv = userNameTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static MedalDetailsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MedalDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false, the inflater returns the FrameLayout root itself, and parent, if
    // given, only shapes its layout params.
    View root = inflater.inflate(com.vallaren.cloud.R.layout.medal_details_activity, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MedalDetailsActivityBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the resource that was not found.
    int id;
    // Lookups follow field order and end at the first null, leaving id on that view's resource.
    // For example, if shareImg is missing, the fourteen lookups before it succeed and id holds
    // R.id.shareImg. The last four lookups never run, so the exception names shareImg even if
    // userNameTv is missing too.
    missingId: {
      id = R.id.alreadyExchangedLayout;
      LinearLayout alreadyExchangedLayout = rootView.findViewById(id);
      if (alreadyExchangedLayout == null) {
        break missingId;
      }

      id = R.id.closeImg;
      ImageView closeImg = rootView.findViewById(id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.exchangeLayout;
      LinearLayout exchangeLayout = rootView.findViewById(id);
      if (exchangeLayout == null) {
        break missingId;
      }

      id = R.id.getDateTv;
      TextView getDateTv = rootView.findViewById(id);
      if (getDateTv == null) {
        break missingId;
      }

      id = R.id.hasMedalTv;
      TextView hasMedalTv = rootView.findViewById(id);
      if (hasMedalTv == null) {
        break missingId;
      }

      id = R.id.medalDescTv;
      TextView medalDescTv = rootView.findViewById(id);
      if (medalDescTv == null) {
        break missingId;
      }

      id = R.id.medalImgView;
      // A view of another class under this id makes this assignment throw ClassCastException
      // instead of breaking, so only a missing view reaches the error path below.
      SimpleDraweeView medalImgView = rootView.findViewById(id);
      if (medalImgView == null) {
        break missingId;
      }

      id = R.id.medalInfoLayout;
      LinearLayout medalInfoLayout = rootView.findViewById(id);
      if (medalInfoLayout == null) {
        break missingId;
      }

      id = R.id.medalNameTv;
      TextView medalNameTv = rootView.findViewById(id);
      if (medalNameTv == null) {
        break missingId;
      }

      id = R.id.screenShootLayout;
      LinearLayout screenShootLayout = rootView.findViewById(id);
      if (screenShootLayout == null) {
        break missingId;
      }

      id = R.id.screenShootLogoLayout;
      LinearLayout screenShootLogoLayout = rootView.findViewById(id);
      if (screenShootLogoLayout == null) {
        break missingId;
      }

      id = R.id.screenShootMedalDescTv;
      TextView screenShootMedalDescTv = rootView.findViewById(id);
      if (screenShootMedalDescTv == null) {
        break missingId;
      }

      id = R.id.screenShootMedalImgView;
      View screenShootMedalImgView = rootView.findViewById(id);
      if (screenShootMedalImgView == null) {
        break missingId;
      }

      id = R.id.screenShootMedalNameTv;
      TextView screenShootMedalNameTv = rootView.findViewById(id);
      if (screenShootMedalNameTv == null) {
        break missingId;
      }

      id = R.id.shareImg;
      ImageView shareImg = rootView.findViewById(id);
      if (shareImg == null) {
        break missingId;
      }

      id = R.id.titleBarLayout;
      FrameLayout titleBarLayout = rootView.findViewById(id);
      if (titleBarLayout == null) {
        break missingId;
      }

      id = R.id.toExchangeBtn;
      TextView toExchangeBtn = rootView.findViewById(id);
      if (toExchangeBtn == null) {
        break missingId;
      }

      id = R.id.userHeaderImg;
      CircleImageView userHeaderImg = rootView.findViewById(id);
      if (userHeaderImg == null) {
        break missingId;
      }

      id = R.id.userNameTv;
      TextView userNameTv = rootView.findViewById(id);
      if (userNameTv == null) {
        break missingId;
      }

      // Every null branch above breaks out, so all children passed here are non-null; the root
      // cast expects a FrameLayout.
      return new MedalDetailsActivityBinding((FrameLayout) rootView, alreadyExchangedLayout,
          closeImg, exchangeLayout, getDateTv, hasMedalTv, medalDescTv, medalImgView,
          medalInfoLayout, medalNameTv, screenShootLayout, screenShootLogoLayout,
          screenShootMedalDescTv, screenShootMedalImgView, screenShootMedalNameTv, shareImg,
          titleBarLayout, toExchangeBtn, userHeaderImg, userNameTv);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the message
    // identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
