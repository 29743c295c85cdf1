/*
 * Maps field-name strings, and a few hex codes, to DataField descriptors for four groups of fields
 * whose names start with spe_ble, spe_smart_cushion, spe_vcb and spe_heated_handlebar. A caller
 * passes one of the name constants to getField or getFieldOrDefault. Both go through the private
 * findField, whose when picks a six-hex-digit code and either a type tag (U8, U16, U32, S16) or a
 * size argument with an encoding, then passes them with a value to a DataField factory. fromCode
 * works the other way for just four codes, and the value it supplies is always blank. The object
 * holds no mutable state and caches nothing, so calls may come in any order and each lookup calls
 * the factory again.
 */
package app.ble.field

import com.vallaren.blesdk.ble.protocol.DataField
import java.util.Locale

object SpeBleField {
    /**
     * findField matches on name strings like this one, and every spe_ name constant in this object
     * has a branch there, so getField accepts any of them without throwing. In the ble group,
     * response command 1 is U16 and responses 2 to 7 are U8, on consecutive codes 09009A to
     * 0900A0.
     */
    const val bleResponseCmd1: String = "spe_ble_response_cmd1"

    const val bleResponseCmd2: String = "spe_ble_response_cmd2"

    const val bleResponseCmd3: String = "spe_ble_response_cmd3"

    const val bleResponseCmd4: String = "spe_ble_response_cmd4"

    const val bleResponseCmd5: String = "spe_ble_response_cmd5"

    const val bleResponseCmd6: String = "spe_ble_response_cmd6"

    const val bleResponseCmd7: String = "spe_ble_response_cmd7"

    /**
     * findField builds this as a UTF-8 field through createWithValue with 8 as its size argument,
     * not as a numeric type tag, the same way as the other version names.
     */
    const val bleSoftVersion: String = "spe_ble_soft_version"

    /**
     * Resolved to a U32 field, as is every parameter, heartbeat, state and function-list name in
     * all four groups.
     */
    const val bleParameter1: String = "spe_ble_parameter1"

    const val bleFunList1: String = "spe_ble_fun_list1"

    const val bleFunList2: String = "spe_ble_fun_list2"

    const val bleState1: String = "spe_ble_state1"

    const val bleState2: String = "spe_ble_state2"

    /**
     * The ble command names map to consecutive codes, from 0900A8 for cmd1 to 0900AE for cmd7,
     * right after the state codes 0900A6 and 0900A7. cmd1 is U16 and the rest are U8.
     */
    const val bleCmd1: String = "spe_ble_cmd1"

    const val bleCmd2: String = "spe_ble_cmd2"

    const val bleCmd3: String = "spe_ble_cmd3"

    const val bleCmd4: String = "spe_ble_cmd4"

    const val bleCmd5: String = "spe_ble_cmd5"

    const val bleCmd6: String = "spe_ble_cmd6"

    const val bleCmd7: String = "spe_ble_cmd7"

    const val bleHeartbeat: String = "spe_ble_heartbeat"

    /**
     * This is the only field built with the HEX encoding instead of UTF-8. Its size argument is 8
     * and its code is 0900AF, the highest code in the ble group.
     */
    const val bleMac: String = "spe_ble_mac"

    /**
     * These two-digit strings are not keys in findField or fromCode. getField with one of them
     * throws NullPointerException, and fromCode returns null for them.
     */
    const val code10: String = "10"

    const val code11: String = "11"

    const val code21: String = "21"

    const val code22: String = "22"

    const val code23: String = "23"

    const val code24: String = "24"

    const val code25: String = "25"

    const val code26: String = "26"

    const val code27: String = "27"

    const val code28: String = "28"

    const val code29: String = "29"

    const val code30: String = "30"

    /**
     * Each value is a power of two from 2 to 1024, so each has exactly one bit set and they
     * combine without overlap: flag4 or flag16 is 20, and and-ing 20 with either one gives that
     * flag back. No method in this object reads them.
     */
    const val flag2: Int = 2

    /**
     * Holds the same value as flag2, so any comparison or mask test against either one gives the
     * same answer.
     */
    const val flag2Alt: Int = 2

    const val flag4: Int = 4

    const val flag8: Int = 8

    const val flag16: Int = 16

    const val flag32: Int = 32

    const val flag64: Int = 64

    const val flag128: Int = 128

    const val flag256: Int = 256

    const val flag512: Int = 512

    const val flag1024: Int = 1024

    /**
     * These are plain integers, not powers of two, so unlike the flag and bit constants they do
     * not combine as separate bits: value11 or value12 is 15, which equals value15.
     */
    const val value11: Int = 11

    const val value12: Int = 12

    const val value15: Int = 15

    const val value16: Int = 16

    const val value17: Int = 17

    const val value18: Int = 18

    /**
     * Smart cushion names resolve to codes from 09002C (response command 1) to 090049 (target
     * temp). Response command 1 and command 1 are U16, and commands 2 to 7 on each side are U8.
     */
    const val smartCushionResponseCmd1: String = "spe_smart_cushion_response_cmd1"

