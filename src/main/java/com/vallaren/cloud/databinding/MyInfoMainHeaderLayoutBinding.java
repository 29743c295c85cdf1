/*
 * Binds the my_info_main_header_layout views, whose root is a MyInfoHeaderLayout. Inflation always
 * goes through bind, which checks head_portrait, then saveResLayout, then user_name, and throws a
 * NullPointerException naming the first missing ID. The saveResLayout child is not kept as a plain
 * view; it is wrapped in its own binding, so its inner views are checked too.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.main.myinfo.MyInfoHeaderLayout;
import com.vallaren.cloud.main.myinfo.view.MyInfoUserHeadImgView;

public final class MyInfoMainHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final MyInfoHeaderLayout rootView;

  @NonNull
  public final MyInfoUserHeadImgView headPortrait;

  /**
   * The root again, under the layout's own name; bind fills it by casting rootView.
   */
  @NonNull
  public final MyInfoHeaderLayout myInfoHeaderLayout;

  /**
   * Nested binding for the included save-result block; its inner views are reached through this
   * field.
   */
  @NonNull
  public final MyInfoMainHeaderSaveResLayoutBinding saveResLayout;

  @NonNull
  public final TextView userName;

  private MyInfoMainHeaderLayoutBinding(@NonNull MyInfoHeaderLayout rootView,
      @NonNull MyInfoUserHeadImgView headPortrait, @NonNull MyInfoHeaderLayout myInfoHeaderLayout,
      @NonNull MyInfoMainHeaderSaveResLayoutBinding saveResLayout,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.headPortrait = headPortrait;
    this.myInfoHeaderLayout = myInfoHeaderLayout;
    this.saveResLayout = saveResLayout;
    this.userName = userName;
  }

  @Override
  @NonNull
  public MyInfoHeaderLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyInfoMainHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyInfoMainHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, comes back; a true attachToParent
    // needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.my_info_main_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyInfoMainHeaderLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; id then holds the missing view's ID.
    int id;
    missingId: {
      id = R.id.head_portrait;
      MyInfoUserHeadImgView headPortrait = ViewBindings.findChildViewById(rootView, id);
      if (headPortrait == null) {
        break missingId;
      }

      MyInfoHeaderLayout myInfoHeaderLayout = (MyInfoHeaderLayout) rootView;

      id = R.id.saveResLayout;
      View saveResLayout = ViewBindings.findChildViewById(rootView, id);
      if (saveResLayout == null) {
        break missingId;
      }
      // Runs the nested binding's own checks before user_name is searched. Example: if one of the
      // nested block's children and user_name are both absent, the exception comes from the nested
      // bind and names the nested child, not user_name. The nested bind can also throw
      // ClassCastException if this view isn't a ConstraintLayout.
      MyInfoMainHeaderSaveResLayoutBinding binding_saveResLayout = MyInfoMainHeaderSaveResLayoutBinding.bind(saveResLayout);

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      return new MyInfoMainHeaderLayoutBinding((MyInfoHeaderLayout) rootView, headPortrait,
          myInfoHeaderLayout, binding_saveResLayout, userName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
