/*
 * Shows a two-button image dialog for the vehicle identified by sn, in one of two modes fixed at
 * construction. In bind-request mode the top button only closes the dialog, and the bottom button
 * closes it and opens the binding-request screen. Otherwise the dialog collects the owner's info
 * on the main thread to put the owner's nickname into the message. In that mode the top button
 * switches to the vehicle and opens its home page, either at once or after a confirmation
 * callback. Dismiss cancels the collection, and show marks the vehicle as accessed in the non-bind
 * mode.
 */
package com.vallaren.cloud.main.dialog

import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.dialog.VerticalTwoBtnImgMsgDialog
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.bind.BindingRequestSendActivity
import com.vallaren.cloud.modules.family.bean.CarOwnerInfo
import com.vallaren.cloud.modules.family.manager.FamilyManager
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.log.AppLog
import event.BridgeAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import org.greenrobot.eventbus.EventBus

/**
 * 访客车辆接受/申请 - 双按钮图文弹窗
 *
 * @property activity 宿主 Activity，用于跳转页面
 * @property sn 设备 SN
 * @property bindRequest 是否为绑定申请模式，决定弹窗文案和按钮
 */
class GuestAcceptDialog(
    private val activity: BaseActivityNew,
    private val sn: String,
    carImg: String,
    private val bindRequest: Boolean = false
) : VerticalTwoBtnImgMsgDialog(activity) {

    /**
     * Handle for the owner-info collection, set only in the non-bind mode; it is cleared when the
     * flow fails and on each emitted value, after which dismiss has nothing to cancel.
     */
    private var collectJob: Job? = null

    init {
            if (bindRequest) {
                setTitle(R.string.Text_2433_L)
                setContentText(context.getString(R.string.Text_2431_L))
                setOptTopText(R.string.Text_1133_L)
                setOptBottomText(R.string.Text_2422_L)
                // Auto-dismiss is off in this mode, so both button handlers call dismiss
                // themselves.
                setAutoDismiss(false)
            } else {
                setTitle(R.string.Text_2432_L)
                // The placeholder is stripped so the text reads without a name at first; the
                // collector later formats the unmodified template with the nickname.
                setContentText(context.getString(R.string.Text_2430_L).replace("%s", ""))
                setOptTopText(R.string.Text_2370_L)
                setOptBottomText(R.string.Text_1383_L)
                val henManagerImpl = FamilyManager.getMasterInfo(sn)
                // Collection runs in a new main-thread scope that is not tied to the activity; the
                // only explicit cancel is in dismiss.
                collectJob =
                    OwnerInfoFlow(
                        henManagerImpl, this
                    ).catch { e: Throwable ->
                        collectJob = null
                        AppLog.warn(
                            "GuestAcceptDialog",
                            "getCarOwnerInfo fail: " + e.message
                        )
                    }.launchIn(
                        CoroutineScope(Dispatchers.Main)
                    )
            }
            loadImage(carImg)
    }

    override fun onOptTopClick() {
        super.onOptTopClick()
        // 绑定申请模式：顶部按钮仅关闭弹窗
        if (bindRequest) {
            dismiss()
            return
        }
        
        // 已是当前车辆：直接进入车辆首页
        if (sn == VehicleStore.getInstance().sn) {
            IntentUtils.openCarHome(activity)
            return
        }
        
        // 检查是否可以直接切换，否则等待回调结果
        val callback =
            ValueCallback2<Boolean> { isDriveOnStatus: Boolean? ->
                switchToTargetDevice(isDriveOnStatus!!)
            }
        // When this returns false, nothing happens now; the callback later switches vehicles only
        // if it receives true.
        if (NiuStatusDialogManager.getInstance().canProceedWithConfirm(activity, callback)) {
            // 切换到该车辆
            EventBus.getDefault().post(
                BridgeAction("switchTargetDevice", sn)
            )
            IntentUtils.openCarHome(activity)
        }
    }

    private fun switchToTargetDevice(isDriveOnStatus: Boolean) {
        if (isDriveOnStatus) {
            // 切换到该车辆
            EventBus.getDefault().post(
                BridgeAction("switchTargetDevice", sn)
            )
            IntentUtils.openCarHome(activity)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // A null job, as in bind mode or after the first value or a failure, makes this a no-op.
        collectJob?.cancel()
    }

    override fun onOptBottomClick() {
        super.onOptBottomClick()
        // In the non-bind mode the bottom button does nothing beyond the base-class handling.
        if (!bindRequest) {
            return
        }
        dismiss()
        BindingRequestSendActivity.start(context.getApplicationContext(), sn)
    }

    override fun show() {
        super.show()
        if (!bindRequest) {
            // Only the non-bind mode records the visit, passing null as the second argument.
            CarManager.markAccessed(sn, null)
        }
    }

    /**
     * Adapts the owner-info flow into a Flow<Unit>. Every upstream value goes to
     * OwnerInfoCollector, which updates the dialog and forwards Unit downstream, so launchIn only
     * drives the collection.
     */
    private class OwnerInfoFlow(
        private val flow: Flow<CarOwnerInfo>,
        private val dialog: GuestAcceptDialog
    ) : Flow<Unit> {

        override suspend fun collect(collector: FlowCollector<Unit>) {
            flow.collect(
                OwnerInfoCollector(
                    collector, dialog
                )
            )
        }

        private class OwnerInfoCollector(
            private val collector: FlowCollector<Unit>,
            private val dialog: GuestAcceptDialog
        ) : FlowCollector<CarOwnerInfo?> {

            /**
             * The text changes only while the dialog is showing and the nickname is non-empty;
             * null info or an empty name leaves the placeholder-free text. Unit is emitted in
             * every case.
             */
            override suspend fun emit(carOwnerInfo: CarOwnerInfo?) {
                this.dialog.collectJob = null
                if (this.dialog.isShowing) {
                    val nickName = (carOwnerInfo?.nickName ?: "")
                    if (nickName.length > 0) {
                        this.dialog.setContentText(
                            String.format(this.dialog.context.getString(R.string.Text_2430_L), nickName)
                        )
                    }
                }
                this.collector.emit(Unit)
            }
        }
    }
}
