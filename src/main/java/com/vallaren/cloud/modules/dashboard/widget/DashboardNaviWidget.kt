package com.vallaren.cloud.modules.dashboard.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The navigation card of the dashboard's switch panel: the same card as NavigationWidget.
 */
class DashboardNaviWidget : NavigationWidget {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
