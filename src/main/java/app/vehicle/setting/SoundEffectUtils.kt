/*
 * Packs and unpacks a 32-bit sound-effect word whose fixed bit ranges hold two indexes, a 7-bit
 * index mask, a level, a sequence, two flags and a low nibble. buildProtocolItems sorts beans by
 * weight, writes each bean's rank into the sequence bits through packSoundFlags, and looks up the
 * matching field by getSoundName. Other helpers map codes and indexes to string resources, parse
 * index strings, and pass sound setting and deletion events to EventTracker. The object's only
 * state is its fixed name and bit-value lists.
 */
package app.vehicle.setting

import android.content.Context
import android.text.TextUtils
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import app.codec.HexUtils
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.carmanager.bean.SoundEffectEventBean
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.log.NiuLog
import com.vallaren.utils.NumberUtils
import java.io.File

object SoundEffectUtils {
    /**
     * Position i holds 1 shl i, so 1-based index n maps to bit n-1 of the 7-bit mask in bits
     * 16-22.
     */
    private val bitValues = mutableListOf(1, 2, 4, 8, 16, 32, 64)
    /**
     * Fifteen names, but getSoundName reaches only entries 4-15; getCustomDbNames hands out this
     * same mutable list.
     */
    private val customDbVoiceNames =
        mutableListOf(
            "db_usrdef_voice1", "db_usrdef_voice2", "db_usrdef_voice3", "db_usrdef_voice4",
            "db_usrdef_voice5", "db_usrdef_voice6", "db_usrdef_voice7", "db_usrdef_voice8",
            "db_usrdef_voice9", "db_usrdef_voice10", "db_usrdef_voice11", "db_usrdef_voice12",
            "db_usrdef_voice13", "db_usrdef_voice14", "db_usrdef_voice15"
        )
    /**
     * Same layout as the db list, chosen by getSoundName when isChanWei is true.
     */
    private val customVcuVoiceNames =
        mutableListOf(
            "vcu_usrdef_voice1", "vcu_usrdef_voice2", "vcu_usrdef_voice3", "vcu_usrdef_voice4",
            "vcu_usrdef_voice5", "vcu_usrdef_voice6", "vcu_usrdef_voice7", "vcu_usrdef_voice8",
            "vcu_usrdef_voice9", "vcu_usrdef_voice10", "vcu_usrdef_voice11", "vcu_usrdef_voice12",
            "vcu_usrdef_voice13", "vcu_usrdef_voice14", "vcu_usrdef_voice15"
        )

    private fun indexesToMask(indexes: List<Int>?): Int {
        var mask = 0
        indexes?.forEach {
            // Indexes above 7 are clamped onto the last bit value, 64; for example [1, 3] gives 1
            // or 4 = 5.
            mask = mask or bitValues[it.minus(1).coerceAtMost(bitValues.size - 1)]
        }
        return mask
    }

    /**
     * Reverses indexesToMask: mask 5 yields [1, 3], in ascending order, and bits above 6 are
     * ignored.
     */
    private fun maskToIndexes(mask: Long): List<Int> {
        return mutableListOf<Int>().also {
            for (index in bitValues.indices) {
                val bitValue = bitValues[index]
                if (NumberUtils.hasLongFlag(mask, bitValue)) {
                    it.add(index + 1)
                }
            }
        }
    }

    /**
     * Word layout: bits 28-31 primary index, 23-27 secondary index, 16-22 index mask, 12-15 level,
     * 6-11 sequence, bit 5 primary flag, bit 4 secondary flag, 0-3 low nibble. For 0x30053040 the
     * primary index is 3, indexes are [1, 3], level is 3 and sequence is 1.
     */
    fun getLevel(item: Long): Long {
        return item shr 12 and 0xFL
    }

    fun getPrimaryIndex(item: Long): Long {
        return item shr 28 and 0xFL
    }

    fun getPrimaryFlag(item: Long): Long {
        return item shr 5 and 1L
    }

    /**
     * True only when bit 5 (0x20) is set.
     */
    fun hasPrimaryFlag(item: Long): Boolean {
        return getPrimaryFlag(item) == 1L
    }

    fun getSecondaryFlag(item: Long): Long {
        return item shr 4 and 1L
    }

    fun getLowNibble(item: Long): Long {
        return item and 0xFL
    }

    fun getIndexes(item: Long): List<Int> {
        // Masks to 7 bits so the secondary index in bits 23-27 never leaks into the result.
        return maskToIndexes(item shr 16 and 0x7fL)
    }

    fun getSequence(item: Long): Long {
        return item shr 6 and 0x3fL
    }

    fun getSecondaryIndex(item: Long): Long {
        return item shr 23 and 0x1fL
    }