    const val smartCushionResponseCmd2: String = "spe_smart_cushion_response_cmd2"

    const val smartCushionResponseCmd3: String = "spe_smart_cushion_response_cmd3"

    const val smartCushionResponseCmd4: String = "spe_smart_cushion_response_cmd4"

    const val smartCushionResponseCmd5: String = "spe_smart_cushion_response_cmd5"

    const val smartCushionResponseCmd6: String = "spe_smart_cushion_response_cmd6"

    const val smartCushionResponseCmd7: String = "spe_smart_cushion_response_cmd7"

    /**
     * Resolved to U8 on code 090043, as is the temp protect soc name on 090048.
     */
    const val smartCushionCurrentProtectSoc: String = "spe_smart_cushion_current_protect_soc"

    /**
     * Tagged S16, as is every temperature-value name here (current, target and set temps in both
     * the cushion and handlebar groups), so these are the signed fields. The gear names next to
     * them are U8.
     */
    const val smartCushionCurrentTemp: String = "spe_smart_cushion_current_temp"

    const val smartCushionFunList1: String = "spe_smart_cushion_fun_list1"

    const val smartCushionFunList2: String = "spe_smart_cushion_fun_list2"

    const val smartCushionHardVersion: String = "spe_smart_cushion_hard_version"

    const val smartCushionHeartbeat: String = "spe_smart_cushion_heartbeat"

    const val smartCushionParameter1: String = "spe_smart_cushion_parameter1"

    /**
     * findField gives this name code 090045, but fromCode has no branch for that code, so the code
     * does not resolve back to this name there.
     */
    const val smartCushionSetTempValue: String = "spe_smart_cushion_set_temp_value"

    const val smartCushionSoftVersion: String = "spe_smart_cushion_soft_version"

    const val smartCushionState1: String = "spe_smart_cushion_state1"

    const val smartCushionState2: String = "spe_smart_cushion_state2"

    /**
     * Target temp is S16 on 090049. It is the highest smart cushion code, and fromCode does not
     * recognise it.
     */
    const val smartCushionTargetTemp: String = "spe_smart_cushion_target_temp"

    /**
     * Gear values, both current and target, are U8 in every group that has them.
     */
    const val smartCushionTargetTempGear: String = "spe_smart_cushion_target_temp_gear"

    /**
     * This is one of the four names fromCode can produce. findField and fromCode both give it code
     * 090042 and type U8, and the two branches must stay in step if either one changes.
     */
    const val smartCushionTempGear: String = "spe_smart_cushion_temp_gear"

    const val smartCushionTempProtectSoc: String = "spe_smart_cushion_temp_protect_soc"

    /**
     * Smart cushion commands run on consecutive codes from 09003A (cmd1, U16) to 090040 (cmd7,
     * U8).
     */
    const val smartCushionCmd1: String = "spe_smart_cushion_cmd1"

    const val smartCushionCmd2: String = "spe_smart_cushion_cmd2"

    const val smartCushionCmd3: String = "spe_smart_cushion_cmd3"

    const val smartCushionCmd4: String = "spe_smart_cushion_cmd4"

    const val smartCushionCmd5: String = "spe_smart_cushion_cmd5"

    const val smartCushionCmd6: String = "spe_smart_cushion_cmd6"

    const val smartCushionCmd7: String = "spe_smart_cushion_cmd7"

    /**
     * The vcb group uses codes 09006C to 090083. Its commands sit on 09007A to 090080, with cmd1
     * as U16 and the others as U8.
     */
    const val vcbCmd1: String = "spe_vcb_cmd1"

    const val vcbCmd2: String = "spe_vcb_cmd2"

    const val vcbCmd3: String = "spe_vcb_cmd3"

    const val vcbCmd4: String = "spe_vcb_cmd4"

    const val vcbCmd5: String = "spe_vcb_cmd5"

    const val vcbCmd6: String = "spe_vcb_cmd6"

    const val vcbCmd7: String = "spe_vcb_cmd7"

    /**
     * Both vcb function lists are U32, on 090076 and 090077.
     */
    const val vcbFunList1: String = "spe_vcb_fun_list1"

    const val vcbFunList2: String = "spe_vcb_fun_list2"

    /**
     * Like the other hard and soft version names, this one goes through createWithValue as UTF-8
     * with size argument 8, on code 090081.
     */
    const val vcbHardVersion: String = "spe_vcb_hard_version"

    const val vcbHeartbeat: String = "spe_vcb_heartbeat"

    const val vcbParameter1: String = "spe_vcb_parameter1"

    const val vcbResponseCmd1: String = "spe_vcb_response_cmd1"

    const val vcbResponseCmd2: String = "spe_vcb_response_cmd2"

    const val vcbResponseCmd3: String = "spe_vcb_response_cmd3"

