package com.vallaren.cloud.provider

import com.vallaren.cloud.bean.StatusUpdatedBean

/** Tells the home screen widgets that the car's data changed; they refresh through CarWidgetUpdater. */
object ProviderNotifier {

    fun notifyChange(isError: Boolean?, bean: StatusUpdatedBean?, isInit: Boolean?) =
        CarWidgetUpdater.refreshAllWidgets(isError, bean, isInit)
}