    /**
     * Starts from item and overwrites only the ranges whose argument differs from its "unset"
     * default (-1 or null); every other bit of item is kept.
     */
    fun packSoundFlags(
        item: Long = 0,
        primaryIndex: Int = -1,
        secondaryIndex: Int = -1,
        indexes: List<Int>? = null,
        level: Int? = null,
        sequence: Int = -1,
        primaryFlag: Boolean? = null,
        secondaryFlag: Boolean? = null,
        lowNibble: Int = -1
    ): Long {
        var result = item
        if (primaryIndex != -1) {
            val index = primaryIndex.shl(28) // 0xf0000000
            // Clearing with 0xfffffff also drops any bits above 31 that item carried.
            result = result and 0xfffffffL or index.toLong()
        }
        if (secondaryIndex != -1) {
            val index = secondaryIndex.shl(23) // 0xf800000
            result = result and 0xf800000L.inv() or index.toLong()
        }
        //--------------------------[可叠加的flag]---------------------------
        if (indexes?.isNotEmpty() == true) {
            // An empty or null list leaves the existing mask untouched rather than clearing it.
            val index = indexesToMask(indexes).shl(16) // 0x7f0000
            result = result and 0x7f0000L.inv() or index.toLong()
        }
        //--------------------------[其他描述符]---------------------------
        if (level != null) {
            val levelFlag = level.shl(12) // 0xF000
            result = result and 0xF000L.inv() or levelFlag.toLong()
        }
        if (sequence != -1) {
            val sequenceFlag = sequence.shl(6) // 0xfc0
            result = result and 0xfc0L.inv() or sequenceFlag.toLong()
        }
        if (primaryFlag != null) {
            // Sets or clears bit 5 according to the Boolean, leaving the other bits as they are.
            result = NumberUtils.changeLongFlag(result, 0x20, primaryFlag)
        }
        if (secondaryFlag != null) {
            result = NumberUtils.changeLongFlag(result, 0x10, secondaryFlag)
        }

        if (lowNibble != -1) {
            result = result and 0xFL.inv() or lowNibble.toLong() //0xF
        }
        // The Int shifts sign-extend when bit 31 is set: primaryIndex 9 gives 0x90000000 as a
        // negative Int, which toLong turns into 0xFFFFFFFF90000000; toUInt().toLong() cuts this
        // back to the unsigned 32-bit value 0x90000000.
        return result.toUInt().toLong()
    }

    fun getSoundName(soundIndex: Int, isChanWei: Boolean): String {
        // Only sound indexes 4 to 15 have a custom name; index 4 maps to list entry 3, "…_voice4".
        // All others give an empty string.
        if (soundIndex >= 4 && soundIndex < 16) {
            return if (isChanWei) customVcuVoiceNames[soundIndex - 1] else customDbVoiceNames[soundIndex - 1]
        }
        return ""
    }

    /**
     * Returns the size in bytes as decimal text, or an empty string when no file exists at the
     * path.
     */
    fun getFileSizeText(path: String): String {
        val file = File(path)
        if (!file.exists()) {
            return ""
        }
        return file.length().toString()
    }

    fun getCustomDbNames() = customDbVoiceNames

    fun getCustomVcuNames() = customVcuVoiceNames

    /**
     * Codes without a mapping return -1, so callers must check before using the result as a
     * resource id.
     */
    fun getMessageResId(code: Int): Int {
        return when (code) {
            1702 -> R.string.Text_2905_L
            1705 -> R.string.Text_2904_L
            1712 -> R.string.PN_66
            1713 -> R.string.Text_2904_L
            1714 -> R.string.Text_2908_L
            3039 -> R.string.Text_2064_L
            3040 -> R.string.Text_2809_L
            3041 -> R.string.Text_2927_L
            3042 -> R.string.Text_2919_L
            3043 -> R.string.Text_2928_L
            else -> -1
        }
    }

    fun reportEventDetail(
        sn: String,
        index: Int?, soundIndex: String?, clickName: String?, code: String, msg: String
    ) {
        // Index 4 is reported as "3" and 8 as "4"; any other index is passed on unchanged as text.
        val indexValue = when (index) {
            null -> ""
            4 -> "3"
            8 -> "4"
            else -> index.toString()
        }
        // A missing or non-numeric soundIndex is reported as -1; a parse failure is also logged.
        val soundValue = if (soundIndex == null) {
            -1
        } else try {
            soundIndex.toInt()
        } catch (e: NumberFormatException) {
            NiuLog.printStackTrace(e)
            -1
        }
        EventTracker.trackSoundSetting(
            sn, indexValue, soundValue, clickName ?: "", code, msg
        )
    }

