/*
 * Loads the inbox notification types and the per-device notification list, and publishes each
 * through its own single-shot live event. Without a login token, neither load calls the network.
 * The inbox then falls back to built-in defaults in domestic builds or to an empty list, and the
 * device list becomes a single placeholder item flagged emptyMsg. In domestic builds, a successful
 * inbox load is cached as JSON in AppSettingsStore and reused when a later request fails or
 * returns nothing. updateMessageStatus edits the held messages list in place and writes it back to
 * that cache, so a load callback must have set that list first.
 */
package com.vallaren.cloud.system.model

import android.app.Application
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.manager.MessageApi
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.system.bean.InBoxBean
import com.vallaren.cloud.system.bean.NotifyDeviceBean
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.cloud.utils.http.ResponseCallback
import config.AppEnvironment
import api.ApiResult

class NewMessageNotifyViewModel(mApplication: Application) : BaseViewModel(mApplication) {

    /**
     * Both events are created on first access, so observers and the load callbacks share one
     * instance of each.
     */
    private val messageEventLazy: Lazy<SingleLiveEvent<List<InBoxBean>>> = lazy { createMessageEvent() }
    private val notifyDeviceEventLazy: Lazy<SingleLiveEvent<List<NotifyDeviceBean>>> = lazy { createNotifyDeviceEvent() }
    /**
     * Set only from the loadMessages callbacks; it stays null until a network result or error
     * arrives, because the token-missing path does not set it.
     */
    private var messages: List<InBoxBean>? = null

    fun getMessageEvent(): SingleLiveEvent<List<InBoxBean>> {
        return messageEventLazy.value
    }

    fun getNotifyDeviceEvent(): SingleLiveEvent<List<NotifyDeviceBean>> {
        return notifyDeviceEventLazy.value
    }

    fun getMessages(): List<InBoxBean>? {
        return messages
    }

    private fun createMessageEvent(): SingleLiveEvent<List<InBoxBean>> {
        return SingleLiveEvent()
    }

    private fun createNotifyDeviceEvent(): SingleLiveEvent<List<NotifyDeviceBean>> {
        return SingleLiveEvent()
    }

    /**
     * 加载最新消息通知类型列表
     */
    fun loadMessages() {
        val loginStore = LoginStore.getInstance()
        // The token-missing path posts to the event only and leaves messages untouched, so a later
        // updateMessageStatus finds nothing to edit unless an earlier load set it.
        if (loginStore.isTokenMissing()) {
            // Token 未获取到, 构造默认的数据列表
            val defaultList = if (AppEnvironment.IS_DOMESTIC) {
                // 国内
                getDefaultMessages()
            } else {
                // 非国内列表为空
                ArrayList<InBoxBean>()
            }
            getMessageEvent().value = defaultList
            return
        }
        MessageApi.getInboxMessages(object : ResponseCallback<List<InBoxBean>>() {
            override fun onError(msg: String, errorCode: Int) {
                // Non-domestic builds post nothing on error, so observers keep whatever they last
                // received.
                if (AppEnvironment.IS_DOMESTIC) {
                    // 出现异常, 显示历史缓存数据, 无缓存时使用默认数据
                    var logInbox = JsonParser2.parseArray(AppSettingsStore.getPushInboxItems(), InBoxBean::class.java)
                    if (logInbox == null) {
                        logInbox = getDefaultMessages()
                    }
                    if (logInbox != null) {
                        getMessageEvent().value = logInbox
                    }
                    setMessages(logInbox)
                }
            }

            override fun onResult(result: ApiResult<List<InBoxBean>>) {
                var messages: List<InBoxBean>? = null
                // A null or empty reply counts as no data: domestic builds fall back to the cache,
                // which may itself parse to null, and other builds keep messages null.
                if (result.data.isNullOrEmpty().not()) {
                    messages = result.data
                    if (AppEnvironment.IS_DOMESTIC) {
                        // 国内存储更新数据
                        AppSettingsStore.setPushInboxItems(JsonParser2.toJsonString(messages))
                    }
                } else {
                    if (AppEnvironment.IS_DOMESTIC) {
                        // 使用历史缓存数据
                        messages = JsonParser2.parseArray(AppSettingsStore.getPushInboxItems(), InBoxBean::class.java)
                    }
                }
                // messages is stored even when null, but the event is posted only for a non-null
                // list, so an empty reply outside domestic builds publishes nothing.
                setMessages(messages)
                messages?.apply {
                    getMessageEvent().value = messages
                }
            }
        })
    }

