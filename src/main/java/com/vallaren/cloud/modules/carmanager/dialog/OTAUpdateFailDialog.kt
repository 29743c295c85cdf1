/*
 * Builds the message of an OTA failure dialog from two sources: per-device Bluetooth upgrade
 * failures and remote failure entries. showFailures is the entry point. It turns each
 * BleFailDevice into one line through buildFailReason, then appends each remote entry's reason
 * line. Last, it adds closing texts chosen by which sources had entries. BleFailDevice carries the
 * device item and a numeric status, plus an optional retry count, device error code and Bluetooth
 * exception; buildFailReason and buildCodeTag read these fields.
 */
package com.vallaren.cloud.modules.carmanager.dialog

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.View
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.VerticalTwoBtnIconMsgDialog
import com.vallaren.cloud.modules.carble.BleDeviceCommands as BleErrorUtils
import com.vallaren.cloud.modules.carmanager.bean.DeviceOtaBean
import com.vallaren.cloud.modules.carmanager.bean.OTAUpdateStatusBean
import toast.ToastUtils
import common.LocaleHelper

/**
 * OTA升级失败弹窗
 *
 */
class OTAUpdateFailDialog(context: Context) : VerticalTwoBtnIconMsgDialog(context) {

    companion object {

        /**
         * Returns four devices with statuses 1, 5, 4 and 6. The first has one retry. The other
         * three each carry a timeout exception with code "1010".
         */
        fun createSampleList(): List<BleFailDevice> {
            return mutableListOf<BleFailDevice>().apply {
                this.add(BleFailDevice(DeviceOtaBean.Item().apply {
                    setDevicetype("DB")
                    setDeviceTypeName("仪表")
                    setVersion("v1.1")
                }, 1).apply {
                    retryCount = 1
                })
                this.add(BleFailDevice(DeviceOtaBean.Item().apply {
                    setDevicetype("FOC")
                    setDeviceTypeName("控制器")
                    setVersion("v1.2")
                }, 5).apply {
                    exception = NiuBleException("ble response timeout", "1010")
                })
                this.add(BleFailDevice(DeviceOtaBean.Item().apply {
                    setDevicetype("BMS")
                    setDeviceTypeName("电池")
                    setVersion("v1.2")
                }, 4).apply {
                    exception = NiuBleException("ble response timeout", "1010")
                })
                this.add(BleFailDevice(DeviceOtaBean.Item().apply {
                    setDevicetype("ECU_BT")
                    setDeviceTypeName("BLE")
                    setVersion("v1.2")
                }, 6).apply {
                    exception = NiuBleException("ble response timeout", "1010")
                })
            }
        }
    }

    /**
     * Only the top button is offered, because the bottom one is hidden. The message scrolls so a
     * long failure list still fits.
     */
    init {
        setTitle(R.string.N_183_C_20)
        setOptTopText(R.string.BT_01)
        setMessageMovementMethod(ScrollingMovementMethod.getInstance()) //设置简单滚动
        optBottomText.visibility = View.GONE
        setIcon(R.drawable.ic_option_fail_big)
    }

    /**
     * 显示升级失败信息
     * @param sn String 车辆SN
     * @param bleFailDeviceList List<BleFailDevice> 蓝牙升级失败的设备列表
     * @param list List<OTAUpdateStatusBean>?  远程升级失败的设备列表
     */
    fun showFailures(
        sn: String,
        bleFailDeviceList: List<BleFailDevice>,
        list: List<OTAUpdateStatusBean>? = null
    ) {
        val isEmptyBleList = bleFailDeviceList.isEmpty()
        // True when the remote list has at least one entry, not when it is empty; the closing-text
        // branches below rely on this meaning.
        val isEmptyRemoteList = !list.isNullOrEmpty()

        // A remote entry whose reason contains "[212]" takes over the whole message. The first
        // such entry is shown alone, and the Bluetooth list is ignored.
        if (!list.isNullOrEmpty()) {
            list.forEach {
                if (it.fail_reason_msg.contains("[212]")) {
                    setMessage(it.fail_reason_msg)
                    return
                }
            }
        }

        val sb = StringBuilder()

        run {
            bleFailDeviceList.forEach {
                val reason = buildFailReason(it)
                sb.append(reason)
                sb.append("\n")
            }
        }
        if(!list.isNullOrEmpty()){
            list.forEach {
                sb.append(it.fail_reason_msg)
                sb.append("\n")
            }
        }
        // If both sources have entries, Text_2903_L is added; Bluetooth only adds Text_2900_L, and
        // remote only adds Text_2901_L. Each is followed by Text_2902_L. With both lists empty,
        // nothing is appended and the message is empty.
        if (!isEmptyBleList && isEmptyRemoteList) {
            sb.append(context.getString(R.string.Text_2903_L))
            sb.append(context.getString(R.string.Text_2902_L))
        } else if (!isEmptyBleList) {
            sb.append(context.getString(R.string.Text_2900_L))
            sb.append(context.getString(R.string.Text_2902_L))
        } else if (isEmptyRemoteList) {
            sb.append(context.getString(R.string.Text_2901_L))
            sb.append(context.getString(R.string.Text_2902_L))
        }

        setMessage(sb.toString())
    }

