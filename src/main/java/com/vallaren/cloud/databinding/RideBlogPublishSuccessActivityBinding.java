/*
 * Holds typed references to the views of a screen whose root is a ConstraintLayout, including a
 * title bar wrapped in its own binding and a ViewStub. The inflate overloads produce the root and
 * hand it to bind. bind resolves every child by id in a fixed order. It either returns a fully
 * populated instance or throws, naming the first id it could not find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class RideBlogPublishSuccessActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView goBackBtn;

  @NonNull
  public final TextView goMyZoneBtn;

  @NonNull
  public final TextView publishAwardScoreTv;

  @NonNull
  public final FrameLayout shareItemView1;

  @NonNull
  public final FrameLayout shareItemView2;

  @NonNull
  public final FrameLayout shareItemView3;

  @NonNull
  public final FrameLayout shareItemView4;

  @NonNull
  public final LinearLayout shareLayout;

  /**
   * Holds the binding made from the included title bar's root view rather than the view itself.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleBarLayout;

  /**
   * Refers to the stub object found at bind time. A ViewStub takes itself out of the hierarchy
   * when inflated, so this field does not point at the inflated content.
   */
  @NonNull
  public final ViewStub treasureBoxViewStub;

  private RideBlogPublishSuccessActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView goBackBtn, @NonNull TextView goMyZoneBtn,
      @NonNull TextView publishAwardScoreTv, @NonNull FrameLayout shareItemView1,
      @NonNull FrameLayout shareItemView2, @NonNull FrameLayout shareItemView3,
      @NonNull FrameLayout shareItemView4, @NonNull LinearLayout shareLayout,
      @NonNull BaseTitlebarNewBinding titleBarLayout, @NonNull ViewStub treasureBoxViewStub) {
    this.rootView = rootView;
    this.goBackBtn = goBackBtn;
    this.goMyZoneBtn = goMyZoneBtn;
    this.publishAwardScoreTv = publishAwardScoreTv;
    this.shareItemView1 = shareItemView1;
    this.shareItemView2 = shareItemView2;
    this.shareItemView3 = shareItemView3;
    this.shareItemView4 = shareItemView4;
    this.shareLayout = shareLayout;
    this.titleBarLayout = titleBarLayout;
    this.treasureBoxViewStub = treasureBoxViewStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideBlogPublishSuccessActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideBlogPublishSuccessActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and attaching is done separately below. That step
    // fails with a NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.ride_blog_publish_success_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideBlogPublishSuccessActivityBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that is reported.
    int id;
    // Each lookup sets id before calling findViewById. With goBackBtn and shareLayout both absent,
    // the error names goBackBtn because it is checked first.
    missingId: {
      id = R.id.goBackBtn;
      TextView goBackBtn = rootView.findViewById(id);
      if (goBackBtn == null) {
        break missingId;
      }

      id = R.id.goMyZoneBtn;
      TextView goMyZoneBtn = rootView.findViewById(id);
      if (goMyZoneBtn == null) {
        break missingId;
      }

      id = R.id.publishAwardScoreTv;
      TextView publishAwardScoreTv = rootView.findViewById(id);
      if (publishAwardScoreTv == null) {
        break missingId;
      }

      id = R.id.shareItemView1;
      FrameLayout shareItemView1 = rootView.findViewById(id);
      if (shareItemView1 == null) {
        break missingId;
      }

      id = R.id.shareItemView2;
      FrameLayout shareItemView2 = rootView.findViewById(id);
      if (shareItemView2 == null) {
        break missingId;
      }

      id = R.id.shareItemView3;
      FrameLayout shareItemView3 = rootView.findViewById(id);
      if (shareItemView3 == null) {
        break missingId;
      }

      id = R.id.shareItemView4;
      FrameLayout shareItemView4 = rootView.findViewById(id);
      if (shareItemView4 == null) {
        break missingId;
      }

      id = R.id.shareLayout;
      LinearLayout shareLayout = rootView.findViewById(id);
      if (shareLayout == null) {
        break missingId;
      }

      id = R.id.titleBarLayout;
      // The title bar is looked up as a plain View because it is passed to
      // BaseTitlebarNewBinding.bind in the next step instead of being stored directly.
      View titleBarLayout = rootView.findViewById(id);
      if (titleBarLayout == null) {
        break missingId;
      }
      // This nested bind runs before the stub check below, so it has already happened even when
      // the method then fails on treasureBoxViewStub.
      BaseTitlebarNewBinding binding_titleBarLayout = BaseTitlebarNewBinding.bind(titleBarLayout);

      id = R.id.treasureBoxViewStub;
      ViewStub treasureBoxViewStub = rootView.findViewById(id);
      if (treasureBoxViewStub == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a tree with a different root type throws
      // ClassCastException after all lookups succeed.
      return new RideBlogPublishSuccessActivityBinding((ConstraintLayout) rootView, goBackBtn,
          goMyZoneBtn, publishAwardScoreTv, shareItemView1, shareItemView2, shareItemView3,
          shareItemView4, shareLayout, binding_titleBarLayout, treasureBoxViewStub);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message, and the failure is thrown as a NullPointerException rather than
    // returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
