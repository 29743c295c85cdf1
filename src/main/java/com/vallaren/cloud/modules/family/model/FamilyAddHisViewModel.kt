/*
 * Loads the apply-bind history for a vehicle sn and splits it by status into four observable lists
 * for the UI. loadHistory wraps the manager's request flow in an outer Unit flow. Each list that
 * request emits passes through HistoryFilter, which sorts the items into buckets and posts them to
 * this view model's SingleLiveEvents. A null or empty result, or any error thrown by the flow,
 * sets emptyState to true instead.
 */
package com.vallaren.cloud.modules.family.model

import android.app.Application
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.modules.family.bean.AddHisInfo
import com.vallaren.cloud.modules.family.manager.FamilyManager
import com.vallaren.cloud.store.VehicleStore
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import toast.ToastUtils
class FamilyAddHisViewModel(mApplication: Application) : BaseViewModel(mApplication) {
    val waitingList = SingleLiveEvent<List<AddHisInfo>>()
    val acceptedList = SingleLiveEvent<List<AddHisInfo>>()
    val rejectedList = SingleLiveEvent<List<AddHisInfo>>()
    val expiredList = SingleLiveEvent<List<AddHisInfo>>()
    val emptyState = SingleLiveEvent<Boolean>()

    fun loadHistory(sn: String) {
        // An empty sn falls back to the sn held by VehicleStore.
        val targetSn = sn.ifEmpty { VehicleStore.getInstance().getSn() }
        val request = FamilyManager.getApplyBindList(targetSn!!)

        launchFlow(
            flow<Unit> {
                // Passing the outer collector lets HistoryFilter emit Unit into this flow after
                // each list is handled; the view model is passed twice, once as BaseViewModel and
                // once as itself.
                request.collect(HistoryFilter(this, this@FamilyAddHisViewModel, this@FamilyAddHisViewModel))
            }.catch { e ->
                emptyState.postValue(true)
                ToastUtils.show(e.message)
            }
        )
    }

    // Splits the history by status, or reports an empty result.
    private class HistoryFilter(
        private val collector: FlowCollector<Unit>,
        private val model: BaseViewModel,
        private val vm: FamilyAddHisViewModel
    ) : FlowCollector<List<AddHisInfo>?> {
        override suspend fun emit(value: List<AddHisInfo>?) {
            model.showLoading()
            // Null and empty results post only emptyState, so the four lists keep whatever they
            // last held.
            if (value.isNullOrEmpty()) {
                vm.emptyState.postValue(true)
                collector.emit(Unit)
                return
            }

            val waiting = ArrayList<AddHisInfo>()
            val accepted = ArrayList<AddHisInfo>()
            val rejected = ArrayList<AddHisInfo>()
            val expired = ArrayList<AddHisInfo>()

            // Statuses 2 and 3 both land in expired, and any other status is dropped, so statuses
            // [0, 3, 9] yield one waiting item and one expired item.
            value.forEach { bean ->
                when (bean.status) {
                    "0" -> waiting.add(bean)
                    "1" -> accepted.add(bean)
                    "2", "3" -> expired.add(bean)
                    "4" -> rejected.add(bean)
                }
            }

            // All four lists are posted on every non-empty result, even when a bucket is empty, so
            // each one replaces its previous contents.
            vm.waitingList.postValue(waiting)
            vm.acceptedList.postValue(accepted)
            vm.rejectedList.postValue(rejected)
            vm.expiredList.postValue(expired)
            collector.emit(Unit)
        }
    }
}
