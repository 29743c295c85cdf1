/*
 * Persists widget data in a named key-value store: car coordinates, card state JSON and flags
 * keyed by card or car type, serial numbers and images, and each widget's span size. Each widget
 * type keeps a comma-separated list of its registered ids. saveWidgetSize adds to that list, and
 * getWidgetSize reads it when no id is given. Control states are held only in a process-local map
 * and are never written to storage.
 */
package com.vallaren.appwidget

import com.vallaren.utils.storage.MmkvStore

object WidgetShareStore : MmkvStore() {

    override fun getName() = "WidgetShare"



    /**
     * Held in memory only, so the values are lost when the process ends; unknown names read as "".
     */
    private val controlStates = HashMap<String, String>()

    fun saveCarLocationLat(lat: String, carType: String) {
        // The type is appended directly after the prefix, with no separator.
        putString("WIDGET_CARD_CAR_LOCATION_LAT${carType}", lat)
    }

    fun getCarLocationLat(carType: String): String {
        return getString("WIDGET_CARD_CAR_LOCATION_LAT${carType}", "")
    }

    fun saveCarLocationLng(lng: String, carType: String) {
        putString("WIDGET_CARD_CAR_LOCATION_LNG${carType}", lng)
    }

    fun getCarLocationLng(carType: String): String {
        return getString("WIDGET_CARD_CAR_LOCATION_LNG${carType}", "")
    }

    fun saveCardStateBean(beanJson: String, cardType: String) {
        putString("WIDGET_CARD_STATE_BEAN${cardType}", beanJson)
    }

    fun getCardStateBean(cardType: String): String {
        return getString("WIDGET_CARD_STATE_BEAN${cardType}", "")
    }

    fun saveCardAlarm(flag: Boolean) {
        putBoolean("WIDGET_CARD_ALARM", flag)
    }

    fun isCardAlarm(): Boolean {
        return getBoolean("WIDGET_CARD_ALARM", false)
    }

    fun saveCardPower(flag: Boolean) {
        putBoolean("WIDGET_CARD_POWER", flag)
    }

    fun isCardPower(): Boolean {
        return getBoolean("WIDGET_CARD_POWER", false)
    }

    fun isCardRiding(index: Int): Boolean {
        return getBoolean("WIDGET_CARD_RIDING${index}", false)
    }

    fun saveCardLock(flag: Boolean) {
        putBoolean("WIDGET_CARD_LOCK", flag)
    }

    fun isCardLock(): Boolean {
        return getBoolean("WIDGET_CARD_LOCK", false)
    }

    fun saveCardCushion(flag: Boolean) {
        putBoolean("WIDGET_CARD_CUSHION", flag)
    }

    fun isCardCushion(): Boolean {
        return getBoolean("WIDGET_CARD_CUSHION", false)
    }

    /**
     * The id is registered in the per-type list first, so a later getWidgetSize call without an id
     * can resolve to it. The width and height are stored as given.
     */
    fun saveWidgetSize(widgetId: Int = 0, widgetType: String, width: Int, height: Int) {
        appendWidgetId(widgetType, widgetId)
        putInt("WIDGET_CARD_SIZE_WIDTH_${widgetType}_${widgetId}", width)
        putInt("WIDGET_CARD_SIZE_HEIGHT_${widgetType}_${widgetId}", height)
    }

    /**
     * When widgetId is 0, the first registered id for the type is used. With an empty list that
     * element is "", so the key ends in "_" and both values read as 0 unless such a key was saved.
     */
    fun getWidgetSize(widgetType: String, widgetId: Int = 0): IntArray {
        val widgetIds = getWidgetIds(widgetType)
        return intArrayOf(
            getInt(
                "WIDGET_CARD_SIZE_WIDTH_${widgetType}_${if (widgetId == 0) widgetIds[0] else widgetId}",
                0
            ),
            getInt(
                "WIDGET_CARD_SIZE_HEIGHT_${widgetType}_${if (widgetId == 0) widgetIds[0] else widgetId}",
                0
            )
        )
    }

    fun saveCardSnImg(sn: String, img: String) {
        putString("WIDGET_CARD_SN_IMG${sn}", img)
    }

    fun getCardSnImg(sn: String): String {
        return getString("WIDGET_CARD_SN_IMG${sn}", "")
    }

    fun saveCardSn(sn: String, widgetType: String) {
        putString("WIDGET_CARD_SN${widgetType}", sn)
    }

    fun getCardSn(widgetType: String): String {
        return getString("WIDGET_CARD_SN${widgetType}", "")
    }

    fun putControlState(controlName: String, controlState: String) {
        controlStates[controlName] = controlState
    }

    fun getControlState(controlName: String): String {
        return controlStates[controlName] ?: ""
    }

    /**
     * Appends the id to the type's comma-separated list unless the exact string is already
     * present. For example "" becomes "7", then "7,9", and adding 7 again leaves it unchanged.
     */
    private fun appendWidgetId(type: String, id: Int) {
        val widgetId = getString("WIDGET_ID_${type}", "")
        val idArr = widgetId.split(',')
        if (!idArr.contains(id.toString())) {
            val builder = StringBuffer(widgetId)
            if (widgetId.isEmpty()) {
                builder.append(id)
            } else {
                builder.append(',').append(id)
            }
            putString("WIDGET_ID_${type}", builder.toString())
        }
    }

    /**
     * Splitting an empty stored value yields a single empty string, so the list is never empty.
     */
    fun getWidgetIds(widgetType: String): List<String> {
        val widgetId = getString("WIDGET_ID_${widgetType}", "")
        return widgetId.split(',')
    }

    /**
     * Only the id list is reset; size entries saved for earlier ids stay in the store.
     */
    fun clearWidgetIds(widgetType: String) {
        putString("WIDGET_ID_${widgetType}", "")
    }

    /**
     * The card type codes are numeric strings, and getCardStateFlag compares them as Ints.
     */
    const val TYPE_POWER = "1"
    const val TYPE_CUSHION = "2"
    const val TYPE_ALARM = "3"
    const val TYPE_LOCK = "4"

    const val FUN_POWER = "fun_power"
    const val FUN_ALARM = "fun_alarm"
    const val FUN_CONS = "fun_cons"
    const val FUN_LOCK = "fun_lock"
    const val FUN_CALL = "fun_call"
}
