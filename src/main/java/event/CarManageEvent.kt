/*
 * Couples an integer event type with a CarManageBean. The companion lists the type values declared
 * here, and each constant is named after its own number.
 */
package event

import com.vallaren.cloud.bean.CarManageBean

/**
 * eventType is a plain Int, so nothing limits it to the companion values.
 */
class CarManageEvent(
        val eventType: Int,
        val carManageBean: CarManageBean,
) {
    companion object {
        const val EVENT_10 = 10
        const val EVENT_11 = 11

        const val EVENT_20 = 20
        const val EVENT_21 = 21

        const val EVENT_30 = 30

        const val EVENT_31 = 31

        const val EVENT_40 = 40

        const val EVENT_41 = 41

        const val EVENT_100 = 100

        const val EVENT_101 = 101

        const val EVENT_102 = 102

        const val EVENT_103 = 103

        const val EVENT_104 = 104

        const val EVENT_105 = 105

        const val EVENT_106 = 106

        const val EVENT_107 = 107

        const val EVENT_108 = 108

        const val EVENT_109 = 109

        const val EVENT_110 = 110

    }
}
