/*
 * Defines the string error codes for pet background and action uploads and turns a code into
 * user-facing text. buildErrorMessage chooses one of three string resources by code and appends
 * the code in brackets, joined with the mapped BLE exception code when one is given. messageFor
 * maps codes to fixed Chinese texts and returns an empty string for any code it does not list,
 * including unusedErrorCode.
 */
package com.vallaren.cloud.modules.pet.helper

import android.content.Context
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.carble.BleDeviceCommands

/**
 * 宠物上传相关错误码
 */
object PetErrorCodes {

    /** 背景资源下载失败 */
    const val bgDownloadFailed = "N0100"

    /** 背景资源上传失败 */
    const val bgUploadFailed = "N0101"

    /** 背景资源ID切换失败 */
    const val bgIdSwitchFailed = "N0102"

    /** 动作资源下载失败 */
    const val actionDownloadFailed = "N0103"

    /** 动作资源解压失败 */
    const val actionUnzipFailed = "N0104"

    /** 动作文件缺失 */
    const val actionFileMissing = "N0105"

    /** 动作文件读取失败 */
    const val actionFileReadFailed = "N0106"

    /** 动作文件上传失败 */
    const val actionUploadFailed = "N0107"

    /** 宠物ID切换失败 */
    const val petIdSwitchFailed = "N0108"

    /** 蓝牙文件发送器初始化失败 */
    const val bleFileSenderInitFailed = "N0109"

    /** BLE获取仪表宠物数据失败*/
    const val bleGetPetDataFailed = "N0110"

    /** 预存的宠物ID和背景ID一起切换失败*/
    const val petAndBgIdSwitchFailed = "N0111"

    /** 宠物zip资源URL无效*/
    const val petZipUrlInvalid = "N0112"

    /** 保留错误码 */
    const val unusedErrorCode = "N0113"


    /**
     * 错误码 -> 文案（非法错误码返回空字符串）
     */
    private fun messageFor(code: String): String = when (code) {
        bgDownloadFailed -> "宠物背景图片下载失败"
        bgUploadFailed -> "宠物背景图片上传失败"
        bgIdSwitchFailed -> "宠物背景图片ID切换失败"
        actionDownloadFailed -> "宠物动作资源下载失败"
        actionUnzipFailed -> "宠物动作资源解压失败"
        actionFileMissing -> "宠物动作文件缺失"
        actionFileReadFailed -> "宠物动作文件读取失败"
        actionUploadFailed -> "宠物动作文件上传失败"
        petIdSwitchFailed -> "宠物ID切换失败"
        bleFileSenderInitFailed -> "初始化蓝牙文件发送器失败"
        bleGetPetDataFailed -> "蓝牙获取仪表宠物数据失败"
        petAndBgIdSwitchFailed -> "宠物ID和背景ID都是预存的一起切换失败"
        petZipUrlInvalid -> "宠物zip资源URL无效"
        else -> ""

    }

    /**
     * 构建包含动态提示与错误码的错误信息
     *
     * @param code 错误码，如 N0100
     * @param e 可选蓝牙异常
     * @return 拼接了动态提示与错误码的字符串
     */
    fun buildErrorMessage(context: Context, code: String, e: NiuBleException? = null): String {
        // This is the default text for codes not listed below, such as the download, unzip,
        // missing-file, read, cache-read and URL failures.
        var errorMessage = context.getString(R.string.Text_4133_L)
        when(code){
            // Background upload and background ID switch failures share Text_4132_L. Action
            // upload, pet ID switch, sender init and combined switch failures share Text_4131_L.
            bgUploadFailed -> errorMessage = context.getString(R.string.Text_4132_L)
            bgIdSwitchFailed -> errorMessage = context.getString(R.string.Text_4132_L)
            actionUploadFailed -> errorMessage = context.getString(R.string.Text_4131_L)
            petIdSwitchFailed -> errorMessage = context.getString(R.string.Text_4131_L)
            bleFileSenderInitFailed -> errorMessage = context.getString(R.string.Text_4131_L)
            petAndBgIdSwitchFailed -> errorMessage = context.getString(R.string.Text_4131_L)
        }
        if (e != null) {
            // For example, code N0109 with an exception whose code mapErrorCode turns into X
            // yields the text followed by [N0109_X]. Without an exception it yields the text
            // followed by [N0109].
            errorMessage += "[${code}_${BleDeviceCommands.mapErrorCode(e.code)}]"
        } else {
            errorMessage += "[${code}]"
        }
        return errorMessage
    }
}
