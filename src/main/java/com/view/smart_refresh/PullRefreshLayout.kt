package com.view.smart_refresh

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * A list that refreshes when pulled down and loads more when pulled up, with SmartRefreshLayout's
 * classic header and footer. The one- and two-letter methods are SmartRefreshLayout's own calls
 * under the names that its minified build gives them, as the app's screens call them.
 */
class PullRefreshLayout : SmartRefreshLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        setRefreshHeader(ClassicsHeader(context))
        setRefreshFooter(ClassicsFooter(context))
    }

    /** finishRefresh(). */
    fun s() = finishRefresh()

    /** finishLoadMore(). */
    fun S() = finishLoadMore()

    /** autoRefresh(). */
    fun g0() = autoRefresh()

    /** finishLoadMoreWithNoMoreData(). */
    fun e0() = finishLoadMoreWithNoMoreData()

    /** setEnableLoadMore(enabled). */
    fun O(enabled: Boolean) = setEnableLoadMore(enabled)

    /** setEnableLoadMore(enabled). */
    fun P(enabled: Boolean) = setEnableLoadMore(enabled)

    /** setEnableRefresh(enabled). */
    fun i0(enabled: Boolean) = setEnableRefresh(enabled)

    /** setOnRefreshListener(listener). */
    fun i(listener: OnRefreshListener?) = setOnRefreshListener(listener)

    /** setOnLoadMoreListener(listener). */
    fun m0(listener: OnLoadMoreListener?) = setOnLoadMoreListener(listener)

    /** setOnRefreshLoadMoreListener(listener). */
    fun o0(listener: OnRefreshLoadMoreListener?) = setOnRefreshLoadMoreListener(listener)
}
