/*
 * Bottom dialog for connecting to a recorder, with two modes chosen by isSupP2P. P2P shows an
 * auto-connect animation, and the other mode shows a prompt with the Wi-Fi name and password.
 * show() picks the layout and reports true to the connect-state callback, and dismiss() reports
 * false. A failure view is inflated from a ViewStub on the first showDisconnectLayout and hides
 * the connecting views, which showConnecting makes visible again. Callbacks fire only if they are
 * registered before show, dismiss or a retry tap.
 */
package com.vallaren.cloud.modules.recorder.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.DvrConnectDialogBinding
import com.vallaren.cloud.databinding.DvrConnectFailLayoutBinding
import com.vallaren.cloud.dialog.BaseBottomDialogNew
import com.vallaren.cloud.modules.recorder.bean.DvrInfoBean
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.view.ViewUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils

/**
 * 行车记录仪连接弹窗
 */
class DvrConnectDialog(context: Context, private var darkTheme: Boolean, dvrInfoBean: DvrInfoBean) : BaseBottomDialogNew(context) {

    private val binding: DvrConnectDialogBinding
    /**
     * Stays null until the first failure. Code that touches it before then goes through safe
     * calls.
     */
    private var failLayout: DvrConnectFailLayoutBinding? = null
    private var connectStateCallback: ValueCallback2<Boolean>? = null
    private var retryCallback: ValueCallback2<String>? = null
    /**
     * Holds the code from the latest showDisconnectLayout call. The retry button reads it at tap
     * time.
     */
    private var failCode = ""
    private var supportsP2P = false

    init {
        binding = DvrConnectDialogBinding.inflate(layoutInflater)
        // -1 is MATCH_PARENT width, and the height comes from a fixed dimension resource.
        val contentSize = FrameLayout.LayoutParams(-1, AppInfo.getDimenPixels(context, R.dimen.car_link_guide_dialog_height))
        binding.root.layoutParams = contentSize
        setContent(binding.root)
        // Called after setContent because it styles contentContainer and binding views.
        setDarkTheme(darkTheme)

        supportsP2P = dvrInfoBean.isSupP2P

        // In the non-P2P mode the prompt is shown at once and the Wi-Fi texts are filled only
        // here, from the bean given at construction.
        if (!supportsP2P) {
            showConnectPromptLayout()
            //关闭animView自动播放
            binding.dvrConnectAnimView.setAutoPlay(false)
            binding.wifiNameTv.text = context.getString(R.string.Text_3611_L) + ": " + dvrInfoBean.wifiName
            binding.wifiPasswordTv.text = context.getString(R.string.Text_2290_L) + ": " + dvrInfoBean.wifiSecret
        }
    }

    /**
     * Codes other than the three constants give an empty string.
     */
    private fun getTextForCode(errorCode: String): String {
        return when (errorCode) {
            CODE_0 -> context.getString(R.string.Text_2557_L)
            CODE_1 -> context.getString(R.string.Text_3082_L)
            CODE_2 -> context.getString(R.string.Text_2427_L)
            else -> ""
        }
    }

    private fun showAutoConnectLayout() {
        NiuLog.v(TAG, "showAutoConnLayout")
        failLayout?.root?.visibility = View.GONE
        binding.dvrConnGroup.visibility = View.GONE
        binding.dvrAutoConnGroup.visibility = View.VISIBLE
        //播放动画
        binding.dvrConnectAnimView.startIfNotRunning()
    }

    private fun showConnectPromptLayout() {
        NiuLog.v(TAG, "showConnPromptLayout")
        failLayout?.root?.visibility = View.GONE
        binding.dvrAutoConnGroup.visibility = View.GONE
        binding.dvrConnGroup.visibility = View.VISIBLE
    }

    /**
     * Only changes visibility. In P2P mode it does not call startIfNotRunning on the animation
     * view.
     */
    fun showConnecting() {
        //失败UI显示后调用
        failLayout?.root?.visibility = View.GONE
        if (supportsP2P) {
            binding.dvrConnectAnimView.visibility = View.VISIBLE
            binding.dvrConnectTipTv.visibility = View.VISIBLE
        } else {
            binding.dvrConnGroup.visibility = View.VISIBLE
        }
    }

