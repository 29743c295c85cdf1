/*
 * Inflates the medal_show_new_activity layout and holds typed, final references to its views in
 * nineteen fields covering eighteen views, because the root is held twice. Both inflate overloads
 * end in bind, which finds every required child by id and only then calls the private constructor,
 * so a returned binding never has a null field. A missing view makes bind throw instead of
 * returning a partial object. The references are fixed at construction, and the binding keeps no
 * other state.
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

public final class MedalShowNewActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final ImageView closeImg;

  @NonNull
  public final ImageView closeMedalBtn;

  @NonNull
  public final TextView getDateTv;

  @NonNull
  public final TextView medalDescTv;

  @NonNull
  public final SimpleDraweeView medalImgView;

  @NonNull
  public final FrameLayout medalLayout;

  @NonNull
  public final ImageView medalLightImgView;

  @NonNull
  public final TextView medalNameTv;

  /**
   * Same object as the private root field, exposed publicly under a second name; both come from
   * casting the view passed to bind.
   */
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final LinearLayout screenShootLayout;

  @NonNull
  public final LinearLayout screenShootLogoLayout;

  @NonNull
  public final TextView screenShootMedalDescTv;

  /**
   * Typed only as View, so callers must cast it themselves to use anything beyond the View API.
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
  public final CircleImageView userHeaderImg;

  @NonNull
  public final TextView userNameTv;

  private MedalShowNewActivityBinding(@NonNull FrameLayout rootLayout,
      @NonNull ImageView closeImg, @NonNull ImageView closeMedalBtn, @NonNull TextView getDateTv,
      @NonNull TextView medalDescTv, @NonNull SimpleDraweeView medalImgView,
      @NonNull FrameLayout medalLayout, @NonNull ImageView medalLightImgView,
      @NonNull TextView medalNameTv, @NonNull FrameLayout rootFrame,
      @NonNull LinearLayout screenShootLayout, @NonNull LinearLayout screenShootLogoLayout,
      @NonNull TextView screenShootMedalDescTv, @NonNull View screenShootMedalImgView,
      @NonNull TextView screenShootMedalNameTv, @NonNull ImageView shareImg,
      @NonNull FrameLayout titleBarLayout, @NonNull CircleImageView userHeaderImg,
      @NonNull TextView userNameTv) {
    this.rootLayout = rootLayout;
    this.closeImg = closeImg;
    this.closeMedalBtn = closeMedalBtn;
    this.getDateTv = getDateTv;
    this.medalDescTv = medalDescTv;
    this.medalImgView = medalImgView;
    this.medalLayout = medalLayout;
    this.medalLightImgView = medalLightImgView;
    this.medalNameTv = medalNameTv;
    this.rootFrame = rootFrame;
    this.screenShootLayout = screenShootLayout;
    this.screenShootLogoLayout = screenShootLogoLayout;
    this.screenShootMedalDescTv = screenShootMedalDescTv;
    this.screenShootMedalImgView = screenShootMedalImgView;
    this.screenShootMedalNameTv = screenShootMedalNameTv;
    this.shareImg = shareImg;
    this.titleBarLayout = titleBarLayout;
    this.userHeaderImg = userHeaderImg;
    this.userNameTv = userNameTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MedalShowNewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MedalShowNewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent with attachToRoot false, so the parent can supply layout parameters
    // but the view is not added yet; adding it is left to the next step.
    View root = inflater.inflate(com.vallaren.cloud.R.layout.medal_show_new_activity, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly; the view is added before bind runs, so bind sees the same tree either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MedalShowNewActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return, and control falls
    // to the throw below with id still holding the id that failed. For example, if closeImg and
    // closeMedalBtn are found but getDateTv is not, id equals R.id.getDateTv when the block is
    // left.
    missingId: {
      // Ids come from com.vallaren.manager.R while the layout comes from com.vallaren.cloud.R. Each id must
      // still occur in the inflated layout, or bind throws.
      id = R.id.closeImg;
      ImageView closeImg = rootView.findViewById(id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.closeMedalBtn;
      ImageView closeMedalBtn = rootView.findViewById(id);
      if (closeMedalBtn == null) {
        break missingId;
      }

      id = R.id.getDateTv;
      TextView getDateTv = rootView.findViewById(id);
      if (getDateTv == null) {
        break missingId;
      }

      id = R.id.medalDescTv;
      TextView medalDescTv = rootView.findViewById(id);
      if (medalDescTv == null) {
        break missingId;
      }

      id = R.id.medalImgView;
      SimpleDraweeView medalImgView = rootView.findViewById(id);
      if (medalImgView == null) {
        break missingId;
      }

      id = R.id.medalLayout;
      FrameLayout medalLayout = rootView.findViewById(id);
      if (medalLayout == null) {
        break missingId;
      }

      id = R.id.medalLightImgView;
      ImageView medalLightImgView = rootView.findViewById(id);
      if (medalLightImgView == null) {
        break missingId;
      }

      id = R.id.medalNameTv;
      TextView medalNameTv = rootView.findViewById(id);
      if (medalNameTv == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a FrameLayout throws
      // ClassCastException here, and only after the eight lookups above have passed.
      FrameLayout rootFrame = (FrameLayout) rootView;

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

      // Casts rootView again for the private root field, so this and rootFrame are the same
      // object.
      return new MedalShowNewActivityBinding((FrameLayout) rootView, closeImg, closeMedalBtn,
          getDateTv, medalDescTv, medalImgView, medalLayout, medalLightImgView, medalNameTv,
          rootFrame, screenShootLayout, screenShootLogoLayout, screenShootMedalDescTv,
          screenShootMedalImgView, screenShootMedalNameTv, shareImg, titleBarLayout, userHeaderImg,
          userNameTv);
    }
    // getResourceName turns the int back into a "package:type/entry" string, giving a message like
    // "Missing required view with ID: <package>:id/getDateTv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