    const val vcbResponseCmd4: String = "spe_vcb_response_cmd4"

    const val vcbResponseCmd5: String = "spe_vcb_response_cmd5"

    const val vcbResponseCmd6: String = "spe_vcb_response_cmd6"

    const val vcbResponseCmd7: String = "spe_vcb_response_cmd7"

    /**
     * Built with 16 as its size argument, twice the 8 used by every other UTF-8 field in
     * findField.
     */
    const val vcbSn: String = "spe_vcb_sn"

    const val vcbSoftVersion: String = "spe_vcb_soft_version"

    /**
     * Resolved as a UTF-8 field with size argument 8 on code 090083, the highest code in the vcb
     * group.
     */
    const val vcbSpeechRecognitionText: String = "spe_vcb_speech_recogniton_text"

    const val vcbState1: String = "spe_vcb_state1"

    const val vcbState2: String = "spe_vcb_state2"

    /**
     * Heated handlebar names use codes 09004C to 09006A. Left and right readings are separate
     * fields on neighbouring codes, for example left current temp 090064 and right 090065.
     */
    const val heatedHandlebarLeftCurrentTemp: String = "spe_heated_handlebar_left_current_temp"

    const val heatedHandlebarRightCurrentTemp: String = "spe_heated_handlebar_right_current_temp"

    const val heatedHandlebarResponseCmd1: String = "spe_heated_handlebar_response_cmd1"

    const val heatedHandlebarResponseCmd2: String = "spe_heated_handlebar_response_cmd2"

    const val heatedHandlebarResponseCmd3: String = "spe_heated_handlebar_response_cmd3"

    const val heatedHandlebarResponseCmd4: String = "spe_heated_handlebar_response_cmd4"

    const val heatedHandlebarResponseCmd5: String = "spe_heated_handlebar_response_cmd5"

    const val heatedHandlebarResponseCmd6: String = "spe_heated_handlebar_response_cmd6"

    const val heatedHandlebarResponseCmd7: String = "spe_heated_handlebar_response_cmd7"

    const val heatedHandlebarFunList1: String = "spe_heated_handlebar_fun_list1"

    const val heatedHandlebarFunList2: String = "spe_heated_handlebar_fun_list2"

    const val heatedHandlebarHardVersion: String = "spe_heated_handlebar_hard_version"

    /**
     * Left and right target temps are S16 on 090069 and 09006A. The matching target gears are U8
     * on 090067 and 090068.
     */
    const val heatedHandlebarLeftTargetTemp: String = "spe_heated_handlebar_left_target_temp"

    const val heatedHandlebarLeftTargetTempGear: String = "spe_heated_handlebar_left_target_temp_gear"

    const val heatedHandlebarLeftTempGear: String = "spe_heated_handlebar_left_temp_gear"

    const val heatedHandlebarParameter1: String = "spe_heated_handlebar_parameter1"

    const val heatedHandlebarRightTargetTemp: String = "spe_heated_handlebar_right_target_temp"

    const val heatedHandlebarRightTargetTempGear: String = "spe_heated_handlebar_right_target_temp_gear"

    const val heatedHandlebarRightTempGear: String = "spe_heated_handlebar_right_temp_gear"

    const val heatedHandlebarSoftVersion: String = "spe_heated_handlebar_soft_version"

    const val heatedHandlebarState1: String = "spe_heated_handlebar_state1"

    const val heatedHandlebarState2: String = "spe_heated_handlebar_state2"

    const val heatedHandlebarCmd1: String = "spe_heated_handlebar_cmd1"

    const val heatedHandlebarCmd2: String = "spe_heated_handlebar_cmd2"

    const val heatedHandlebarCmd3: String = "spe_heated_handlebar_cmd3"

    const val heatedHandlebarCmd4: String = "spe_heated_handlebar_cmd4"

    const val heatedHandlebarCmd5: String = "spe_heated_handlebar_cmd5"

    const val heatedHandlebarCmd6: String = "spe_heated_handlebar_cmd6"

    const val heatedHandlebarCmd7: String = "spe_heated_handlebar_cmd7"

    /**
     * bit1 to bit1024 cover all eleven single-bit values from 1 to 1024 with no gaps. For example,
     * bit8 or bit1 is 9, and a mask with bit8 recovers 8. No method in this object reads them.
     */
    const val bit1: Int = 1

    const val bit2: Int = 2

    const val bit4: Int = 4

    const val bit8: Int = 8

    const val bit16: Int = 16

    const val bit32: Int = 32

    const val bit64: Int = 64

    const val bit128: Int = 128

    const val bit256: Int = 256

    const val bit512: Int = 512

    const val bit1024: Int = 1024

    /**
     * These equal bit2 and bit4. Nothing in this object reads them.
     */
    const val typeValue2: Int = 2

    const val typeValue4: Int = 4

    /**
     * Although declared after the Int constants, this name resolves in findField like the other
     * heated handlebar names, to U32 on code 090055.
     */
    const val heatedHandlebarHeartbeat: String = "spe_heated_handlebar_heartbeat"

