/*
 * A dynamic item with no linked content; initContent is empty, so it adds no views to
 * contentLinkLayout.
 */
package com.vallaren.cloud.modules.zone.view.dynamic

import android.content.Context
import android.util.AttributeSet

/**
 * 我的动态->不含article
 *
 */
class ZoneDynamicNoLinkItem : ZoneBaseDynamicItem {


    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun initContent() {

    }
}
