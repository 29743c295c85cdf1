/*
 * RecyclerView that drives a load-more footer and calls OnLoadMoreListener.onLoadMore when the end
 * of the list is reached. loadMore shows the loading text and either starts at once, when
 * scrolling is idle and the last row is visible, or sets pendingLoad; the scroll listeners then
 * start the pending load once scrolling settles or a layout reveals the last row. The footer's
 * attach listener loads automatically while idle, or shows a tap prompt when autoLoad is off.
 * Callers report the outcome through setComplete, setFail, stopLoad or setCanLoadMore, and the
 * loading flag blocks scroll-triggered loads until one of these clears it.
 */
package com.view.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.vallaren.cloud.utils.Logger;
import com.vallaren.cloud.view.loadmore.LoadMoreView;

/**
 * 加载更多的RecyclerView
 *
 * @see LoadMoreAdapter
 */
public class LoadMoreRecyclerView extends RecyclerView {
    private static final String TAG = "LoadMoreRecyclerView";
    /**
     * 闲置
     */
    public static final int STATUS_IDLE = -1;
    /**
     * 加载中
     */
    public static final int STATUS_LOADING = 0;
    /**
     * 点击加载
     */
    public static final int STATUS_CLICK_LOAD = 1;
    /**
     * 加载完成
     */
    public static final int STATUS_COMPLETE = 2;
    /**
     * 加载失败
     */
    public static final int STATUS_FAIL = 3;
    /**
     * 是否自动加载
     */
    private boolean autoLoad = true;
    /**
     * 状态
     */
    private int loadMoreStatus = STATUS_IDLE;
    /**
     * 是否正在加载中
     */
    private boolean loading = false;
    /**
     * 是否能加载更多
     */
    private boolean canLoadMore = true;
    /**
     * 加载完成文本
     */
    private String completeText = "";
    /**
     * 点击加载更多文本
     */
    private String clickLoadText = "";

    /**
     * 加载失败文本
     */
    private String failText = "";
    /**
     * 加载中文本
     */
    private String loadingText = "";
    /**
     * 加载更多回调
     */
    private OnLoadMoreListener loadMoreListener;

    /**
     * 是否等待滚动停止后再加载
     */
    private boolean pendingLoad = false;
    /**
     * 当前滚动状态
     */
    private int scrollState = 0;

    /**
     * Returns null when the adapter is not a LoadMoreAdapter or no footer has been created yet.
     */
    private LoadMoreView getLoadMoreView() {
        Adapter adapter = getAdapter();
        if (!(adapter instanceof LoadMoreAdapter)) {
            return null;
        }
        return ((LoadMoreAdapter) adapter).getLoadMoreView();
    }


