/*
 * Configures a SmartRefreshLayout for pull-to-refresh only: the XML attribute constructor disables
 * load-more, and after XML inflation finishes a ClassicsHeader is installed.
 */
package com.view.smart_refresh

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class RefreshLayout : SmartRefreshLayout {
    /**
     * A view created in code gets no onFinishInflate call, so it has no header and load-more stays
     * enabled unless the caller sets them.
     */
    constructor(context: Context) : super(context)

    override fun onFinishInflate() {
        super.onFinishInflate()
        setRefreshHeader(ClassicsHeader(context))
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        setEnableLoadMore(false)
    }
}
