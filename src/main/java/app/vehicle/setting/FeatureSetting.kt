/*
 * Models one vehicle feature setting as a string key and a string value, and keeps in its
 * companion the known setting keys and the rules for showing them. isEnabled reads a value as on
 * or off, and the Boolean constructor stores its input in that same string form. The companion
 * builds its key set by reflection over its own String constants, so matchesKey picks up each new
 * constant. getDisplayName maps a key to a localized label through the given Context, and
 * isDisplayable decides which keys are shown, with three of them depending on
 * AppEnvironment.IS_DOMESTIC.
 */
package app.vehicle.setting

import android.content.Context
import com.vallaren.cloud.R
import config.AppEnvironment

class FeatureSetting {
    val key: String
    /**
     * Stored exactly as given, with no normalisation; the on/off reading happens only in
     * isEnabled.
     */
    val value: String

    @JvmOverloads
    constructor(key: String, value: String = "") {
        this.key = key
        this.value = value
    }

    /**
     * Encodes a Boolean in the form isEnabled reads: true becomes "1" and false becomes an empty
     * string, so FeatureSetting(k, false).isEnabled() returns false.
     */
    constructor(key: String, value: Boolean) : this(key, if (value) "1" else "")

    /**
     * Any value other than "0" and the empty string counts as on: "1", "2" and "on" all give true,
     * while "0" and "" give false.
     */
    fun isEnabled(): Boolean = value == "1" || (value != "0" && value != "")

