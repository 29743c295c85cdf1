/*
 * Backs the vehicle appearance screen, covering the decorative lamp ring's brightness and colour,
 * the state effect and the track dashboard options. readLampRing chooses which BLE fields to
 * request from a SkinBean's capability flags, and parseSkin turns the response into a new
 * SkinBean. writeAppearance sends one named value and writeLampRingColor sends an RGB triple.
 * fetchSkin publishes the server's skin through skinEvent, falling back to a cache keyed by serial
 * number, while uploadSkin sends only the properties that differ between two beans. Field naming
 * depends on isBleEnabledStatus, which is read at each call.
 */
package com.vallaren.cloud.modules.carmanager.model

import android.app.Application
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import api.ApiResult
import com.alibaba.fastjson.JSONObject
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carmanager.bean.SkinBean
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.utils.JsonParser2
import toast.ToastUtils as ToastHelper
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog as Logger2
import com.vallaren.utils.CommonUtils
import com.vallaren.utils.NumberUtils

class CarLinkSettingAppearanceViewModel(mApplication: Application) : BaseViewModel(mApplication) {
    /**
     * Set only by fetchSkin, either with the server's skin or with the cached one after a failure.
     */
    var skinEvent: SingleLiveEvent<SkinBean> = SingleLiveEvent()

    /**
     * 通过BLE读取车辆灯环及皮肤相关设置
     */
    fun readLampRing(skinBean: SkinBean, callback: ValueCallback2<SkinBean>?) {
        // The status is captured once and passed to parseSkin, so the keys parsed always match the
        // keys requested.
        val bleStatus = CarBleController.getInstance().isBleEnabledStatus
        val dataFieldList: MutableList<DataField> = ArrayList(5)
        if (bleStatus) {
            // Brightness is requested if either brightness capability is set. db_cfg carries both
            // the state effect and the track dashboard mode, so it is added once for either flag.
            // Example: a bean with only isSupTrackDashboard produces [db_cfg, vcu_cfg2].
            if (skinBean.supBrightness || skinBean.isSupBacklightBrightness) {
                dataFieldList.add(BleFieldRegistry.requireByName("db_decorative_led_brightness"))
            }
            if (skinBean.supStateEffect || skinBean.isSupTrackDashboard) {
                dataFieldList.add(BleFieldRegistry.requireByName("db_cfg"))
            }
            if (skinBean.isSupTrackDashboard) {
                dataFieldList.add(BleFieldRegistry.requireByName("vcu_cfg2"))
            }
        } else {
            // This branch requests no track dashboard field. supColor adds all three colour
            // channels together. If no flag is set, the list stays empty and is still sent.
            if (skinBean.supStateEffect) {
                dataFieldList.add(BleField.getField("db_cfg_status"))
            }
            if (skinBean.supBrightness || skinBean.isSupBacklightBrightness) {
                dataFieldList.add(BleField.getField("db_decorative_led_brightness"))
            }

            if (skinBean.supColor) {
                dataFieldList.add(BleField.getField("db_decorative_led_red"))
                dataFieldList.add(BleField.getField("db_decorative_led_green"))
                dataFieldList.add(BleField.getField("db_decorative_led_blue"))
            }
        }

        if (Logger2.isPrinterSet()) {
            Logger2.info(logTag, "getLampRingByBle dataFieldList=$dataFieldList")
        }
        BleDeviceCommands.sendFieldListForMac(
            "read.lampRing",
            dataFieldList,
            object : CommandRequest.ResultCallback {
                // On error only a toast is shown and the callback is not invoked, so the caller
                // receives no completion signal.
                override fun onError(e: NiuBleException) {
                    Logger2.info(logTag, "getLampRingByBle error=" + e.code)
                    ToastHelper.showError(BleDeviceCommands.buildErrorMessage(e))
                }

                override fun onSuccess(response: String) {
                    Logger2.info(logTag, "getLampRingByBle response=$response")
                    val jsonObject = JsonParser2.parseJsonObject(response)
                    // An unparsable response also skips the callback.
                    if (null != jsonObject) {
                        if (null != callback) {
                            callback.accept(parseSkin(jsonObject, bleStatus))
                        }
                    }
                }
            })
    }

