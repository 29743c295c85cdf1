/*
 * Gives typed access to the bbs_activites_enrollment_activity layout: a LinearLayout root with a
 * submit text, a RecyclerView and two further views held as actiBack and actiCancle. The no-parent
 * inflate delegates to the three-argument form with a null parent, which inflates, optionally
 * attaches, then binds. bind can also be called on its own for a root inflated elsewhere.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.bbs_activites_enrollment_activity. Every field is non-null once bind succeeds.
 */
public final class BbsActivitesEnrollmentActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView signupSubmitTv;

  @NonNull
  public final RecyclerView infoRvCircleEnrollment;

  @NonNull
  public final View actiBack;

  @NonNull
  public final View actiCancle;

  private BbsActivitesEnrollmentActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView signupSubmitTv, @NonNull RecyclerView infoRvCircleEnrollment,
      @NonNull View actiBack, @NonNull View actiCancle) {
    this.rootView = rootView;
    this.signupSubmitTv = signupSubmitTv;
    this.infoRvCircleEnrollment = infoRvCircleEnrollment;
    this.actiBack = actiBack;
    this.actiCancle = actiCancle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsActivitesEnrollmentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attach set to false, the root gets no layout params from a parent and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsActivitesEnrollmentActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.bbs_activites_enrollment_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsActivitesEnrollmentActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id signup_submit_tv lands in signupSubmitTv. The generic findChildViewById casts to
      // the declared type, so a view of another class under this id fails with a
      // ClassCastException.
      id = R.id.signup_submit_tv;
      TextView signupSubmitTv = ViewBindings.findChildViewById(rootView, id);
      if (signupSubmitTv == null) {
        break missingId;
      }

      id = R.id.infoRvCircleEnrollment;
      RecyclerView infoRvCircleEnrollment = ViewBindings.findChildViewById(rootView, id);
      if (infoRvCircleEnrollment == null) {
        break missingId;
      }

      id = R.id.acti_back;
      View actiBack = ViewBindings.findChildViewById(rootView, id);
      if (actiBack == null) {
        break missingId;
      }

      id = R.id.acti_cancle;
      View actiCancle = ViewBindings.findChildViewById(rootView, id);
      if (actiCancle == null) {
        break missingId;
      }

      return new BbsActivitesEnrollmentActivityBinding((LinearLayout) rootView, signupSubmitTv,
          infoRvCircleEnrollment, actiBack, actiCancle);
    }
    // This line is reached only through a break, so id still holds the lookup that failed. For
    // example, it holds R.id.acti_back when the first two views exist and acti_back does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
