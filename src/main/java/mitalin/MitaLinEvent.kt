/*
 * Event pairing a mutable eventType with an optional value; @JvmField makes the type constants
 * plain static fields for Java.
 */
package mitalin

class MitaLinEvent constructor(
    var eventType: Int,
    val value: Any? = null
) {

    override fun toString(): String {
        return "MitaLinEvent(eventType=$eventType, value=$value)"
    }

    companion object {
        @JvmField
        val TYPE_ONE: Int = 1
        @JvmField
        val TYPE_TWO: Int =  2
    }

}
