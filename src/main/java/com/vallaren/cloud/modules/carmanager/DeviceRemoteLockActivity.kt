/*
 * Shows the remote lock state of one device, identified by sn, and lets the user lock or unlock
 * it. loadData asks CarManager for the status, and applyStatus turns the reply into the state
 * text, the icon and which of the two buttons is shown. applyStatus also stores the reported type
 * in the operate button's tag. Tapping that button reads the tag to choose the lock or unlock
 * confirmation dialog, and confirming sends the opposite command. After a command succeeds, only
 * the refresh button stays visible; it requests the status again.
 */
package com.vallaren.cloud.modules.carmanager

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import config.ThemeManager
import com.vallaren.cloud.databinding.DeviceRemoteLockActivityBinding
import com.vallaren.cloud.dialog.BaseDialog2
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carmanager.bean.RemoteLockControlStatus
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.DensityUtils
import toast.ToastUtils
import app.shape.ShapeDrawableFactory as ShapeDrawables
class DeviceRemoteLockActivity : BaseActivityNew(), View.OnClickListener {

    /**
     * Assigned in createContentView; every other method that touches views relies on it being set
     * first.
     */
    private lateinit var binding: DeviceRemoteLockActivityBinding
    /**
     * Sent with every status request and command; starts empty and is filled by onRestoreState
     * from the "sn" key.
     */
    private var sn: String = ""

    /**
     * 锁车提示弹窗
     */
    private val lockDialog: ConfirmDialog by lazy {
        ConfirmDialog(this).apply {
            setHeadLayoutVisible(true)
            setTitle(R.string.J2_17_Title_01_22)
            setMessage(R.string.Text_1482_L)
            // 根据主题设置弹窗颜色
            if (ThemeManager.getAccountHolder().isVip) {
                setVipStyle(true)
            }
        }
    }

    /**
     * 解锁提示弹窗
     */
    private val unlockDialog: ConfirmDialog by lazy {
        ConfirmDialog(this).apply {
            setHeadLayoutVisible(true)
            setTitle(R.string.Text_1486_L)
            setMessage(R.string.Text_1487_L)
            // 根据主题设置弹窗颜色
            if (ThemeManager.getAccountHolder().isVip) {
                setVipStyle(true)
            }
        }
    }

    companion object {

        /**
         * These strings are sent as the command type and also compared with the type in the status
         * reply.
         */
        private const val LOCK_TYPE = "lock"
        private const val UNLOCK_TYPE = "unlock"

        /**
         * Compared as strings with RemoteLockControlStatus.status; any other value matches no
         * branch, so applyStatus leaves the screen unchanged.
         */
        private const val STATUS_NORMAL = "0"
        private const val STATUS_ABNORMAL = "1"
        private const val STATUS_SUCCESS = "2"

        /**
         * Writes sn under "sn", the same key that onSaveState writes and onRestoreState reads.
         */
        fun start(context: Context, sn: String) {
            val bundle = Bundle().apply {
                putString("sn", sn)
            }
            context.startActivity(Navigator.createIntent(context, DeviceRemoteLockActivity::class.java, bundle))
        }
    }

    override fun createContentView(): View {
        // The translucent status bar lets content draw under it, which is why adjustLayoutForTitle
        // adds the status bar height back.
        this.applyTranslucentStatusBar()
        binding = DeviceRemoteLockActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onSaveState(bundle: Bundle) {
        super.onSaveState(bundle)
        bundle.run {
            putString("sn", sn)
        }
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.Text_1475_C)
    }

    override fun adjustLayoutForTitle() {
        super.adjustLayoutForTitle()
        // Growing the title bar by the status bar height and padding its top keeps the title
        // content below the status bar; the += adds the height again on every call.
        getTitleBarView()?.apply {
            layoutParams.height += getStatusBarHeight()
            setPadding(0, getStatusBarHeight(), 0, 0)
        }
        binding.lockContainerSV.apply {
            // The top margin equals status bar height plus title_height, e.g. 24 px + 48 px = 72
            // px, so the scroll content starts below the enlarged title bar.
            val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            lp.setMargins(0, getStatusBarHeight() + resources.getDimensionPixelSize(R.dimen.title_height), 0, 0)
            layoutParams = lp
        }
        binding.lockRefreshBtn.apply {
            // The 22.5 dp corner radius is converted to pixels for this activity's display
            // density.
            background = ShapeDrawables.solidRoundRect(
                DensityUtils.dpToPx(this@DeviceRemoteLockActivity, 22.5f),
                ViewUtils.getColor(this@DeviceRemoteLockActivity, R.color.niu_main_color_grey_20)
            )
            setTextColor(ViewUtils.getColor(this@DeviceRemoteLockActivity, R.color.l_gray2))
        }
    }

