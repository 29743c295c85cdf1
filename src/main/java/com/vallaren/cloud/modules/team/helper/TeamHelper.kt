/*
 * Drives the team-ride flow through server calls. It asks UserApi for either the riding status or
 * the team index. Each answer arrives in a private HttpCallback subclass, which shows a dialog,
 * opens a route or posts an AppMessageEvent on the EventBus. finishTeamRide uses a
 * ShareSwitchStore flag to pick which query runs. When the status says riding, a non-cancelable
 * two-button dialog offers two paths: ending the ride, which then re-queries the team index, or
 * joining the team, which calls startRiding and opens a route on success. The shared instance
 * keeps no state of its own; context and team data travel inside the callback objects.
 */
package com.vallaren.cloud.modules.team.helper

import android.content.Context
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.UserApi
import com.vallaren.cloud.modules.message.AppMessageEvent
import com.vallaren.cloud.modules.team.bean.RideTeamIndexBean
import com.vallaren.cloud.modules.team.bean.RideTeamIsRidingBean
import com.vallaren.cloud.store.LocationStore
import com.vallaren.cloud.store.ShareSwitchStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.RouterHelper
import toast.ToastUtils as ToastHelper
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import config.ThemeManager
import org.greenrobot.eventbus.EventBus
import api.ApiResult

/**
 * Team 相关处理类
 */
class TeamHelper {

    /**
     * 结束骑行
     */
    fun finishTeamRide(context: Context) {
        // The flag is checked with the value as given, and apply only logs the result while
        // returning the Boolean unchanged.
        val hasTeamRideFlag = ShareSwitchStore.getInstance().hasFlag(4194304).apply {
            NiuLog.info(TAG, "finishTeamRide=$this")
        }
        // Without the flag, the riding status is checked with no callback, so only the dialog or
        // the posted event can follow; with the flag, only the team index is queried.
        if (!hasTeamRideFlag) {
            checkIsRiding(context)
            return
        }
        queryRidingTeam()
    }

    companion object {
        private const val TAG = "TeamHelper"

        private var instance: TeamHelper? = null
        @Synchronized
        fun getInstance(): TeamHelper {
            if (instance == null) {
                instance = TeamHelper()
            }
            return instance!!
        }
    }

    /**
     * 查询是否处于骑行状态
     * @param context Context
     * @param callback 结果回调 true 可继续操作
     */
    fun checkIsRiding(context: Context, callback: ValueCallback2<Boolean>? = null) {
        // The answer arrives later in IsRidingCallback. The callback gets true on error or when
        // not riding, and is not called at all when the riding dialog is shown.
        UserApi.getRidingStatus(IsRidingCallback(context, this, callback))
    }

    /**
     * 进入骑行车队
     * @param context Context
     * @param teamId Int
     */
    fun joinTeam(context: Context, teamId: Int) {
        val location = LocationStore.getInstance().location
        // Elements 0 and 1 of the stored location are passed in the order startRiding takes them,
        // and PermissionUpdateCallback handles the reply.
        UserApi.startRiding(VehicleStore.getInstance().sn, teamId, location[0], location[1], PermissionUpdateCallback(context, teamId))
    }

    /**
     * 查询当前行程是否存在骑行团队
     */
    fun queryRidingTeam() {
        UserApi.getRideTeamIndex(TeamIndexCallback())
    }

    private fun showRidingDialog(context: Context, bean: RideTeamIsRidingBean) {
        val dialog = TwoButtonMsgDialog(context)
        dialog.setTitle(R.string.Text_3402_L)
        dialog.setMessageText(R.string.Text_3405_L)
        dialog.setLeftText(R.string.BT_02)
        dialog.setRightText(R.string.BT_01)
        dialog.setAutoUpdateTheme(false)
        dialog.setDarkMode(ThemeManager.getInstance().isDark)
        dialog.setCancelable(false)
        // Because the dialog can't be cancelled, the user must press a button; the listener holds
        // bean, this helper and context so it can act on the choice.
        dialog.setOnButtonClickListener(RidingDialogListener(bean, this, context))
        dialog.show()
    }