    /**
     * 请求车辆装饰扩展
     * @param isSaveCache 是否存储车辆信息缓存
     */
    fun fetchSkin(sn: String, isSaveCache: Boolean = false) {
        CarManager.getDashboardSkin(sn, object : HttpCallback<SkinBean?>() {
            // Any HTTP failure falls back to the cached skin for this sn, and the error is toasted
            // only when no cache entry exists.
            override fun onError(msg: String, code: Int) {
                val skinBean: SkinBean? = CarLinkSettingUtil.getSkinInfo(sn)
                if (null != skinBean) {
                    skinEvent.setValue(skinBean)
                } else {
                    ToastHelper.showError(msg)
                }
            }

            override fun onResult(result: ApiResult<SkinBean?>) {
                val skinBean: SkinBean? = result.data
                // Missing data is treated as a failure by calling onError with a string resource
                // and code 0, so the cache fallback applies here as well.
                if (null == skinBean) {
                    onError(getApplication<Application>().getString(R.string.N_247_L), 0)
                    return
                }
                skinEvent.setValue(skinBean)
                // The cache is written only after a successful fetch that returned data, and only
                // when isSaveCache is true.
                if (isSaveCache) {
                    CarLinkSettingUtil.saveCarSettingInfo(sn, skinBean)
                }
            }
        })
    }

    /**
     * 设置车辆外观属性
     */
    fun writeAppearance(name: String, value: String, callback: ValueCallback2<Boolean?>?=null) {
        Logger2.info(logTag, "setAppearanceByBle name=$name value=$value")
        val bleStatus = CarBleController.getInstance().isBleEnabledStatus
        val dataField: DataField
        // name is used directly as the field name in whichever registry the status selects, and
        // the field is sent alone through sendSingleField.
        if (bleStatus) {
            dataField = BleFieldRegistry.requireByNameWithDefault(name, value)
        } else {
            dataField = BleField.getFieldOrDefault(name, value)
        }
        BleDeviceCommands.sendSingleField(
            "write.appearance",
            dataField,
            object : CommandRequest.ResultCallback {
                override fun onError(e: NiuBleException) {
                    Logger2.info(logTag, "setAppearanceByBle error=" + e.code)
                    // An error toasts and reports false; success reports true without inspecting
                    // the response.
                    ToastHelper.showError(BleDeviceCommands.buildErrorMessage(e))
                    if (null != callback) {
                        callback.accept(false)
                    }
                }

                override fun onSuccess(response: String) {
                    Logger2.info(logTag, "setAppearanceByBle response=$response")
                    if (null != callback) {
                        callback.accept(true)
                    }
                }
            })
    }

    /**
     * 设置车辆灯环颜色
     * @param red 红
     * @param green 绿
     * @param blue 蓝
     */
    fun writeLampRingColor(
        red: Int,
        green: Int,
        blue: Int,
        callback: ValueCallback2<Boolean?>?=null
    ) {
        Logger2.info(
            logTag,
            "setLampRingColorByBle red=$red green=$green blue=$blue"
        )

        //发送的数据
        val dataFieldList: MutableList<DataField> = ArrayList(3)
        // The colour write always uses BleField.getFieldOrDefault, whatever the BLE status, and
        // sends each channel as a decimal string: (255, 128, 0) becomes "255", "128", "0".
        val dataField1 = BleField.getFieldOrDefault("db_decorative_led_red", red.toString())
        val dataField2 = BleField.getFieldOrDefault("db_decorative_led_green", green.toString())
        val dataField3 = BleField.getFieldOrDefault("db_decorative_led_blue", blue.toString())
        dataFieldList.add(dataField1)
        dataFieldList.add(dataField2)
        dataFieldList.add(dataField3)

        BleDeviceCommands.sendFieldListAsyncForMac(
            "write.lampRingColor",
            dataFieldList,
            object : CommandRequest.ResultCallback {
                override fun onError(e: NiuBleException) {
                    Logger2.info(logTag, "setLampRingColorByBle error=" + e.code)
                    ToastHelper.showError(BleDeviceCommands.buildErrorMessage(e))
                    if (null != callback) {
                        callback.accept(false)
                    }
                }

                override fun onSuccess(response: String) {
                    Logger2.info(logTag, "setLampRingColorByBle response=$response")
                    if (null != callback) {
                        callback.accept(true)
                    }
                }
            })
    }

