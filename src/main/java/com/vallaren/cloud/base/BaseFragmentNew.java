/*
 * Base fragment that builds its view from an overridable view or layout id, reads arguments,
 * attaches an optional StateView for empty and no-network screens, and turns lifecycle events into
 * lazy show and hide callbacks. Resume, pause, hidden changes and the user-visible hint each
 * update a flag and then call dispatchLazyVisibility, which calls onLazyShow or onLazyHide only
 * when the combined visibility flips. Hidden and hint changes are also pushed down to child
 * fragments that extend this class. onViewCreated sets the setup order: arguments, state view,
 * initViews, listeners, then data. Loading dialogs are passed to the host activity when it is a
 * BaseActivityNew.
 */
package com.vallaren.cloud.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.nukc.stateview.StateView;
import com.vallaren.cloud.R;
import com.vallaren.cloud.utils.StatusBarHelper;
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout;
import com.vallaren.utils.ActivityStack;

import java.util.List;

import config.AppEnvironment;
import config.ThemeManager;

public abstract class BaseFragmentNew extends Fragment {
    /**
     * Host activity stored in onAttach; nothing in this class clears it, so it keeps the last
     * attached activity.
     */
    protected Activity activity;
    @Nullable
    protected View createContentView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container) {
        return null;
    }
    public Application getApp() {
        return ActivityStack.instance.getApplication();
    }
    @Nullable
    protected View getStateTargetView(@NonNull final View parent) {
        return null;
    }
    protected final int getThemeStyle() {
        return AppEnvironment.screenWidth;
    }
    /**
     * True while onLazyShow was the last lazy callback sent; it keeps show and hide from
     * repeating.
     */
    private boolean contentShown = false;
    private boolean hiddenFlag = false;
    private boolean firstShow = true;
    private boolean resumed = false;
    /**
     * Set in onDestroyView and reset only in onCreate, then passed to onLazyShow so a subclass can
     * tell that its view was rebuilt.
     */
    private boolean viewDestroyed = false;
    protected void dismissStateView() {
        if (stateView == null) return;
        stateView.showContent();
    }
    private boolean isResumedState() {
        return resumed;
    }
    protected void onContentViewCreated(@NonNull final View contentView, final Bundle savedInstanceState) {
        initViews(contentView, savedInstanceState);
    }
    protected void initViews(@NonNull final View contentView, @Nullable final Bundle savedInstanceState) {
    }
    public boolean isUserVisible() {
        // All three must hold: resumed, pager hint set, and not hidden by a fragment transaction.
        return isResumedState() && getUserVisibleHint() && !hiddenFlag;
    }
    /**
     * Updates this fragment first, then recurses into child fragments that extend this class so
     * nested pages follow the parent's hint; children are reached only while added, since the
     * child manager needs an attached host.
     */
    private void dispatchUserVisible(final boolean visible) {
        dispatchLazyVisibility(visible);
        if (isAdded()) {
            final List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments != null) {
                for (final Fragment fragment : fragments) {
                    if (fragment instanceof BaseFragmentNew) {
                        ((BaseFragmentNew) fragment).dispatchUserVisible(visible);
                    }
                }
            }
        }
    }
    protected void onLazyHide() {
    }
    /**
     * first is true only for the first show since onCreate; viewDestroyed stays true after any
     * view teardown until onCreate runs again.
     */
    protected void onLazyShow(final boolean first, final boolean viewDestroyed) {
    }
    public void dispatchHiddenChanged(final boolean hidden) {
        // Stored before dispatching so isUserVisible already sees the new hidden state.
        hiddenFlag = hidden;
        dispatchLazyVisibility(!hidden);
        if (isAdded()) {
            final List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments != null) {
                for (final Fragment fragment : fragments) {
                    if (fragment instanceof BaseFragmentNew) {
                        ((BaseFragmentNew) fragment).dispatchHiddenChanged(hidden);
                    }
                }
            }
        }
    }
    protected void onRetryClicked() {
    }
    /**
     * Release chain runs onViewReleased, onReleaseView, releaseListeners, then unbindListeners; an
     * override that skips super cuts off every level below it.
     */
    protected void onViewReleased() {
        onReleaseView();
    }
    protected void onReleaseView() {
        releaseListeners();
    }
    protected void releaseListeners() {
        unbindListeners();
    }
    protected void unbindListeners() {
    }
    /**
     * Layout id chain ending in getContentLayoutId; 0 means no layout.
     */
    protected @LayoutRes int getLayoutResId() {
        return getLayoutId();
    }
    protected @LayoutRes int getLayoutId() {
        return getContentLayoutId();
    }
    protected @LayoutRes int getContentLayoutId() {
        return 0;
    }
    /**
     * The host activity, once attached.
     */
    protected Activity getMActivity() {
        return activity;
    }

    protected Activity getHostActivity() {
        return getMActivity();
    }
    /**
     * The context the fragment is attached to (its activity), or null when detached.
     */
    @Nullable
    protected Context getAttachedContext() {
        return getContext();
    }

    public Context getApplicationContext() {
        return getApp();
    }
    protected void readArguments(@NonNull final Bundle args) {
    }
    // Notifies show/hide only when the combined visibility state actually changes
    private void dispatchLazyVisibility(final boolean visible) {
        // Example: after onCreate, contentShown is false; onResume with the hint set and not
        // hidden calls onLazyShow(true, false) and clears firstShow; the next onPause makes
        // isUserVisible false, so onLazyHide runs once; a second onPause does nothing because
        // contentShown is already false.
        if (contentShown) {
            // A false signal alone does not hide; a child reached through its parent's hint change
            // stays shown while its own resume, hint and hidden flags still make it visible.
            if (!visible && !isUserVisible()) {
                onLazyHide();
                contentShown = false;
            }
        } else if (visible && isUserVisible()) {
            onLazyShow(firstShow, viewDestroyed);
            contentShown = true;
            firstShow = false;
        }
    }
    protected void initData() {
    }
    protected void initListeners() {
    }
    protected void saveExtraState(@NonNull final Bundle outState) {
    }
    protected void applyStatusBar() {
        setStatusBarLight(ThemeManager.Companion.getInstance().isStatusBarLight());
    }
    protected void setStatusBarLight(final boolean statusBarLight) {
        // Does nothing while detached, since getActivity is then null.
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            StatusBarHelper.instance.setStatusBarLight(activity, statusBarLight);
        }
    }
    @Override
    public void onAttach(@NonNull final Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flags are reset so a re-created instance starts with a fresh first show; resumed is left
        // to onResume and onPause.
        contentShown = false;
        hiddenFlag = false;
        firstShow = true;
        viewDestroyed = false;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = createContentView(inflater, container);
        if (view != null) {
            return view;
        }
        final int layoutId = getLayoutResId();
        // With no custom view and a 0 layout id, the fragment has no UI, and the framework then
        // skips onViewCreated.
        if (layoutId == 0) {
            return null;
        }
        return inflater.inflate(layoutId, container, false);
    }
    private StateView stateView;
    private ImageView emptyIconView;
    private TextView emptyMsgView;
    private TextView emptyDescView;
    private View retryButton;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Release hooks run first; emptyMsgView is then cleared so the next showStateView looks
        // its child views up again in the new view.
        onViewReleased();
        if (retryButton != null) {
            retryButton.setOnClickListener(null);
        }
        emptyMsgView = null;
        viewDestroyed = true;
    }
    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchHiddenChanged(hidden);
    }
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // resumed is cleared before dispatching so isUserVisible turns false and a shown fragment
        // gets onLazyHide.
        dispatchLazyVisibility(false);
    }
    @Override
    public void onResume() {
        super.onResume();
        // resumed is set before dispatching so isUserVisible can turn true.
        resumed = true;
        dispatchLazyVisibility(true);
    }
    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        saveExtraState(outState);
    }
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state takes priority over fragment arguments, so a restored fragment reads what
        // saveExtraState wrote rather than its original arguments.
        if (savedInstanceState != null) {
            readArguments(savedInstanceState);
        } else if (getArguments() != null) {
            readArguments(getArguments());
        }
        final View stateTarget = getStateTargetView(view);
        if (stateTarget != null) {
            stateView = StateView.inject(stateTarget);
            stateView.setEmptyResource(R.layout.common_empty_view);
        }
        // initViews runs after arguments and the state view are ready, then listeners, then
        // initData, so data loading can rely on both.
        onContentViewCreated(view, savedInstanceState);
        initListeners();
        initData();
    }
    protected void showEmptyIcon(final int iconRes) {
        showEmpty(iconRes, "");
    }
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // super runs first so getUserVisibleHint inside isUserVisible returns the new value.
        dispatchUserVisible(isVisibleToUser);
    }
    public void showLoadingDialog() {
        // Does nothing unless the fragment is added and the host is a BaseActivityNew; it uses an
        // empty message and a cancelable dialog.
        if (isAdded()) {
            final FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivityNew) {
                ((BaseActivityNew) activity).showLoadingDialog("", true);
            }
        }
    }
    public void dismissLoading() {
        if (isAdded()) {
            final FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivityNew) {
                ((BaseActivityNew) activity).dismissLoading();
            }
        }
    }
    protected void showEmpty(final int iconRes, final String emptyMsg) {
        showStateView(iconRes, emptyMsg, "", "");
    }
    protected void showEmptyView(final int iconRes, final String emptyMsg) {
        showEmpty(iconRes, emptyMsg);
    }
    protected void showEmptyWithDesc(final int iconRes, final String emptyMsg, final String emptyDesc) {
        showStateView(iconRes, emptyMsg, emptyDesc, "");
    }
    protected void showStateView(final int iconRes, final String emptyMsg, final String emptyDesc, final String retryBtn) {
        // Loading is dismissed even when there is no state view to show.
        dismissLoading();
        if (stateView == null) {
            return;
        }
        // showEmpty displays the empty layout set in onViewCreated and returns its view, where the
        // child views are found.
        final View content = stateView.showEmpty();
        // Child views are looked up once per view, on the first empty display. emptyMsgView doubles as the
        // "already looked up" flag.
        if (emptyMsgView == null) {
            emptyIconView = content.findViewById(R.id.stateEmptyIcon);
            emptyMsgView = content.findViewById(R.id.stateEmptyMsg);
            emptyDescView = content.findViewById(R.id.stateEmptyDesc);
            retryButton = content.findViewById(R.id.stateRetryBtn);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetryClicked();
                }
            });
        }
        // An icon resource of 0 hides the icon instead of clearing it.
        if (iconRes == 0) {
            emptyIconView.setVisibility(View.GONE);
        } else {
            emptyIconView.setImageResource(iconRes);
            emptyIconView.setVisibility(View.VISIBLE);
        }
        emptyMsgView.setText(emptyMsg);
        // A missing description is INVISIBLE and keeps its space, while a missing retry label
        // makes the button GONE.
        if (TextUtils.isEmpty(emptyDesc)){
            emptyDescView.setVisibility(View.INVISIBLE);
        } else{
            emptyDescView.setVisibility(View.VISIBLE);
            emptyDescView.setText(emptyDesc);
        }
        if (TextUtils.isEmpty(retryBtn)) {
            retryButton.setVisibility(View.GONE);
        } else {
            retryButton.setVisibility(View.VISIBLE);
            // The label is set only when the retry view is a TextView, which includes a Button.
            if (retryButton instanceof TextView) {
                ((TextView) retryButton).setText(retryBtn);
            }
        }
    }
    protected void showEmptyMsg(final String emptyMsg) {
        showEmptyMsgDesc(emptyMsg, "");
    }
    protected void showEmptyMsgDesc(final String emptyMsg, final String emptyDesc) {
        showStateView(0, emptyMsg, emptyDesc, "");
    }
    protected void showEmptyWithRetry(final String emptyMsg, final String emptyDesc, final String retryMsg) {
        showStateView(0, emptyMsg, emptyDesc, retryMsg);
    }
    protected void showNoNetwork() {
        // No-network preset with an icon, a title and a retry label, so the retry button shows and
        // leads to onRetryClicked.
        showStateView(R.mipmap.pic_no_network, getResources().getString(R.string.A2_1_Title_09_20), "", getResources().getString(R.string.BT_15));
    }
    public void showLoading(final String msg, final boolean cancelable) {
        if (isAdded()) {
            final FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivityNew) {
                ((BaseActivityNew) activity).showLoadingDialog(msg, cancelable);
            }
        }
    }
    public void dismissActivityLoading() {
        if (isAdded()) {
            // Uses the activity stored in onAttach rather than getActivity.
            if (activity != null && activity instanceof BaseActivityNew) {
                ((BaseActivityNew) activity).dismissLoading();
            }
        }
    }
    public void finishRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A null layout is ignored; otherwise loading stops and the refresh is finished.
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.stopLoading();
            pullToRefreshLayout.refreshFinish(0);
        }
    }
}
