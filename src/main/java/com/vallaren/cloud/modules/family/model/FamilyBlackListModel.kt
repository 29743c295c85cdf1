/*
 * Loads the blacklist for the current vehicle and removes users from it. Each action wraps a
 * FamilyManager flow, adds error handling and passes it to launchFlow. A loaded list goes out
 * through blackListEvent. A removal instead posts a signal on the key_black_list_back bus channel.
 * Failures in either flow show the exception message as an error toast.
 */
package com.vallaren.cloud.modules.family.model

import android.app.Application
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.modules.family.bean.BlackListInfo
import com.vallaren.cloud.modules.family.manager.FamilyManager
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.liveeventbus.LiveEventBus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.transform
import toast.ToastUtils
class FamilyBlackListModel(mApplication: Application) : BaseViewModel(mApplication) {

    /**
     * Reading this before a caller assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var currentItem: BlackListInfo
    val blackListEvent = SingleLiveEvent<List<BlackListInfo>>()

    fun loadBlackList() {
        val sn = VehicleStore.getInstance().sn
        // sn!! throws NullPointerException when no vehicle sn is stored, before any request is
        // made.
        val flow: Flow<List<BlackListInfo>?> = FamilyManager.getBlackList(sn!!)
        launchFlow(flow.transform {
            showLoading()
            // A null result is posted as an empty list, so observers never receive null.
            blackListEvent.postValue(it ?: arrayListOf())
            emit(Unit)
        }.catch { ToastUtils.showError(it.message) })
    }

    fun removeFromBlackList(userId: String) {
        val sn = VehicleStore.getInstance().sn
        val removeFlow: Flow<String?> = FamilyManager.setBlackListSetting(sn!!, userId)
        // The returned string is ignored. The only effect of a successful removal is the bus post
        // below, and its empty payload carries no data.
        launchFlow(removeFlow.transform<String?, Unit> {
            showLoading()
            //通知黑名单界面更新
            LiveEventBus.with<String>("key_black_list_back").post("")
            emit(Unit)
        }.catch { ToastUtils.showError(it.message) })
    }
}
