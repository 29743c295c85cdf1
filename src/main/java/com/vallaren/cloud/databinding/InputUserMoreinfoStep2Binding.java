/*
 * Binds the input_user_moreinfo_step2 layout, a LinearLayout holding text views with ids
 * tv_hascar, tv_income and tv_profession. Besides standalone inflate,
 * InputUserMoreinfoActivityBinding calls bind on its included step2View, so a missing id here also
 * fails that outer bind. bind resolves the three ids in a fixed order and throws for the first one
 * absent.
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

public final class InputUserMoreinfoStep2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvHascar;

  @NonNull
  public final TextView tvIncome;

  @NonNull
  public final TextView tvProfession;

  private InputUserMoreinfoStep2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView tvHascar, @NonNull TextView tvIncome, @NonNull TextView tvProfession) {
    this.rootView = rootView;
    this.tvHascar = tvHascar;
    this.tvIncome = tvIncome;
    this.tvProfession = tvProfession;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputUserMoreinfoStep2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputUserMoreinfoStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned root is the step layout itself even when a
    // parent is given.
    View root = inflater.inflate(R.layout.input_user_moreinfo_step2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputUserMoreinfoStep2Binding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup. On break it still holds the id that returned null, for
    // example tv_income when only that view is missing.
    missingId: {
      id = R.id.tv_hascar;
      TextView tvHascar = ViewBindings.findChildViewById(rootView, id);
      if (tvHascar == null) {
        break missingId;
      }

      id = R.id.tv_income;
      TextView tvIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvIncome == null) {
        break missingId;
      }

      id = R.id.tv_profession;
      TextView tvProfession = ViewBindings.findChildViewById(rootView, id);
      if (tvProfession == null) {
        break missingId;
      }

      // The root cast throws ClassCastException, not the missing-view error, when the layout root
      // is not a LinearLayout.
      return new InputUserMoreinfoStep2Binding((LinearLayout) rootView, tvHascar, tvIncome,
          tvProfession);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
