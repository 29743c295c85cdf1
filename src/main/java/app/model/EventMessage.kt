/*
 * Carries one event for an sn, tagged with an integer type from the TYPE constants and an optional
 * payload of any kind.
 */
package app.model

class EventMessage(val sn:String,
                   val type:Int, val payload:Any? = null) {

    companion object{
        const val TYPE_1 = 1
        const val TYPE_2 = 2

        const val TYPE_4 = 4
        const val TYPE_5 = 5
        const val TYPE_6 = 6

        const val TYPE_7 = 7
        const val TYPE_8 = 8
        const val TYPE_9 = 9
        const val TYPE_10 = 10
    }
}
