/*
 * Manages the family members bound to one car: it loads binding details, edits nickname, expiry
 * and permissions, shares an invitation, fetches a share URL, removes a binding, and adds or
 * invites members. Most requests call showLoading first and hideLoading in both callbacks, then
 * post the outcome to a SingleLiveEvent the screen observes; addFamilyMember and
 * inviteFamilyMember skip the loading calls. Removal is a chain: bindCar may first reload BLE
 * paired records, then requestBindCar deletes the binding, then removeBleRecordsForUser clears
 * that user's pairing on the connected car. Add and invite failures go through buildFailMsg and
 * reach the UI as a JSON string.
 */
package com.vallaren.cloud.modules.family.model

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.common.share.ShareCallback
import com.vallaren.cloud.common.share.ShareHelper2
import com.vallaren.cloud.common.share.ShareInfo
import com.vallaren.cloud.common.share.SharePlatform
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.family.bean.CarBinderInfo
import com.vallaren.cloud.modules.family.bean.FamilyOptFailMsg
import com.vallaren.cloud.modules.family.manager.FamilyHelper
import com.vallaren.cloud.modules.family.manager.FamilyManager
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import api.ApiResult
import toast.ToastUtils

/**
 * 家人管理界面逻辑
 */

class FamilyMemberManageViewModel(mApplication: Application) : BaseViewModel(mApplication) {

    /**
     * Log tag passed to NiuLog in the error and BLE cleanup paths.
     */
    private val tag = FamilyMemberManageViewModel::class.java.simpleName

    /**
     * These keys are compared with permissionType in updatePermission to pick which cached
     * permission flag to change.
     */
    val trackKey = "track"
    val dailyStatsKey = "dailyStats"
    val remoteStartKey = "remote_start"

    val bindInfoEvent = SingleLiveEvent<CarBinderInfo>()

    val messageEvent = SingleLiveEvent<String>()

    val expireEvent = SingleLiveEvent<Int>()

    val successEvent = SingleLiveEvent<Boolean>()

    /**
     * Posted only when a permission request fails, carrying the type and the reverted value
     * !checked.
     */
    val permissionEvent = SingleLiveEvent<Pair<String, Boolean>>()

    /**
     * On success this holds true and the JSON of CarBinderInfo; on failure it holds false and the
     * JSON of FamilyOptFailMsg.
     */
    val bindResultEvent = SingleLiveEvent<Pair<Boolean, String>>()

    /**
     * Holds true with an empty string on success, or false with the JSON of FamilyOptFailMsg.
     */
    val addResultEvent = SingleLiveEvent<Pair<Boolean, String>>()

    /**
     * Pairs the requested type with the URL the server returned.
     */
    val typeEvent = SingleLiveEvent<Pair<String, String>>()


    /**
     * 查询绑定的用户详情
     * @param sn 车辆sn
     * @param bindId 绑定id
     */
    fun fetchBindInfo(sn: String, bindId: String) {
        showLoading()
        FamilyManager.getBindUserDetail(sn, bindId, object : HttpCallback<CarBinderInfo>() {
            override fun onError(msg: String, status: Int) {
                hideLoading()
                ToastUtils.show(msg)
            }

            override fun onResult(result: ApiResult<CarBinderInfo>) {
                hideLoading()
                bindInfoEvent.value = result.data
            }
        })
    }

    /**
     * 更新绑定人信息
     * @param sn 车辆sn
     * @param bindId 绑定id
     * @param nickName 昵称
     * @param expireTime 过期时间
     * @param keepExpire 是否保持到期时间不变
     */
    fun updateMemberInfo(
        sn: String,
        bindId: String,
        nickName: String = "",
        expireTime: Int = 0,
        keepExpire: Boolean = false
    ) {
        showLoading()
        // All four fields are always sent, so the defaults (empty nickname, expire 0) go to the
        // server too.
        val map: MutableMap<String, Any> = HashMap()

        map["sn"] = sn
        map["id"] = bindId
        map["nickname"] = nickName
        map["expire"] = expireTime

        FamilyManager.updateUser(map, object : HttpCallback<String>() {
            override fun onError(msg: String, status: Int) {
                hideLoading()
                ToastUtils.show(msg)
            }

            override fun onResult(result: ApiResult<String>) {
                hideLoading()
                // Events fire only for fields the caller set: for example, expireTime 30 with
                // keepExpire true sends expire 30 but posts no expireEvent, and an empty nickName
                // posts no messageEvent.
                if (nickName.isNotEmpty()) {
                    messageEvent.value = nickName
                }

                if (expireTime != 0 && !keepExpire) {
                    expireEvent.value = expireTime
                }
            }
        })
    }

