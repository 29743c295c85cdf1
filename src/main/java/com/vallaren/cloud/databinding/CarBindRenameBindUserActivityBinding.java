/*
 * Wraps the layout car_bind_rename_bind_user_activity in an object whose final fields point
 * directly at its views. Either inflate method builds the view tree and passes it to bind. bind
 * looks up each required view by id and hands the included title view to
 * BaseTitlebarNewBinding.bind. The private constructor only stores what bind found, so a returned
 * instance holds references and no other state. Callers use getRoot as the content view and the
 * fields as typed handles.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class CarBindRenameBindUserActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etNickname;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final LinearLayout rlNickname;

  /**
   * Holds a nested binding for the included title bar rather than a raw View, so its inner views
   * are reached through that object.
   */
  @NonNull
  public final BaseTitlebarNewBinding title;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvPhone;

  private CarBindRenameBindUserActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etNickname, @NonNull ImageView ivClear, @NonNull LinearLayout rlNickname,
      @NonNull BaseTitlebarNewBinding title, @NonNull TextView tvNickname, @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.etNickname = etNickname;
    this.ivClear = ivClear;
    this.rlNickname = rlNickname;
    this.title = title;
    this.tvNickname = tvNickname;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarBindRenameBindUserActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarBindRenameBindUserActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and added afterwards. A non-null parent still
    // supplies layout params for the root. Passing attachToParent as true requires a non-null
    // parent, because addView is called on it.
    View root = inflater.inflate(R.layout.car_bind_rename_bind_user_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarBindRenameBindUserActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so the first miss breaks out with id naming that view. For
    // example, if et_nickname and iv_clear are found but rl_nickname is absent, the message ends
    // with id/rl_nickname and later views are never searched.
    missingId: {
      id = R.id.et_nickname;
      EditText etNickname = rootView.findViewById(id);
      if (etNickname == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.rl_nickname;
      LinearLayout rlNickname = rootView.findViewById(id);
      if (rlNickname == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      // The title view is bound only after it is found, so a null never reaches
      // BaseTitlebarNewBinding.bind.
      BaseTitlebarNewBinding binding_title = BaseTitlebarNewBinding.bind(title);

      id = R.id.tv_nickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new CarBindRenameBindUserActivityBinding((RelativeLayout) rootView, etNickname,
          ivClear, rlNickname, binding_title, tvNickname, tvPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
