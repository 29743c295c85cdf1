/*
 * Groups stateless helpers for family sharing: protocol field names and slot codes for power-on
 * passwords and NFC cards, per-car feature flags, remaining and expiry time text, error tips and
 * colored count labels. The password and NFC lookups pair a key array with a slot-code array by
 * position, so both arrays must keep the same order. getCarPermissions looks up the car in
 * CarManager by serial number, and applyCarPermissions copies its result into a CarPermissionBean.
 * formatExpireTime wraps formatRemainTime.
 */
package com.vallaren.cloud.modules.family.manager

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarPermissionBean
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.skate.util.ProtocolConfig
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.CommonUtils as ParseUtils
import app.common.DeviceType

object FamilyHelper {

    const val INVITE_TYPE_SHARE = "2"
    const val INVITE_TYPE_EXPERIENCE = "3"
    const val INVITE_TITLE_SHARE = "Invite you to use my Zelvo"
    const val INVITE_CONTENT_SHARE = "Invite you to use my Zelvo electric scooter and come ride with me. Click to view https://www.zelvo.example/download/"
    const val INVITE_TITLE_EXPERIENCE = "Invite you to experience Zelvo"
    const val INVITE_CONTENT_EXPERIENCE = "Invite you to experience Zelvo electric scooter, come and join us. Click to download https://www.zelvo.example/download/"

    fun isCode1708(code: Int) = code == 1708

    fun isCode1803(code: Int) = code == 1803

    fun isCodeOther1803(code: Int) = code == 1803

    /**
     * 获取NFC卡ID数组 (协议字段名, 固定数组)
     */
    fun getNfcCardIds(isVcu: Boolean = false): Array<String> {
        // Each branch has five protocol field names. findNfcSlot turns a name into a slot code by
        // its position in this array.
        return if (isVcu) {
            arrayOf("vcu_nfc_id_child1", "vcu_nfc_id_child2", "vcu_nfc_id_child3", "vcu_nfc_id_child4", "vcu_nfc_id_child5")
        } else {
            arrayOf("nfc_card_id_1", "nfc_card_id_2", "nfc_card_id_3", "nfc_card_id_4", "nfc_card_id_5")
        }
    }

    /**
     * Returns 20 whichever flag is passed.
     */
    fun getMaxNfcCount(isVcu: Boolean = false) = 20

    // ========== 权限控制 ==========

    fun getCarPermissions(sn: String): Triple<Boolean, Boolean, Boolean> {
        // A serial number with no known car hides all three features.
        val car = CarManager.getInstance().getCarBySn(sn) ?: return Triple(false, false, false)
        val type = car.productType
        // The Triple order is remote start, daily stats, track, as applyCarPermissions
        // destructures it. Branches are tested in order, so a type that matches the first test
        // never reaches the second.
        return when {
            DeviceType.isBleKickScooterV2(type) || DeviceType.isGova(type) || DeviceType.isNativeLite(type) ->
                Triple(false, true, true)
            DeviceType.isNativeOrNativeLite(type, true) || DeviceType.isNctGovaFamily(type) -> {
                val shortPwd = car.isSupportAccSwitchByIot
                // Remote start follows isSupportAccSwitchByIot. Korea scooters also hide daily
                // stats and track.
                if (car.isKoreaScooter) Triple(shortPwd, false, false) else Triple(shortPwd, true, true)
            }
            else -> Triple(false, false, false)
        }
    }

    fun applyCarPermissions(sn: String, permissionBean: CarPermissionBean) {
        val (remoteStart, dailyStats, track) = getCarPermissions(sn)
        permissionBean.showRemoteStart = remoteStart
        permissionBean.showDailyStats = dailyStats
        permissionBean.showTrack = track
    }