    /**
     * 上传皮肤状态到服务器
     * @param isDefaultSkin 是否是默认皮肤
     * @param currentBean 当前设置数据
     * @param oldBean 原车辆信息
     */
    fun uploadSkin(
        isDefaultSkin: Boolean,
        sn: String, currentBean: SkinBean, oldBean: SkinBean,
        callback: ValueCallback2<Boolean?>? = null
        ){
        Logger2.info(
            logTag,
            "setSkinByHttp currentBean=$currentBean oldBean=$oldBean"
        )
        // Only changed properties are added, under the server's key names. Example: old
        // brightnessValue 50 and new 80, with everything else equal, gives {"luminance_value":
        // 80}.
        val jsonObject: MutableMap<String?, Any?> = HashMap()
        if (currentBean.stateEffectValue != oldBean.stateEffectValue) {
            jsonObject["dashboard_effect_value"] = currentBean.stateEffectValue
        }
        if (currentBean.backlightBrightnessValue != oldBean.backlightBrightnessValue) {
            jsonObject["backlight_brightness_value"] = currentBean.backlightBrightnessValue
        }
        if (currentBean.brightnessValue != oldBean.brightnessValue) {
            jsonObject["luminance_value"] = currentBean.brightnessValue
        }
        // The whole ringBean is compared through equals, but only its id is sent. The skin id is
        // converted to a number with CommonUtils.parseInt before it is stored.
        if (currentBean.ringBean != oldBean.ringBean) {
            jsonObject["color_id"] = currentBean.ringBean.id
        }
        if (currentBean.skinBean.id != oldBean.skinBean.id) {
            jsonObject["id"] = CommonUtils.parseInt(currentBean.skinBean.id)
        }
        if (currentBean.trackDashboardValue != oldBean.trackDashboardValue) {
            jsonObject["track_dashboard_value"] = currentBean.trackDashboardValue
        }
        if (currentBean.trackDashboardMod != oldBean.trackDashboardMod) {
            jsonObject["track_dashboard_mod"] = currentBean.trackDashboardMod
        }
        // With nothing changed, the method returns before showing a dialog and without calling the
        // callback.
        if (jsonObject.isEmpty()) {
            return
        }
        // The loading dialog is shown only at this point and is dismissed in both the error and
        // success callbacks.
        showLoadingDialog()
        // The first argument is "0" for the default skin and "1" otherwise.
        CarManager.setDashboardSkin((if (isDefaultSkin) "0" else "1"), sn,
            jsonObject, object : HttpCallback<Any>() {
                override fun onError(msg: String, code: Int) {
                    ToastHelper.showError(msg)
                    dismissLoading()
                    if (null != callback) {
                        callback.accept(false)
                    }
                }

                override fun onResult(result: ApiResult<Any>) {
                    dismissLoading()
                    if (null != callback) {
                        callback.accept(true)
                    }
                }
            })
    }

    /**
     * logTag is private to this class and is shared by all of its methods, including the anonymous
     * callbacks.
     */
    companion object {
        private val logTag: String = CarLinkSettingAppearanceViewModel::class.java.getSimpleName()
    }

    /**
     * Builds a fresh SkinBean and copies no capability flags from the bean used for the request.
     * Keys that were not requested read as 0 through fastjson getIntValue and getLongValue, so
     * brightness becomes 0 and each flag is whatever hasLongFlag reports for 0.
     */
    private fun parseSkin(jsonObject: JSONObject, bleStatus:Boolean): SkinBean{
        val data = SkinBean()
        if (bleStatus) {
            val brightness = jsonObject.getIntValue("db_decorative_led_brightness")
            val dbValue = jsonObject.getLongValue("db_cfg")
            // The single brightness reading fills both brightnessValue and
            // backlightBrightnessValue.
            data.brightnessValue = brightness
            data.backlightBrightnessValue = brightness

            // Mask 2 on db_cfg gives stateEffectValue. Mask 4 on the same value gives
            // trackDashboardMod, and mask 4096 on vcu_cfg2 gives trackDashboardValue.
            val isBacklightEffect =  NumberUtils.hasLongFlag(dbValue, 2)
            data.stateEffectValue = if(isBacklightEffect) "1" else "0"

            //轨迹仪表的开关和轨迹模式
            val vcuValue = jsonObject.getLongValue("vcu_cfg2")
            val isTrackDashboardValue = NumberUtils.hasLongFlag(vcuValue, 4096)
            val isTrackDashboardModValue = NumberUtils.hasLongFlag(dbValue, 4)
            data.trackDashboardValue = if (isTrackDashboardValue) "1" else "0"
            data.trackDashboardMod = if (isTrackDashboardModValue) "1" else "0"
        } else {
            val dbValue = jsonObject.getLongValue("db_cfg_status")
            val brightness = jsonObject.getIntValue("db_decorative_led_brightness")
            val colorRed = jsonObject.getIntValue("db_decorative_led_red")
            val colorGreen = jsonObject.getIntValue("db_decorative_led_green")
            val colorBlue = jsonObject.getIntValue("db_decorative_led_blue")
            data.brightnessValue = brightness
            data.backlightBrightnessValue = brightness

            // In this branch mask 32768 on db_cfg_status gives stateEffectValue. The track
            // dashboard fields keep their SkinBean defaults, and ringBean is built from the three
            // channels, which are 0 when they were not requested.
            val isEffectValue = NumberUtils.hasLongFlag(
                dbValue,
                32768
            )
            data.stateEffectValue = if (isEffectValue) "1" else "0"
            val lampBean = SkinBean.LampRingBean(colorRed, colorGreen, colorBlue)
            data.ringBean = lampBean
        }
        return data
    }
}
