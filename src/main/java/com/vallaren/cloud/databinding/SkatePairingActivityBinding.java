/*
 * Binds the pairing screen layout: a LinearLayout root holding two ViewStubs and a
 * SkateBindTitleView. bind checks the three ids in a fixed order and either returns a fully
 * populated binding or throws, naming the first missing id. The inflate overloads only build a
 * tree and hand it to bind.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.skate.binding.widget.SkateBindTitleView;

/**
 * Holds the views of R.layout.skate_pairing_activity. Every field is non-null once bind succeeds.
 */
public final class SkatePairingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the stub as it was found at bind time; a ViewStub removes itself from its parent when
   * inflated, so this reference does not point at the inflated content afterwards.
   */
  @NonNull
  public final ViewStub pairingViewStub;

  @NonNull
  public final SkateBindTitleView titleView;

  /**
   * Like pairingViewStub, this stays the stub object even after it has been inflated.
   */
  @NonNull
  public final ViewStub nameViewStub;

  private SkatePairingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub pairingViewStub, @NonNull SkateBindTitleView titleView,
      @NonNull ViewStub nameViewStub) {
    this.rootView = rootView;
    this.pairingViewStub = pairingViewStub;
    this.titleView = titleView;
    this.nameViewStub = nameViewStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkatePairingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkatePairingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.skate_pairing_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkatePairingActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pairingViewStub;
      ViewStub pairingViewStub = ViewBindings.findChildViewById(rootView, id);
      if (pairingViewStub == null) {
        break missingId;
      }

      id = R.id.titleView;
      SkateBindTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.nameViewStub;
      ViewStub nameViewStub = ViewBindings.findChildViewById(rootView, id);
      if (nameViewStub == null) {
        break missingId;
      }

      return new SkatePairingActivityBinding((LinearLayout) rootView, pairingViewStub, titleView,
          nameViewStub);
    }
    // Reached only through a break, with id set to the lookup that failed; a missing titleView,
    // for example, leaves id at R.id.titleView, and that name is resolved before the exception is
    // built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
