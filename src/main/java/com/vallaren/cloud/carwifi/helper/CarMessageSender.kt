/*
 * Passes NiuMsgBean messages to the CarWifiManager singleton, with an optional WifiListener for
 * the result. It also turns numeric fault codes into diagnostic code strings.
 */
package com.vallaren.cloud.carwifi.helper

import app.wifi.WifiListener
import com.vallaren.cloud.carwifi.CarWifiManager
import com.vallaren.cloud.carwifi.bean.NiuMsgBean

object CarMessageSender {

    /**
     * Goes through dispatchMessage with a timeout of 0.
     */
    fun sendMessageWithCallback(msgBean: NiuMsgBean, listener: WifiListener? = null) {
        dispatchMessage(msgBean, 0, listener)
    }

    fun sendMessage(msgBean: NiuMsgBean, timeout: Long) {
        dispatchMessage(msgBean, timeout)
    }

    fun dispatchMessage(msgBean: NiuMsgBean, timeout: Long, listener: WifiListener? = null) {
        CarWifiManager.instance.sendMessage(msgBean, listener)
    }

    /** Maps a fault code to its diagnostic code, "D000" when unknown. */
    fun toDiagnosticCode(code: Short): String {
        // The numbering is not sequential: 1006 gives "D016", while "D006" belongs to 2001, and
        // 2007 gives "D013". Every other value, negatives included, takes the else branch.
        return when (code.toInt()) {
            1003 -> "D003"
            1004 -> "D004"
            1005 -> "D005"
            2001 -> "D006"
            2002 -> "D007"
            2003 -> "D008"
            2004 -> "D009"
            2005 -> "D010"
            2006 -> "D011"
            2007 -> "D013"
            2008 -> "D014"
            1006 -> "D016"
            1007 -> "D017"
            1008 -> "D018"
            1010 -> "D020"
            1011 -> "D021"
            1012 -> "D022"
            1013 -> "D023"
            1014 -> "D024"
            1015 -> "D025"
            2010 -> "D026"
            1020 -> "D030"
            1021 -> "D031"
            1022 -> "D032"
            1023 -> "D033"
            1024 -> "D034"
            1025 -> "D035"
            1026 -> "D036"
            else -> "D000"
        }
    }
}
