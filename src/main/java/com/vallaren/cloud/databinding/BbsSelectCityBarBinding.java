/*
 * Wraps the bbs_select_city_bar layout, rooted in a RelativeLayout, and holds a TextView, an
 * ImageView, an EditText and an inner RelativeLayout. It can be inflated alone, or bound onto an
 * existing view, as BbsSelectCityActivityBinding does with its include_search view. bind finds the
 * four children in a fixed order and builds the object only when all are present.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class BbsSelectCityBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancleTv;

  @NonNull
  public final ImageView clearSearchContent;

  @NonNull
  public final EditText searchContentEt;

  /**
   * An inner RelativeLayout found by the id search_rl, a different view from the root returned by
   * getRoot.
   */
  @NonNull
  public final RelativeLayout searchRl;

  private BbsSelectCityBarBinding(@NonNull RelativeLayout rootView, @NonNull TextView cancleTv,
      @NonNull ImageView clearSearchContent, @NonNull EditText searchContentEt,
      @NonNull RelativeLayout searchRl) {
    this.rootView = rootView;
    this.cancleTv = cancleTv;
    this.clearSearchContent = clearSearchContent;
    this.searchContentEt = searchContentEt;
    this.searchRl = searchRl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsSelectCityBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsSelectCityBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; with attachToParent true the root is added to parent afterwards,
    // so parent must be non-null.
    View root = inflater.inflate(R.layout.bbs_select_city_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsSelectCityBarBinding bind(@NonNull View rootView) {
    int id;
    // The order is cancle_tv, clear_search_content, search_content_et, search_rl; with the first
    // and last both missing, only cancle_tv is named.
    missingId: {
      id = R.id.cancle_tv;
      TextView cancleTv = ViewBindings.findChildViewById(rootView, id);
      if (cancleTv == null) {
        break missingId;
      }

      id = R.id.clear_search_content;
      ImageView clearSearchContent = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchContent == null) {
        break missingId;
      }

      id = R.id.search_content_et;
      EditText searchContentEt = ViewBindings.findChildViewById(rootView, id);
      if (searchContentEt == null) {
        break missingId;
      }

      id = R.id.search_rl;
      RelativeLayout searchRl = ViewBindings.findChildViewById(rootView, id);
      if (searchRl == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; bound onto a view of another type it
      // throws ClassCastException.
      return new BbsSelectCityBarBinding((RelativeLayout) rootView, cancleTv, clearSearchContent,
          searchContentEt, searchRl);
    }
    // When called from BbsSelectCityActivityBinding.bind, this exception reaches that caller's
    // caller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
