/*
 * Binds one language_settings_item row, a RelativeLayout root with a TextView for the language and
 * an ImageView marking the selection, to typed fields. inflate creates the tree and calls bind,
 * which looks up the TextView first and the ImageView second and returns a binding only when both
 * exist; a missing child ends in a NullPointerException naming its id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class LanguageSettingsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView language;

  @NonNull
  public final ImageView languageSelected;

  private LanguageSettingsItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView language,
      @NonNull ImageView languageSelected) {
    this.root = rootView;
    this.language = language;
    this.languageSelected = languageSelected;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static LanguageSettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageSettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout parameters without attaching it; attaching happens
    // afterwards only for a true flag, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.language_settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageSettingsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // With language present but language_selected absent, id ends as R.id.language_selected and
    // the found TextView is discarded.
    missingId: {
      id = R.id.language;
      TextView language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.language_selected;
      // A view with this id that is not an ImageView fails the implicit cast with
      // ClassCastException instead of the missing-view error.
      ImageView languageSelected = ViewBindings.findChildViewById(rootView, id);
      if (languageSelected == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after both children
      // were found.
      return new LanguageSettingsItemBinding((RelativeLayout) rootView, language, languageSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
