/*
 * Binds the views of car_link_setting_reverse_handle_hint_activity, a RelativeLayout-rooted
 * layout, to typed fields: three hint rows, each with a container, a text view, a number text view
 * and an icon, plus a scroll view, a bottom hint, a title text and a nested
 * BaseTitlebarNewBinding. Both inflate overloads inflate the layout and pass its root to bind.
 * bind checks sixteen child ids in a fixed order and builds the binding only when all of them are
 * found. The root is stored both behind getRoot and in the public rootView field.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Created only through bind, so each field holds a view found under one root.
 */
public final class CarLinkSettingReverseHandleHintActivityBinding implements ViewBinding {
  /**
   * Backs getRoot; bind also assigns the same object to the public rootView field.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final LinearLayout llHint1;

  @NonNull
  public final LinearLayout llHint2;

  @NonNull
  public final LinearLayout llHint3;

  @NonNull
  public final NestedScrollView reviseSv;

  /**
   * Not found by id: bind passes the cast root here, so this field and getRoot() return the same
   * view.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Holds a binding for the title subtree rather than a View, so its children are reached through
   * that binding's own fields.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  @NonNull
  public final TextView tvHint1;

  @NonNull
  public final TextView tvHint1Num;

  @NonNull
  public final TextView tvHint2;

  @NonNull
  public final TextView tvHint2Num;

  @NonNull
  public final TextView tvHint3;

  @NonNull
  public final TextView tvHint3Num;

  @NonNull
  public final TextView tvHintBottom;

  /**
   * Despite the tv prefix, tvIcon1 to tvIcon3 are typed and cast as ImageView.
   */
  @NonNull
  public final ImageView tvIcon1;

  @NonNull
  public final ImageView tvIcon2;

  @NonNull
  public final ImageView tvIcon3;

  @NonNull
  public final TextView tvTitle;

  private CarLinkSettingReverseHandleHintActivityBinding(@NonNull RelativeLayout rootView_,
      @NonNull LinearLayout llHint1, @NonNull LinearLayout llHint2, @NonNull LinearLayout llHint3,
      @NonNull NestedScrollView reviseSv, @NonNull RelativeLayout rootView,
      @NonNull BaseTitlebarNewBinding titleLayout, @NonNull TextView tvHint1,
      @NonNull TextView tvHint1Num, @NonNull TextView tvHint2, @NonNull TextView tvHint2Num,
      @NonNull TextView tvHint3, @NonNull TextView tvHint3Num, @NonNull TextView tvHintBottom,
      @NonNull ImageView tvIcon1, @NonNull ImageView tvIcon2, @NonNull ImageView tvIcon3,
      @NonNull TextView tvTitle) {
    this.rootView_ = rootView_;
    this.llHint1 = llHint1;
    this.llHint2 = llHint2;
    this.llHint3 = llHint3;
    this.reviseSv = reviseSv;
    this.rootView = rootView;
    this.titleLayout = titleLayout;
    this.tvHint1 = tvHint1;
    this.tvHint1Num = tvHint1Num;
    this.tvHint2 = tvHint2;
    this.tvHint2Num = tvHint2Num;
    this.tvHint3 = tvHint3;
    this.tvHint3Num = tvHint3Num;
    this.tvHintBottom = tvHintBottom;
    this.tvIcon1 = tvIcon1;
    this.tvIcon2 = tvIcon2;
    this.tvIcon3 = tvIcon3;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static CarLinkSettingReverseHandleHintActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingReverseHandleHintActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the parent only shapes the layout params, and the
    // addView below does the attaching when it is requested.
    View root = inflater.inflate(R.layout.car_link_setting_reverse_handle_hint_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingReverseHandleHintActivityBinding bind(@NonNull View rootView) {
    // Every required child is looked up in turn; the first missing id is reported.
    int id;
    // A failed lookup breaks out of this labeled block with id still set to the missing view; for
    // example, if tvHint3Num is absent, the ten lookups before it succeed and the throw below
    // reports R.id.tvHint3Num.
    missingId: {
      id = R.id.llHint1;
      LinearLayout llHint1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHint1 == null) {
        break missingId;
      }

      id = R.id.llHint2;
      LinearLayout llHint2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHint2 == null) {
        break missingId;
      }

      id = R.id.llHint3;
      LinearLayout llHint3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHint3 == null) {
        break missingId;
      }

      id = R.id.reviseSv;
      NestedScrollView reviseScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (reviseScrollView == null) {
        break missingId;
      }

      // This cast does no lookup and cannot break out; a root of another type fails here with
      // ClassCastException before the remaining ids are checked.
      RelativeLayout rootView2 = (RelativeLayout) rootView;

      id = R.id.titleLayout;
      // Looked up as a plain View, because only the nested binding built from it is kept.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // Built only after the null check above, so the nested bind never receives null; the field
      // stores this binding in place of the title view.
      BaseTitlebarNewBinding titleBar = BaseTitlebarNewBinding.bind(titleLayout);

      id = R.id.tvHint1;
      TextView tvHint1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHint1 == null) {
        break missingId;
      }

      id = R.id.tvHint1Num;
      TextView tvHint1Num = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHint1Num == null) {
        break missingId;
      }

      id = R.id.tvHint2;
      TextView tvHint2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHint2 == null) {
        break missingId;
      }

      id = R.id.tvHint2Num;
      TextView tvHint2Num = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHint2Num == null) {
        break missingId;
      }

      id = R.id.tvHint3;
      TextView tvHint3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHint3 == null) {
        break missingId;
      }

      id = R.id.tvHint3Num;
      TextView tvHint3Num = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHint3Num == null) {
        break missingId;
      }

      id = R.id.tvHintBottom;
      TextView tvHintBottom = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHintBottom == null) {
        break missingId;
      }

      id = R.id.tvIcon1;
      // The cast means a view with this id but of another type fails with ClassCastException
      // rather than with the missing-view message.
      ImageView tvIcon1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tvIcon1 == null) {
        break missingId;
      }

      id = R.id.tvIcon2;
      ImageView tvIcon2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tvIcon2 == null) {
        break missingId;
      }

      id = R.id.tvIcon3;
      ImageView tvIcon3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tvIcon3 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView2 is passed twice, filling both the private root behind getRoot and the public
      // rootView field.
      return new CarLinkSettingReverseHandleHintActivityBinding(rootView2, llHint1,
          llHint2, llHint3, reviseScrollView, rootView2, titleBar, tvHint1, tvHint1Num, tvHint2,
          tvHint2Num, tvHint3, tvHint3Num, tvHintBottom, tvIcon1, tvIcon2, tvIcon3, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
