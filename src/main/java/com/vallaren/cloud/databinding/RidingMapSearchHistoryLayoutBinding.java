/*
 * Wraps the search history layout, giving typed access to its three child views. Inflation and
 * binding follow one path: inflate, optionally add to the parent, then bind. bind stops at the
 * first absent id and throws a NullPointerException naming it, and a root that is not a
 * LinearLayout fails the cast in bind.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.riding_map_search_history_layout. Every field is non-null once bind succeeds.
 */
public final class RidingMapSearchHistoryLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as EditText, so the view under R.id.clearBtn must be an EditText or a subclass. Any
   * other class fails with ClassCastException during bind.
   */
  @NonNull
  public final EditText clearBtn;

  @NonNull
  public final RecyclerView historyRv;

  /**
   * Plain View type, so any view class under R.id.anchorView satisfies the lookup.
   */
  @NonNull
  public final View anchorView;

  private RidingMapSearchHistoryLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EditText clearBtn, @NonNull RecyclerView historyRv, @NonNull View anchorView) {
    this.rootView = rootView;
    this.clearBtn = clearBtn;
    this.historyRv = historyRv;
    this.anchorView = anchorView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RidingMapSearchHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RidingMapSearchHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the layout root comes back. A true attachToParent needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.riding_map_search_history_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RidingMapSearchHistoryLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clearBtn;
      EditText clearBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.historyRv;
      RecyclerView historyRv = ViewBindings.findChildViewById(rootView, id);
      if (historyRv == null) {
        break missingId;
      }

      // Last lookup: reaching it means clearBtn and historyRv were already found, and a break here
      // makes the message name anchorView.
      id = R.id.anchorView;
      View anchorView = ViewBindings.findChildViewById(rootView, id);
      if (anchorView == null) {
        break missingId;
      }

      return new RidingMapSearchHistoryLayoutBinding((LinearLayout) rootView, clearBtn, historyRv,
          anchorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
