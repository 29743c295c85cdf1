/*
 * Holds one configuration value, keyed by sn and field, with an enabled flag.
 */
package app.model

class ConfigEntry(val sn:String, val isEnabled:Boolean,
                  val field:String, val value: Any?) {

    companion object{
        const val ALL_DATA = "all_data"
    }
}
