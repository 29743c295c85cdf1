/*
 * Carries a result code, message and silent flag, plus an optional car list that starts null.
 */
package event

import com.vallaren.cloud.bean.CarManageBean

class CarManageResult(
    val code: Int,
    val msg: String,
    val isSilent: Boolean
) {

    var carList: List<CarManageBean>? = null

    constructor(silent: Boolean) : this(0, "", silent)

    /**
     * Uses the same code 0 and empty message as the silent-only constructor, then stores the list.
     */
    constructor(silent: Boolean, carList: List<CarManageBean>?) : this(0, "", silent) {
        this.carList = carList
    }
}