    /**
     * 格式化剩余时间，如果< 1分钟，则显示1分钟
     */
    fun formatRemainTime(context: Context, timestamp: Long): String {
        // Zero means no expiry and gets its own text. A negative timestamp falls through to the
        // past-time branch.
        if (timestamp == 0L) {
            return context.getString(R.string.Text_2365_L)
        }
        // Integer division truncates toward zero, so a deadline up to 999 ms in the past gives 0
        // here and still shows one minute instead of "-".
        var currentTimestamp = (timestamp - System.currentTimeMillis()) / 1000
        if (currentTimestamp < 0L) {
            return "-"
        } else {
            // Anything under a minute, such as 30 s, is raised to 60 so that at least 1 minute
            // shows.
            if (currentTimestamp < 60) {
                currentTimestamp = 60
            }
            // Rounds up to the next whole minute: 3,725 s (1 h 2 min 5 s) gains 55 and becomes
            // 3,780, which splits into 0 days, 1 hour and 3 minutes.
            if (currentTimestamp % 60 > 0) {
                currentTimestamp += 60 - currentTimestamp % 60
            }
            val day = currentTimestamp / (24 * 60 * 60)
            val hour = (currentTimestamp - day * 24 * 60 * 60) / (60 * 60)
            val minute = (currentTimestamp - day * 24 * 60 * 60 - hour * 60 * 60) / 60
            // The widest non-zero unit picks the format. Lower parts are printed even when they
            // are zero, as in 1 h 0 min.
            return when {
                day > 0 -> {
                    context.getString(R.string.Text_2434_L)
                        .format(day.toString(), hour.toString(), minute.toString())
                }
                hour > 0 -> {
                    context.getString(R.string.Text_2435_L).format(hour.toString(), minute.toString())
                }
                else -> {
                    context.getString(R.string.Text_2436_L).format(minute.toString())
                }
            }
        }
    }

    fun getErrorTip(context: Context, code: Int): String {
        // Only 1803, 1802 and 1303 have their own tips. Every other code, 1708 included, gets the
        // general one.
        return when (code) {
            CODE_1803 -> context.getString(R.string.Text_2399_L)
            CODE_1802 -> context.getString(R.string.Text_2495_L)
            CODE_1303 -> context.getString(R.string.Text_2496_L)
            else -> context.getString(R.string.Text_2375_L)
        }
    }

    private const val CODE_1803 = 1803
    private const val CODE_1802 = 1802
    private const val CODE_1303 = 1303

    private const val CODE_1708 = 1708

    /**
     * 格式化过期时间
     */
    fun formatExpireTime(context: Context, timestamp: Long): String {
        // Unlike formatRemainTime, a negative timestamp also gets the no-expiry text here instead
        // of "-".
        if (timestamp <= 0) {
            return context.getString(R.string.Text_2365_L)
        }
        return context.getString(R.string.Text_1516_L).format(formatRemainTime(context, timestamp))
    }

    /**
     * 获取密码 key 数组
     */
    fun getPwdKeys(isVcu: Boolean = false): Array<String> {
        // Each branch has three password fields in slot order, and getExpireKey maps each one to
        // its expiry field.
        return if (isVcu) {
            arrayOf("vcu_power_on_pwd", "vcu_power_on_pwd_2", "vcu_power_on_pwd_3")
        } else {
            arrayOf("db_power_on_pwd", "db_power_on_pwd_2", "db_power_on_pwd_3")
        }
    }

    fun findPwdSlot(pwdKey: String?, isVcu: Boolean = false): Int {
        // 以密码 key 为键
        val keys = getPwdKeys(isVcu)
        val codes = getPwdSlotCodes(isVcu)
        // Maps a key to the slot code at the same index: "db_power_on_pwd_2" is index 1, which
        // gives 22. A null or unknown key gives -1. With only three keys, only codes 21 to 23 can
        // be reached.
        return keys.indexOfFirst { it == pwdKey }.let { if (it >= 0) codes.getOrElse(it) { -1 } else -1 }
    }

    fun getVcuSlotCodes(isVcu: Boolean = false): Array<Int> {
        return if (isVcu) {
            arrayOf(31, 32, 33, 34, 35)
        } else {
            arrayOf(31, 32, 33, 34, 35)
        }
    }