    /**
     * 加载相关设备通知开启列表
     */
    fun loadNotifyDevices() {
        val loginStore = LoginStore.getInstance()
        // A single item with emptyMsg set stands for "no devices". The same shape is produced when
        // the token is missing, on error and on an empty reply, so the view only needs to check
        // that flag.
        if (loginStore.isTokenMissing()) {
            // Token 未获取到, 构造空数据列表
            val list = ArrayList<NotifyDeviceBean>()
            val notifyDeviceBean = NotifyDeviceBean()
            notifyDeviceBean.emptyMsg = true
            list.add(notifyDeviceBean)
            getNotifyDeviceEvent().value = list
            return
        }
        // Each callback dismisses this dialog first; the token-missing path returns before it is
        // shown.
        showLoadingDialog()
        MessageApi.getDeviceMessages(object : ResponseCallback<List<NotifyDeviceBean>>() {
            override fun onError(msg: String, errorCode: Int) {
                dismissLoading()
                // 用户已登录情况下!!!
                if (LoginStore.getInstance().isLoggedIn) {
                    showToast(msg)
                }
                // 构造空数据列表
                val list = ArrayList<NotifyDeviceBean>()
                val notifyDeviceBean = NotifyDeviceBean()
                notifyDeviceBean.emptyMsg = true
                list.add(notifyDeviceBean)
                getNotifyDeviceEvent().value = list
            }

            override fun onResult(result: ApiResult<List<NotifyDeviceBean>>) {
                dismissLoading()
                if (result.data.isNullOrEmpty()) {
                    val list = ArrayList<NotifyDeviceBean>()
                    val notifyDeviceBean = NotifyDeviceBean()
                    notifyDeviceBean.emptyMsg = true
                    list.add(notifyDeviceBean)
                    result.data = list
                }
                // After the replacement above, result.data is non-empty here, and the empty-list
                // fallback only satisfies the nullable type.
                getNotifyDeviceEvent().value = result.data ?: ArrayList()
            }
        })
    }

    fun setMessages(messages: List<InBoxBean>?) {
        this.messages = messages
    }

    /**
     * 更新通知类型开启状态
     */
    fun updateMessageStatus(type: String, status: Boolean) {
        // The cached copy is updated after a server success, or on error only when there is no
        // token, so changes made while logged out still persist locally.
        MessageApi.getInboxList(type, status, object : ResponseCallback<String>() {
            override fun onError(msg: String, errorCode: Int) {
                if (LoginStore.getInstance().isTokenMissing()) {
                    updateLocalStatus()
                }
            }

            override fun onResult(result: ApiResult<String>) {
                updateLocalStatus()
            }

            /**
             * 更新本地缓存中对应类型的开启状态
             */
            private fun updateLocalStatus() {
                if (!AppEnvironment.IS_DOMESTIC) {
                    return
                }
                // 更新本地缓存
                val messages = getMessages()
                if (messages.isNullOrEmpty()) {
                    return
                }
                for (inBoxBean in messages) {
                    if (inBoxBean.type == type) {
                        inBoxBean.status = status
                        break
                    }
                }
                AppSettingsStore.setPushInboxItems(JsonParser2.toJsonString(getMessages()))
            }
        })
    }

    /**
     * A built-in inbox of three types, all with status false, taken from the data array of the
     * embedded JSON and used when there is no token or no cache.
     */
    private fun getDefaultMessages(): List<InBoxBean> {
        return JsonParser2.parseList("{\"data\":[{\"desc\":\"工单进度、服务到期提醒等服务类消息\",\"status\":false,\"title\":\"服务消息\",\"type\":\"service_msg\"},{\"desc\":\"官方活动、优惠促销等消息\",\"status\":false,\"title\":\"活动消息\",\"type\":\"activity_msg\"},{\"desc\":\"来自牛油社区的私信、互动、公告等\",\"status\":false,\"title\":\"牛油消息\",\"type\":\"niuyou_msg\"}],\"status\":0}",
                "data", InBoxBean::class.java
        ) as List<InBoxBean>
    }
}