    /**
     * Builds one line as device type name, version, then a status text and suffix that depend on
     * status. For example, status 5 with an exception yields the name, the version, Text_2897_L,
     * then a comma and the exception message.
     */
    private fun buildFailReason(fd: BleFailDevice): String {
        val sb = StringBuilder()

        sb.append(fd.deviceItem.deviceTypeName) //设备名称
        sb.append(" ")
        sb.append(fd.deviceItem.version) //固件版本
        sb.append(" ")
        val status = fd.status
        when (status) {
            1 -> {
                sb.append(context.getString(R.string.Text_2895_L))
            }
            2 -> {
                sb.append(context.getString(R.string.Text_2894_L))
            }
            // For 3 and 10 the status text differs; for 10 it depends on whether the device
            // reported a positive error code. A bracketed tag is then appended, and that tag is
            // also shown in a toast with its mapped error text.
            3, 10 -> {
                val errorCode = fd.errorCode
                if (status == 3) {
                    sb.append(context.getString(R.string.Text_1508_L))
                } else {
                    if (errorCode > 0) {
                        sb.append(context.getString(R.string.Text_2557_L))
                    } else {
                        sb.append(context.getString(R.string.Text_3014_L))
                    }
                }
                // The device error code takes priority over the exception code. With neither, the
                // tag is empty, so no bracket or toast appears.
                val tag = if (errorCode > 0) {
                    BleErrorUtils.resolveErrorCode(errorCode, fd.exception)
                } else if (fd.exception != null) {
                    BleErrorUtils.mapErrorCode(fd.exception!!.code)
                } else {
                    ""
                }

                if (tag.isNotEmpty()) {
                    sb.append("[${tag}]")
                    ToastUtils.show(context.getString(BleErrorUtils.getErrorStringRes(tag)) + " [" + tag + "]")
                }
            }
            else -> {
                // 蓝牙异常的描述, 附加在失败原因之后
                val reason = if (fd.exception != null) {
                    BleErrorUtils.buildExceptionMessage(context, fd.exception!!, false)
                } else {
                    ""
                }
                // Statuses 6 and 9 share one text. Any other status reaching this branch, such as
                // 8 or 0, appends no status text, only the exception reason.
                when (status) {
                    4 -> sb.append(context.getString(R.string.Text_2896_L))
                    5 -> sb.append(context.getString(R.string.Text_2897_L))
                    6 -> sb.append(context.getString(R.string.Text_2898_L))
                    7 -> sb.append(context.getString(R.string.Text_2899_L))
                    9 -> sb.append(context.getString(R.string.Text_2898_L))
                }
                if (reason.isNotEmpty()) {
                    // Uses a full-width comma for Chinese locales and an ASCII comma otherwise.
                    sb.append(if (LocaleHelper.isChinese()) "，" else ",")
                    sb.append(reason)
                }
            }
        }
        return sb.toString()
    }

    /**
     * Equality and hashing use only the device type, so two entries for the same device type count
     * as duplicates in sets and maps, whatever their status or error details.
     */
    class BleFailDevice(val deviceItem: DeviceOtaBean.Item, val status: Int) {

        //重试次数
        var retryCount = 0

        //设备自定义的错误码
        var errorCode: Short = 0

        //蓝牙异常
        var exception: NiuBleException? = null

        override fun hashCode(): Int {
            return deviceItem.devicetype.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (other !is BleFailDevice) return false
            return other.deviceItem.devicetype.equals(this.deviceItem.devicetype)
        }

        /**
         * Formats a code tag without touching the dialog. For example, status 1 with retryCount 1
         * gives "[1_001]" and status 2 gives "[2_000]". Statuses 3 and 10 use the device error
         * code first, then the exception code, else "000".
         */
        fun buildCodeTag(): String {
            return if (status != 3 && status != 10) {
                if (status == 1) {
                    "[${status}_00$retryCount]"
                } else if (status == 2) {
                    "[${status}_000]"
                } else {
                    val code = if (exception != null) {
                        BleErrorUtils.mapErrorCode(exception!!.code)
                    } else ""
                    if (code.isNotEmpty()) "${status}_$code" else "[${status}_000]"
                }
            } else if (errorCode > 0) {
                "[${status}_${BleErrorUtils.resolveErrorCode(errorCode, exception)}]"
            } else if (exception != null) {
                "[${status}_${BleErrorUtils.mapErrorCode(exception!!.code)}]"
            } else {
                "[${status}_000]"
            }
        }
    }
}
