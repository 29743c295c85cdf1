/*
 * Wraps the server calls for sharing a vehicle with bound users, managing keys, cards and
 * Bluetooth keys, the blacklist and digital keys, plus one method that sends NFC card data to the
 * system NFC package as a broadcast. Each request method builds a parameter map and a URL from
 * ApiEndpoints.apiHost and a relative path. It then hands both to either NiuHttpClient, which
 * reports to a ResponseCallback through a GET with query parameters or a POST with a JSON body, or
 * HttpClient, which returns a Flow. The parser passed in decides what the caller receives: the raw
 * string, one named field of the response, or a bean or list of beans. The object keeps no mutable
 * state, and the only link between calls shown here is that removeDigitalKey yields a bizId that
 * getManageResult takes.
 */
package com.vallaren.cloud.modules.family.manager

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.codec.HexUtils
import app.url.ApiEndpoints
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.family.bean.AddHisInfo
import com.vallaren.cloud.modules.family.bean.BlackListInfo
import com.vallaren.cloud.modules.family.bean.CarBinderInfo
import com.vallaren.cloud.modules.family.bean.CarOwnerInfo
import com.vallaren.cloud.modules.family.bean.KeyDetailBean
import com.vallaren.cloud.modules.family.bean.KeyListBean
import com.vallaren.cloud.modules.family.bean.ShareStatisticsBean
import com.vallaren.cloud.modules.family.bean.SyncKeyReqBean
import com.vallaren.cloud.modules.family.bean.VivoKeyBean
import com.vallaren.cloud.modules.family.bean.VivoListBean
import com.vallaren.cloud.modules.family.bean.VivoPrepareBean
import com.vallaren.cloud.modules.family.bean.VivoPrepareReq
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.http.HttpClient
import com.vallaren.cloud.utils.http.NiuHttpClient
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.cloud.utils.http.parser.FastJsonArrayParser
import com.vallaren.cloud.utils.http.parser.FastJsonKeyObjectParser
import com.vallaren.cloud.utils.http.parser.FastJsonListParser
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser
import com.vallaren.cloud.utils.http.parser.SingletonStringParser
import com.vallaren.log.NiuLog
import com.vallaren.utils.DeviceSettingsHelper
import config.AppEnvironment
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.flow.Flow

/**
 * 家人管理管理
 */
object FamilyManager {
    /**
     * String codes shared by callers; createKey compares its type argument against VALUE_TWO to
     * choose the Bluetooth branch.
     */
    const val VALUE_ONE = "1"
    const val VALUE_TWO = "2"

    /**
     * 是否已绑定其他账号
     */
    fun isBoundToOther(sn: String, callback: ResponseCallback<Boolean>) {
        // A fresh map per call, so concurrent requests never share parameters.
        val params: MutableMap<String, Any?> = HashMap()
        params["sn"] = sn
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/vivo_key/is_bind_other")
        // GET request; FastJsonKeyObjectParser pulls only the is_bind_other field and reads it as
        // a primitive boolean, so the callback gets true or false rather than the whole response.
        NiuHttpClient.getInstance().getWithParamsResult(url, params, FastJsonKeyObjectParser("is_bind_other", Boolean::class.javaPrimitiveType), callback)
    }