    /**
     * 更新绑定人权限
     * @param uid 用户id
     * @param sn 车辆sn
     * @param permissionType 权限类型
     * @param checked 是否开启['1', '0']
     */
    fun updatePermission(uid: String, sn: String, permissionType: String, checked: Boolean) {
        showLoading()
        // The checked flag is sent as "1" or "0".
        CarManager.setUserPermission(sn, permissionType, uid, if (checked) "1" else "0",
            object : HttpCallback<String>() {
                override fun onResult(result: ApiResult<String>) {
                    hideLoading()
                    // On success the cached car's permission flag is updated to match; if the car
                    // is not cached, has no permission object, or the type matches none of the
                    // three keys, nothing changes.
                    val bean = CarManager.getInstance().getCarBySn(sn)
                    if (trackKey == permissionType) {
                        bean?.permission?.run {
                            isTrack = checked
                        }
                    } else if (dailyStatsKey == permissionType) {
                        bean?.permission?.run {
                            isDailyStats = checked
                        }
                    } else if (remoteStartKey == permissionType) {
                        bean?.permission?.run {
                            isRemoteStart = checked
                        }
                    }
                }

                override fun onError(msg: String, status: Int) {
                    hideLoading()
                    ToastUtils.show(msg)
                    // Posts the opposite of the requested state so the UI can put its switch back.
                    permissionEvent.value = Pair(permissionType, !checked)
                }

            })

    }

    /**
     * 分享
     * @param type 分享类型
     * @param imgUrl 分享图片地址
     */
    private lateinit var shareHelper: ShareHelper2


    fun shareCar(context: Context, type: String, imgUrl: String, shareListener: ShareCallback) {
        // The helper is built with the first context passed in and reused on every later call,
        // even if a different context is passed.
        if (!this::shareHelper.isInitialized) {
            shareHelper = ShareHelper2(context)
        }

        // An empty imgUrl becomes a single space, which is then used as both subtitle and share
        // URL.
        val path = if (imgUrl.isEmpty()) " " else imgUrl

        val item = ShareInfo(SharePlatform.WX_MINI_PROGRAM)
        // Type "2" and "3" each pick a string resource as the title; any other type leaves the
        // title empty.
        item.title = when (type) {
            "2" -> {
                getString2(R.string.Text_2501_L)
            }
            "3" -> {
                getString2(R.string.Text_2519_L)
            }
            else -> {
                ""
            }
        }
        item.subtitle = path
        item.shareUrl = path

        shareHelper.shareItemLocalImage(item, shareListener)
    }

    /**
     * 查询用户
     * @param sn 车辆ID
     * @param type 类型
     */
    fun queryPermission(sn: String, type: String) {
        showLoading()
        FamilyManager.getShareUrl(sn, type, object : HttpCallback<String>() {
            override fun onError(msg: String, status: Int) {
                hideLoading()
                ToastUtils.show(msg)
                NiuLog.error(tag, "status " + status + ", msg " + msg)
            }

            override fun onResult(result: ApiResult<String>) {
                hideLoading()
                // If the server returns no data, loading is hidden and no event is posted.
                val url = result.data ?: return
                typeEvent.value = type to url
            }
        })
    }

    /**
     * 绑定当前账号
     */
    fun bindCar(sn: String, bindId: String, userId: String) {
        showLoading()
        // When the car is BLE-connected and HID-capable, paired records are reloaded first and
        // deletion waits for that callback; otherwise deletion starts at once. In both cases
        // loading stays visible until requestBindCar's callback hides it.
        if (BleManager2.getInstance().isConnectedTo(sn) && BleManager2.getInstance().isHidSupportedDevice) {
            CarManager.loadBlePairedRecords(sn, object : Action {
                override fun run() {
                    requestBindCar(sn, bindId, userId)
                }
            })
            return
        } else {
            requestBindCar(sn, bindId, userId)
        }
    }

    /**
     * Deletes the binding identified by bindId through deleteBindUser; on success it posts
     * successEvent and then clears the user's BLE pairing on the car.
     */
    private fun requestBindCar(sn: String, bindId: String, userId: String) {
        FamilyManager.deleteBindUser(sn, bindId, object : HttpCallback<String>() {
            override fun onError(msg: String, status: Int) {
                hideLoading()
                ToastUtils.show(msg)
            }

            override fun onResult(result: ApiResult<String>) {
                hideLoading()
                successEvent.value = true
                removeBleRecordsForUser(sn, userId)
            }
        })
    }

