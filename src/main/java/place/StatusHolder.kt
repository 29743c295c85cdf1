package place

/**
 * Plain mutable state; filter starts as "all" and timestamp at zero.
 */
class StatusHolder {
    var text: String = ""
    var enabled: Boolean = false
    var index: Int = 0
    var filter: String = "all"
    var label: String = ""
    var detail: String = ""
    var timestamp: Long = 0L
}
