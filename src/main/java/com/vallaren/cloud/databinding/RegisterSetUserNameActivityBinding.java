/*
 * Binds the views of the register_set_user_name_activity layout to typed final fields: the send
 * button, three ClearBtnEditText inputs, two nested LinearLayouts, a separator and a TextView.
 * Both inflate overloads end in bind, which looks up every view once. bind either returns an
 * instance with every field set or throws, so no field is ever null after construction.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ClearBtnEditText;

public final class RegisterSetUserNameActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUsernameSend;

  @NonNull
  public final ClearBtnEditText editUsernameName;

  @NonNull
  public final ClearBtnEditText editUsernameNickname;

  @NonNull
  public final ClearBtnEditText editUsernameSurname;

  @NonNull
  public final LinearLayout layoutInfoInput;

  @NonNull
  public final View nameSeparatorView;

  @NonNull
  public final LinearLayout nickNameInputLayout;

  @NonNull
  public final TextView redStarDescTv;

  private RegisterSetUserNameActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnUsernameSend, @NonNull ClearBtnEditText editUsernameName,
      @NonNull ClearBtnEditText editUsernameNickname, @NonNull ClearBtnEditText editUsernameSurname,
      @NonNull LinearLayout layoutInfoInput, @NonNull View nameSeparatorView,
      @NonNull LinearLayout nickNameInputLayout, @NonNull TextView redStarDescTv) {
    this.rootView = rootView;
    this.btnUsernameSend = btnUsernameSend;
    this.editUsernameName = editUsernameName;
    this.editUsernameNickname = editUsernameNickname;
    this.editUsernameSurname = editUsernameSurname;
    this.layoutInfoInput = layoutInfoInput;
    this.nameSeparatorView = nameSeparatorView;
    this.nickNameInputLayout = nickNameInputLayout;
    this.redStarDescTv = redStarDescTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterSetUserNameActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes are not turned into layout params until
    // the caller adds the root to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterSetUserNameActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true. Passing parent still lets it
    // build the root's layout params, and attaching by hand below makes bind receive the inflated
    // root; with attachToRoot true, inflate would return parent instead.
    View root = inflater.inflate(R.layout.register_set_user_name_activity, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must be non-null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterSetUserNameActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed check breaks out of this block with id still holding the identifier not found.
    // Check order decides which one is reported: if both edit_username_name and redStarDescTv are
    // absent, only edit_username_name is named.
    missingId: {
      id = R.id.btn_username_send;
      Button btnUsernameSend = ViewBindings.findChildViewById(rootView, id);
      if (btnUsernameSend == null) {
        break missingId;
      }

      id = R.id.edit_username_name;
      ClearBtnEditText editUsernameName = ViewBindings.findChildViewById(rootView, id);
      if (editUsernameName == null) {
        break missingId;
      }

      id = R.id.edit_username_nickname;
      ClearBtnEditText editUsernameNickname = ViewBindings.findChildViewById(rootView, id);
      if (editUsernameNickname == null) {
        break missingId;
      }

      id = R.id.edit_username_surname;
      ClearBtnEditText editUsernameSurname = ViewBindings.findChildViewById(rootView, id);
      if (editUsernameSurname == null) {
        break missingId;
      }

      id = R.id.layoutInfoInput;
      LinearLayout layoutInfoInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfoInput == null) {
        break missingId;
      }

      id = R.id.nameSeparatorView;
      View nameSeparatorView = ViewBindings.findChildViewById(rootView, id);
      if (nameSeparatorView == null) {
        break missingId;
      }

      id = R.id.nickNameInputLayout;
      LinearLayout nickNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nickNameInputLayout == null) {
        break missingId;
      }

      id = R.id.redStarDescTv;
      TextView redStarDescTv = ViewBindings.findChildViewById(rootView, id);
      if (redStarDescTv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type fails here
      // with ClassCastException, not the missing-view exception.
      return new RegisterSetUserNameActivityBinding((LinearLayout) rootView, btnUsernameSend,
          editUsernameName, editUsernameNickname, editUsernameSurname, layoutInfoInput,
          nameSeparatorView, nickNameInputLayout, redStarDescTv);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the message
    // identifies the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