    override fun onRestoreState(bundle: Bundle) {
        super.onRestoreState(bundle)
        // Falls back to the current sn when the bundle has no "sn" key.
        sn = bundle.getString("sn", sn)
    }

    override fun loadData() {
        super.loadData()
        // Passes false so the first load never shows the refresh success toast.
        requestStatus(false)
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        binding.lockCmdOperateBtn.setOnClickListener(this)
        binding.lockRefreshBtn.setOnClickListener(this)
    }

    override fun releaseClickListeners() {
        super.releaseClickListeners()
        binding.lockCmdOperateBtn.setOnClickListener(null)
        binding.lockRefreshBtn.setOnClickListener(null)
    }

    private fun requestStatus(byRefresh: Boolean) {
        // The loading dialog opens before the request, and both callbacks close it.
        showLoadingDialog()
        CarManager.getRemoteLockStatus(sn, object : ResponseCallback<RemoteLockControlStatus>() {
            override fun onFailure(msg: String, status: Int) {
                // A reply can arrive after the activity starts finishing; in that case the views
                // are left alone.
                if (isFinishing) return
                dismissLoading()
                ToastUtils.show(msg)
            }

            override fun onSuccess(result: ApiResult<RemoteLockControlStatus>) {
                if (isFinishing) return
                dismissLoading()
                // When data is null, the loading dialog closes but the screen keeps its previous
                // state.
                result.data?.let {
                    applyStatus(it, byRefresh)
                }
            }
        })
    }

    private fun applyStatus(remoteLockControlStatus: RemoteLockControlStatus, byRefresh: Boolean) {
        // The NORMAL and SUCCESS branches set the same views; only SUCCESS can show a toast.
        when (remoteLockControlStatus.status) {
            STATUS_NORMAL -> { // 正常
                ViewUtils.setVisibility(binding.lockCmdOperateBtn, View.VISIBLE)
                ViewUtils.setVisibility(binding.lockRefreshBtn, View.GONE)
                when {
                    // Matching ignores case; if the type matches neither value, the text and icon
                    // are left as they were, but the tag is still overwritten.
                    LOCK_TYPE.equals(remoteLockControlStatus.type, ignoreCase = true) -> { // 已锁车
                        binding.lockStateTv.setText(R.string.Text_1477_L)
                        binding.lockCmdOperateBtn.setText(R.string.Text_1485_L)
                        binding.lockStateIv.setImageResource(R.mipmap.device_remote_lock_locked)
                    }
                    UNLOCK_TYPE.equals(remoteLockControlStatus.type, ignoreCase = true) -> { // 已解锁
                        binding.lockStateTv.setText(R.string.Text_1476_L)
                        binding.lockCmdOperateBtn.setText(R.string.Text_1481_L)
                        binding.lockStateIv.setImageResource(R.mipmap.device_remote_lock_unlocked)
                    }
                }
                // onClick reads this tag to decide which dialog to open.
                binding.lockCmdOperateBtn.tag = remoteLockControlStatus.type
            }
            STATUS_SUCCESS -> { // 成功
                ViewUtils.setVisibility(binding.lockCmdOperateBtn, View.VISIBLE)
                ViewUtils.setVisibility(binding.lockRefreshBtn, View.GONE)
                when {
                    LOCK_TYPE.equals(remoteLockControlStatus.type, ignoreCase = true) -> { // 已锁车
                        binding.lockStateTv.setText(R.string.Text_1477_L)
                        binding.lockCmdOperateBtn.setText(R.string.Text_1485_L)
                        binding.lockStateIv.setImageResource(R.mipmap.device_remote_lock_locked)
                    }
                    UNLOCK_TYPE.equals(remoteLockControlStatus.type, ignoreCase = true) -> { // 已解锁
                        binding.lockStateTv.setText(R.string.Text_1476_L)
                        binding.lockCmdOperateBtn.setText(R.string.Text_1481_L)
                        binding.lockStateIv.setImageResource(R.mipmap.device_remote_lock_unlocked)
                    }
                }
                // The toast appears only when the user pressed the refresh button, not on the
                // first load.
                if (byRefresh) {
                    ToastUtils.show(R.string.PN_110)
                }
                binding.lockCmdOperateBtn.tag = remoteLockControlStatus.type
            }
            // The operate button is hidden and the refresh button shown, so the user has to fetch
            // the status again.
            STATUS_ABNORMAL -> { // 异常，需点击刷新
                ViewUtils.setVisibility(binding.lockCmdOperateBtn, View.GONE)
                ViewUtils.setVisibility(binding.lockRefreshBtn, View.VISIBLE)
                when {
                    LOCK_TYPE.equals(remoteLockControlStatus.type, ignoreCase = true) -> {
                        binding.lockStateTv.setText(R.string.Text_1488_L)
                    }
                    UNLOCK_TYPE.equals(remoteLockControlStatus.type, ignoreCase = true) -> {
                        binding.lockStateTv.setText(R.string.Text_1483_L)
                    }
                }
                // An empty tag matches neither type, so the operate button opens no dialog until a
                // normal or success status arrives.
                binding.lockCmdOperateBtn.tag = ""
            }
        }
    }

