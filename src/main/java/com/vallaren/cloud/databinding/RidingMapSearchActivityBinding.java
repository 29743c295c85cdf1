/*
 * Gives typed access to the views of the riding_map_search_activity layout: a search field with
 * back and voice buttons, an input list, a collect section, position texts, a progress bar, an
 * empty-state container and a stub for history. inflate builds the tree from the layout resource
 * and passes its root to bind. bind looks up all twenty-three children by id before creating the
 * holder, so every public field is non-null once construction succeeds. The first id that cannot
 * be found aborts binding with a NullPointerException that carries its resource name.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.riding.view.MapSearchEditText;
import com.vallaren.cloud.view.compat.StatusBarView;

public final class RidingMapSearchActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backBtn;

  @NonNull
  public final AppCompatImageButton backIcon;

  @NonNull
  public final TextView collectBtn;

  /**
   * A ConstraintLayout Group draws nothing itself; setting its visibility applies to every view it
   * references.
   */
  @NonNull
  public final Group collectGroup;

  @NonNull
  public final LinearLayout collectLayout;

  @NonNull
  public final TextView collectSubtitle;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout emptyRoot;

  @NonNull
  public final TextView hintTv;

  /**
   * The stub is captured before it is inflated. ViewStub.inflate replaces the stub in the
   * hierarchy, and after that this field still points to the stub, not to the inflated history
   * view.
   */
  @NonNull
  public final ViewStub historyViewStub;

  @NonNull
  public final RecyclerView inputRv;

  @NonNull
  public final View posBtn;

  @NonNull
  public final TextView posTv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View ridingMapSearchTopBg;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MapSearchEditText searchEditText;

  @NonNull
  public final LinearLayout shopCollectLayout;

  @NonNull
  public final StatusBarView statusBarView;

  @NonNull
  public final TextView suspendTv;

  @NonNull
  public final View suspendView;

  @NonNull
  public final AppCompatImageButton voiceBtn;

  @NonNull
  public final TextView weChatPosTv;

  /**
   * Private, so instances come only from bind, which passes only views it has found. Parameters
   * follow field declaration order, not lookup order.
   */
  private RidingMapSearchActivityBinding(@NonNull ConstraintLayout rootView, @NonNull View backBtn,
      @NonNull AppCompatImageButton backIcon, @NonNull TextView collectBtn,
      @NonNull Group collectGroup, @NonNull LinearLayout collectLayout,
      @NonNull TextView collectSubtitle, @NonNull ConstraintLayout contentLayout,
      @NonNull FrameLayout emptyRoot, @NonNull TextView hintTv,
      @NonNull ViewStub historyViewStub, @NonNull RecyclerView inputRv,
      @NonNull View posBtn, @NonNull TextView posTv,
      @NonNull ProgressBar progressBar, @NonNull View ridingMapSearchTopBg,
      @NonNull NestedScrollView scrollView, @NonNull MapSearchEditText searchEditText,
      @NonNull LinearLayout shopCollectLayout, @NonNull StatusBarView statusBarView,
      @NonNull TextView suspendTv, @NonNull View suspendView,
      @NonNull AppCompatImageButton voiceBtn, @NonNull TextView weChatPosTv) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.backIcon = backIcon;
    this.collectBtn = collectBtn;
    this.collectGroup = collectGroup;
    this.collectLayout = collectLayout;
    this.collectSubtitle = collectSubtitle;
    this.contentLayout = contentLayout;
    this.emptyRoot = emptyRoot;
    this.hintTv = hintTv;
    this.historyViewStub = historyViewStub;
    this.inputRv = inputRv;
    this.posBtn = posBtn;
    this.posTv = posTv;
    this.progressBar = progressBar;
    this.ridingMapSearchTopBg = ridingMapSearchTopBg;
    this.scrollView = scrollView;
    this.searchEditText = searchEditText;
    this.shopCollectLayout = shopCollectLayout;
    this.statusBarView = statusBarView;
    this.suspendTv = suspendTv;
    this.suspendView = suspendView;
    this.voiceBtn = voiceBtn;
    this.weChatPosTv = weChatPosTv;
  }

  /**
   * Returns the same root that bind received, for example to pass to setContentView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RidingMapSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes get no parent to resolve them, until the
    // view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RidingMapSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done explicitly below. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.riding_map_search_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RidingMapSearchActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Each lookup either continues or breaks out of this labelled block. After a break, id holds
    // the resource that failed, and the lines after the block turn it into the error message.
    missingId: {
      // Lookups run in alphabetical order of id name, from emptyRoot through statusBar, which
      // differs from the constructor's argument order. When several views are missing, the
      // earliest name in that order is reported.
      id = R.id.emptyRoot;
      FrameLayout emptyRoot = ViewBindings.findChildViewById(rootView, id);
      if (emptyRoot == null) {
        break missingId;
      }

      id = R.id.ridingMapCollectGroup;
      Group collectGroup = ViewBindings.findChildViewById(rootView, id);
      if (collectGroup == null) {
        break missingId;
      }

      id = R.id.ridingMapHint;
      TextView hintTv = ViewBindings.findChildViewById(rootView, id);
      if (hintTv == null) {
        break missingId;
      }

      id = R.id.ridingMapPb;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ridingMapSearchCollectBtn;
      TextView collectBtn = ViewBindings.findChildViewById(rootView, id);
      if (collectBtn == null) {
        break missingId;
      }

      id = R.id.ridingMapSearchCollectLayout;
      LinearLayout collectLayout = ViewBindings.findChildViewById(rootView, id);
      if (collectLayout == null) {
        break missingId;
      }

      id = R.id.ridingMapSearchCollectSubtitle;
      TextView collectSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (collectSubtitle == null) {
        break missingId;
      }

      id = R.id.ridingMapSearchContentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.ridingMapSearchEditText;
      MapSearchEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      // The stub can only be found while it is still in the tree. Binding a root whose stub has
      // already been inflated stops here, because inflation removes the stub from its parent.
      id = R.id.ridingMapSearchHistoryViewStub;
      ViewStub historyViewStub = ViewBindings.findChildViewById(rootView, id);
      if (historyViewStub == null) {
        break missingId;
      }

      id = R.id.ridingMapSearchInputRv;
      RecyclerView inputRv = ViewBindings.findChildViewById(rootView, id);
      if (inputRv == null) {
        break missingId;
      }

      id = R.id.ridingMapSearchPosBtn;
      View posBtn = ViewBindings.findChildViewById(rootView, id);
      if (posBtn == null) {
        break missingId;
      }

      id = R.id.ridingMapSearchPosTv;
      TextView posTv = ViewBindings.findChildViewById(rootView, id);
      if (posTv == null) {
        break missingId;
      }

      id = R.id.ridingMapSearchScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.ridingMapSearchShopCollectLayout;
      LinearLayout shopCollectLayout = ViewBindings.findChildViewById(rootView, id);
      if (shopCollectLayout == null) {
        break missingId;
      }

      id = R.id.ridingMapSearchSuspendTv;
      TextView suspendTv = ViewBindings.findChildViewById(rootView, id);
      if (suspendTv == null) {
        break missingId;
      }

      id = R.id.ridingMapSearchSuspendView;
      View suspendView = ViewBindings.findChildViewById(rootView, id);
      if (suspendView == null) {
        break missingId;
      }

      id = R.id.ridingMapSearchTopBg;
      View ridingMapSearchTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ridingMapSearchTopBg == null) {
        break missingId;
      }

      id = R.id.ridingMapWeChatPosTv;
      TextView weChatPosTv = ViewBindings.findChildViewById(rootView, id);
      if (weChatPosTv == null) {
        break missingId;
      }

      id = R.id.ridingMarSearchBackBtn;
      View backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.ridingMarSearchBackIcon;
      AppCompatImageButton backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.ridingMarSearchVoiceBtn;
      AppCompatImageButton voiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (voiceBtn == null) {
        break missingId;
      }

      // Last lookup, so its id is reported only when every other child is present.
      id = R.id.statusBar;
      StatusBarView statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's root must be of that type or a
      // ClassCastException follows.
      return new RidingMapSearchActivityBinding((ConstraintLayout) rootView, backBtn, backIcon,
          collectBtn, collectGroup, collectLayout, collectSubtitle, contentLayout, emptyRoot,
          hintTv, historyViewStub, inputRv, posBtn, posTv, progressBar, ridingMapSearchTopBg,
          scrollView, searchEditText, shopCollectLayout, statusBarView, suspendTv, suspendView,
          voiceBtn, weChatPosTv);
    }
    // Only reached by a break. getResourceName maps the failing numeric id to its readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