    /**
     * 无更换目的地权限时的提示
     * @param context Context
     */
    private fun showOneButtonDialog(context: Context) {
        val dialog = OneButtonMsgDialog(context)
        dialog.setTitle(R.string.Text_3574_L)
        dialog.setMessageText(R.string.Text_3575_L)
        dialog.setConfirmButtonText(R.string.BT_01)
        dialog.setAutoUpdateTheme(false)
        dialog.setDarkMode(ThemeManager.getInstance().isDark)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Returns true at once when permission is given. Otherwise it shows the one-button notice and
     * returns false, so the default argument always leads to the notice.
     */
    fun checkChangeDestPermission(context: Context, hasChangeDestPermission: Boolean = false): Boolean {
        NiuLog.info(TAG, "checkHasChangeDestPer hasChangeDestPer=$hasChangeDestPermission")
        if (hasChangeDestPermission) {
            return true
        }
        showOneButtonDialog(context)// 无权限时弹出提示
        return false
    }

    /**
     * Used after endRiding: any result triggers queryRidingTeam, so the team-present event is
     * posted again, while a failure only shows its message.
     */
    private class JoinTeamCallback(private val helper: TeamHelper): HttpCallback<Any>() {
        override fun onError(msg: String, code: Int) {
            ToastHelper.showToast(msg)
        }

        override fun onResult(result: ApiResult<Any>) {
            helper.queryRidingTeam() // 重新查询状态
        }
    }

    /**
     * 骑行中提示框的按钮回调
     */
    private class RidingDialogListener(
        private val bean: RideTeamIsRidingBean,
        private val helper: TeamHelper,
        private val context: Context
    ) : TwoButtonDialog.OnButtonClickListener {
        override fun onLeftClick(view: View) {
            super.onLeftClick(view)
            // 退出骑行
            val location = LocationStore.getInstance().location
            // Ends riding for the team in bean at the current location; JoinTeamCallback then
            // refreshes the team index.
            UserApi.endRiding(bean.teamId, location[0], location[1], JoinTeamCallback(helper))
        }

        override fun onRightClick(view: View) {
            super.onRightClick(view)
            // 进入骑行车队
            helper.joinTeam(context, bean.teamId)
        }
    }

    /**
     * Only a successful result opens the route, using teamId and result data, with 0 when the data
     * is null; an unsuccessful result that is not an error does nothing.
     */
    private class PermissionUpdateCallback(private val context: Context, private val teamId: Int): HttpCallback<Int>() {
        override fun onResult(result: ApiResult<Int>) {
            if (result.isSuccess) {
                RouterHelper.getInstance().openMitaLin(context, teamId, result.data ?: 0, true)
            }
        }

        override fun onError(msg: String, code: Int) {
            ToastHelper.showToast(msg)
        }
    }

    private class IsRidingCallback(
        private val context: Context,
        private val helper: TeamHelper,
        private val callback: ValueCallback2<Boolean>?
    ): HttpCallback<RideTeamIsRidingBean>() {
        override fun onError(msg: String, code: Int) {
            // Errors report true, which lets the caller carry on rather than block.
            callback?.accept(true)
        }

        override fun onResult(result: ApiResult<RideTeamIsRidingBean>) {
            val bean = result.data
            if (bean == null) {
                // A null body is treated like an error, so the callback still gets true and no
                // event is posted.
                onError(context.getString(R.string.N_247_L), 0)
                return
            }
            // Whichever branch runs, the event carrying isHasRidingTeam is posted afterwards.
            if (bean.isRiding) {
                helper.showRidingDialog(context, bean)
            } else {
                callback?.accept(true)
            }
            // 发送消息
            EventBus.getDefault().post(AppMessageEvent(8, bean.isHasRidingTeam))
        }
    }

    private class TeamIndexCallback: HttpCallback<RideTeamIndexBean>() {
        override fun onError(msg: String, code: Int) {
            // 不必有提示
        }

        override fun onResult(result: ApiResult<RideTeamIndexBean>) {
            // A null body ends quietly. Otherwise the event carries whether rindingTeam is
            // non-null, under the same event id that IsRidingCallback posts.
            val bean = result.data ?: return
            val has = null != bean.rindingTeam
            EventBus.getDefault().post(AppMessageEvent(8, has))
        }
    }
}
