/*
 * Wraps the family_pwd_detail_activity layout, holding eleven child views: eight TextViews and
 * three LinearLayouts. Both inflate overloads end in bind. bind checks each id in a fixed order
 * and gives up at the first one it cannot find, so only complete bindings are constructed. The
 * resulting object exposes the bound root through getRoot and the children as public final fields.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.family_pwd_detail_activity. Every field is non-null once bind succeeds.
 */
public final class FamilyPwdDetailActivityBinding implements ViewBinding {
  /**
   * The root passed to bind, returned by getRoot. bind casts it to LinearLayout, so another root
   * class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvKeyName;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvExpireTime;

  @NonNull
  public final TextView tvCarName;

  @NonNull
  public final TextView shareBtn;

  @NonNull
  public final TextView renameBtn;

  @NonNull
  public final TextView unlockBtn;

  @NonNull
  public final TextView explainBtn;

  @NonNull
  public final LinearLayout pwdLayout;

  /**
   * A LinearLayout child under R.id.rootLayout, separate from rootView; bind requires it to exist.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Held as LinearLayout, so the view under R.id.titleBar in this layout must be that class.
   */
  @NonNull
  public final LinearLayout titleBar;

  /**
   * Private; bind calls it only after all eleven lookups returned views, which is why every field
   * is set.
   */
  private FamilyPwdDetailActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvKeyName, @NonNull TextView tvCode, @NonNull TextView tvExpireTime,
      @NonNull TextView tvCarName, @NonNull TextView shareBtn, @NonNull TextView renameBtn,
      @NonNull TextView unlockBtn, @NonNull TextView explainBtn, @NonNull LinearLayout pwdLayout,
      @NonNull LinearLayout rootLayout, @NonNull LinearLayout titleBar) {
    this.rootView = rootView;
    this.tvKeyName = tvKeyName;
    this.tvCode = tvCode;
    this.tvExpireTime = tvExpireTime;
    this.tvCarName = tvCarName;
    this.shareBtn = shareBtn;
    this.renameBtn = renameBtn;
    this.unlockBtn = unlockBtn;
    this.explainBtn = explainBtn;
    this.pwdLayout = pwdLayout;
    this.rootLayout = rootLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyPwdDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is attached nowhere and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyPwdDetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's root, not the parent. The parent only
    // lends layout params.
    View root = inflater.inflate(R.layout.family_pwd_detail_activity, parent, false);
    // A true flag demands a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyPwdDetailActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is written before every search, so a break leaves the first absent id in it. For example,
    // if renameBtn is missing, the exception names renameBtn even when unlockBtn, explainBtn and
    // the three layouts are also absent, since those lookups never run.
    missingId: {
      id = R.id.tvKeyName;
      // The generic return is cast to TextView here; a view of another class under R.id.tvKeyName
      // raises ClassCastException instead of the missing-view exception.
      TextView tvKeyName = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyName == null) {
        break missingId;
      }

      id = R.id.tvCode;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tvExpireTime;
      TextView tvExpireTime = ViewBindings.findChildViewById(rootView, id);
      if (tvExpireTime == null) {
        break missingId;
      }

      id = R.id.tvCarName;
      TextView tvCarName = ViewBindings.findChildViewById(rootView, id);
      if (tvCarName == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      TextView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.renameBtn;
      TextView renameBtn = ViewBindings.findChildViewById(rootView, id);
      if (renameBtn == null) {
        break missingId;
      }

      id = R.id.unlockBtn;
      TextView unlockBtn = ViewBindings.findChildViewById(rootView, id);
      if (unlockBtn == null) {
        break missingId;
      }

      id = R.id.explainBtn;
      TextView explainBtn = ViewBindings.findChildViewById(rootView, id);
      if (explainBtn == null) {
        break missingId;
      }

      id = R.id.pwdLayout;
      LinearLayout pwdLayout = ViewBindings.findChildViewById(rootView, id);
      if (pwdLayout == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only if no check broke out; the rootView cast happens after every child lookup
      // passed.
      return new FamilyPwdDetailActivityBinding((LinearLayout) rootView, tvKeyName, tvCode,
          tvExpireTime, tvCarName, shareBtn, renameBtn, unlockBtn, explainBtn, pwdLayout,
          rootLayout, titleBar);
    }
    // Converts the failing int id into its resource name, for example package:id/titleBar, so the
    // message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
