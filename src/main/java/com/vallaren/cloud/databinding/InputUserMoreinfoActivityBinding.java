/*
 * Binds the input_user_moreinfo_activity layout, whose FrameLayout root holds a
 * HorizontalScrollLinearLayout and three included step layouts. For each step, bind finds the
 * included root by id and passes it to that step's own bind. The result nests Step1, Step2 and
 * Step3 bindings, each carrying its own child fields. A failed outer lookup or a failure in any
 * nested bind aborts the whole bind.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.HorizontalScrollLinearLayout;

public final class InputUserMoreinfoActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HorizontalScrollLinearLayout contentLayout;

  /**
   * Nested binding for the view with id step1View. Its children are reached through it, for
   * example step1View.tvBirthday.
   */
  @NonNull
  public final InputUserMoreinfoStep1Binding step1View;

  @NonNull
  public final InputUserMoreinfoStep2Binding step2View;

  @NonNull
  public final InputUserMoreinfoStep3Binding step3View;

  private InputUserMoreinfoActivityBinding(@NonNull FrameLayout rootView,
      @NonNull HorizontalScrollLinearLayout contentLayout,
      @NonNull InputUserMoreinfoStep1Binding step1View,
      @NonNull InputUserMoreinfoStep2Binding step2View,
      @NonNull InputUserMoreinfoStep3Binding step3View) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.step1View = step1View;
    this.step2View = step2View;
    this.step3View = step3View;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputUserMoreinfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputUserMoreinfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.input_user_moreinfo_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputUserMoreinfoActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentLayout;
      HorizontalScrollLinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.step1View;
      // Fetched as a plain View, because the nested bind performs its own root cast.
      View step1View = ViewBindings.findChildViewById(rootView, id);
      if (step1View == null) {
        break missingId;
      }
      // If the included layout lacks tv_birthday or tv_gender, the nested bind throws its own
      // NullPointerException naming that id. That exception propagates out of this method without
      // reaching the missing-id path below.
      InputUserMoreinfoStep1Binding binding_step1View = InputUserMoreinfoStep1Binding.bind(step1View);

      id = R.id.step2View;
      View step2View = ViewBindings.findChildViewById(rootView, id);
      if (step2View == null) {
        break missingId;
      }
      InputUserMoreinfoStep2Binding binding_step2View = InputUserMoreinfoStep2Binding.bind(step2View);

      id = R.id.step3View;
      View step3View = ViewBindings.findChildViewById(rootView, id);
      if (step3View == null) {
        break missingId;
      }
      InputUserMoreinfoStep3Binding binding_step3View = InputUserMoreinfoStep3Binding.bind(step3View);

      // Only the step bindings are kept, not the raw included views. Each view stays reachable
      // through its binding's getRoot.
      return new InputUserMoreinfoActivityBinding((FrameLayout) rootView, contentLayout,
          binding_step1View, binding_step2View, binding_step3View);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
