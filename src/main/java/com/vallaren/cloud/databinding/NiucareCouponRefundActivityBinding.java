/*
 * Binds the coupon refund screen: a submit control, an editable text field and seven text views
 * for the refund details. Either inflate overload inflates the refund layout and passes the result
 * to bind. bind looks up all nine required views in a fixed order and throws NullPointerException
 * naming the first one that is absent. Once built, the binding holds the root LinearLayout and the
 * nine views in final fields, so callers read or change them directly.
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
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class NiucareCouponRefundActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Typed as TextView: the view under this id must be a TextView or a subclass of it, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final TextView btnRefundSubmit;

  /**
   * This is the one view here typed as EditText, so its text is what the user can edit. The other
   * details are TextView fields.
   */
  @NonNull
  public final EditText editRefundContents;

  @NonNull
  public final TextView textRefundDesc;

  @NonNull
  public final TextView textRefundDescribe;

  @NonNull
  public final TextView textRefundMoney;

  @NonNull
  public final TextView textRefundNumbers;

  @NonNull
  public final TextView textRefundReason;

  @NonNull
  public final TextView textRefundType;

  @NonNull
  public final TextView textRefundWords;

  private NiucareCouponRefundActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnRefundSubmit, @NonNull EditText editRefundContents,
      @NonNull TextView textRefundDesc, @NonNull TextView textRefundDescribe,
      @NonNull TextView textRefundMoney, @NonNull TextView textRefundNumbers,
      @NonNull TextView textRefundReason, @NonNull TextView textRefundType,
      @NonNull TextView textRefundWords) {
    this.root = rootView;
    this.btnRefundSubmit = btnRefundSubmit;
    this.editRefundContents = editRefundContents;
    this.textRefundDesc = textRefundDesc;
    this.textRefundDescribe = textRefundDescribe;
    this.textRefundMoney = textRefundMoney;
    this.textRefundNumbers = textRefundNumbers;
    this.textRefundReason = textRefundReason;
    this.textRefundType = textRefundType;
    this.textRefundWords = textRefundWords;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static NiucareCouponRefundActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root comes back detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiucareCouponRefundActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.niucare_coupon_refund_activity, parent, false);
    // Attaching here, after inflation, means bind always sees the layout root itself, whether or
    // not it was added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NiucareCouponRefundActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_refund_submit;
      TextView btnRefundSubmit = rootView.findViewById(id);
      if (btnRefundSubmit == null) {
        break missingId;
      }

      id = R.id.edit_refund_contents;
      EditText editRefundContents = rootView.findViewById(id);
      if (editRefundContents == null) {
        break missingId;
      }

      id = R.id.text_refund_desc;
      TextView textRefundDesc = rootView.findViewById(id);
      if (textRefundDesc == null) {
        break missingId;
      }

      id = R.id.text_refund_describe;
      TextView textRefundDescribe = rootView.findViewById(id);
      if (textRefundDescribe == null) {
        break missingId;
      }

      id = R.id.text_refund_money;
      TextView textRefundMoney = rootView.findViewById(id);
      if (textRefundMoney == null) {
        break missingId;
      }

      id = R.id.text_refund_numbers;
      TextView textRefundNumbers = rootView.findViewById(id);
      if (textRefundNumbers == null) {
        break missingId;
      }

      id = R.id.text_refund_reason;
      TextView textRefundReason = rootView.findViewById(id);
      if (textRefundReason == null) {
        break missingId;
      }

      id = R.id.text_refund_type;
      TextView textRefundType = rootView.findViewById(id);
      if (textRefundType == null) {
        break missingId;
      }

      id = R.id.text_refund_words;
      TextView textRefundWords = rootView.findViewById(id);
      if (textRefundWords == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. A layout with another root type fails here with
      // ClassCastException after all nine lookups have passed.
      return new NiucareCouponRefundActivityBinding((LinearLayout) rootView, btnRefundSubmit,
          editRefundContents, textRefundDesc, textRefundDescribe, textRefundMoney, textRefundNumbers,
          textRefundReason, textRefundType, textRefundWords);
    }
    // Reached only through a break, when id holds the last id assigned. For example, if the first
    // four views are found and text_refund_money is not, the message names text_refund_money and
    // the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
