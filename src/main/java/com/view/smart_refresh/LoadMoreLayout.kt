/*
 * Configures a SmartRefreshLayout for load-more only: the XML attribute constructor disables
 * pull-to-refresh, and after XML inflation finishes a ClassicsFooter is installed.
 */
package com.view.smart_refresh

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class LoadMoreLayout : SmartRefreshLayout {
    /**
     * A view created in code gets no onFinishInflate call, so it has no footer and refresh stays
     * enabled unless the caller sets them.
     */
    constructor(context: Context):super(context)

    override fun onFinishInflate() {
        super.onFinishInflate()
        setRefreshFooter(ClassicsFooter(context))
    }

    constructor(context: Context, attrs: AttributeSet):super(context,attrs) {
        setEnableRefresh(false)
    }
}