    private fun removeBleRecordsForUser(sn: String, userId: String) {
        // Cleanup runs only while the phone is connected to this car; otherwise it does nothing.
        if (!BleManager2.getInstance().isConnectedTo(sn)) {
            return
        }
        val recordList = CarManager.getCachedBlePairedRecords(sn)
        NiuLog.error(tag, "record list.size=${recordList?.size}  userId=$userId")
        if (recordList.isNullOrEmpty()) {
            return
        }
        var isDelHashSent = false
        recordList.forEach {
            // Each BLE record of this user sends its own hash command, but only when device_id is
            // exactly 4 characters long; other records are logged and skipped.
            if (userId == it.userid && it.isBle) {
                val id = it.device_id
                NiuLog.error(tag, "del hash=$id")
                if (id.length == 4) {
                    val mac = BleManager2.getInstance().currentMac
                    BleDeviceCommands.sendHashCommand(mac, id)
                    isDelHashSent = true
                }
            }
        }
        // The records are reloaded only once, 1000 ms after the last command, and only if at least
        // one command was sent.
        if (isDelHashSent) {
            // 发送删除指令后延时刷新已配对记录
            Handler(Looper.getMainLooper()).postDelayed({
                // Passing null here means no follow-up action runs after the reload.
                CarManager.loadBlePairedRecords(sn, null)
            }, 1000)
        }
    }


    /**
     * 添加绑定用户
     */
    fun addFamilyMember(
        sn: String, nickName: String, userId: String, expireTime: Int,
        track: String, dailyStats: String, remoteStart: String, type: String
    ) {
        val map: MutableMap<String, Any> = HashMap()
        map["nickname"] = nickName
        map["user_id"] = userId
        map["expire"] = expireTime
        map["track"] = track
        map["dailyStats"] = dailyStats
        map["remote_start"] = remoteStart
        map["sn"] = sn
        map["type"] = type
        FamilyManager.createBindUser(map, object : HttpCallback<String>() {
            override fun onError(msg: String, status: Int) {
                // Mobile and email are passed as empty strings, so buildFailMsg keeps the server
                // message unchanged even for code 1803.
                val failMsg = buildFailMsg(status, msg, "", "")
                addResultEvent.value = false to JsonParser2.toJsonString(failMsg)
            }

            override fun onResult(result: ApiResult<String>) {
                addResultEvent.value = true to ""
            }
        })
    }

    /**
     * 远程查询是否存在
     * @param sn 车辆sn
     * @param nickName 备注
     * @param mobile 手机号码
     * @param email 邮箱
     * @param countryCode 国家码
     */
    fun inviteFamilyMember(sn: String, nickName: String, mobile: String = "", email: String = "",countryCode:String="") {
        FamilyManager.checkUserInfo(sn, mobile, countryCode, email,nickName, object : HttpCallback<CarBinderInfo>() {
            override fun onError(msg: String, status: Int) {
                val failMsg = buildFailMsg(status, msg, mobile, email)
                bindResultEvent.value = false to JsonParser2.toJsonString(failMsg)
            }

            override fun onResult(result: ApiResult<CarBinderInfo>) {
                // A call that reaches onResult can still fail: a non-zero code or null data is
                // reported as false with a message built from result.message.
                val status = result.code
                val carBinderInfo = result.data
                if (status == 0 && carBinderInfo != null) {
                    bindResultEvent.value = true to JsonParser2.toJsonString(carBinderInfo)
                } else {
                    val failMsg = buildFailMsg(status, result.message, mobile, email)
                    bindResultEvent.value = false to JsonParser2.toJsonString(failMsg)
                }
            }

        })
    }

    /**
     * Builds the failure payload. The title comes from FamilyHelper.getErrorTip. For a 1803
     * status, the description is replaced by a formatted resource string, using mobile when it is
     * non-empty and email otherwise. For example, a 1803 status with mobile "555" uses Text_2400_L
     * formatted with "555", while any other status keeps desc as it is.
     */
    private fun buildFailMsg(
        status: Int,
        desc: String,
        mobile: String,
        email: String
    ): FamilyOptFailMsg {
        var des = desc
        val is1803 = FamilyHelper.isCode1803(status)
        if (is1803) {
            if (mobile.isNotEmpty()) {
                des = String.format(getString2(R.string.Text_2400_L), mobile)
            } else if (email.isNotEmpty()) {
                des = String.format(getString2(R.string.Text_2539_L), email)
            }
        }

        return FamilyOptFailMsg(
            FamilyHelper.getErrorTip(getAppInstance(), status),
            des,
            FamilyHelper.isCodeOther1803(status)
        ).apply {
            // The toast flag depends only on the 1708 check, and for a 1803 status the fail icon
            // is hidden while the extra button is shown.
            isShowToast = FamilyHelper.isCode1708(status)
            isShowFailIcon = !is1803
            isNeedExtraBtn = is1803
        }
    }
}