    fun findNfcSlot(cardId: String?, isVcu: Boolean = false): Int {
        val keys = getNfcCardIds(isVcu)
        val codes = getVcuSlotCodes(isVcu)
        // Same positional lookup: "nfc_card_id_3" is index 2, which gives 33. A null or unknown id
        // gives -1.
        return keys.indexOfFirst { it == cardId }.let { if (it >= 0) codes.getOrElse(it) { -1 } else -1 }
    }

    private fun getPwdSlotCodes(isVcu: Boolean = false): Array<Int> {
        return if (isVcu) {
            arrayOf(21, 22, 23, 24, 25)
        } else {
            arrayOf(21, 22, 23, 24, 25)
        }
    }

    fun getDbSlotCodes(isVcu: Boolean = false): Array<Int> {
        return if (isVcu) {
            arrayOf(8, 9, 10, 11, 12)
        } else {
            arrayOf(8, 9, 10, 11, 12)
        }
    }

    fun getExpireKey(key: String?): String? {
        // Expiry names are listed one by one because no single rule builds them from the key: the
        // first db key's expiry name has no digit, while the others do. A null or unlisted key
        // gives null.
        return when (key) {
            "db_power_on_pwd" -> {
                "db_power_on_pwd_expire_timestamp"
            }
            "db_power_on_pwd_2" -> {
                "db_power_on_pwd2_expire_timestamp"
            }
            "db_power_on_pwd_3" -> {
                "db_power_on_pwd3_expire_timestamp"
            }
            "vcu_power_on_pwd" -> {
                "vcu_power_on_pwd1_expire_timestamp"
            }
            "vcu_power_on_pwd_2" -> {
                "vcu_power_on_pwd2_expire_timestamp"
            }
            "vcu_power_on_pwd_3" -> {
                "vcu_power_on_pwd3_expire_timestamp"
            }
            "db_k_power_on_pwd_1" -> {
                // The db_k_ names are read from ProtocolConfig on each call.
                ProtocolConfig.pwd1ExpireTimestampKey
            }
            "db_k_power_on_pwd_2" -> {
                ProtocolConfig.pwd2ExpireTimestampKey
            }
            "db_k_power_on_pwd_3" -> {
                ProtocolConfig.pwd3ExpireTimestampKey
            }
            else -> {
                null
            }
        }
    }

    fun buildColoredText(context: Context, isNightMode: Boolean = false, maxCount: Int, text: String): SpannableStringBuilder {
        val sb = SpannableStringBuilder(text)
        // A positive count uses the text color for the current mode. A zero or negative count is
        // gray in either mode.
        val span = if (maxCount > 0) {
            if (isNightMode) {
                ForegroundColorSpan(CommonUtils.getColor(context, R.color.i_white))
            } else {
                ForegroundColorSpan(CommonUtils.getColor(context, R.color.l_black))
            }
        } else {
            ForegroundColorSpan(CommonUtils.getColor(context, R.color.l_gray))
        }
        // Colors only as many leading characters as maxCount has digits, so the text must start
        // with that number: maxCount 12 with "12/20" colors "12". Text shorter than that digit
        // count makes setSpan throw.
        sb.setSpan(span, 0, maxCount.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return sb
    }

    fun buildGrayText(context: Context, isNightMode: Boolean = false, maxCount: Int, text: String): SpannableStringBuilder {
        val sb = SpannableStringBuilder(text)
        val span = ForegroundColorSpan(CommonUtils.getColor(context, R.color.l_gray))
        // Always gray, over the same leading digit span as in buildColoredText.
        sb.setSpan(span, 0, maxCount.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return sb
    }

    /**
     * Returns the password text parsed to an Int by the shared ParseUtils helper.
     */
    fun hashPwd(pwd: String): Int = ParseUtils.parseInt(pwd)

    fun padPwd(pwd: String): String {
        val sb = StringBuilder()
        // Left-pads with zeros to five characters, so "42" becomes "00042". Input of five or more
        // characters is returned unchanged.
        for (i in pwd.length until 5) {
            sb.append("0")
        }
        return sb.append(pwd).toString()
    }
}