    /***
     * 荣耀NFC数据上报
     * @param nfcCode 匙卡码
     */
    fun postNfcForHonor(context: Context, nfcCode: String) {
        // Returns without doing anything unless this is a domestic build and
        // DeviceSettingsHelper.isHonor() is true, so on other builds or devices no broadcast is
        // ever sent.
        if (!AppEnvironment.IS_DOMESTIC || !DeviceSettingsHelper.isHonor()) {
            return
        }

        // An empty code is logged and dropped. A non-empty code must still be decimal digits that
        // fit in a Long, because toLong() below throws NumberFormatException otherwise and nothing
        // here catches it.
        if (nfcCode.isEmpty()) {
            NiuLog.debug("FamilyManager", "postNewNfcForHonor nfcCode is empty")
            return
        }

        // The decimal card code becomes a fixed-width hex string (width argument 8), which
        // swapHexPairs then reorders before it is uppercased. Locale.ENGLISH keeps the case
        // mapping independent of the device's default locale.
        val hex = HexUtils.unsignedLongToHex(nfcCode.toLong(), 8)
        val uid = HexUtils.swapHexPairs(hex).uppercase(Locale.ENGLISH)
        // The debug line is only built when a log printer is set, so normal runs skip the string
        // formatting.
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug("FamilyManager", "postNewNfcForHonor nfcCode=${nfcCode} --> ${hex} -->${uid}")
        }
        // The MAC, Bluetooth name, BLE support flag and car SN all come from this one
        // CarBleController instance, so they describe whichever car it currently holds.
        val bleController = CarBleController.getInstance()
        //荣耀数据传输broadcastReceiver。参数格式： key:包名   value:业务包名
        val intent = Intent("honor.intent.action.EBIKE_DATA_TRANSFER")
        // Setting the package makes the broadcast explicit: only com.android.nfc receives it, and
        // no other app does.
        intent.setPackage("com.android.nfc")
        // Sends this app's own package name, taken from the passed context.
        intent.putExtra("packageName", context.packageName)
        //key:nfc数据  value: 匙卡码（转换为反序的大写十六进制）
        intent.putExtra("uid", uid)
        //key:蓝牙mac地址 value:蓝牙地址（自己的蓝牙地址）
        intent.putExtra("macAddress", bleController.getMac())
        //key:蓝牙名称  value:蓝牙名称 （自己的蓝牙名称）
        intent.putExtra("localName", bleController.getBleName())
        //key:uuidArray1  注意：uuid 值固定不可改
        if (bleController.isCarSupportBle()) {//新蓝牙uuid
            // Which of the two fixed uuid1 values is sent depends only on isCarSupportBle().
            intent.putExtra("uuid1", "8ec94e30-f315-4f60-9fb8-838830daea52")
        } else {//老蓝牙uuid
            intent.putExtra("uuid1", "8ec94e30-f315-4f60-9fb8-838830daea51")
        }
        // getCarBySn may return null when the current SN matches no known car; the null check
        // below then simply leaves uuid2 out.
        val carBeen = CarManager.getInstance().getCarBySn(bleController.getCarSn())
        //key:uuidArray2 车辆支持导航投屏图片时才传
        if (carBeen != null && carBeen.isSupportNaviScreenImg()) {
            intent.putExtra("uuid2", "61751276-fdd6-11ed-be56-0242ac120002")
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug("FamilyManager", "postNewNfcForHonor extras=${intent.extras}")
        }
        // Fire-and-forget. Nothing reports whether the receiver handled the data, and the method
        // returns Unit.
        context.sendBroadcast(intent)
    }


    /**
     * 加入/拉黑人员
     */
    fun setBlackListSetting(sn: String, userId: String): Flow<String> {
        // Flow-based variant: the caller collects the returned Flow instead of passing a callback.
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/users_bind/black_setting")
        val params: MutableMap<String, Any?> = HashMap()
        params["sn"] = sn
        params["user_id"] = userId
        // POST of the sn and user_id map; the result is the response read as a plain string by
        // SingletonStringParser.
        return HttpClient.postMapFlow(url, params, SingletonStringParser.INSTANCE)
    }

    /**
     * 模拟nfc发送指令
     * @param sn 车架号
     * @param cardId 卡ID
     * @param type 0表示上电，1表示断电
     */
    fun sendNfcCommand(sn: String, cardId: String, type: String, callback: ResponseCallback<Any>) {
        // All three values are sent as query parameters of a GET request. type follows the
        // power-on/power-off codes in the doc comment and is passed through unchecked.
        val requestParams: MutableMap<String, Any?> = HashMap()
        requestParams["sn"] = sn
        requestParams["card_id"] = cardId
        requestParams["type"] = type
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/scooter/key/send_nfc_cmd")
        NiuHttpClient.getInstance().getWithParamsResult(url, requestParams, SingletonStringParser.INSTANCE, callback)
    }


    /**
     * 绑定设置
     */
    fun setBindSetting(sn: String, value: String, responseCallback: ResponseCallback<String>?) {
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/users_bind/bind_setting")
        val params: MutableMap<String, Any?> = HashMap()
        params["sn"] = sn
        params["value"] = value
        // POST with a JSON body; responseCallback is nullable, so callers may send the setting
        // without listening for the result.
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, responseCallback)
    }


    /**
     * 修改人员信息
     */
    fun updateUser(map: Map<String, Any?>, responseCallback: ResponseCallback<String>?) {
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/users_bind/user_update")
        // The caller's map is posted unchanged, so the caller decides which user fields and keys
        // reach the server.
        NiuHttpClient.getInstance().postJsonMap(url, map, SingletonStringParser.INSTANCE, responseCallback)
    }


    /**
     * 切换钥匙卡/蓝牙状态接口
     * @param sn sn
     * @param type 0数字钥匙1钥匙卡2用户指纹3蓝牙
     * @param isOpen  0关闭钥匙，1打开钥匙
     * @param syncType 平台标识，1级链和2国内，不传则两个平台同步处理
     */
    fun switchKeyStatus(
        sn: String, type: String, isOpen: String, syncType: String, callback: ResponseCallback<Any>
    ) {
        // Unlike the other maps this one holds non-null values. All four keys are always sent, so
        // an empty syncType goes out as an empty value rather than being left out.
        val myParams = HashMap<String, Any>()
        myParams["sn"] = sn
        myParams["type"] = type
        myParams["is_open"] = isOpen
        myParams["sync_type"] = syncType
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/scooter/key/switch_status")
        NiuHttpClient.getInstance().postJsonMap(url, myParams, SingletonStringParser.INSTANCE, callback)
    }


    /**
     * 同步匙卡租期设置
     */
    fun syncKey(syncKeyReqBean: SyncKeyReqBean, callback: ResponseCallback<Any>) {
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/scooter/key/sync_key")
        // The whole request bean is serialized by JsonUtils2 and posted as the raw JSON body
        // instead of a parameter map.
        NiuHttpClient.getInstance().postJsonWithResult(
            url, JsonUtils2.toJsonString(syncKeyReqBean), SingletonStringParser.INSTANCE, callback
        )
    }


    /**
     * 解除绑定其他账号
     */
    fun unbindOther(sn: String, callback: ResponseCallback<Any>) {
        val params: MutableMap<String, Any?> = HashMap()
        params["sn"] = sn
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/vivo_key/unbind_other")
        // POSTs only the sn; the callback receives the raw response string.
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callback)
    }


    /**
     * 修改钥匙信息
     */
    fun updateKey(sn: String, id: String, name: String, callback: ResponseCallback<Any>) {
        val params: MutableMap<String, Any?> = HashMap()
        params["sn"] = sn
        params["id"] = id
        // An empty name is left out of the request rather than sent as a blank value.
        if (name.isNotEmpty()) {
            params["name"] = name
        }
        // sync_type is fixed at "1" for every update from this method, so callers cannot choose
        // the other platform codes here.
        params["sync_type"] = "1"//平台标识，1级链和2国内，不传则两个平台同步处理
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/scooter/key/update")
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callback)
    }

    /**
     * 审核绑定申请
     *
     * @param bindId     绑定申请id
     * @param status 0 拒绝，1同意
     */
    fun auditBindApply(bindId: String, sn: String, status: String): Flow<String> {
        // The bind id travels under the key "id"; status follows the reject/approve codes in the
        // doc comment.
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/users_bind/apply_audit")
        val params: MutableMap<String, Any?> = HashMap()
        params["id"] = bindId
        params["sn"] = sn
        params["status"] = status
        return HttpClient.postMapFlow(url, params, SingletonStringParser.INSTANCE)
    }


    /**
     * 邀请TA时检查用户信息
     */
    fun checkUserInfo(sn: String, mobile: String, countryCode: String, email: String = "", nickName: String = "", responseCallback: ResponseCallback<CarBinderInfo>?) {
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/users_bind/check_user_info")
        val params: MutableMap<String, Any?> = HashMap()
        params["sn"] = sn
        // country_code is only sent together with a non-empty mobile. Email and nickname are each
        // optional, so if all three are empty the request carries just the sn.
        if (mobile.isNotEmpty()) {
            params["mobile"] = mobile
            params["country_code"] = countryCode
        }
        if (email.isNotEmpty()) {
            params["email"] = email
        }
        if (nickName.isNotEmpty()) {
            params["nickname"] = nickName
        }
        // The response is parsed into a CarBinderInfo bean for the callback.
        NiuHttpClient.getInstance().postJsonMap(url, params, FastJsonObjectParser(CarBinderInfo::class.java), responseCallback)
    }

    /**
     * 添加绑定人员接口
     */
    fun createBindUser(params: Map<String, Any?>, responseCallback: ResponseCallback<String>?) {
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/users_bind/create")
        // The caller builds the full parameter map; FastJsonObjectParser(String) hands the
        // callback the response payload as a string.
        NiuHttpClient.getInstance().postJsonMap(url, params, FastJsonObjectParser(String::class.java), responseCallback)
    }

    /**
     * 创建更新钥匙
     */
    fun createKey(
        sn: String,
        syncType: String,
        type: String,
        mode: String? = null,
        name: String? = null,
        code: String? = null,
        expire: Int = -1,
        cardId: String? = null,
        callback: ResponseCallback<Any>
    ) {
        val params: MutableMap<String, Any?> = HashMap()
        params["sn"] = sn
        params["sync_type"] = syncType
        params["type"] = type
        // When type is "2", expire is always sent (-1 if the caller passed none) and mode is
        // ignored even if given. For any other type, expire is never sent. Example: type "2", mode
        // "a", expire 30 sends expire=30 and no mode; type "1" with the same arguments sends
        // mode=a and no expire.
        if (VALUE_TWO == type) {//蓝牙
            params["expire"] = expire
        } else {
            if (mode != null && !TextUtils.isEmpty(mode)) {
                params["mode"] = mode
            }
        }
        // name, code and card_id are each added only when non-null and non-empty, so optional
        // fields never go out as blanks.
        if (name != null && !TextUtils.isEmpty(name)) {
            params["name"] = name
        }
        if (code != null && !TextUtils.isEmpty(code)) {
            params["code"] = code
        }
        if (cardId != null && !TextUtils.isEmpty(cardId)) {
            params["card_id"] = cardId
        }
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/scooter/key/create")
        // All branches end in the same POST; the callback receives the raw response string.
        NiuHttpClient.getInstance().postJsonMap(url, params, SingletonStringParser.INSTANCE, callback)
    }

    /**
     * 删除钥匙/卡
     * @param syncType 0=不同步，1=同步
     */
    fun deleteKey(sn: String, id: String, syncType: String, callback: ResponseCallback<Any>) {
        val params: MutableMap<String, Any?> = HashMap()
        params["sn"] = sn
        params["id"] = id
        params["sync_type"] = syncType
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/scooter/key/delete")
        // Deletion goes as a GET with query parameters, not a POST.
        NiuHttpClient.getInstance().getWithParamsResult(url, params, SingletonStringParser.INSTANCE, callback)
    }


    /**
     * 移除电子钥匙
     */
    fun removeDigitalKey(sn: String, keyId: String, callback: ResponseCallback<String>) {
        val params: MutableMap<String, Any?> = HashMap()
        params["sn"] = sn
        // This endpoint uses the camel-case key "keyId", unlike the snake-case keys of the
        // scooter/key endpoints.
        params["keyId"] = keyId
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/digital_key/remove")
        // Only the bizId field of the response reaches the callback; that value is what
        // getManageResult expects as its bizId argument.
        NiuHttpClient.getInstance().postJsonMap(url, params, FastJsonKeyObjectParser("bizId", String::class.java), callback)
    }


    /**
     * 查询钥匙处理结果
     */
    fun getManageResult(sn: String, bizId: String, callback: ResponseCallback<Int>) {
        val params: MutableMap<String, Any?> = HashMap()
        params["sn"] = sn
        params["bizId"] = bizId
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/digital_key/manage_result")
        // Extracts the integer result field as a primitive int; what each value means is decided
        // by the server.
        NiuHttpClient.getInstance().getWithParamsResult(url, params, FastJsonKeyObjectParser("result", Int::class.javaPrimitiveType), callback)
    }

    /**
     * 删除绑定人员接口
     */
    fun deleteBindUser(sn: String, bindId: String, responseCallback: ResponseCallback<String>?) {
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/users_bind/user_delete")
        val params: MutableMap<String, Any?> = HashMap()
        params["sn"] = sn
        params["id"] = bindId
        // Removal is a GET carrying sn and the bind id under "id".
        NiuHttpClient.getInstance().getWithParamsResult(url, params, SingletonStringParser.INSTANCE, responseCallback)
    }


    /**
     * 获取黑名单列表
     */
    fun getBlackList(sn: String): Flow<List<BlackListInfo>> {
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/users_bind/black_list")
        val params: MutableMap<String, Any?> = HashMap()
        params["sn"] = sn
        // Returns a Flow of BlackListInfo; this call uses FastJsonArrayParser, while the other
        // list calls in this object use FastJsonListParser.
        return HttpClient.getFlow(url, params, FastJsonArrayParser(BlackListInfo::class.java))
    }

    /**
     * 分享消息详情
     *
     * @param bindId 申请id
     */
    fun getApplyDetail(bindId: String, responseCallback: ResponseCallback<String>?) {
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/users_bind/apply_detail")
        val params: MutableMap<String, Any?> = HashMap()
        params["id"] = bindId
        // Only the apply id is sent, with no sn; the callback gets the payload as a string, not a
        // bean.
        NiuHttpClient.getInstance().getWithParamsResult(url, params, FastJsonObjectParser(String::class.java), responseCallback)
    }


    /**
     * 获取添加历史
     * 邀请列表
     */
    fun getApplyBindList(sn: String): Flow<List<AddHisInfo>> {
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/users_bind/apply_bind_list")
        val params: MutableMap<String, Any?> = HashMap()
        params["sn"] = sn
        // Each history entry is parsed into AddHisInfo; only the sn is sent.
        return HttpClient.getFlow(url, params, FastJsonListParser(AddHisInfo::class.java))
    }


    /**
     * 获取绑定人员详情
     *
     * @param bindId 绑定人员id（邀请记录id）
     * @param sn 车辆标识
     */
    fun getBindUserDetail(sn: String, bindId: String, responseCallback: ResponseCallback<CarBinderInfo>?) {
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/users_bind/bind_user_detail")
        val params: MutableMap<String, Any?> = HashMap()
        params["sn"] = sn
        params["id"] = bindId
        // Both sn and the bind id are required; the record is parsed into the same CarBinderInfo
        // bean that checkUserInfo returns.
        NiuHttpClient.getInstance().getWithParamsResult(url, params, FastJsonObjectParser(CarBinderInfo::class.java), responseCallback)
    }

    /**
     * 获取绑定人列表
     * @param sn sn
     */
    fun getBindList(sn: String): Flow<List<CarBinderInfo>> {
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/users_bind/bind_list")
        val params: MutableMap<String, Any?> = HashMap()
        params["sn"] = sn
        // Same bean type as getBindUserDetail, returned as a Flow of a list.
        return HttpClient.getFlow(url, params, FastJsonListParser(CarBinderInfo::class.java))
    }

    /**
     * 获取车辆钥匙需要同步的NFC卡
     */
    fun getCarNfcInfo(sn: String, card_id: String? = null, callback: ResponseCallback<String>) {
        val params: MutableMap<String, Any?> = HashMap()
        params["sn"] = sn
        // card_id is skipped only when null; an empty string is still sent, unlike
        // getKeySyncResult, which also skips empty ids.
        card_id?.let {
            params["card_id"] = card_id
        }
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/scooter/key/get_car_nfc_info")
        // Only the nfc_code field of the response reaches the callback, as a string.
        NiuHttpClient.getInstance().getWithParamsResult(url, params, FastJsonKeyObjectParser("nfc_code", String::class.java), callback)
    }

    /**
     * 获取车主信息
     */
    fun getMasterInfo(sn: String): Flow<CarOwnerInfo> {
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/users_bind/master_info")
        val params: MutableMap<String, Any?> = HashMap()
        params["sn"] = sn
        // The owner record is parsed into CarOwnerInfo and returned as a Flow.
        return HttpClient.getFlow(url, params, FastJsonObjectParser(CarOwnerInfo::class.java))
    }


    /**
     * 获取某钥匙/卡详情
     */
    fun getKeyDetail(sn: String, id: String, callback: ResponseCallback<KeyDetailBean>) {
        val params: MutableMap<String, Any?> = HashMap()
        params["sn"] = sn
        params["id"] = id
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/scooter/key/detail")
        // Key or card detail is fetched by sn and key id and parsed into KeyDetailBean.
        NiuHttpClient.getInstance().getWithParamsResult(url, params, FastJsonObjectParser(KeyDetailBean::class.java), callback)
    }

    /**
     * 获取钥匙/卡列表
     * @param sn 车辆sn
     * @param type  0数字钥匙1钥匙卡2用户指纹3蓝牙
     */
    fun getKeyList(sn: String, type: String, callback: ResponseCallback<KeyListBean>) {
        val params: MutableMap<String, Any?> = HashMap()
        params["sn"] = sn
        params["type"] = type
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/scooter/key/get_key_list")
        // type is passed through unchecked; the whole response is parsed into one KeyListBean
        // rather than a bare list.
        NiuHttpClient.getInstance().getWithParamsResult(url, params, FastJsonObjectParser(KeyListBean::class.java), callback)
    }


    /**
     * 钥匙、卡同步到服务器结果
     * @param cardId 刷卡后才返回，不刷卡不传
     * @param opType 0=其他设备或平台， 1=钥匙或卡，2=蓝牙钥匙，3=无形卡
     * @param keyType 1=添加，2=删除
     * @param code 蓝牙钥匙匙卡码
     */
    fun getKeySyncResult(
        sn: String, cardId: String?, opType: String, keyType: String, code: String? = null, callback: ResponseCallback<Boolean>
    ) {
        val params: MutableMap<String, Any?> = HashMap()
        params["sn"] = sn
        // cardId is dropped when null or empty, but code below is dropped only when null, so an
        // empty code is still sent.
        if (cardId != null && cardId != "") {
            params["card_id"] = cardId
        }
        // opType travels under "type" and keyType under "key_type", so the parameter names differ
        // from the wire keys.
        params["type"] = opType
        params["key_type"] = keyType
        if (code != null) {
            params["code"] = code
        }
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/scooter/key/get_key_sync_result")
        NiuHttpClient.getInstance()
            .postJsonMap(url, params, FastJsonKeyObjectParser("result", Boolean::class.javaPrimitiveType), callback)
    }


    /**
     * 获取车辆供电状态接口
     */
    fun getPowerStatus(sn: String, callback: ResponseCallback<Boolean>) {
        val params: MutableMap<String, Any?> = HashMap()
        params["sn"] = sn
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/scooter/get_scooter_power_status")
        // Reads the status field of the response as a primitive boolean.
        NiuHttpClient.getInstance().getWithParamsResult(url, params, FastJsonKeyObjectParser("status", Boolean::class.javaPrimitiveType), callback)
    }

    /**
     * 获取钥匙分享统计数据
     * */
    fun getShareStatistics(sn: String, callback: ResponseCallback<ShareStatisticsBean>) {
        val params: MutableMap<String, Any?> = HashMap()
        params["sn"] = sn
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/scooter/key/share_statistics")
        // The statistics response is parsed into ShareStatisticsBean.
        NiuHttpClient.getInstance().getWithParamsResult(url, params, FastJsonObjectParser(ShareStatisticsBean::class.java), callback)
    }


    /**
     * 获取分享图片地址
     * @param type 分享图片类型
     */
    fun getShareUrl(sn: String, type: String, callback: ResponseCallback<String>) {
        val params: MutableMap<String, Any?> = HashMap()
        params["sn"] = sn
        // The type argument is sent under the key "image_type".
        params["image_type"] = type
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/scooter/get_share_url")
        // Only the image field of the response is passed on.
        NiuHttpClient.getInstance().getWithParamsResult(url, params, FastJsonKeyObjectParser("image", String::class.java), callback)
    }

    /**
     * 获取数字钥匙列表
     */
    fun getDigitalKeyList(sn: String, callback: ResponseCallback<VivoListBean>) {
        val params: MutableMap<String, Any?> = HashMap()
        params["sn"] = sn
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/digital_key/list")
        // The list is parsed into one VivoListBean for the callback.
        NiuHttpClient.getInstance().getWithParamsResult(url, params, FastJsonObjectParser(VivoListBean::class.java), callback)
    }


    /**
     * 准备数字钥匙
     * @param signData   车机返回的mesg和sign
     * @param listKeys 车机中所有的vivo钥匙
     */
    fun prepareVivoKey(sn: String, signData: Map<String, String>, listKeys: List<VivoKeyBean>? = null, callback: ResponseCallback<VivoPrepareBean>) {
        // sn, the signed data and the optional key list are wrapped in one VivoPrepareReq.
        // listKeys may be null; how JsonUtils2 writes a null list depends on its serializer
        // settings.
        val param = VivoPrepareReq(sn, signData, listKeys)
        val url = ApiEndpoints.buildUrl(ApiEndpoints.apiHost, "v5/vivo_key/prepare")
        // The request bean is posted as a raw JSON body and the reply is parsed into
        // VivoPrepareBean.
        NiuHttpClient.getInstance().postJsonWithResult(
            url, JsonUtils2.toJsonString(param), FastJsonObjectParser(VivoPrepareBean::class.java), callback
        )
    }


}
