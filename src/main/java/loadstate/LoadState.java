package loadstate;

/**
 * Load states of a paged list; End means no more data remain.
 */
public enum LoadState {

    /**
     * 加载完成
     */
    Complete,

    /**
     * 正在加载
     */
    Loading,

    /**
     * 加载失败
     */
    Fail,

    /**
     * 无更多数据了
     */
    End,
}
