/*
 * SmartRefreshLayout that installs this module's custom header and footer once its XML content has
 * been inflated.
 */
package com.vallaren.cloud.modules.servicestore.view

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 服务商店自定义上下拉刷新
 */
class ServiceStoreRefreshLayout : SmartRefreshLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        //设置 Header
        setRefreshHeader(ServiceStoreRefreshHeader(context))
        //设置 Footer
        setRefreshFooter(ServiceStoreRefreshFooter(context))
    }

}
