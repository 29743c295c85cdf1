/*
 * Builds the text for the upgrade-failed dialog from device-side failures, server-side failure
 * reasons, or a single item failure. createInfo turns each BleFailDevice into one line from its
 * name, its version and text chosen by failType. showFailures joins those lines with the server
 * reasons and adds an ending chosen by which of the two sources failed. BleFailDevice carries a
 * failure's type, codes and exception, and it also builds a short code tag in the same way.
 * createSampleDevices builds four fixed failures for trying out the dialog.
 */
package com.vallaren.cloud.modules.ota.dialog

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.View
import app.common.LanguageManager
import toast.ToastUtils
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.VerticalTwoBtnIconMsgDialog
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean
import com.vallaren.cloud.modules.ota.bean.OTAUpdateStatusBean

/**
 * 远程升级失败提示
 */
class OTAUpdateFailDialog(context: Context) : VerticalTwoBtnIconMsgDialog(context) {

    /**
     * The message scrolls so that a long list of failure lines still fits, and the bottom option
     * is hidden so the dialog offers only its top button.
     */
    init {
        setTitle(R.string.N_183_C_20)
        setMsgText(R.string.BT_01)
        setMessageMovementMethod(ScrollingMovementMethod.getInstance())
        optBottomText.visibility = View.GONE
        setIcon(R.drawable.ic_option_fail_big)
    }

    /**
     * Each line starts with "name version " and then gets text for its failType. For example,
     * "Meter", "v1.1" and failType 1 give "Meter v1.1 " followed by the Text_2895_L string.
     */
    private fun createInfo(item: BleFailDevice): String {
        val sb = StringBuilder()
        sb.append(item.deviceItem.deviceTypeName).append(" ").append(item.deviceItem.version).append(" ")

        when (item.failType) {
            1 -> sb.append(context.getString(R.string.Text_2895_L))
            2 -> sb.append(context.getString(R.string.Text_2894_L))
            3, 10 -> {
                // Type 3 always uses one text. Type 10 picks one text when errorCode is positive
                // and another when it is not.
                val msg = context.getString(if (item.failType == 3) R.string.Text_1508_L else if (item.errorCode > 0) R.string.Text_2557_L else R.string.Text_3014_L)
                sb.append(msg)
                // A positive errorCode is resolved together with the exception. Otherwise the
                // exception's code is mapped, and with no exception the code stays empty.
                val errorCode: String = if (item.errorCode > 0) {
                    BleDeviceCommands.resolveErrorCode(item.errorCode, item.bleException)
                } else {
                    if (item.bleException == null) "" else BleDeviceCommands.mapErrorCode(item.bleException!!.code)
                }
                // A non-empty code is appended in brackets and is also shown as a toast, so
                // building each such line has that visible side effect.
                if (errorCode.isNotEmpty()) {
                    sb.append("[").append(errorCode).append("]")
                    ToastUtils.show("${context.getString(BleDeviceCommands.getErrorStringRes(errorCode))} [${errorCode}]")
                }
            }

            else -> {
                // For types 4, 5, 6, 7 and 9 a fixed text is appended, and 6 and 9 share the same
                // text. Any other type appends only the exception reason, if there is one.
                var reason = ""
                if (item.bleException != null) {
                    reason = BleDeviceCommands.buildExceptionMessage(context, item.bleException!!, false)
                }

                val second = when (item.failType) {
                    4 -> context.getString(R.string.Text_2896_L)
                    5 -> context.getString(R.string.Text_2897_L)
                    6 -> context.getString(R.string.Text_2898_L)
                    7 -> context.getString(R.string.Text_2899_L)
                    9 -> context.getString(R.string.Text_2898_L)
                    else -> ""
                }

                sb.append(second)

                if (reason.isNotEmpty()) {
                    // Chinese text joins the reason with a full-width comma, and other languages
                    // use an ASCII comma.
                    sb.append(if (LanguageManager.isChinese()) "，" else ",").append(reason)
                }
            }
        }

        return sb.toString()
    }

    /**
     * failReasons may be null or empty, and then only the device failures count.
     */
    fun showFailures(bleFailDeviceList: List<BleFailDevice>, failReasons: List<OTAUpdateStatusBean>? = null) {
        val hasBleFail = bleFailDeviceList.isNotEmpty()
        val hasHttpFail = failReasons != null && failReasons.isNotEmpty()

        // The first server reason containing "[212]" becomes the whole message on its own. The
        // method returns at once, so device lines and the ending are skipped.
        if (hasHttpFail) {
            failReasons!!.forEach {
                if (it.fail_reason_msg.contains("[212]")) {
                    setMessage(it.fail_reason_msg)
                    return
                }
            }
        }

        val sb = StringBuilder()
        // Every device line, and every server reason below, ends with a newline.
        for (item in bleFailDeviceList) {
            sb.append(createInfo(item)).append("\n")
        }

        if (hasHttpFail) {
            failReasons!!.forEach {
                sb.append(it.fail_reason_msg).append("\n")
            }
        }

        // With both kinds of failure, the ending uses Text_2903_L. With only one kind, it uses
        // Text_2900_L or Text_2901_L. Text_2902_L follows in each case. If both lists are empty,
        // the message is set to an empty string.
        if (hasBleFail && hasHttpFail) {
            sb.append(context.getString(R.string.Text_2903_L)).append(context.getString(R.string.Text_2902_L))
        } else if (hasBleFail) {
            sb.append(context.getString(R.string.Text_2900_L)).append(context.getString(R.string.Text_2902_L))
        } else if (hasHttpFail) {
            sb.append(context.getString(R.string.Text_2901_L)).append(context.getString(R.string.Text_2902_L))
        }

        setMessage(sb.toString())

    }

