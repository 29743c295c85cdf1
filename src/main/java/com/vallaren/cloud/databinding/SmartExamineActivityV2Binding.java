/*
 * Binds R.layout.smart_examine_activity_v2 and exposes nineteen child views under a LinearLayout
 * root: six TextViews, one ImageView, three plain Views, three LinearLayouts, two RecyclerViews,
 * two ViewStubs, a ServiceStoreBottomBtn and a LottieAnimationView. bind walks all nineteen ids in
 * declaration order and returns a binding only when each one is found; the first missing id ends
 * binding with a NullPointerException. The inflate overloads create the view tree, optionally
 * attach it, and defer to bind, so every path shares the same checks.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.servicestore.view.ServiceStoreBottomBtn;

/**
 * Holds the views of R.layout.smart_examine_activity_v2. Every field is non-null once bind succeeds.
 */
public final class SmartExamineActivityV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView examineScoreTv;

  @NonNull
  public final TextView examineScoreUnitTv;

  @NonNull
  public final TextView examineMileageTv;

  @NonNull
  public final TextView examineUsageDayTv;

  /**
   * Declared as TextView, so whatever carries R.id.examineExecuteBtn must be a TextView or a
   * subclass; a mismatch throws a ClassCastException in bind.
   */
  @NonNull
  public final TextView examineExecuteBtn;

  @NonNull
  public final ImageView examineCarIv;

  /**
   * examineTitleBar and examineTitleBg are both plain View fields, so only View methods apply
   * without casting.
   */
  @NonNull
  public final View examineTitleBar;

  @NonNull
  public final View examineTitleBg;

  @NonNull
  public final LinearLayout examineContentLayout;

  /**
   * Typed as ServiceStoreBottomBtn, so the layout must use that class or a subclass for this id;
   * otherwise the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final ServiceStoreBottomBtn examineStopBtn;

  /**
   * Stays the stub object after inflation. A ViewStub removes itself from its parent when
   * inflated, so the content it creates must be reached through the view its inflate call returns.
   */
  @NonNull
  public final ViewStub examinePercentageStub;

  /**
   * Declared as a RecyclerView, so scrolling and adapter setup follow RecyclerView rules; nothing
   * in this binding sets an adapter.
   */
  @NonNull
  public final RecyclerView examineScrollView;

  /**
   * Like examinePercentageStub, this reference keeps pointing at the stub once it has been
   * inflated.
   */
  @NonNull
  public final ViewStub examineSaveStub;

  @NonNull
  public final LinearLayout examineResultTitleLayout;

  @NonNull
  public final LinearLayout examineHeaderLayout;

  @NonNull
  public final TextView examineLastTimeTv;

  /**
   * A second RecyclerView with its own id, separate from examineScrollView; callers configure each
   * one independently.
   */
  @NonNull
  public final RecyclerView examineResultRv;

  /**
   * A LottieAnimationView from com.airbnb.lottie; the binding only finds it and does not load or
   * start any animation.
   */
  @NonNull
  public final LottieAnimationView examineAnimView;

  @NonNull
  public final View examineTiltView;

  /**
   * Takes nineteen view parameters plus the root, passed by position from bind. The six TextView,
   * three View and three LinearLayout parameters share types, so reordering them here or in the
   * call still compiles but wires the wrong fields.
   */
  private SmartExamineActivityV2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView examineScoreTv, @NonNull TextView examineScoreUnitTv,
      @NonNull TextView examineMileageTv, @NonNull TextView examineUsageDayTv,
      @NonNull TextView examineExecuteBtn, @NonNull ImageView examineCarIv,
      @NonNull View examineTitleBar, @NonNull View examineTitleBg,
      @NonNull LinearLayout examineContentLayout, @NonNull ServiceStoreBottomBtn examineStopBtn,
      @NonNull ViewStub examinePercentageStub, @NonNull RecyclerView examineScrollView,
      @NonNull ViewStub examineSaveStub, @NonNull LinearLayout examineResultTitleLayout,
      @NonNull LinearLayout examineHeaderLayout, @NonNull TextView examineLastTimeTv,
      @NonNull RecyclerView examineResultRv, @NonNull LottieAnimationView examineAnimView,
      @NonNull View examineTiltView) {
    this.rootView = rootView;
    this.examineScoreTv = examineScoreTv;
    this.examineScoreUnitTv = examineScoreUnitTv;
    this.examineMileageTv = examineMileageTv;
    this.examineUsageDayTv = examineUsageDayTv;
    this.examineExecuteBtn = examineExecuteBtn;
    this.examineCarIv = examineCarIv;
    this.examineTitleBar = examineTitleBar;
    this.examineTitleBg = examineTitleBg;
    this.examineContentLayout = examineContentLayout;
    this.examineStopBtn = examineStopBtn;
    this.examinePercentageStub = examinePercentageStub;
    this.examineScrollView = examineScrollView;
    this.examineSaveStub = examineSaveStub;
    this.examineResultTitleLayout = examineResultTitleLayout;
    this.examineHeaderLayout = examineHeaderLayout;
    this.examineLastTimeTv = examineLastTimeTv;
    this.examineResultRv = examineResultRv;
    this.examineAnimView = examineAnimView;
    this.examineTiltView = examineTiltView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartExamineActivityV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and attachToParent false; the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartExamineActivityV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached; the parent, when given, supplies layout parameters, and the explicit
    // addView below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.smart_examine_activity_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartExamineActivityV2Binding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, each lookup first stores its id, so a break carries the failing id
    // out to the exception code below. A successful pass returns from inside the block and never
    // reaches that code.
    missingId: {
      id = R.id.examineScoreTv;
      TextView examineScoreTv = ViewBindings.findChildViewById(rootView, id);
      if (examineScoreTv == null) {
        break missingId;
      }

      id = R.id.examineScoreUnitTv;
      TextView examineScoreUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (examineScoreUnitTv == null) {
        break missingId;
      }

      id = R.id.examineMileageTv;
      TextView examineMileageTv = ViewBindings.findChildViewById(rootView, id);
      if (examineMileageTv == null) {
        break missingId;
      }

      id = R.id.examineUsageDayTv;
      TextView examineUsageDayTv = ViewBindings.findChildViewById(rootView, id);
      if (examineUsageDayTv == null) {
        break missingId;
      }

      id = R.id.examineExecuteBtn;
      TextView examineExecuteBtn = ViewBindings.findChildViewById(rootView, id);
      if (examineExecuteBtn == null) {
        break missingId;
      }

      id = R.id.examineCarIv;
      ImageView examineCarIv = ViewBindings.findChildViewById(rootView, id);
      if (examineCarIv == null) {
        break missingId;
      }

      id = R.id.examineTitleBar;
      View examineTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (examineTitleBar == null) {
        break missingId;
      }

      id = R.id.examineTitleBg;
      View examineTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (examineTitleBg == null) {
        break missingId;
      }

      id = R.id.examineContentLayout;
      LinearLayout examineContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (examineContentLayout == null) {
        break missingId;
      }

      id = R.id.examineStopBtn;
      ServiceStoreBottomBtn examineStopBtn = ViewBindings.findChildViewById(rootView, id);
      if (examineStopBtn == null) {
        break missingId;
      }

      id = R.id.examinePercentageStub;
      ViewStub examinePercentageStub = ViewBindings.findChildViewById(rootView, id);
      if (examinePercentageStub == null) {
        break missingId;
      }

      id = R.id.examineScrollView;
      RecyclerView examineScrollView = ViewBindings.findChildViewById(rootView, id);
      if (examineScrollView == null) {
        break missingId;
      }

      id = R.id.examineSaveStub;
      ViewStub examineSaveStub = ViewBindings.findChildViewById(rootView, id);
      if (examineSaveStub == null) {
        break missingId;
      }

      id = R.id.examineResultTitleLayout;
      LinearLayout examineResultTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (examineResultTitleLayout == null) {
        break missingId;
      }

      id = R.id.examineHeaderLayout;
      LinearLayout examineHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (examineHeaderLayout == null) {
        break missingId;
      }

      id = R.id.examineLastTimeTv;
      TextView examineLastTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (examineLastTimeTv == null) {
        break missingId;
      }

      id = R.id.examineResultRv;
      RecyclerView examineResultRv = ViewBindings.findChildViewById(rootView, id);
      if (examineResultRv == null) {
        break missingId;
      }

      id = R.id.examineAnimView;
      LottieAnimationView examineAnimView = ViewBindings.findChildViewById(rootView, id);
      if (examineAnimView == null) {
        break missingId;
      }

      id = R.id.examineTiltView;
      View examineTiltView = ViewBindings.findChildViewById(rootView, id);
      if (examineTiltView == null) {
        break missingId;
      }

      // All nineteen views were found by this point; the root cast throws a ClassCastException if
      // the layout's top element is not a LinearLayout.
      return new SmartExamineActivityV2Binding((LinearLayout) rootView, examineScoreTv,
          examineScoreUnitTv, examineMileageTv, examineUsageDayTv, examineExecuteBtn, examineCarIv,
          examineTitleBar, examineTitleBg, examineContentLayout, examineStopBtn,
          examinePercentageStub, examineScrollView, examineSaveStub, examineResultTitleLayout,
          examineHeaderLayout, examineLastTimeTv, examineResultRv, examineAnimView, examineTiltView);
    }
    // For instance, if only examineAnimView is missing, the seventeen earlier lookups succeed, id
    // ends at R.id.examineAnimView, and that resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
