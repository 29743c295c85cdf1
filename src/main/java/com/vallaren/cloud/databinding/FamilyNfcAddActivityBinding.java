/*
 * Binds family_nfc_add_activity: a LinearLayout root plus nine children, namely five
 * LinearLayouts, three TextViews and one plain View. Both inflate overloads end in bind, which
 * resolves ids in declaration order. bind throws at the first miss, or passes all nine views to
 * the private constructor.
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
 * Holds the views of R.layout.family_nfc_add_activity. Every field is non-null once bind succeeds.
 */
public final class FamilyNfcAddActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout modeSelectLayout;

  @NonNull
  public final LinearLayout stepLayout;

  /**
   * Typed as plain View, so any view class is accepted at this id; it is a child found by id,
   * separate from rootView.
   */
  @NonNull
  public final View layoutRoot;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout manualLayout;

  @NonNull
  public final TextView tvManual;

  @NonNull
  public final LinearLayout nfcLayout;

  @NonNull
  public final TextView tvNfc;

  /**
   * Five LinearLayout and three TextView parameters are positional, so the argument list in bind
   * must keep this order or fields silently point at the wrong views.
   */
  private FamilyNfcAddActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout modeSelectLayout, @NonNull LinearLayout stepLayout,
      @NonNull View layoutRoot, @NonNull LinearLayout titleBar, @NonNull TextView tvTitle,
      @NonNull LinearLayout manualLayout, @NonNull TextView tvManual,
      @NonNull LinearLayout nfcLayout, @NonNull TextView tvNfc) {
    this.rootView = rootView;
    this.modeSelectLayout = modeSelectLayout;
    this.stepLayout = stepLayout;
    this.layoutRoot = layoutRoot;
    this.titleBar = titleBar;
    this.tvTitle = tvTitle;
    this.manualLayout = manualLayout;
    this.tvManual = tvManual;
    this.nfcLayout = nfcLayout;
    this.tvNfc = tvNfc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyNfcAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent; the caller must add the returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyNfcAddActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false so the inflater returns the new root; attaching, if asked, is done by
    // addView just below.
    View root = inflater.inflate(R.layout.family_nfc_add_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyNfcAddActivityBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the message after the block can name the id that failed.
    int id;
    missingId: {
      id = R.id.modeSelectLayout;
      LinearLayout modeSelectLayout = ViewBindings.findChildViewById(rootView, id);
      if (modeSelectLayout == null) {
        break missingId;
      }

      id = R.id.stepLayout;
      LinearLayout stepLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepLayout == null) {
        break missingId;
      }

      // A missing layoutRoot stops the sequence here, so titleBar and the later ids are not
      // searched and the error names layoutRoot.
      id = R.id.layoutRoot;
      View layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.titleBar;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.manualLayout;
      LinearLayout manualLayout = ViewBindings.findChildViewById(rootView, id);
      if (manualLayout == null) {
        break missingId;
      }

      id = R.id.tvManual;
      TextView tvManual = ViewBindings.findChildViewById(rootView, id);
      if (tvManual == null) {
        break missingId;
      }

      id = R.id.nfcLayout;
      LinearLayout nfcLayout = ViewBindings.findChildViewById(rootView, id);
      if (nfcLayout == null) {
        break missingId;
      }

      id = R.id.tvNfc;
      TextView tvNfc = ViewBindings.findChildViewById(rootView, id);
      if (tvNfc == null) {
        break missingId;
      }

      // All nine lookups returned views; the cast requires the root to be a LinearLayout.
      return new FamilyNfcAddActivityBinding((LinearLayout) rootView, modeSelectLayout, stepLayout,
          layoutRoot, titleBar, tvTitle, manualLayout, tvManual, nfcLayout, tvNfc);
    }
    // Builds the message from the resource name of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