    fun showText(msg: String) {
        setMessage(msg)
    }

    fun showItemFailure(failItem: DeviceOtaBean.Item, failReason: String) {
        // The message is "name version ", then the Text_3859_L string, then failReason in
        // brackets, and then Text_3860_L on a new line.
        setMessage(StringBuilder().append(failItem.deviceTypeName).append(" ").append(failItem.version).append(" ").append(context.getString(R.string.Text_3859_L)).append("[" + failReason + "]").append("\n").append(context.getString(R.string.Text_3860_L)))
    }

    companion object {
        /**
         * Returns failures with failTypes 1, 5, 4 and 6 in that order. Type 1 gets subCode 1, and
         * the other three carry a timeout exception with code "1010".
         */
        fun createSampleDevices(): List<BleFailDevice> {
            val list = ArrayList<BleFailDevice>()

            //1
            run {
                val item = DeviceOtaBean.Item().apply {
                    devicetype = "DB"
                    deviceTypeName = "仪表"
                    version = "v1.1"
                }
                val failDevice = BleFailDevice(item, 1)
                failDevice.subCode = 1
                list.add(failDevice)
            }

            //5
            run {
                val item = DeviceOtaBean.Item().apply {
                    devicetype = "FOC"
                    deviceTypeName = "控制器"
                    version = "v1.2"
                }
                val failDevice = BleFailDevice(item, 5)
                failDevice.bleException = NiuBleException("ble response timeout", "1010")
                list.add(failDevice)
            }

            //4
            run {
                val item = DeviceOtaBean.Item().apply {
                    devicetype = "BMS"
                    deviceTypeName = "电池"
                    version = "v1.2"
                }
                val failDevice = BleFailDevice(item, 4)
                failDevice.bleException = NiuBleException("ble response timeout", "1010")
                list.add(failDevice)
            }

            //6
            run {
                val item = DeviceOtaBean.Item().apply {
                    devicetype = "ECU_BT"
                    deviceTypeName = "BLE"
                    version = "v1.2"
                }
                val failDevice = BleFailDevice(item, 6)
                failDevice.bleException = NiuBleException("ble response timeout", "1010")
                list.add(failDevice)
            }

            return list
        }
    }

    /**
     * failType is fixed at construction. errorCode, bleException and subCode start at 0, null and
     * 0 and are set afterwards by callers.
     */
    class BleFailDevice(val deviceItem: DeviceOtaBean.Item, val failType: Int) {
        var errorCode = 0.toShort()
        var bleException: NiuBleException? = null
        var subCode = 0

        /**
         * Equality and the hash look only at devicetype. A set therefore keeps one failure per
         * device type, even when the types or codes differ.
         */
        override fun equals(other: Any?): Boolean {
            if (other !is BleFailDevice) {
                return false
            }
            return other.deviceItem.devicetype.equals(deviceItem.devicetype)
        }

        override fun hashCode(): Int {
            return deviceItem.devicetype.hashCode()
        }

        /**
         * Example: failType 1 with subCode 1 gives "[1_001]", and failType 2 always gives
         * "[2_000]".
         */
        fun buildCodeTag(): String {
            return when (failType) {
                1 -> "[" + failType + "_00" + subCode + "]"
                2 -> "[" + failType + "_000]"
                3, 10 -> {
                    // Types 3 and 10 choose the code in the same order as createInfo, but they
                    // fall back to "000" instead of an empty code.
                    if (errorCode > 0) {
                        "[" + failType + "_" + BleDeviceCommands.resolveErrorCode(errorCode, bleException) + "]"
                    } else if (bleException != null) {
                        return "[" + failType + "_" + BleDeviceCommands.mapErrorCode(bleException!!.code) + "]"
                    } else {
                        return "[" + failType + "_000]"
                    }
                }

                else -> {
                    // Other types use the mapped exception code and fall back to "000" when there
                    // is no exception or the mapped code is empty.
                    var code = ""
                    if (bleException != null) {
                        code = BleDeviceCommands.mapErrorCode(bleException!!.code)
                    }
                    if (code.isNotEmpty()) {
                        failType.toString() + "_" + code
                    } else {
                        "[" + failType + "_000]"
                    }
                }
            }
        }

    }

}
