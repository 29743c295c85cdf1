/*
 * Binds the meda_my_achievement_main_actiity layout to typed fields: a grid view and two text
 * views found by id, plus the root, which is exposed twice. inflate creates the view tree and
 * calls bind. bind checks the three lookups in order and throws on the first one that is missing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.manager.R;

public final class MedaMyAchievementMainActiityBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootLayout;

  /**
   * The same object as rootLayout: bind assigns the root itself here, not a looked-up child.
   */
  @NonNull
  public final LinearLayout contentViewLayout;

  @NonNull
  public final GridView medalsGridView;

  @NonNull
  public final TextView holdTextView;

  @NonNull
  public final TextView totalTextView;

  private MedaMyAchievementMainActiityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentViewLayout, @NonNull GridView medalsGridView,
      @NonNull TextView holdTextView, @NonNull TextView totalTextView) {
    this.rootLayout = rootView;
    this.contentViewLayout = contentViewLayout;
    this.medalsGridView = medalsGridView;
    this.holdTextView = holdTextView;
    this.totalTextView = totalTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MedaMyAchievementMainActiityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MedaMyAchievementMainActiityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout id is fully qualified because the imported R is com.vallaren.manager.R, which the
    // lookups in bind use.
    View root = inflater.inflate(com.vallaren.cloud.R.layout.meda_my_achievement_main_actiity, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MedaMyAchievementMainActiityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when every child exists.
      LinearLayout contentViewLayout = (LinearLayout) rootView;

      id = R.id.gridview_myachieve_medals;
      GridView medalsGridView = rootView.findViewById(id);
      if (medalsGridView == null) {
        break missingId;
      }

      id = R.id.text_myachieve_hold;
      TextView holdTextView = rootView.findViewById(id);
      if (holdTextView == null) {
        break missingId;
      }

      id = R.id.text_myachieve_total;
      TextView totalTextView = rootView.findViewById(id);
      if (totalTextView == null) {
        break missingId;
      }

      return new MedaMyAchievementMainActiityBinding((LinearLayout) rootView, contentViewLayout,
          medalsGridView, holdTextView, totalTextView);
    }
    // id still holds whichever of the three lookups returned null; for example, it is
    // text_myachieve_total if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