    private fun sendLockCommand(lock: Boolean) {
        showLoadingDialog()
        // true maps to "lock" and false to "unlock".
        CarManager.sendRemoteLockCommand(sn, if (lock) LOCK_TYPE else UNLOCK_TYPE, object : ResponseCallback<String>() {
            override fun onFailure(msg: String, status: Int) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.show(msg)
            }

            override fun onSuccess(result: ApiResult<String>) {
                if (isFinishing) return
                // The status is not fetched again here; the screen instead moves to the waiting
                // layout.
                ToastUtils.showSuccess(R.string.Text_1484_L)
                dismissLoading()
                updateViewsAfterCommand(lock)
            }
        })
    }

    /**
     * Uses the same layout as the abnormal state: operate button hidden, refresh button visible,
     * tag cleared.
     */
    private fun updateViewsAfterCommand(isLock: Boolean) {
        ViewUtils.setVisibility(binding.lockCmdOperateBtn, View.GONE)
        ViewUtils.setVisibility(binding.lockRefreshBtn, View.VISIBLE)
        if (isLock) {
            binding.lockStateTv.setText(R.string.Text_1483_L)
        } else {
            binding.lockStateTv.setText(R.string.Text_1488_L)
        }
        binding.lockCmdOperateBtn.tag = ""
    }

    override fun onClick(v: View?) {
        // When ViewUtils.isFastClick returns true, the click is dropped.
        if (ViewUtils.isFastClick()) {
            return
        }
        if (v?.id == R.id.lockCmdOperateBtn) {
            // The tag is compared exactly, without ignoring case; a locked device gets the unlock
            // dialog.
            if (LOCK_TYPE == binding.lockCmdOperateBtn.tag) { // 已锁车, 确认后解锁
                // The command is sent only from the left-button callback; with any other dismissal
                // nothing is sent.
                unlockDialog.setListener(object : BaseDialog2.DialogButtonListener {
                    override fun onLeftClick(leftBtn: View?) {
                        sendLockCommand(false)
                    }
                })
                unlockDialog.show()
            } else if (UNLOCK_TYPE == binding.lockCmdOperateBtn.tag) { // 已解锁, 确认后锁车
                // An unlocked device gets the lock dialog, whose left button sends the lock
                // command.
                lockDialog.setListener(object : BaseDialog2.DialogButtonListener {
                    override fun onLeftClick(leftBtn: View?) {
                        sendLockCommand(true)
                    }
                })
                lockDialog.show()
            }
        } else if (v?.id == R.id.lockRefreshBtn) { // 错误状态，重新请求状态
            // Passes true so that a SUCCESS reply also shows a toast.
            requestStatus(true)
        }
    }
}
