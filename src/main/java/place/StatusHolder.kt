package place

/**
 * Plain mutable state; filter starts as "all" and timestamp at zero.
 *
 * As the service store's page parameters (IntentUtils.openServiceStoreWithParam reads them):
 * enabled = pick mode, index = order (or page) type, filter = store type, label = car type,
 * detail = store tag, timestamp = store id, text = page title. The setters below are those names.
 */
class StatusHolder {
    var text: String = ""
    @get:JvmName("isEnabled")
    var enabled: Boolean = false
    var index: Int = 0
    var filter: String = "all"
    var label: String = ""
    var detail: String = ""
    var timestamp: Long = 0L

    fun setPickMode(pickMode: Boolean) { enabled = pickMode }
    fun setTitle(title: String) { text = title }
    fun setOrderType(orderType: Int) { index = orderType }
    fun setType(type: Int) { index = type }
    fun setStoreType(storeType: String) { filter = storeType }
    fun setCarType(carType: String) { label = carType }
    fun setStoreTagId(storeTagId: String) { detail = storeTagId }
}
