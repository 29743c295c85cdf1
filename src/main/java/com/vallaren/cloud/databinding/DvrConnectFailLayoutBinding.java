/*
 * Binds a failure layout with a retry text view, a message text view, an icon and a title. bind
 * finds retryBtn, failMessageTv, failIconIv and failTitleTv in that order and passes them
 * positionally to the private constructor. inflate adds layout inflation in front of bind. A
 * missing view ends binding with a NullPointerException that names it.
 */
package com.vallaren.cloud.databinding;

import android.widget.ImageView;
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
 * Holds the views of R.layout.dvr_connect_fail_layout. Every field is non-null once bind succeeds.
 */
public final class DvrConnectFailLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView retryBtn;

  @NonNull
  public final TextView failMessageTv;

  @NonNull
  public final ImageView failIconIv;
  @NonNull
  public final TextView failTitleTv;
  /**
   * The parameter order (retryBtn, failMessageTv, failIconIv, failTitleTv) matches the lookup
   * order in bind. Because the arguments are positional and three of the four are TextView,
   * swapping two of those three in a call would still compile.
   */
  private DvrConnectFailLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView retryBtn,
      @NonNull TextView failMessageTv,
      @NonNull ImageView failIconIv,
      @NonNull TextView failTitleTv) {
    this.rootView = rootView;
    // The assignment order differs from the parameter list but has no effect, because each final
    // field is set exactly once, by name.
    this.failTitleTv = failTitleTv;
    this.failIconIv = failIconIv;
    this.retryBtn = retryBtn;
    this.failMessageTv = failMessageTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DvrConnectFailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DvrConnectFailLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflated root is attached only by the explicit addView below.
    View root = inflater.inflate(R.layout.dvr_connect_fail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DvrConnectFailLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.retryBtn;
      TextView retryBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryBtn == null) {
        break missingId;
      }

      id = R.id.failMessageTv;
      TextView failMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (failMessageTv == null) {
        break missingId;
      }

      id = R.id.failIconIv;
      ImageView failIconIv = ViewBindings.findChildViewById(rootView, id);
      if (failIconIv == null) {
        break missingId;
      }

      id = R.id.failTitleTv;
      TextView failTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (failTitleTv == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, so failMessageTv ends up in the
      // failMessageTv field even though failTitleTv is assigned first inside the constructor.
      return new DvrConnectFailLayoutBinding((LinearLayout) rootView, retryBtn, failMessageTv, failIconIv, failTitleTv);
    }
    // For example, if failIconIv and failTitleTv are both absent, the message names failIconIv,
    // which is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
