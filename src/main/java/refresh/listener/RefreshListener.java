package refresh.listener;

/**
 * Refresh layout listener for header and footer events.
 */

public interface RefreshListener extends LayoutLifecycle, StateChangeListener {
    /**
     * Implementers must also supply the inherited InitListener, LayoutListener and
     * StateChangeListener methods, since this interface extends them.
     */
    void onHeaderFinish(e3.c header, int duration, int headerContentHeight);

    void onHeaderMoving(e3.c header, int offset, int headerHeight);

    void onFooterMoving(e3.d footer, int offset, int footerHeight);

    void onFooterFinish(e3.d footer, int duration, int footerContentHeight);

    void onHeaderStateChange(e3.c header, boolean enable);

    /**
     * @param footer 刷新尾部
     * @param isDragging 是否正在被拖动中
     * @param percent 拖动的百分比
     * @param offset 目前显示的刷新尾部距离
     * @param headerHeight 头部高度
     * @param maxDragHeight 最大拖动高度
     */
    void onFooterMove(e3.d footer, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    /**
     * @param header 刷新头部
     * @param isDragging 是否正在被拖动中
     * @param percent 拖动的百分比
     * @param offset 目前显示的刷新头部距离
     * @param headerHeight 头部高度
     * @param maxDragHeight 最大拖动高度
     */
    void onHeaderMove(e3.c header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    /**
     * Footer counterpart of onHeaderStateChange, taking the same boolean flag.
     */
    void onFooterStateChange(e3.d footer, boolean enable);
}
