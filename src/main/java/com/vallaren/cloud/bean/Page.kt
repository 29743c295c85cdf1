/*
 * Tracks the cursor for paged loading: pageId starts at init, nextPage moves it forward and reset
 * returns it to init.
 */
package com.vallaren.cloud.bean

/**
 * 分页加载
 */
data class Page(
    private val init: String = "0",
    var pageId: String = init,
) {
    var pageSize: Int = 10
        set(value) {
            field = if (value < 1) 1 else value
        }

    fun isFirstPage() = pageId == init

    /**
     * With pageSize 10, a batch of 7 returns true (no more pages) and a batch of 10 returns false.
     */
    fun loadMoreCompleted(count: Int) = count < pageSize

    fun nextPage(nextId: String) {
        pageId = nextId
    }

    fun reset() {
        pageId = init
    }
}
