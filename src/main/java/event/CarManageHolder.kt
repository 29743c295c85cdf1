/*
 * Wraps a single CarManageBean in an immutable holder object.
 */
package event

import com.vallaren.cloud.bean.CarManageBean

class CarManageHolder(
        val carManageBean: CarManageBean
)
