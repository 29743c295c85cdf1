/*
 * Binds the riding-mode editing layout to typed fields. inflate creates the view tree from
 * R.layout.car_link_setting_mode_riding_mode2 and optionally adds it to a parent. It then hands
 * the root to bind, which casts the root to LinearLayout and looks up twelve child views by id in
 * a fixed order. bind either builds a binding whose fields are all set once, or throws a
 * NullPointerException naming the first id it could not find. Callers use getRoot for the whole
 * tree and the public final fields for single widgets.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.EffectChartView;

/**
 * Instances exist only through bind, because the constructor is private, so every field is
 * non-null once an object is returned.
 */
public final class CarLinkSettingModeRidingMode2Binding implements ViewBinding {
  /**
   * Same object as clMode2: bind passes the root, cast to LinearLayout, for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout clMode2;

  @NonNull
  public final EffectChartView ecvModeCure;

  @NonNull
  public final EditText etModeNameValue;

  @NonNull
  public final ImageView ivModeNameValueClear;

  @NonNull
  public final LinearLayout llModeConfig;

  @NonNull
  public final LinearLayout llModeCure;

  @NonNull
  public final LinearLayout llModeName;

  @NonNull
  public final RelativeLayout rlModeNameValue;

  @NonNull
  public final RecyclerView rvModeConfig;

  @NonNull
  public final TextView tvModeAbsHint;

  @NonNull
  public final TextView tvModeConfigLabel;

  @NonNull
  public final TextView tvModeCureLabel;

  @NonNull
  public final TextView tvModeNameLabel;

  private CarLinkSettingModeRidingMode2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clMode2, @NonNull EffectChartView ecvModeCure,
      @NonNull EditText etModeNameValue, @NonNull ImageView ivModeNameValueClear,
      @NonNull LinearLayout llModeConfig, @NonNull LinearLayout llModeCure,
      @NonNull LinearLayout llModeName, @NonNull RelativeLayout rlModeNameValue,
      @NonNull RecyclerView rvModeConfig, @NonNull TextView tvModeAbsHint,
      @NonNull TextView tvModeConfigLabel, @NonNull TextView tvModeCureLabel,
      @NonNull TextView tvModeNameLabel) {
    this.rootView = rootView;
    this.clMode2 = clMode2;
    this.ecvModeCure = ecvModeCure;
    this.etModeNameValue = etModeNameValue;
    this.ivModeNameValueClear = ivModeNameValueClear;
    this.llModeConfig = llModeConfig;
    this.llModeCure = llModeCure;
    this.llModeName = llModeName;
    this.rlModeNameValue = rlModeNameValue;
    this.rvModeConfig = rvModeConfig;
    this.tvModeAbsHint = tvModeAbsHint;
    this.tvModeConfigLabel = tvModeConfigLabel;
    this.tvModeCureLabel = tvModeCureLabel;
    this.tvModeNameLabel = tvModeNameLabel;
  }

  /**
   * Returns the top of the inflated tree, the object that bind received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes are not turned into LayoutParams.
   */
  @NonNull
  public static CarLinkSettingModeRidingMode2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingModeRidingMode2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false lets the parent build LayoutParams from the XML,
    // while the add happens below. When attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.car_link_setting_mode_riding_mode2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingModeRidingMode2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Labeled block: each failed lookup breaks out after id has been set to the id being sought,
    // so the code after the block reports exactly that id. A complete run returns from inside the
    // block and never reaches the throw.
    missingId: {
      // The root itself serves as clMode2 and is not looked up. A root that is not a LinearLayout
      // fails here with ClassCastException before any search.
      LinearLayout clMode2 = (LinearLayout) rootView;

      // findChildViewById searches the root's subtrees but not the root itself. Checks run in this
      // order, so if several views are missing, only the first in the sequence is reported.
      id = R.id.ecvModeCure;
      EffectChartView ecvModeCure = ViewBindings.findChildViewById(rootView, id);
      if (ecvModeCure == null) {
        break missingId;
      }

      id = R.id.etModeNameValue;
      EditText etModeNameValue = ViewBindings.findChildViewById(rootView, id);
      if (etModeNameValue == null) {
        break missingId;
      }

      id = R.id.ivModeNameValueClear;
      ImageView ivModeNameValueClear = ViewBindings.findChildViewById(rootView, id);
      if (ivModeNameValueClear == null) {
        break missingId;
      }

      id = R.id.llModeConfig;
      LinearLayout llModeConfig = ViewBindings.findChildViewById(rootView, id);
      if (llModeConfig == null) {
        break missingId;
      }

      id = R.id.llModeCure;
      LinearLayout llModeCure = ViewBindings.findChildViewById(rootView, id);
      if (llModeCure == null) {
        break missingId;
      }

      id = R.id.llModeName;
      LinearLayout llModeName = ViewBindings.findChildViewById(rootView, id);
      if (llModeName == null) {
        break missingId;
      }

      id = R.id.rlModeNameValue;
      RelativeLayout rlModeNameValue = ViewBindings.findChildViewById(rootView, id);
      if (rlModeNameValue == null) {
        break missingId;
      }

      id = R.id.rvModeConfig;
      RecyclerView rvModeConfig = ViewBindings.findChildViewById(rootView, id);
      if (rvModeConfig == null) {
        break missingId;
      }

      id = R.id.tvModeAbsHint;
      TextView tvModeAbsHint = ViewBindings.findChildViewById(rootView, id);
      if (tvModeAbsHint == null) {
        break missingId;
      }

      id = R.id.tvModeConfigLabel;
      TextView tvModeConfigLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvModeConfigLabel == null) {
        break missingId;
      }

      id = R.id.tvModeCureLabel;
      TextView tvModeCureLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvModeCureLabel == null) {
        break missingId;
      }

      id = R.id.tvModeNameLabel;
      TextView tvModeNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvModeNameLabel == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null. The root is cast again for the
      // private rootView field.
      return new CarLinkSettingModeRidingMode2Binding((LinearLayout) rootView, clMode2, ecvModeCure,
          etModeNameValue, ivModeNameValueClear, llModeConfig, llModeCure, llModeName,
          rlModeNameValue, rvModeConfig, tvModeAbsHint, tvModeConfigLabel, tvModeCureLabel,
          tvModeNameLabel);
    }
    // getResourceName turns the int id into package:type/entry form. For example, a layout lacking
    // etModeNameValue yields a message ending in id/etModeNameValue.
    String missingId = rootView.getResources().getResourceName(id);
    // The views found so far are discarded and no binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