    /**
     * Always asks findField to ignore the value, so the factory gets the name, code and type or
     * encoding with a blank value. An unknown name, including any of the two-digit code strings,
     * causes a NullPointerException whose message names the missing field, never a null return.
     */
    fun getField(fieldName: String): DataField {
        val field = this.findField(fieldName, true, "")
        return field ?: throw NullPointerException("$fieldName not found in SpeBleField.")
    }

    /**
     * Passes the caller's value through to the factory, and a null defaultValue becomes blank. For
     * example, smartCushionTargetTemp with "25" gives code 090049, type S16 and value "25". An
     * unknown name throws just as in getField.
     */
    fun getFieldOrDefault(fieldName: String, defaultValue: String?): DataField {
        val field = this.findField(fieldName, false, defaultValue)
        return field ?: throw NullPointerException("$fieldName not found in SpeBleField.")
    }

    /**
     * Reverse lookup that covers only four smart cushion codes. Any other code returns null
     * instead of throwing, including codes findField does map, such as 090049, so callers must
     * handle null.
     */
    fun fromCode(code: String): DataField? {
        // The code is upper-cased with a fixed English locale, so matching does not depend on the
        // device locale. All four keys are digits only, so case has no effect on them. The factory
        // receives the code exactly as the caller passed it, not the upper-cased copy.
        val dataField: DataField?

        dataField = when (code.uppercase(Locale.ENGLISH)) {

            "090038" -> {
                // A code lookup has no value to carry, so this branch and the three below always
                // pass a blank value. This one matches findField's U32 state1 branch on 090038.
                DataField.createInferredWithValue(
                    SpeBleField.smartCushionState1,
                    code,
                    "U32",
                    ""
                )
            }

            "090039" -> {
                // Matches findField's U32 state2 branch on 090039.
                DataField.createInferredWithValue(
                    SpeBleField.smartCushionState2,
                    code,
                    "U32",
                    ""
                )
            }

            "090042" -> {
                // Resolves to the same U8 field that findField builds for smartCushionTempGear.
                DataField.createInferredWithValue(
                    SpeBleField.smartCushionTempGear,
                    code,
                    "U8",
                    ""
                )
            }

            "090044" -> {
                // For example, fromCode("090044") lands here and yields smartCushionCurrentTemp as
                // S16 with a blank value, which matches findField's branch for that name apart
                // from the value.
                DataField.createInferredWithValue(
                    SpeBleField.smartCushionCurrentTemp,
                    code,
                    "S16",
                    ""
                )
            }
            else -> null
        }
        // Null when none of the four codes matched.
        return dataField
    }

