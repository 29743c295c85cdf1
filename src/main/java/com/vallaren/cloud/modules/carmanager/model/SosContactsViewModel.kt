/*
 * Drives emergency-contact screens by forwarding add, edit, delete, clear and list requests for a
 * vehicle serial to CarManager and publishing each outcome into one of three SingleLiveEvent
 * fields. Add, edit and single-owner save all report into saveResult, while delete and clear both
 * report into removeResult; if two requests of one group overlap, an observer cannot tell which
 * value belongs to which. Every error path publishes false or null and then shows the server
 * message as a toast.
 */
package com.vallaren.cloud.modules.carmanager.model

import android.app.Application
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carmanager.bean.SosContactListBean
import com.vallaren.cloud.utils.http.HttpCallback
import api.ApiResult
import toast.ToastUtils as ToastHelper
class SosContactsViewModel(mApplication: Application) : BaseViewModel(mApplication) {
    /**
     * Holds the fetched list, or null after a failed load or one that returned no data.
     */
    val contacts = SingleLiveEvent<SosContactListBean>()//多紧急联系人返回的列表数据
    val saveResult = SingleLiveEvent<Boolean>()
    val removeResult = SingleLiveEvent<Boolean>()


    /**
     * 添加紧急联系人
     */
    fun addContact(sn: String, contactName: String? = null, phone: String? = null) {
        CarManager.addEmergencyContact(sn, contactName, phone, object : HttpCallback<Any>() {
            override fun onResult(result: ApiResult<Any>) {
                // onResult publishes true without inspecting result, so any response delivered
                // here counts as a successful save.
                saveResult.value = true
            }

            override fun onError(msg: String, code: Int) {
                saveResult.value = false
                ToastHelper.showError(msg)
            }
        })
    }

    /**
     * 删除紧急联系人
     */
    fun removeContact(sn: String, index: String) {
        CarManager.deleteEmergencyContact(sn, index, object : HttpCallback<Any>() {
            override fun onResult(result: ApiResult<Any>) {
                removeResult.value = true
            }

            override fun onError(msg: String, code: Int) {
                removeResult.value = false
                ToastHelper.showError(msg)
            }
        })
    }

    /**
     * 清空紧急联系人
     */
    fun clearContacts(sn: String) {
        // Clearing is done by deleteCarMaster, the counterpart of the saveCarMaster call used by
        // insertContact.
        CarManager.deleteCarMaster(sn, object : HttpCallback<Any>() {
            override fun onResult(result: ApiResult<Any>) {
                removeResult.value = true
            }

            override fun onError(msg: String, code: Int) {
                removeResult.value = false
                ToastHelper.showError(msg)
            }
        })
    }

    /**
     * 获取紧急联系人列表
     */
    fun loadContacts(sn: String) {
        CarManager.getSosContactList(sn, object : HttpCallback<SosContactListBean>() {
            override fun onResult(result: ApiResult<SosContactListBean>) {
                val list = result.getData()
                // A response with no data is treated like a failure: a fixed string resource is
                // toasted and contacts becomes null, the same value the error path publishes.
                if (list != null) {
                    contacts.value = list
                } else {
                    ToastHelper.showMessage(getString(R.string.E1_2_Text_03))
                    contacts.value = null
                }
            }

            override fun onError(msg: String, code: Int) {
                contacts.value = null
                ToastHelper.showError(msg)
            }
        })
    }


    /**
     * 编辑紧急联系人
     */
    fun updateContact(sn: String, index: String, contactName: String? = null, phone: String? = null) {
        // updateEmergencyContact takes index after the name and phone, whereas
        // deleteEmergencyContact takes it second; keep this argument order when editing the call.
        CarManager.updateEmergencyContact(sn, contactName, phone, index, object : HttpCallback<Any>() {
            override fun onResult(result: ApiResult<Any>) {
                saveResult.value = true
            }

            override fun onError(msg: String, code: Int) {
                saveResult.value = false
                ToastHelper.showError(msg)
            }
        })
    }


    /**
     * 单条车主联系人添加/编辑
     */
    fun insertContact(sn: String, contactName: String? = null, phone: String? = null) {
        CarManager.saveCarMaster(sn, contactName, phone, object : HttpCallback<Any>() {
            override fun onResult(result: ApiResult<Any>) {
                saveResult.value = true
            }

            override fun onError(msg: String, code: Int) {
                saveResult.value = false
                ToastHelper.showError(msg)
            }
        })
    }
}
