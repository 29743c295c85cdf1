/*
 * Binds the pairing and skip text views of the Bluetooth include, so a screen can attach its
 * actions without doing its own lookups. NqiNoviceCourseActivityBinding uses it on the root it
 * finds under layoutNqiInclude. bind requires both views and throws a NullPointerException naming
 * the first id it cannot find.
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
import com.vallaren.cloud.R;

/**
 * Binds nqi_novice_ble_include, the Bluetooth pairing step of the Nqi novice course.
 */
public final class NqiNoviceBleIncludeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noviceBlePair;

  @NonNull
  public final TextView nqiNoviceBleSkip;

  private NqiNoviceBleIncludeBinding(@NonNull LinearLayout rootView, @NonNull TextView noviceBlePair, @NonNull TextView nqiNoviceBleSkip) {
    this.rootView = rootView;
    this.noviceBlePair = noviceBlePair;
    this.nqiNoviceBleSkip = nqiNoviceBleSkip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NqiNoviceBleIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NqiNoviceBleIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so that attachment depends only on the flag below. A true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.nqi_novice_ble_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NqiNoviceBleIncludeBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so after a break it names the first missing view, checking the
    // pair view before the skip view.
    missingId: {
      id = R.id.novice_ble_pair;
      // Unlike ViewBindings.findChildViewById, View.findViewById also tests the root itself, so a
      // root that carries this id would be returned as the match.
      TextView noviceBlePair = rootView.findViewById(id);
      if (noviceBlePair == null) {
        break missingId;
      }

      id = R.id.nqi_novice_ble_skip;
      TextView nqiNoviceBleSkip = rootView.findViewById(id);
      if (nqiNoviceBleSkip == null) {
        break missingId;
      }

      // The cast to LinearLayout happens last. A root of another type passes both lookups and then
      // fails here with ClassCastException.
      return new NqiNoviceBleIncludeBinding((LinearLayout) rootView, noviceBlePair, nqiNoviceBleSkip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
