package refresh.listener;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

/**
 * Refresh layout listener for header and footer events.
 */

public interface RefreshListener extends LayoutLifecycle, StateChangeListener {
    /**
     * Implementers must also supply the inherited InitListener, LayoutListener and
     * StateChangeListener methods, since this interface extends them.
     */
    void onHeaderFinish(RefreshHeader header, int duration, int headerContentHeight);

    void onHeaderMoving(RefreshHeader header, int offset, int headerHeight);

    void onFooterMoving(RefreshFooter footer, int offset, int footerHeight);

    void onFooterFinish(RefreshFooter footer, int duration, int footerContentHeight);

    void onHeaderStateChange(RefreshHeader header, boolean enable);

    /**
     * @param footer 刷新尾部
     * @param isDragging 是否正在被拖动中
     * @param percent 拖动的百分比
     * @param offset 目前显示的刷新尾部距离
     * @param headerHeight 头部高度
     * @param maxDragHeight 最大拖动高度
     */
    void onFooterMove(RefreshFooter footer, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    /**
     * @param header 刷新头部
     * @param isDragging 是否正在被拖动中
     * @param percent 拖动的百分比
     * @param offset 目前显示的刷新头部距离
     * @param headerHeight 头部高度
     * @param maxDragHeight 最大拖动高度
     */
    void onHeaderMove(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    /**
     * Footer counterpart of onHeaderStateChange, taking the same boolean flag.
     */
    void onFooterStateChange(RefreshFooter footer, boolean enable);
}
