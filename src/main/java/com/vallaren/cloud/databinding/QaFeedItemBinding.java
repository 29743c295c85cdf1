/*
 * Wraps the qa_feed_item layout, whose root view is itself a QAFeedView. The binding therefore
 * holds only that root and looks up no child views. Both inflate overloads end in bind, which
 * casts the root to QAFeedView.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.view.QAFeedView;

public final class QaFeedItemBinding implements ViewBinding {
  @NonNull
  private final QAFeedView rootView;

  private QaFeedItemBinding(@NonNull QAFeedView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public QAFeedView getRoot() {
    return rootView;
  }

  @NonNull
  public static QaFeedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QaFeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches by hand below, so the returned root is the
    // layout's own view, not the parent. Passing attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.qa_feed_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QaFeedItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new QaFeedItemBinding((QAFeedView) rootView);
  }
}
