/*
 * Wraps the family_nfc_list_activity layout, holding seven child views, including a project
 * SwitchButtonLayout, a FrameLayout and several TextViews. inflate creates the layout and
 * delegates to bind. bind resolves each id in a fixed order and builds the object only when all
 * seven are present. Otherwise it throws NullPointerException carrying the resource name of the
 * first absent id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.SwitchButtonLayout;

/**
 * Holds the views of R.layout.family_nfc_list_activity. Every field is non-null once bind succeeds.
 */
public final class FamilyNfcListActivityBinding implements ViewBinding {
  /**
   * The root view handed to bind, returned by getRoot. bind casts it to LinearLayout, so another
   * root class throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Must be a SwitchButtonLayout or subclass; bind's assignment throws ClassCastException for any
   * other class under R.id.wgNfcUnlock.
   */
  @NonNull
  public final SwitchButtonLayout wgNfcUnlock;

  @NonNull
  public final TextView btnAddNfcKey;

  @NonNull
  public final ImageView ivCarIcon;

  @NonNull
  public final TextView tvNfcCurrentCount;

  /**
   * Declared as FrameLayout despite its ll prefix, so the view under this id must be a
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout llNfcAddLayout;

  /**
   * A TextView, not a layout, whatever its name suggests; code treating it as a container will not
   * compile.
   */
  @NonNull
  public final TextView llContent;

  /**
   * Held as LinearLayout, so the view under R.id.toolbar must be one.
   */
  @NonNull
  public final LinearLayout toolbar;

  private FamilyNfcListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchButtonLayout wgNfcUnlock, @NonNull TextView btnAddNfcKey, @NonNull ImageView ivCarIcon,
      @NonNull TextView tvNfcCurrentCount, @NonNull FrameLayout llNfcAddLayout,
      @NonNull TextView llContent, @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.wgNfcUnlock = wgNfcUnlock;
    this.btnAddNfcKey = btnAddNfcKey;
    this.ivCarIcon = ivCarIcon;
    this.tvNfcCurrentCount = tvNfcCurrentCount;
    this.llNfcAddLayout = llNfcAddLayout;
    this.llContent = llContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyNfcListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyNfcListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that inflate returns the inflated root, not the parent, which is
    // what bind must receive.
    View root = inflater.inflate(R.layout.family_nfc_list_activity, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyNfcListActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the id before searching. A failed check jumps past the constructor with id
    // still naming the absent view. For example, a missing R.id.ivCarIcon is reported even if
    // tvNfcCurrentCount, llNfcAddLayout, llContent and toolbar are also absent.
    missingId: {
      id = R.id.wgNfcUnlock;
      SwitchButtonLayout wgNfcUnlock = ViewBindings.findChildViewById(rootView, id);
      if (wgNfcUnlock == null) {
        break missingId;
      }

      id = R.id.btnAddNfcKey;
      TextView btnAddNfcKey = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNfcKey == null) {
        break missingId;
      }

      id = R.id.ivCarIcon;
      ImageView ivCarIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCarIcon == null) {
        break missingId;
      }

      id = R.id.tvNfcCurrentCount;
      TextView tvNfcCurrentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNfcCurrentCount == null) {
        break missingId;
      }

      id = R.id.llNfcAddLayout;
      FrameLayout llNfcAddLayout = ViewBindings.findChildViewById(rootView, id);
      if (llNfcAddLayout == null) {
        break missingId;
      }

      id = R.id.llContent;
      TextView llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast here, last, after every child lookup passed.
      return new FamilyNfcListActivityBinding((LinearLayout) rootView, wgNfcUnlock, btnAddNfcKey,
          ivCarIcon, tvNfcCurrentCount, llNfcAddLayout, llContent, toolbar);
    }
    // Only reached by a break; the message carries the resolved name, for example
    // package:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
