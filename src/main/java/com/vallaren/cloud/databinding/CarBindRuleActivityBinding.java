/*
 * Binds the rule screen layout, car_bind_rule_activity, to two text views and the nested title bar
 * binding. The inflate methods create the tree and call bind. bind finds each view by id and
 * throws with the first missing name, so a returned instance always has every field set.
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

import com.vallaren.cloud.R;

public final class CarBindRuleActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bindruleValue;

  @NonNull
  public final TextView ruleTitle;

  /**
   * Nested binding of the included title bar rather than a plain View.
   */
  @NonNull
  public final BaseTitlebarNewBinding title;

  private CarBindRuleActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView bindruleValue,
      @NonNull TextView ruleTitle, @NonNull BaseTitlebarNewBinding title) {
    this.rootView = rootView;
    this.bindruleValue = bindruleValue;
    this.ruleTitle = ruleTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarBindRuleActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarBindRuleActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; when attaching is requested, the
    // root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.car_bind_rule_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarBindRuleActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every search, so breaking out leaves it on the first view not found,
    // for example rule_title if only bindrule_value exists.
    missingId: {
      id = R.id.bindrule_value;
      TextView bindruleValue = rootView.findViewById(id);
      if (bindruleValue == null) {
        break missingId;
      }

      id = R.id.rule_title;
      TextView ruleTitle = rootView.findViewById(id);
      if (ruleTitle == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      // BaseTitlebarNewBinding.bind receives the title view only after its null check passes.
      BaseTitlebarNewBinding binding_title = BaseTitlebarNewBinding.bind(title);

      // The cast requires the layout's root to be a LinearLayout.
      return new CarBindRuleActivityBinding((LinearLayout) rootView, bindruleValue, ruleTitle,
          binding_title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