    companion object {
        /** The setting keys named below (every String constant of this class except TRUE_VALUE). */
        private val KEYS: Set<String> by lazy {
            // The const vals in the companion compile to static fields of FeatureSetting itself,
            // so the code reflects over the outer class. The static check drops the instance
            // fields key and value, and the String type check drops other static fields such as
            // the Companion reference. Because the set is built lazily, the reflection runs on the
            // first call to matchesKey with a non-null key.
            FeatureSetting::class.java.declaredFields
                .filter { java.lang.reflect.Modifier.isStatic(it.modifiers) && it.type == String::class.java }
                .mapNotNull { it.get(null) as String? }
                .toSet() - TRUE_VALUE
        }

        /** True for a key that names one of the settings of this class. */
        fun matchesKey(key: String?): Boolean = key != null && KEYS.contains(key)

        // These are the setting keys. Each String constant declared in this companion goes into
        // KEYS automatically. getDisplayName and isDisplayable, however, only know the keys listed
        // in them, so a new key needs a branch added to each one by hand.
        const val DRIVING_MODE: String = "driving_mode"
        const val ACCELERATION_MODE: String = "acceleration_mode"
        const val SAFE_SPEED_LIMIT: String = "safe_speed_limit"
        const val GUARDIAN_MODE_VALUE: String = "guardian_mode_value"
        const val BRAKING_NO_POWER: String = "braking_no_power"
        const val NOTICE_SAFE: String = "notice_safe"
        const val NOTICE_THEFT: String = "notice_theft"
        const val NOTICE_STATE: String = "notice_state"
        const val TRACK_DASHBOARD_VALUE: String = "track_dashboard_value"
        const val SAFETY_LANYARD: String = "safety_lanyard"
        const val REVERSE_THROTTLE_GRIP_BRAKE: String = "reverse_throttle_grip_brake"
        const val REVERSE_THROTTLE_GRIP_BACK: String = "reverse_throttle_grip_back"
        const val ONE_CLICK_REVERSE: String = "one_click_reverse"
        const val HDC_VALUE: String = "hdc_value"
        const val EBWL_VALUE: String = "ebwl_value"
        const val CONVENIENT_MOVE_CAR: String = "convenient_move_car"
        const val LINK_UNLOCK: String = "niu_link_unlock"
        const val FOC_TEMPLE_START: String = "foc_temple_start"
        const val SIDE_STAND_START_VALUE: String = "side_stand_start_value"
        const val CUSHION_INDUCTION_START_VALUE: String = "cushion_induction_start_value"
        const val TACTILE_ACTIVATION: String = "tactile_activation"
        const val FOC_TEMPLE: String = "foc_temple"
        const val SIDE_STAND_STOP_VALUE: String = "side_stand_stop_value"
        const val RIDING_DETECTION_SWITCH: String = "riding_detection_switch"
        const val READY_VALUE: String = "ready_value"
        const val AUTO_CLOSE_TYPE_VALUE: String = "auto_close_type_value"
        // This is a value, not a key. It is the "on" form that the Boolean constructor writes, and
        // it is the only String constant that KEYS subtracts. Any other non-key String constant
        // added here would need the same subtraction to stay out of matchesKey.
        const val TRUE_VALUE: String = "1"
        const val BT_VOICE_BOX: String = "bt_voice_box"
        const val DYNAMIC_DRIVING_SOUND_VALUE: String = "dynamic_driving_sound_value"
        const val FOC_EBS: String = "foc_ebs"
        const val ENERGY_RECOVERY: String = "energy_recovery"
        const val ELE_TAP_LOCK: String = "ele_tap_lock"
        const val AUTO_HEADLIGHTS: String = "auto_headlights"
        const val FOC_GEAR_MEMORY: String = "foc_gear_memory"
        const val FOC_REVERSE_SWITCH: String = "foc_reverse_switch"
        const val POWER_CART: String = "power_cart"
        const val AUTO_CRUISE_CTRL: String = "auto_cruise_ctrl"
        const val AUTO_PARKING: String = "auto_parking"
        const val LIMIT_SPEED: String = "limit_speed"
        const val CRASH_FUNC: String = "crash_func"
        const val AMBIENCE_LAMP: String = "ambience_lamp"
        const val DIURNAL_LIGHT: String = "diurnal_light"
        const val ZERO_START: String = "zero_start"
        const val CHARGING_LIMIT: String = "charging_limit"
        const val DYNAMIC_MODE: String = "dynamic_mode"
        const val MODE_CONSTRAINT: String = "mode_constraint"
        const val ABS: String = "abs"
        const val TCS: String = "tcs"
        const val BOOST: String = "boost"

        // Looks up a label from the Context's resources. Keys with no branch, such as
        // ACCELERATION_MODE, SIDE_STAND_START_VALUE, SIDE_STAND_STOP_VALUE,
        // RIDING_DETECTION_SWITCH or AUTO_CLOSE_TYPE_VALUE, fall to the else branch and get an
        // empty string rather than an exception.
        fun getDisplayName(context: Context, key: String): String {
            val resources = context.resources
            return when (key) {
                BT_VOICE_BOX -> resources.getString(R.string.Text_2025_L)
                DYNAMIC_DRIVING_SOUND_VALUE -> resources.getString(R.string.Text_3287_L)
                // FOC_EBS and ENERGY_RECOVERY resolve to the same string resource, so the two
                // settings show the same label.
                FOC_EBS -> resources.getString(R.string.Text_1888_L)
                ENERGY_RECOVERY -> resources.getString(R.string.Text_1888_L)
                ELE_TAP_LOCK -> resources.getString(R.string.Text_2027_L)
                AUTO_HEADLIGHTS -> resources.getString(R.string.Text_2485_L)
                FOC_GEAR_MEMORY -> resources.getString(R.string.Text_1894_L)
                FOC_REVERSE_SWITCH -> resources.getString(R.string.Text_1896_L)
                POWER_CART -> resources.getString(R.string.Text_2330_L)
                AUTO_CRUISE_CTRL -> resources.getString(R.string.Text_2191_L)
                AUTO_PARKING -> resources.getString(R.string.Text_2262_L)
                LIMIT_SPEED -> resources.getString(R.string.Text_2437_L)
                CRASH_FUNC -> resources.getString(R.string.Text_2483_L)
                AMBIENCE_LAMP -> resources.getString(R.string.Text_2453_L)
                DIURNAL_LIGHT -> resources.getString(R.string.E_291_C_20)
                ZERO_START -> resources.getString(R.string.Text_2605_L)
                CHARGING_LIMIT -> resources.getString(R.string.Text_2606_L)
                DYNAMIC_MODE -> resources.getString(R.string.E_214_C_10)
                MODE_CONSTRAINT -> resources.getString(R.string.Text_2623_L)
                ABS -> resources.getString(R.string.Text_2758_L)
                TCS -> resources.getString(R.string.Text_2265_L)
                BOOST -> resources.getString(R.string.Text_2760_L)
                DRIVING_MODE -> resources.getString(R.string.Text_2763_L)
                SAFE_SPEED_LIMIT -> resources.getString(R.string.Text_2795_L)
                NOTICE_SAFE -> resources.getString(R.string.Text_1904_L)
                NOTICE_THEFT -> resources.getString(R.string.Text_1906_L)
                NOTICE_STATE -> resources.getString(R.string.Text_2305_L)
                BRAKING_NO_POWER -> resources.getString(R.string.Text_3260_L)
                TRACK_DASHBOARD_VALUE -> resources.getString(R.string.Text_3293_L)
                SAFETY_LANYARD -> resources.getString(R.string.Text_3317_L)
                REVERSE_THROTTLE_GRIP_BRAKE -> resources.getString(R.string.Text_3323_L)
                REVERSE_THROTTLE_GRIP_BACK -> resources.getString(R.string.Text_3643_L)
                ONE_CLICK_REVERSE -> resources.getString(R.string.Text_3334_L)
                HDC_VALUE -> resources.getString(R.string.Text_3386_L)
                EBWL_VALUE -> resources.getString(R.string.Text_3389_L)
                GUARDIAN_MODE_VALUE -> resources.getString(R.string.Text_3678_L)
                CONVENIENT_MOVE_CAR -> resources.getString(R.string.Text_3674_L)
                // LINK_UNLOCK, TACTILE_ACTIVATION, FOC_TEMPLE_START, FOC_TEMPLE and READY_VALUE
                // have labels here, but isDisplayable returns false for all five.
                LINK_UNLOCK -> resources.getString(R.string.Text_1691_L)
                TACTILE_ACTIVATION -> resources.getString(R.string.Text_3178_L)
                FOC_TEMPLE_START -> resources.getString(R.string.Text_2253_L)
                FOC_TEMPLE -> resources.getString(R.string.Text_2484_L)
                READY_VALUE -> resources.getString(R.string.Text_3213_L)
                else -> ""
            }
        }

        // A membership test on the key alone that needs no Context. Keys missing from the chain
        // return false, even when getDisplayName can name them.
        fun isDisplayable(key: String): Boolean {
            // In Kotlin && binds tighter than ||, so each gated term needs both the key match and
            // the flag. For example, FOC_EBS with AppEnvironment.IS_DOMESTIC false fails its own
            // term and every other term, so it yields false, while ABS yields true whatever the
            // flag is. Only FOC_EBS, ENERGY_RECOVERY and REVERSE_THROTTLE_GRIP_BACK depend on the
            // flag.
            return key == BT_VOICE_BOX
                    || key == DYNAMIC_DRIVING_SOUND_VALUE
                    || key == FOC_EBS && AppEnvironment.IS_DOMESTIC
                    || key == ENERGY_RECOVERY && AppEnvironment.IS_DOMESTIC
                    || key == ELE_TAP_LOCK
                    || key == AUTO_HEADLIGHTS
                    || key == FOC_GEAR_MEMORY
                    || key == FOC_REVERSE_SWITCH
                    || key == POWER_CART
                    || key == AUTO_CRUISE_CTRL
                    || key == AUTO_PARKING
                    || key == LIMIT_SPEED
                    || key == CRASH_FUNC
                    || key == AMBIENCE_LAMP
                    || key == DIURNAL_LIGHT
                    || key == ZERO_START
                    || key == CHARGING_LIMIT
                    || key == DYNAMIC_MODE
                    || key == MODE_CONSTRAINT
                    || key == ABS
                    || key == TCS
                    || key == BOOST
                    || key == DRIVING_MODE
                    || key == SAFE_SPEED_LIMIT
                    || key == NOTICE_SAFE
                    || key == NOTICE_THEFT
                    || key == NOTICE_STATE
                    || key == BRAKING_NO_POWER
                    || key == TRACK_DASHBOARD_VALUE
                    || key == SAFETY_LANYARD
                    || key == REVERSE_THROTTLE_GRIP_BRAKE
                    || key == REVERSE_THROTTLE_GRIP_BACK && AppEnvironment.IS_DOMESTIC
                    || key == ONE_CLICK_REVERSE
                    || key == HDC_VALUE
                    || key == EBWL_VALUE
                    || key == GUARDIAN_MODE_VALUE
                    || key == CONVENIENT_MOVE_CAR
        }
    }
}