    fun reportEvent(
        sn: String,
        index: Int?, soundIndex: String?, id: String, code: String, msg: String
    ) {
        // Unlike reportEventDetail, only 4 is remapped here (to 3), and null becomes -1.
        val indexValue = when (index) {
            null -> -1
            4 -> 3
            else -> index
        }
        // TextUtils.isEmpty is true for both null and "", so the !! below only ever sees a
        // non-empty string.
        val soundValue = if (TextUtils.isEmpty(soundIndex)) {
            -1
        } else try {
            soundIndex!!.toInt()
        } catch (e: NumberFormatException) {
            NiuLog.printStackTrace(e)
            -1
        }

        EventTracker.trackSoundDelete(sn, indexValue, soundValue, id, code, msg)
    }

    /**
     * Indexes 1-7 match the range accepted by parseValidIndexes; other values yield an empty
     * label.
     */
    fun getSoundLabel(contextInstance: Context, it: Int): String {
        return when (it) {
            1 -> {
                contextInstance.getString(R.string.PN_21)
            }
            2 -> {
                contextInstance.getString(R.string.PN_22)
            }
            3 -> {
                contextInstance.getString(R.string.PN_23)
            }
            4 -> {
                contextInstance.getString(R.string.PN_24)
            }
            5 -> {
                contextInstance.getString(R.string.PN_25)
            }
            6 -> {
                contextInstance.getString(R.string.PN_26)
            }
            7 -> {
                contextInstance.getString(R.string.PN_27)
            }
            else -> ""
        }
    }

    fun joinSoundNames(contextInstance: Context, indexes: List<String>?= null): String {
        var result = ""
        val builder = StringBuilder()
        // Each label is followed by a space, so a non-empty result ends with one. An unknown index
        // adds only the space, and a non-numeric entry throws from toInt.
        indexes?.forEach {
            val soundIndex = it.toInt()
            builder.append(getSoundLabel(contextInstance, soundIndex))
                .append(" ")
        }
        result = builder.toString()
        return result
    }

    /**
     * 解析用户自定义潮喷的数据索引
     * @param indexes string indexes
     * @return int indexes
     */
    fun parseValidIndexes(indexes: List<String>? = null): List<Int> {
        val validIndexes = mutableListOf<Int>()
        // Entries that fail to parse are skipped after their stack trace is printed, and numbers
        // outside 1-7 are dropped silently.
        indexes?.forEach {
            try {
                if (it.toInt() in 1..7)
                    validIndexes.add(it.toInt())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return validIndexes
    }

    /**
     * 获取音效列表中权重最大值
     */
    fun maxSoundWeight(items: List<SoundEffectEventBean>?): Int {
        // The result is never below 1: a null or empty list, or one whose weights are all below 1,
        // returns 1.
        var weight = 1
        items?.forEach {
            if (weight < it.soundWeight) {
                weight = it.soundWeight
            }
        }
        return weight
    }


    /**
     * Description:组包音效组合指令的每个自定义字段
     * <p>
     * @param isCluster 为true时跳过soundCfgIndex等于addSoundIndex的音效
     * @param isCnName 为true时使用vcu自定义音效字段名,否则使用db字段名
     */
    fun buildProtocolItems(items: MutableList<SoundEffectEventBean>?,
                           isCluster: Boolean = false,
                           addSoundIndex: Int? = null,
                           isCnName: Boolean): MutableList<DataField> {
        // In cluster mode the list is copied without beans whose soundCfgIndex equals
        // addSoundIndex; a null addSoundIndex keeps every bean.
        val targetBeans = if (isCluster) {
            mutableListOf<SoundEffectEventBean>().apply {
                items?.forEach {
                    if (addSoundIndex == null || it.soundCfgIndex != addSoundIndex) {
                        add(it)
                    }
                }
            }
        } else {
            items
        }
        val resultList = mutableListOf<DataField>()
        // sortedWith is stable, so beans with equal weight keep their input order. Null beans or
        // weights count as 0. For weights 5, 2 and 9 the sequences become 2, 1 and 3.
        val sortedBeans = targetBeans?.sortedWith { p0, p1 ->
            (p0?.soundWeight ?: 0).compareTo(p1?.soundWeight ?: 0)
        }
        // The sequence is the 1-based position in ascending weight order and replaces only bits
        // 6-11 of soundValue.
        sortedBeans?.forEachIndexed { index, data ->
            val dataIndex = index + 1
            // The packed word is written as 8 hex digits, which matches the 32-bit width
            // packSoundFlags returns.
            val longData = packSoundFlags(data.soundValue.toLong(), sequence = dataIndex)
            // isCnName picks the registry lookup with vcu names, otherwise BleField with db names.
            // Either way the field name comes from data.soundIndex, and the packed value is passed
            // as the default.
            var protocolItem: DataField = if (isCnName) {
                BleFieldRegistry.requireByNameWithDefault(
                    getSoundName(data.soundIndex, true),
                    HexUtils.longToHex(longData, 8)
                )
            } else {
                BleField.getFieldOrDefault(
                    getSoundName(data.soundIndex, false),
                    HexUtils.longToHex(longData, 8)
                )
            }
            resultList.add(protocolItem)
        }
        return resultList
    }

}
