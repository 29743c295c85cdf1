/*
 * Inflates R.layout.bbs_report_user_activity and binds a GridViewForScrollView, a recycler list, a
 * submit TextView, an EditText and a count TextView. The three entry points all reach bind, the
 * one place IDs are resolved, and it either fills every field or throws. The binding only holds
 * references, so wiring the EditText to the count label or handling the submit tap is up to the
 * screen that uses it.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.view.GridViewForScrollView;

/**
 * Holds the views of R.layout.bbs_report_user_activity. Every field is non-null once bind succeeds.
 */
public final class BbsReportUserActivityBinding implements ViewBinding {
  /**
   * LinearLayout because bind casts the root to it, so getRoot exposes this narrower type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridViewForScrollView gvSendMoments;

  @NonNull
  public final RecyclerView rvReason;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final TextView tvCount;

  private BbsReportUserActivityBinding(@NonNull LinearLayout rootView, @NonNull GridViewForScrollView gvSendMoments,
      @NonNull RecyclerView rvReason, @NonNull TextView btnSubmit, @NonNull EditText etContent,
      @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.gvSendMoments = gvSendMoments;
    this.rvReason = rvReason;
    this.btnSubmit = btnSubmit;
    this.etContent = etContent;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsReportUserActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and attach false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsReportUserActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false lets parent supply layout params while keeping attachment under
    // the attachToParent flag.
    View root = inflater.inflate(R.layout.bbs_report_user_activity, parent, false);
    // addView is called on parent, so attachToParent true needs a non-null parent or a
    // NullPointerException follows.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsReportUserActivityBinding bind(@NonNull View rootView) {
    int id;
    // Five lookups run in the order gv_send_moments, rvReason, btnSubmit, etContent, tvCount. id
    // is updated before each search, so e.g. if etContent is absent the block exits with id equal
    // to R.id.etContent, and tvCount is not searched.
    missingId: {
      id = R.id.gv_send_moments;
      GridViewForScrollView gvSendMoments = ViewBindings.findChildViewById(rootView, id);
      if (gvSendMoments == null) {
        break missingId;
      }

      id = R.id.rvReason;
      RecyclerView rvReason = ViewBindings.findChildViewById(rootView, id);
      if (rvReason == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etContent;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // All five children were found, but the root cast still throws ClassCastException for a root
      // that is not a LinearLayout.
      return new BbsReportUserActivityBinding((LinearLayout) rootView, gvSendMoments, rvReason,
          btnSubmit, etContent, tvCount);
    }
    // Reports the resource name for the ID that failed, taken from id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