    /**
     * The dark branch sets dark backgrounds and white text on the Wi-Fi views. The light branch
     * changes only the container background and the close icon tint, so the Wi-Fi views keep
     * whatever styling they had.
     */
    fun setDarkTheme(darkTheme: Boolean) {
        this.darkTheme = darkTheme
        val textColor = context.getColor(if (darkTheme) R.color.dark_text_color else R.color.light_text_color)
        binding.titleTv.setTextColor(textColor)
        if (darkTheme) {
            contentContainer.setBackgroundResource(R.drawable.dialog_bottom_window_bg_dark)
            binding.closeIv.colorFilter = null
            binding.wifiNameTv.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.wifiPasswordLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.goWifiSettingBtn.setBackgroundResource(R.drawable.rect_303133_r10)
            val whiteColor = context.getColor(R.color.i_white)
            binding.wifiTipTv.setTextColor(whiteColor)
            binding.wifiNameTv.setTextColor(whiteColor)
            binding.wifiPasswordTv.setTextColor(whiteColor)
        } else {
            contentContainer.setBackgroundResource(R.drawable.dialog_bottom_window_bg)
            binding.closeIv.colorFilter = ViewUtils.instance.createTintFilter(textColor)
        }
        binding.helpIv.colorFilter = ViewUtils.instance.createTintFilter(textColor)
    }

    /**
     * All four views share one listener, so the caller has to tell them apart by the clicked view.
     */
    fun setOnButtonClickListener(listener: View.OnClickListener) {
        binding.connectBtn.setOnClickListener(listener)
        binding.helpIv.setOnClickListener(listener)
        binding.closeIv.setOnClickListener(listener)
        binding.goWifiSettingBtn.setOnClickListener(listener)
    }

    fun setRetryCallback(callback: ValueCallback2<String>) {
        this.retryCallback = callback
    }

    /**
     * true 为显示，false 为消失
     */
    fun setConnectStateCallback(callBack: ValueCallback2<Boolean>) {
        this.connectStateCallback = callBack
    }

    /**
     * 显示连接失败视图
     */
    fun showDisconnectLayout(code: String, errorMessage: String?) {
        NiuLog.v(TAG, "showDisConnectLayout")
        if (failLayout == null) {
            failLayout = DvrConnectFailLayoutBinding.bind(binding.failViewStub.inflate())
            // The failure view is themed only here, by darkTheme at inflation time. Later
            // setDarkTheme calls do not restyle it.
            if (darkTheme) {
                failLayout!!.let {
                    it.failIconIv.setImageResource(R.mipmap.icon_screen_wifi_fail_dark)
                    val color = ColorUtils.instance.getColor(R.color.i_white)
                    it.failTitleTv.setTextColor(color)
                    it.retryBtn.setTextColor(color)
                    it.retryBtn.setBackgroundResource(R.drawable.rect_303133_r10)
                }
            }
            // The listener is set only once and passes the code of the latest call. A repeated
            // tap is dropped.
            failLayout!!.retryBtn.setOnClickListener { view: View ->
                if (AppInfo.isTablet()) return@setOnClickListener

                retryCallback?.accept(failCode)
            }
        }
        if (failLayout == null) return
        failCode = code
        failLayout!!.root.visibility = View.VISIBLE
        // A null or empty message falls back to the code's text. For example, code "1" with null
        // shows Text_3082_L, and an unknown code with null shows an empty message.
        failLayout!!.failMessageTv.text = if (TextUtils.isEmpty(errorMessage)) getTextForCode(code) else errorMessage
        // CODE_1 gets its own retry label, and every other code uses Text_1171_L.
        if (code == CODE_1) {
            failLayout!!.retryBtn.setText(R.string.Text_3670_L)
        } else {
            failLayout!!.retryBtn.setText(R.string.Text_1171_L)
        }
        // Hides the connecting views so the failure view takes their place.
        if (supportsP2P) {
            binding.dvrConnectAnimView.stopAnimations()
            binding.dvrConnectAnimView.visibility = View.GONE
            binding.dvrConnectTipTv.visibility = View.GONE
        } else {
            binding.dvrConnGroup.visibility = View.GONE
        }
    }

    override fun dismiss() {
        super.dismiss()
        if (supportsP2P) {
            //停止动画
            binding.dvrConnectAnimView.stopAnimations()
        }
        // Each dismiss call reports false, after the animation is stopped in P2P mode.
        connectStateCallback?.accept(false)
    }

    override fun show() {
        // This guard stops a second show from rebuilding the layout or reporting true again.
        if (isShowing) {
            return
        }
        super.show()
        if (supportsP2P) {
            showAutoConnectLayout()
        } else {
            showConnectPromptLayout()
        }
        connectStateCallback?.accept(true)
    }

    companion object {
        private val TAG = DvrConnectDialog::class.java.simpleName

        //错误代码
        const val CODE_0 = "0"
        const val CODE_1 = "1"
        const val CODE_2 = "2"
    }
}
