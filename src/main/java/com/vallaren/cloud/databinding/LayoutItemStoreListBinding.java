/*
 * Binds the layout_item_store_list layout, whose root is a NestedScrollView, to typed fields for a
 * store list, its empty-state container and three text views. The inflate overloads build the view
 * tree and pass its root to bind, which looks up five children by ID and hands them to the private
 * constructor. If any lookup fails, bind throws instead of returning a partly filled binding.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class LayoutItemStoreListBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView root;

  @NonNull
  public final LinearLayout bindStoreEmptyLayout;

  @NonNull
  public final RecyclerView bindStoreList;

  @NonNull
  public final TextView bindStoreMoreListBtn;

  @NonNull
  public final TextView shopNoTitle;

  @NonNull
  public final TextView storeNoneListBtn;

  private LayoutItemStoreListBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout bindStoreEmptyLayout, @NonNull RecyclerView bindStoreList,
      @NonNull TextView bindStoreMoreListBtn, @NonNull TextView shopNoTitle,
      @NonNull TextView storeNoneListBtn) {
    this.root = rootView;
    this.bindStoreEmptyLayout = bindStoreEmptyLayout;
    this.bindStoreList = bindStoreList;
    this.bindStoreMoreListBtn = bindStoreMoreListBtn;
    this.shopNoTitle = shopNoTitle;
    this.storeNoneListBtn = storeNoneListBtn;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  @NonNull
  public static LayoutItemStoreListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemStoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below rather than here, so the returned view is the inflated root, which
    // bind needs; a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_item_store_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemStoreListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // On a null lookup the block is left with id set to the ID that failed; reaching the return
    // means all five children were found.
    missingId: {
      id = R.id.bindStoreEmptyLayout;
      // bindStoreEmptyLayout is a descendant found by ID rather than the root, so it is checked
      // for null like the other children.
      LinearLayout bindStoreEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bindStoreEmptyLayout == null) {
        break missingId;
      }

      id = R.id.bindStoreList;
      RecyclerView bindStoreList = ViewBindings.findChildViewById(rootView, id);
      if (bindStoreList == null) {
        break missingId;
      }

      id = R.id.bindStoreMoreListBtn;
      TextView bindStoreMoreListBtn = ViewBindings.findChildViewById(rootView, id);
      if (bindStoreMoreListBtn == null) {
        break missingId;
      }

      id = R.id.shopNoTitle;
      TextView shopNoTitle = ViewBindings.findChildViewById(rootView, id);
      if (shopNoTitle == null) {
        break missingId;
      }

      id = R.id.storeNoneListBtn;
      TextView storeNoneListBtn = ViewBindings.findChildViewById(rootView, id);
      if (storeNoneListBtn == null) {
        break missingId;
      }

      return new LayoutItemStoreListBinding((NestedScrollView) rootView, bindStoreEmptyLayout,
          bindStoreList, bindStoreMoreListBtn, shopNoTitle, storeNoneListBtn);
    }
    // Example: if bindStoreList is absent, id is R.id.bindStoreList and the message ends with its
    // resource name, of the form package:id/bindStoreList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
