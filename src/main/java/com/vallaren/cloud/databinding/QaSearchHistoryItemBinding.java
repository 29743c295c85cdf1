/*
 * Binds the qa_search_history_item layout, a LinearLayout root with one required TextView. inflate
 * creates the root, attaches it to a parent only when asked, and hands it to bind. bind either
 * wraps the root and the text view or throws naming the missing ID.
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

public final class QaSearchHistoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView historyItemText;

  private QaSearchHistoryItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView historyItemText) {
    this.rootView = rootView;
    this.historyItemText = historyItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QaSearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QaSearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qa_search_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QaSearchHistoryItemBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup the labeled block has one exit: a missing tv_history_item leaves id set
    // to that ID and falls through to the throw below.
    missingId: {
      id = R.id.tv_history_item;
      TextView historyItemText = ViewBindings.findChildViewById(rootView, id);
      if (historyItemText == null) {
        break missingId;
      }

      // Casts the root unchecked, so a root of another type throws ClassCastException.
      return new QaSearchHistoryItemBinding((LinearLayout) rootView, historyItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
