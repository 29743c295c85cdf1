package event

/**
 * 控制车的返回结果
 *
 */
data class CarControlResultEvent(
    val sn: String,
    val cmdId: String
)