    /**
     * Checks the last adapter position, which is the footer when there is data. It is false with
     * no layout manager, no children or no items; with 11 items it is true when position 10 is
     * visible.
     */
    private boolean isLastItemVisible() {
        final LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) return false;
        if (layoutManager.getChildCount() == 0) return false;
        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) return false;
        return findLastVisiblePosition(layoutManager) == itemCount - 1;
    }

    /**
     * GridLayoutManager is a LinearLayoutManager, so it takes the first branch. Any other layout
     * manager reports 0, which counts as the end only when the list has exactly one item.
     */
    private int findLastVisiblePosition(LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // 按实际列数取各列最后可见位置中的最大值
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // For example, columns reporting 8 and 10 give 10.
            int lastPosition = lastVisibleItemPositions[0];
            for (int position : lastVisibleItemPositions) {
                lastPosition = Math.max(lastPosition, position);
            }
            return lastPosition;
        } else {
            return 0;
        }
    }

    /**
     * 闲置状态
     */
    private void onIdle() {
        // Resets status and loading and hides the footer; pendingLoad is left as it is.
        Logger.debug(TAG, "onIdle: ");
        this.loadMoreStatus = STATUS_IDLE;
        this.loading = false;
        if (getAdapter() != null && getLoadMoreView() != null) {
            getLoadMoreView().hideLoadMore();
        }

    }

    /**
     * 开始加载
     */
    private void startLoadMore() {
        // Every caller checks loadMoreListener for null first. pendingLoad is cleared only after
        // the listener returns.
        Logger.debug(TAG, "onLoading: " + this.pendingLoad);
        this.loadMoreStatus = STATUS_LOADING;
        this.loading = true;
        this.loadMoreListener.onLoadMore();
        this.pendingLoad = false;
    }

    public String getClickLoadText() {
        return clickLoadText;
    }

    public String getCompleteText() {
        return completeText;
    }

    public String getFailText() {
        return failText;
    }


    /**
     * 获取加载更多状态
     *
     * @return 状态
     */
    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    /**
     * 是否自动加载
     *
     * @return true 自动加载
     */
    public boolean isAutoLoad() {
        return autoLoad;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * 展示点击提示
     */
    public void showClickLoad() {
        Logger.debug(TAG, "onClickLoadShow: ");
        // Only the status changes here; the loading flag is left unchanged.
        this.loadMoreStatus = STATUS_CLICK_LOAD;

        if (getAdapter() != null && getLoadMoreView() != null) {
            getLoadMoreView().showClickToLoad(clickLoadText);
        }
    }

    public void setComplete() {
        Logger.debug(TAG, "onComplete: ");
        // Status COMPLETE stops the attach listener from auto-loading until stopLoad or
        // setCanLoadMore(true) returns the status to idle.
        this.loadMoreStatus = STATUS_COMPLETE;
        this.loading = false;
        if (getAdapter() != null && getLoadMoreView() != null) {
            getLoadMoreView().showComplete(completeText);
        }
    }

    public void onFailClick() {
        Logger.debug(TAG, "onFailClick: ");
        // Retrying after a failure goes through the same path as a first load.
        loadMore();
    }

    public void onLoadClick() {
        Logger.debug(TAG, "onLoadClick: ");
        loadMore();
    }

    public void setupLoadMoreView() {
        Logger.debug(TAG, "onLoadMoreViewCreate: 创建加载更多完成");
        if (getLoadMoreView() == null) {
            return;
        }
        // Taps only act in the FAIL and CLICK_LOAD statuses; in any other status they are ignored.
        getLoadMoreView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final int status = getLoadMoreStatus();
                if (status == STATUS_FAIL) {
                    onFailClick();
                }
                if (status == STATUS_CLICK_LOAD) {
                    onLoadClick();
                }
            }
        });

        // Fires every time the footer enters the window, for example when it is scrolled back into
        // view. A failed or completed footer keeps its state, and only an idle footer loads or
        // prompts.
        getLoadMoreView().addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                if (!canLoadMore) {
                    setComplete();
                    return;
                }
                if (loadMoreStatus == STATUS_IDLE) {
                    if (isAutoLoad() && !loading) {
                        loadMore();
                    } else {
                        showClickLoad();
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * 设置加载更多的 adapter
     *
     * @param adapter adapter
     */
    public void setAdapter(@Nullable LoadMoreAdapter adapter) {
        // This overload narrows the type, but the inherited setAdapter(Adapter) still accepts
        // other adapters, and with those getLoadMoreView returns null.
        super.setAdapter(adapter);
    }

    public LoadMoreRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Both are no-ops in this class.
        setNeedStartDamp(false);
        setNeedEndDamp(false);

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Recorded before the check so that loadMore and onScrolled see the current state.
                scrollState = newState;
                if (loadMoreListener != null && canLoadMore && !loading) {
                    // If scrolling settles away from the end, pendingLoad stays set and the load
                    // waits for a later scroll or layout.
                    if (pendingLoad && newState == RecyclerView.SCROLL_STATE_IDLE && isLastItemVisible()) {
                        startLoadMore();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // A layout that changes the visible items also reports here, with no state change:
                // it starts a load deferred while the footer was attached but not yet laid out.
                if (pendingLoad && scrollState == RecyclerView.SCROLL_STATE_IDLE && loadMoreListener != null
                        && canLoadMore && !loading && isLastItemVisible()) {
                    startLoadMore();
                }
            }

        });
    }

    /**
     * 不支持开始阻尼
     *
     * @param needStartDamp 是否支持
     */
    public void setNeedStartDamp(boolean needStartDamp) {
    }

    /**
     * 不支持结束阻尼
     *
     * @param needEndDamp 是否支持
     */
    public void setNeedEndDamp(boolean needEndDamp) {
    }

    public void setAutoLoad(boolean autoLoad) {
        // Read only when the footer attaches, so a change affects the next attach.
        this.autoLoad = autoLoad;
    }

    /**
     * 禁用加载更多
     *
     * @param canLoadMore 是否可以加载更多
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // true returns the footer to idle and hides it, while false shows the completion text at
        // once.
        if (canLoadMore) {
            onIdle();
        } else {
            setComplete();
        }
    }

    public void setClickLoadText(String clickLoadText) {
        this.clickLoadText = clickLoadText;
    }

    public void setCompleteText(String completeText) {
        this.completeText = completeText;
    }

    public void setFailText(String failText) {
        this.failText = failText;
    }

    public void setLoadMoreTextBold(boolean bold) {
        // Applies only to the footer that exists now; a footer created later does not receive this
        // setting.
        if (getLoadMoreView() != null) {
            getLoadMoreView().setLoadMoreTextBold(bold);
        }
    }

    public void setLoadMoreTextSize(float size) {
        if (getLoadMoreView() != null) {
            getLoadMoreView().setLoadMoreTextSize(size);
        }
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    /**
     * 设置 加载更多的 监听器
     *
     * @param loadmoreListener 加载回调
     */
    public void setOnLoadmoreListener(OnLoadMoreListener loadmoreListener) {
        this.loadMoreListener = loadmoreListener;
    }

    public void loadMore() {
        Logger.debug(TAG, "onPendingLoading: " + getLoadMoreStatus());
        // Does nothing with no listener or when loading more is disabled.
        if (loadMoreListener == null) {
            return;
        }
        if (!canLoadMore) {
            return;
        }
        if (getAdapter() != null && getLoadMoreView() != null) {
            // The footer switches to the loading text at once, even when the request is deferred.
            // Called mid-fling, it sets pendingLoad, and onLoadMore runs when the fling stops with
            // the last row on screen.
            getLoadMoreView().showLoading(loadingText);
        }
        if (scrollState == SCROLL_STATE_IDLE && isLastItemVisible()) {
            startLoadMore();
        } else {
            pendingLoad = true;
        }

    }

    public void setFail() {
        Logger.debug(TAG, "onFail: ");
        // Leaves the footer showing failText, and a tap on it calls loadMore again.
        this.loadMoreStatus = STATUS_FAIL;
        this.loading = false;
        if (getAdapter() != null && getLoadMoreView() != null) {
            getLoadMoreView().showFail(failText);
        }

    }

    /**
     * 停止加载
     */
    public void stopLoad() {
        Logger.debug(TAG, "stopLoad: ");
        // Same as onIdle: status goes back to idle and the footer is hidden.
        onIdle();
    }

    /**
     * Implementations must finish with setComplete, setFail or stopLoad, because loading stays
     * true until one of these runs.
     */
    public interface OnLoadMoreListener {
        /**
         * 加载更多
         **/
        void onLoadMore();
    }
}
