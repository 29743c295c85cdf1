/*
 * Binds the qa_main_popup layout: a LinearLayout root with two required TextViews. inflate creates
 * the root detached, attaches it to a parent only when asked, and passes it to bind. bind finds
 * tv_moment and then tv_sobot, and throws naming the first one absent.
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

public final class QaMainPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView momentText;

  @NonNull
  public final TextView sobotText;

  private QaMainPopupBinding(@NonNull LinearLayout rootView, @NonNull TextView momentText,
      @NonNull TextView sobotText) {
    this.rootView = rootView;
    this.momentText = momentText;
    this.sobotText = sobotText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QaMainPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QaMainPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qa_main_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QaMainPopupBinding bind(@NonNull View rootView) {
    int id;
    // If tv_moment is missing, the block exits with id still R.id.tv_moment. tv_sobot is then
    // never looked up, and only the first missing ID is reported.
    missingId: {
      id = R.id.tv_moment;
      TextView momentText = ViewBindings.findChildViewById(rootView, id);
      if (momentText == null) {
        break missingId;
      }

      id = R.id.tv_sobot;
      TextView sobotText = ViewBindings.findChildViewById(rootView, id);
      if (sobotText == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new QaMainPopupBinding((LinearLayout) rootView, momentText, sobotText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