    // Builds the field for a known name; the value is blank when ignoreValue is set or no value is given.
    private fun findField(fieldName: String, ignoreValue: Boolean, value: String?): DataField? {
        // getField always reaches the blank case. getFieldOrDefault with "3" keeps "3", and with
        // null gets a blank value.
        val tempValue = if (ignoreValue || value == null) "" else value
        // The when has one branch per name constant. Branch order does not matter because all keys
        // are distinct strings, and the branches follow neither name order nor code order.
        val dataField: DataField?

        dataField = when (fieldName) {

            // Each branch passes the constant it matched on as the name, so the returned field
            // carries the name that was asked for. New branches need the same pairing.
            smartCushionTempProtectSoc -> {
                DataField.createInferredWithValue(
                    SpeBleField.smartCushionTempProtectSoc,
                    "090048",
                    "U8",
                    tempValue
                )
            }

            // Set temp value is S16 on 090045, between current temp 090044 and target gear 090047.
            smartCushionSetTempValue -> {
                DataField.createInferredWithValue(
                    SpeBleField.smartCushionSetTempValue,
                    "090045",
                    "S16",
                    tempValue
                )
            }

            // Response command 1 is U16. Responses 2 to 7 are U8 on consecutive codes 09004D to
            // 090052, the same layout the other three groups use.
            heatedHandlebarResponseCmd1 -> {
                DataField.createInferredWithValue(
                    SpeBleField.heatedHandlebarResponseCmd1,
                    "09004C",
                    "U16",
                    tempValue
                )
            }

            // The U8 responses 2 to 7 in this group differ only in name and code.
            heatedHandlebarResponseCmd2 -> {
                DataField.createInferredWithValue(
                    SpeBleField.heatedHandlebarResponseCmd2,
                    "09004D",
                    "U8",
                    tempValue
                )
            }

            heatedHandlebarResponseCmd3 -> {
                DataField.createInferredWithValue(
                    SpeBleField.heatedHandlebarResponseCmd3,
                    "09004E",
                    "U8",
                    tempValue
                )
            }

            heatedHandlebarResponseCmd4 -> {
                DataField.createInferredWithValue(
                    SpeBleField.heatedHandlebarResponseCmd4,
                    "09004F",
                    "U8",
                    tempValue
                )
            }

            heatedHandlebarResponseCmd5 -> {
                DataField.createInferredWithValue(
                    SpeBleField.heatedHandlebarResponseCmd5,
                    "090050",
                    "U8",
                    tempValue
                )
            }

            heatedHandlebarResponseCmd6 -> {
                DataField.createInferredWithValue(
                    SpeBleField.heatedHandlebarResponseCmd6,
                    "090051",
                    "U8",
                    tempValue
                )
            }

            heatedHandlebarResponseCmd7 -> {
                DataField.createInferredWithValue(
                    SpeBleField.heatedHandlebarResponseCmd7,
                    "090052",
                    "U8",
                    tempValue
                )
            }

            // Signed like the other temperature values. The right-side counterpart is 09006A, near
            // the end of this branch list.
            heatedHandlebarLeftTargetTemp -> {
                DataField.createInferredWithValue(
                    SpeBleField.heatedHandlebarLeftTargetTemp,
                    "090069",
                    "S16",
                    tempValue
                )
            }

            // The heartbeat is U32, like the heartbeats of the other groups.
            heatedHandlebarHeartbeat -> {
                DataField.createInferredWithValue(
                    SpeBleField.heatedHandlebarHeartbeat,
                    "090055",
                    "U32",
                    tempValue
                )
            }

            // Current protect soc is U8 on 090043, next to current temp on 090044.
            smartCushionCurrentProtectSoc -> {
                DataField.createInferredWithValue(
                    SpeBleField.smartCushionCurrentProtectSoc,
                    "090043",
                    "U8",
                    tempValue
                )
            }

            smartCushionCurrentTemp -> {
                DataField.createInferredWithValue(
                    SpeBleField.smartCushionCurrentTemp,
                    "090044",
                    "S16",
                    tempValue
                )
            }

            // Left temp gear is U8 on 090062. Right temp gear follows on 090063.
            heatedHandlebarLeftTempGear -> {
                DataField.createInferredWithValue(
                    SpeBleField.heatedHandlebarLeftTempGear,
                    "090062",
                    "U8",
                    tempValue
                )
            }

            heatedHandlebarRightTargetTempGear -> {
                DataField.createInferredWithValue(
                    SpeBleField.heatedHandlebarRightTargetTempGear,
                    "090068",
                    "U8",
                    tempValue
                )
            }

            heatedHandlebarLeftTargetTempGear -> {
                DataField.createInferredWithValue(
                    SpeBleField.heatedHandlebarLeftTargetTempGear,
                    "090067",
                    "U8",
                    tempValue
                )
            }

            // This is the second factory form used here. Instead of a type tag it takes a size
            // argument and an encoding, and findField uses it only for the version names, vcbSn,
            // the speech text and bleMac.
            bleSoftVersion -> {
                DataField.createWithValue(SpeBleField.bleSoftVersion, "0900A1", 8, "UTF-8", tempValue)
            }

            // The only branch that passes 16 as the size argument.
            vcbSn -> {
                DataField.createWithValue(SpeBleField.vcbSn, "090082", 16, "UTF-8", tempValue)
            }

            // The value goes to the factory unchanged. This method does not check its length
            // against the size argument.
            vcbSpeechRecognitionText -> {
                DataField.createWithValue(SpeBleField.vcbSpeechRecognitionText, "090083", 8, "UTF-8", tempValue)
            }

            heatedHandlebarSoftVersion -> {
                DataField.createWithValue(SpeBleField.heatedHandlebarSoftVersion, "090053", 8, "UTF-8", tempValue)
            }

            // Uses HEX as the encoding. The value string reaches the factory without being checked
            // or reformatted here.
            bleMac -> {
                DataField.createWithValue(SpeBleField.bleMac, "0900AF", 8, "HEX", tempValue)
            }

            // The vcb heartbeat is U32 on 090075, after parameter1 on 090074.
            vcbHeartbeat -> {
                DataField.createInferredWithValue(SpeBleField.vcbHeartbeat, "090075", "U32", tempValue)
            }

            smartCushionHardVersion -> {
                DataField.createWithValue(
                    SpeBleField.smartCushionHardVersion,
                    "090041",
                    8,
                    "UTF-8",
                    tempValue
                )
            }

            vcbHardVersion -> {
                DataField.createWithValue(SpeBleField.vcbHardVersion, "090081", 8, "UTF-8", tempValue)
            }

            vcbSoftVersion -> {
                DataField.createWithValue(SpeBleField.vcbSoftVersion, "090073", 8, "UTF-8", tempValue)
            }

            // Parameter names are U32 in every group. The ble one sits on 0900A2, just after the
            // soft version on 0900A1.
            bleParameter1 -> {
                DataField.createInferredWithValue(SpeBleField.bleParameter1, "0900A2", "U32", tempValue)
            }

            vcbParameter1 -> {
                DataField.createInferredWithValue(SpeBleField.vcbParameter1, "090074", "U32", tempValue)
            }

            bleHeartbeat -> {
                DataField.createInferredWithValue(SpeBleField.bleHeartbeat, "0900A3", "U32", tempValue)
            }

            heatedHandlebarLeftCurrentTemp -> {
                DataField.createInferredWithValue(
                    SpeBleField.heatedHandlebarLeftCurrentTemp,
                    "090064",
                    "S16",
                    tempValue
                )
            }

            // heatedHandlebarCmd1 is U16, while cmd2 to cmd7 are U8 on codes 09005B to 090060.
            // Those branches are spread across the list, so search by name rather than position.
            heatedHandlebarCmd1 -> {
                DataField.createInferredWithValue(SpeBleField.heatedHandlebarCmd1, "09005A", "U16", tempValue)
            }

            heatedHandlebarCmd2 -> {
                DataField.createInferredWithValue(SpeBleField.heatedHandlebarCmd2, "09005B", "U8", tempValue)
            }

            // Smart cushion commands 2 to 7 are U8 on 09003B to 090040, and their branches are
            // scattered through the list.
            smartCushionCmd5 -> {
                DataField.createInferredWithValue(SpeBleField.smartCushionCmd5, "09003E", "U8", tempValue)
            }

            smartCushionCmd6 -> {
                DataField.createInferredWithValue(SpeBleField.smartCushionCmd6, "09003F", "U8", tempValue)
            }

            // The function lists of every group are U32.
            vcbFunList2 -> {
                DataField.createInferredWithValue(SpeBleField.vcbFunList2, "090077", "U32", tempValue)
            }

            smartCushionCmd3 -> {
                DataField.createInferredWithValue(SpeBleField.smartCushionCmd3, "09003C", "U8", tempValue)
            }

            smartCushionCmd2 -> {
                DataField.createInferredWithValue(SpeBleField.smartCushionCmd2, "09003B", "U8", tempValue)
            }

            smartCushionCmd1 -> {
                // Command 1 of the smart cushion group is its U16 command, like command 1 in every
                // group.
                DataField.createInferredWithValue(SpeBleField.smartCushionCmd1, "09003A", "U16", tempValue)
            }

            heatedHandlebarCmd3 -> {
                DataField.createInferredWithValue(SpeBleField.heatedHandlebarCmd3, "09005C", "U8", tempValue)
            }

            heatedHandlebarCmd4 -> {
                DataField.createInferredWithValue(SpeBleField.heatedHandlebarCmd4, "09005D", "U8", tempValue)
            }

            // vcb responses 2 to 7 are U8 on 09006D to 090072, and they appear here in descending
            // order.
            vcbResponseCmd7 -> {
                DataField.createInferredWithValue(SpeBleField.vcbResponseCmd7, "090072", "U8", tempValue)
            }

            heatedHandlebarCmd5 -> {
                DataField.createInferredWithValue(SpeBleField.heatedHandlebarCmd5, "09005E", "U8", tempValue)
            }

            heatedHandlebarCmd6 -> {
                DataField.createInferredWithValue(SpeBleField.heatedHandlebarCmd6, "09005F", "U8", tempValue)
            }

            vcbResponseCmd6 -> {
                DataField.createInferredWithValue(SpeBleField.vcbResponseCmd6, "090071", "U8", tempValue)
            }

            heatedHandlebarCmd7 -> {
                DataField.createInferredWithValue(SpeBleField.heatedHandlebarCmd7, "090060", "U8", tempValue)
            }

            bleFunList1 -> {
                DataField.createInferredWithValue(SpeBleField.bleFunList1, "0900A4", "U32", tempValue)
            }

            vcbResponseCmd5 -> {
                DataField.createInferredWithValue(SpeBleField.vcbResponseCmd5, "090070", "U8", tempValue)
            }

            smartCushionSoftVersion -> {
                DataField.createWithValue(
                    SpeBleField.smartCushionSoftVersion,
                    "090033",
                    8,
                    "UTF-8",
                    tempValue
                )
            }

            vcbResponseCmd4 -> {
                DataField.createInferredWithValue(SpeBleField.vcbResponseCmd4, "09006F", "U8", tempValue)
            }

            bleFunList2 -> {
                DataField.createInferredWithValue(SpeBleField.bleFunList2, "0900A5", "U32", tempValue)
            }

            smartCushionFunList2 -> {
                DataField.createInferredWithValue(
                    SpeBleField.smartCushionFunList2,
                    "090037",
                    "U32",
                    tempValue
                )
            }

            vcbResponseCmd3 -> {
                DataField.createInferredWithValue(SpeBleField.vcbResponseCmd3, "09006E", "U8", tempValue)
            }

            smartCushionFunList1 -> {
                DataField.createInferredWithValue(
                    SpeBleField.smartCushionFunList1,
                    "090036",
                    "U32",
                    tempValue
                )
            }

            vcbResponseCmd2 -> {
                DataField.createInferredWithValue(SpeBleField.vcbResponseCmd2, "09006D", "U8", tempValue)
            }

            smartCushionResponseCmd7 -> {
                DataField.createInferredWithValue(
                    SpeBleField.smartCushionResponseCmd7,
                    "090032",
                    "U8",
                    tempValue
                )
            }

            smartCushionResponseCmd6 -> {
                DataField.createInferredWithValue(
                    SpeBleField.smartCushionResponseCmd6,
                    "090031",
                    "U8",
                    tempValue
                )
            }

            vcbFunList1 -> {
                DataField.createInferredWithValue(SpeBleField.vcbFunList1, "090076", "U32", tempValue)
            }

            smartCushionResponseCmd5 -> {
                DataField.createInferredWithValue(
                    SpeBleField.smartCushionResponseCmd5,
                    "090030",
                    "U8",
                    tempValue
                )
            }

            // The U16 response command of the vcb group, on the lowest vcb code, 09006C.
            vcbResponseCmd1 -> {
                DataField.createInferredWithValue(SpeBleField.vcbResponseCmd1, "09006C", "U16", tempValue)
            }

            bleState1 -> {
                DataField.createInferredWithValue(SpeBleField.bleState1, "0900A6", "U32", tempValue)
            }

            smartCushionCmd4 -> {
                DataField.createInferredWithValue(SpeBleField.smartCushionCmd4, "09003D", "U8", tempValue)
            }

            smartCushionResponseCmd4 -> {
                DataField.createInferredWithValue(
                    SpeBleField.smartCushionResponseCmd4,
                    "09002F",
                    "U8",
                    tempValue
                )
            }

            heatedHandlebarFunList1 -> {
                DataField.createInferredWithValue(SpeBleField.heatedHandlebarFunList1, "090056", "U32", tempValue)
            }

            heatedHandlebarFunList2 -> {
                DataField.createInferredWithValue(SpeBleField.heatedHandlebarFunList2, "090057", "U32", tempValue)
            }

            vcbCmd7 -> {
                DataField.createInferredWithValue(SpeBleField.vcbCmd7, "090080", "U8", tempValue)
            }

            smartCushionResponseCmd3 -> {
                DataField.createInferredWithValue(
                    SpeBleField.smartCushionResponseCmd3,
                    "09002E",
                    "U8",
                    tempValue
                )
            }

            vcbCmd6 -> {
                DataField.createInferredWithValue(SpeBleField.vcbCmd6, "09007F", "U8", tempValue)
            }

            smartCushionCmd7 -> {
                DataField.createInferredWithValue(SpeBleField.smartCushionCmd7, "090040", "U8", tempValue)
            }

            heatedHandlebarState2 -> {
                DataField.createInferredWithValue(SpeBleField.heatedHandlebarState2, "090059", "U32", tempValue)
            }

            smartCushionResponseCmd2 -> {
                DataField.createInferredWithValue(
                    SpeBleField.smartCushionResponseCmd2,
                    "09002D",
                    "U8",
                    tempValue
                )
            }

            vcbCmd2 -> {
                DataField.createInferredWithValue(SpeBleField.vcbCmd2, "09007B", "U8", tempValue)
            }

            vcbCmd5 -> {
                DataField.createInferredWithValue(SpeBleField.vcbCmd5, "09007E", "U8", tempValue)
            }

            heatedHandlebarState1 -> {
                DataField.createInferredWithValue(SpeBleField.heatedHandlebarState1, "090058", "U32", tempValue)
            }

            smartCushionResponseCmd1 -> {
                DataField.createInferredWithValue(
                    SpeBleField.smartCushionResponseCmd1,
                    "09002C",
                    "U16",
                    tempValue
                )
            }

            vcbState2 -> {
                DataField.createInferredWithValue(SpeBleField.vcbState2, "090079", "U32", tempValue)
            }

            heatedHandlebarRightCurrentTemp -> {
                DataField.createInferredWithValue(
                    SpeBleField.heatedHandlebarRightCurrentTemp,
                    "090065",
                    "S16",
                    tempValue
                )
            }

            // Response 7 on 0900A0 is the last ble response code. The soft version follows on
            // 0900A1.
            bleResponseCmd7 -> {
                DataField.createInferredWithValue(SpeBleField.bleResponseCmd7, "0900A0", "U8", tempValue)
            }

            bleResponseCmd6 -> {
                DataField.createInferredWithValue(SpeBleField.bleResponseCmd6, "09009F", "U8", tempValue)
            }

            vcbCmd1 -> {
                DataField.createInferredWithValue(SpeBleField.vcbCmd1, "09007A", "U16", tempValue)
            }

            vcbCmd4 -> {
                DataField.createInferredWithValue(SpeBleField.vcbCmd4, "09007D", "U8", tempValue)
            }

            smartCushionParameter1 -> {
                DataField.createInferredWithValue(
                    SpeBleField.smartCushionParameter1,
                    "090034",
                    "U32",
                    tempValue
                )
            }

            vcbState1 -> {
                DataField.createInferredWithValue(SpeBleField.vcbState1, "090078", "U32", tempValue)
            }

            bleResponseCmd5 -> {
                DataField.createInferredWithValue(SpeBleField.bleResponseCmd5, "09009E", "U8", tempValue)
            }

            vcbCmd3 -> {
                DataField.createInferredWithValue(SpeBleField.vcbCmd3, "09007C", "U8", tempValue)
            }

            // Uses the same UTF-8 form, with size argument 8, as the other hard and soft versions.
            heatedHandlebarHardVersion -> {
                DataField.createWithValue(SpeBleField.heatedHandlebarHardVersion, "090061", 8, "UTF-8", tempValue)
            }

            bleResponseCmd4 -> {
                DataField.createInferredWithValue(SpeBleField.bleResponseCmd4, "09009D", "U8", tempValue)
            }

            bleResponseCmd3 -> {
                DataField.createInferredWithValue(SpeBleField.bleResponseCmd3, "09009C", "U8", tempValue)
            }

            bleResponseCmd2 -> {
                DataField.createInferredWithValue(SpeBleField.bleResponseCmd2, "09009B", "U8", tempValue)
            }

            heatedHandlebarRightTargetTemp -> {
                DataField.createInferredWithValue(
                    SpeBleField.heatedHandlebarRightTargetTemp,
                    "09006A",
                    "S16",
                    tempValue
                )
            }

            // The U16 response command of the ble group, on the lowest ble code, 09009A.
            bleResponseCmd1 -> {
                DataField.createInferredWithValue(SpeBleField.bleResponseCmd1, "09009A", "U16", tempValue)
            }

            bleCmd7 -> {
                DataField.createInferredWithValue(SpeBleField.bleCmd7, "0900AE", "U8", tempValue)
            }

            heatedHandlebarParameter1 -> {
                DataField.createInferredWithValue(
                    SpeBleField.heatedHandlebarParameter1,
                    "090054",
                    "U32",
                    tempValue
                )
            }

            bleCmd6 -> {
                DataField.createInferredWithValue(SpeBleField.bleCmd6, "0900AD", "U8", tempValue)
            }

            bleCmd5 -> {
                DataField.createInferredWithValue(SpeBleField.bleCmd5, "0900AC", "U8", tempValue)
            }

            bleCmd4 -> {
                DataField.createInferredWithValue(SpeBleField.bleCmd4, "0900AB", "U8", tempValue)
            }

            heatedHandlebarRightTempGear -> {
                DataField.createInferredWithValue(
                    SpeBleField.heatedHandlebarRightTempGear,
                    "090063",
                    "U8",
                    tempValue
                )
            }

            bleCmd3 -> {
                DataField.createInferredWithValue(SpeBleField.bleCmd3, "0900AA", "U8", tempValue)
            }

            bleCmd2 -> {
                DataField.createInferredWithValue(SpeBleField.bleCmd2, "0900A9", "U8", tempValue)
            }

            // The U16 ble command. Commands 2 to 7 are U8 on 0900A9 to 0900AE.
            bleCmd1 -> {
                DataField.createInferredWithValue(SpeBleField.bleCmd1, "0900A8", "U16", tempValue)
            }

            // Target temp is S16 on 090049. findField resolves it, but fromCode returns null for
            // that code.
            smartCushionTargetTemp -> {
                DataField.createInferredWithValue(
                    SpeBleField.smartCushionTargetTemp,
                    "090049",
                    "S16",
                    tempValue
                )
            }

            bleState2 -> {
                DataField.createInferredWithValue(SpeBleField.bleState2, "0900A7", "U32", tempValue)
            }

            // smartCushionState1 and state2 are two of the four names fromCode resolves, both U32
            // on 090038 and 090039, and they must stay in step with the branches there.
            smartCushionState1 -> {
                DataField.createInferredWithValue(SpeBleField.smartCushionState1, "090038", "U32", tempValue)
            }

            smartCushionState2 -> {
                DataField.createInferredWithValue(SpeBleField.smartCushionState2, "090039", "U32", tempValue)
            }

            smartCushionTargetTempGear -> {
                DataField.createInferredWithValue(
                    SpeBleField.smartCushionTargetTempGear,
                    "090047",
                    "U8",
                    tempValue
                )
            }

            smartCushionHeartbeat -> {
                DataField.createInferredWithValue(
                    SpeBleField.smartCushionHeartbeat,
                    "090035",
                    "U32",
                    tempValue
                )
            }

            // The last branch. It must keep code 090042 and type U8 to agree with the fromCode
            // branch for the same name.
            smartCushionTempGear -> {
                DataField.createInferredWithValue(SpeBleField.smartCushionTempGear, "090042", "U8", tempValue)
            }

            else -> null
        }
        // Null only when no branch matched. getField and getFieldOrDefault turn that null into a
        // NullPointerException.
        return dataField
    }
}
