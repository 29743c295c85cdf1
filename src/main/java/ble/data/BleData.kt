/*
 * Holds one mutable set of numeric BLE readings plus a state code that the setters keep at 0, 1 or
 * 2. reset returns every field to its declared starting value. copyFrom and record move values
 * between instances. clone gives an independent field-by-field copy, and since every field is a
 * primitive, no state is shared.
 */
package ble.data

class BleData : Cloneable {

    var sequence = 0
    var counter = 0
    var offset = 0
    var length = 0
    var timestamp = 0.toLong()
    var elapsedTime = 0.toLong()
    var state = 0.toShort()
    var interval = 0.toLong()
    var energy = 0.toLong()
    var current = 0.toLong()
    var power = 0.toLong()
    var capacity = 0.toLong()
    var cycles = 0.toLong()
    var minValue = 0.toLong()
    var maxValue = 0.toLong()
    var remaining = 0.toLong()
    var flag = 0
    var rate = 0.toLong()
    var total = 0.toLong()
    var enabled = true

    /**
     * state is widened to Int before comparing, so a state of 0, or any other value besides 1 or
     * 2, makes both flags false.
     */
    val isStateTwo: Boolean
        get() = state.toInt() == 2

    val isStateOne: Boolean
        get() = state.toInt() == 1

    /**
     * Sets each field to the same value its declaration starts with, including enabled back to
     * true.
     */
    fun reset() {
        state = 0
        enabled = true
        flag = 0
        sequence = 0
        counter = 0
        offset = 0
        length = 0
        timestamp = 0
        elapsedTime = 0
        interval = 0
        energy = 0
        current = 0
        power = 0
        capacity = 0
        minValue = 0
        maxValue = 0
        remaining = 0
        cycles = 0
        total = 0
        rate = 0
    }

    fun setStateOne() {
        state = 1
    }

    fun setStateZero() {
        state = 0
    }

    fun setStateTwo() {
        state = 2
    }

    /**
     * Keeps [data] as the latest reading, its enabled flag included.
     */
    fun record(data: BleData) {
        // copyFrom leaves enabled untouched, so it is copied separately here.
        copyFrom(data)
        enabled = data.enabled
    }

    public override fun clone(): BleData {
        try {
            return super.clone() as BleData
        } catch (ex: Throwable) {
            // On this path copyFrom skips enabled, so the copy keeps the constructor default of
            // true whatever this instance holds.
            val data = BleData()
            data.copyFrom(this)
            return data
        }
    }

    // Copies every field except "enabled".
    fun copyFrom(data: BleData) {
        state = data.state
        flag = data.flag
        sequence = data.sequence
        counter = data.counter
        offset = data.offset
        length = data.length
        timestamp = data.timestamp
        elapsedTime = data.elapsedTime
        interval = data.interval
        energy = data.energy
        current = data.current
        power = data.power
        capacity = data.capacity
        minValue = data.minValue
        maxValue = data.maxValue
        remaining = data.remaining
        cycles = data.cycles
        total = data.total
        rate = data.rate
    }
}
