/*
 * Binds the niucare main screen's sixteen child views. They are top, title and empty
 * LinearLayouts, a PullToRefreshLayout, a NestedScrollView, a ListViewForScrollView, and a set of
 * image, text and plain views for back, buy, exchange, order, more, service store, record info and
 * coupon count. inflate reads the layout and passes its root to bind, which looks up the children
 * in the order the fields are declared. If any id is absent, bind throws a NullPointerException
 * naming the first one and builds nothing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ListViewForScrollView;
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout;

/**
 * Holds the views of R.layout.niucare_main_activity. Every field is non-null once bind succeeds.
 */
public final class NiucareMainActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the inflated root to LinearLayout to fill it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final LinearLayout emptyLayout;

  /**
   * PullToRefreshLayout, ListViewForScrollView and NestedScrollView are each looked up by their
   * own id, so the binding records no nesting between them; each is simply some descendant of the
   * root.
   */
  @NonNull
  public final PullToRefreshLayout refreshLayout;

  @NonNull
  public final ListViewForScrollView listView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView imgMaintainRecordsBack;

  @NonNull
  public final TextView txtRecordsBuy;

  @NonNull
  public final TextView txtRecordsExchange;

  /**
   * Typed TextView despite its btn prefix; bind expects a TextView, or a subclass of it, under
   * this id.
   */
  @NonNull
  public final TextView btnMaintainRecordsOrder;

  /**
   * Held as a plain View, so the layout may use any view class under this id without changing this
   * binding.
   */
  @NonNull
  public final View textNiucareMainMore;

  /**
   * Paired by name with textNiucareMainMore; both ids must exist for bind to succeed.
   */
  @NonNull
  public final View textNiucareMainMore2;

  @NonNull
  public final TextView txtMaintainRecordsInfo;

  /**
   * Also a plain View, like textNiucareMainServiceStore2 below.
   */
  @NonNull
  public final View textNiucareMainServiceStore;

  @NonNull
  public final View textNiucareMainServiceStore2;

  @NonNull
  public final TextView txtCouponCount;

  /**
   * Seventeen parameters: the root followed by the sixteen children, in the same order bind looks
   * them up.
   */
  private NiucareMainActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout topLayout, @NonNull LinearLayout titleLayout,
      @NonNull LinearLayout emptyLayout, @NonNull PullToRefreshLayout refreshLayout,
      @NonNull ListViewForScrollView listView, @NonNull NestedScrollView scrollView,
      @NonNull ImageView imgMaintainRecordsBack, @NonNull TextView txtRecordsBuy,
      @NonNull TextView txtRecordsExchange, @NonNull TextView btnMaintainRecordsOrder,
      @NonNull View textNiucareMainMore, @NonNull View textNiucareMainMore2,
      @NonNull TextView txtMaintainRecordsInfo, @NonNull View textNiucareMainServiceStore,
      @NonNull View textNiucareMainServiceStore2, @NonNull TextView txtCouponCount) {
    this.rootView = rootView;
    this.topLayout = topLayout;
    this.titleLayout = titleLayout;
    this.emptyLayout = emptyLayout;
    this.refreshLayout = refreshLayout;
    this.listView = listView;
    this.scrollView = scrollView;
    this.imgMaintainRecordsBack = imgMaintainRecordsBack;
    this.txtRecordsBuy = txtRecordsBuy;
    this.txtRecordsExchange = txtRecordsExchange;
    this.btnMaintainRecordsOrder = btnMaintainRecordsOrder;
    this.textNiucareMainMore = textNiucareMainMore;
    this.textNiucareMainMore2 = textNiucareMainMore2;
    this.txtMaintainRecordsInfo = txtMaintainRecordsInfo;
    this.textNiucareMainServiceStore = textNiucareMainServiceStore;
    this.textNiucareMainServiceStore2 = textNiucareMainServiceStore2;
    this.txtCouponCount = txtCouponCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NiucareMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root has no parent layout params until a
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiucareMainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated against the parent without attaching, which keeps the layout's own root as the
    // returned view; addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.niucare_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NiucareMainActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order and a failure stops the chain, so later views such as
      // txtCouponCount are not searched.
      id = R.id.topLayout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      PullToRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.listView;
      ListViewForScrollView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // From here the layout ids are in snake_case while the fields stay camelCase; each lookup
      // uses the id exactly as spelled in R.id.
      id = R.id.img_maintain_records_back;
      ImageView imgMaintainRecordsBack = ViewBindings.findChildViewById(rootView, id);
      if (imgMaintainRecordsBack == null) {
        break missingId;
      }

      id = R.id.txt_records_buy;
      TextView txtRecordsBuy = ViewBindings.findChildViewById(rootView, id);
      if (txtRecordsBuy == null) {
        break missingId;
      }

      id = R.id.txt_records_exchange;
      TextView txtRecordsExchange = ViewBindings.findChildViewById(rootView, id);
      if (txtRecordsExchange == null) {
        break missingId;
      }

      id = R.id.btn_maintain_records_order;
      TextView btnMaintainRecordsOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnMaintainRecordsOrder == null) {
        break missingId;
      }

      id = R.id.text_niucare_main_more;
      View textNiucareMainMore = ViewBindings.findChildViewById(rootView, id);
      if (textNiucareMainMore == null) {
        break missingId;
      }

      id = R.id.text_niucare_main_more2;
      View textNiucareMainMore2 = ViewBindings.findChildViewById(rootView, id);
      if (textNiucareMainMore2 == null) {
        break missingId;
      }

      id = R.id.txt_maintain_records_info;
      TextView txtMaintainRecordsInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtMaintainRecordsInfo == null) {
        break missingId;
      }

      // Text views and plain views alternate below. Each local's declared type is the class the
      // layout must supply under that id, or the assignment throws ClassCastException.
      id = R.id.text_niucare_main_service_store;
      View textNiucareMainServiceStore = ViewBindings.findChildViewById(rootView, id);
      if (textNiucareMainServiceStore == null) {
        break missingId;
      }

      id = R.id.text_niucare_main_service_store2;
      View textNiucareMainServiceStore2 = ViewBindings.findChildViewById(rootView, id);
      if (textNiucareMainServiceStore2 == null) {
        break missingId;
      }

      id = R.id.txtCouponCount;
      TextView txtCouponCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCouponCount == null) {
        break missingId;
      }

      // Only reached when all sixteen lookups returned a view.
      return new NiucareMainActivityBinding((LinearLayout) rootView, topLayout, titleLayout,
          emptyLayout, refreshLayout, listView, scrollView, imgMaintainRecordsBack, txtRecordsBuy,
          txtRecordsExchange, btnMaintainRecordsOrder, textNiucareMainMore, textNiucareMainMore2,
          txtMaintainRecordsInfo, textNiucareMainServiceStore, textNiucareMainServiceStore2,
          txtCouponCount);
    }
    // For example, if txt_records_buy is absent, id is R.id.txt_records_buy and the message reads
    // "Missing required view with ID:" followed by its package:id/txt_records_buy name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
