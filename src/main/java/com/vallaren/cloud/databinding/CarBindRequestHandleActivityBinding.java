/*
 * Binds the bind-request handling screen, car_bind_request_handle_activity, to typed handles.
 * These include custom ListViewForScrollView and StatusBarView widgets and a nested binding for
 * the included title bar. The inflate overloads create the view tree and pass it to bind. bind
 * searches the required ids one by one and stops at the first absent one with a
 * NullPointerException that names it. Only a fully found set reaches the private constructor, so
 * every field of a returned instance refers to a view found in the tree.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ListViewForScrollView;
import com.vallaren.cloud.view.compat.StatusBarView;

public final class CarBindRequestHandleActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accountType;

  @NonNull
  public final TextView agreeBtn;

  @NonNull
  public final TextView blackLiBtn;

  @NonNull
  public final LinearLayout llBindRequestBtn;

  @NonNull
  public final LinearLayout llBindRequestInfo;

  /**
   * Declared as the custom ListViewForScrollView class. The view at my_garage must be that class
   * or a subclass, or the assignment from findViewById fails with ClassCastException.
   */
  @NonNull
  public final ListViewForScrollView myGarage;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final TextView refuseBtn;

  @NonNull
  public final ScrollView scrollviewBindRequestInfo;

  @NonNull
  public final StatusBarView statusBarView;

  /**
   * Binding of the included title bar, not its root View.
   */
  @NonNull
  public final BaseTitlebarNewBinding title;

  private CarBindRequestHandleActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView accountType, @NonNull TextView agreeBtn, @NonNull TextView blackLiBtn,
      @NonNull LinearLayout llBindRequestBtn, @NonNull LinearLayout llBindRequestInfo,
      @NonNull ListViewForScrollView myGarage, @NonNull TextView phoneNumber,
      @NonNull TextView refuseBtn, @NonNull ScrollView scrollviewBindRequestInfo,
      @NonNull StatusBarView statusBarView, @NonNull BaseTitlebarNewBinding title) {
    this.rootView = rootView;
    this.accountType = accountType;
    this.agreeBtn = agreeBtn;
    this.blackLiBtn = blackLiBtn;
    this.llBindRequestBtn = llBindRequestBtn;
    this.llBindRequestInfo = llBindRequestInfo;
    this.myGarage = myGarage;
    this.phoneNumber = phoneNumber;
    this.refuseBtn = refuseBtn;
    this.scrollviewBindRequestInfo = scrollviewBindRequestInfo;
    this.statusBarView = statusBarView;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarBindRequestHandleActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarBindRequestHandleActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so layout params can still come from a non-null parent, then attaches
    // manually. This means attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.car_bind_request_handle_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarBindRequestHandleActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit for every miss. id keeps the last searched value, so the
    // error reports exactly the first view not found.
    missingId: {
      id = R.id.accountType;
      TextView accountType = rootView.findViewById(id);
      if (accountType == null) {
        break missingId;
      }

      id = R.id.agreeBtn;
      TextView agreeBtn = rootView.findViewById(id);
      if (agreeBtn == null) {
        break missingId;
      }

      id = R.id.blackLiBtn;
      TextView blackLiBtn = rootView.findViewById(id);
      if (blackLiBtn == null) {
        break missingId;
      }

      id = R.id.ll_bind_request_btn;
      LinearLayout llBindRequestBtn = rootView.findViewById(id);
      if (llBindRequestBtn == null) {
        break missingId;
      }

      id = R.id.ll_bind_request_info;
      LinearLayout llBindRequestInfo = rootView.findViewById(id);
      if (llBindRequestInfo == null) {
        break missingId;
      }

      id = R.id.my_garage;
      ListViewForScrollView myGarage = rootView.findViewById(id);
      if (myGarage == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      TextView phoneNumber = rootView.findViewById(id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.refuseBtn;
      TextView refuseBtn = rootView.findViewById(id);
      if (refuseBtn == null) {
        break missingId;
      }

      id = R.id.scrollview_bind_request_info;
      ScrollView scrollviewBindRequestInfo = rootView.findViewById(id);
      if (scrollviewBindRequestInfo == null) {
        break missingId;
      }

      // StatusBarView, like ListViewForScrollView, is a custom type. A view of another class at
      // this id causes a ClassCastException rather than the missing-id error.
      id = R.id.statusBarView;
      StatusBarView statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      // The title's own inner views come from BaseTitlebarNewBinding, not from lookups in this
      // class.
      BaseTitlebarNewBinding binding_title = BaseTitlebarNewBinding.bind(title);

      // The cast requires the layout's root to be a RelativeLayout.
      return new CarBindRequestHandleActivityBinding((RelativeLayout) rootView, accountType,
          agreeBtn, blackLiBtn, llBindRequestBtn, llBindRequestInfo, myGarage, phoneNumber,
          refuseBtn, scrollviewBindRequestInfo, statusBarView, binding_title);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package-qualified name, such as one ending in id/statusBarView, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
