/*
 * Shows the Wi-Fi settings passed in for one vehicle and returns the user's choice to the previous
 * screen. start puts a serial number, a WifiConfigInfoBean and a public-network flag into the
 * intent. initData reads them back, looks up the car, and hands the bean to the layout if the
 * layout is already inflated. When the layout reports a choice, the callback either saves the
 * Wi-Fi info and navigates back with only the serial number, or navigates back with a copy of the
 * config whose public flag is inverted. Both paths finish the activity.
 */
package com.vallaren.cloud.modules.carlinksettings.wificfg

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.CarWifiConfigInfoActivityBinding
import com.vallaren.cloud.databinding.CarWifiConfigInfoBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carlinksettings.wificfg.util.CarWifiConfigHelper
import com.vallaren.cloud.modules.carlinksettings.wificfg.util.WifiConfigInfoBean
import com.vallaren.cloud.modules.carmanager.view.CarWifiConfigInfoLayout
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.AppNavigator
import toast.ToastUtils
import config.ThemeManager

class CarWifiConfigInfoActivity : BaseMVVMActivity<CarWifiConfigInfoActivityBinding, BaseViewModel>() {

    /**
     * Stays null when no car matches the serial number, and the callback then uses an empty serial
     * number.
     */
    private var carManageBean: CarManageBean? = null
    private var wifiConfigInfo: WifiConfigInfoBean? = null
    private var infoLayout: CarWifiConfigInfoLayout? = null
    /**
     * Read once when the activity is constructed, so a theme change while this screen is open is
     * not picked up by initConfigLayout or applyTheme.
     */
    private val isDarkMode = ThemeManager.getInstance().isDark()

    /**
     * Receives the layout's result. True saves the info, through the public-network store when
     * isPublicNet is set and otherwise by calling saveLocalWifiInfo with null, then returns with
     * just the serial number. False returns the ssid and pwd unchanged with the public flag
     * flipped, so a public config comes back as false and a local one as true, tagged
     * "configInfo".
     */
    private val callback = object : ValueCallback2<Boolean> {
        override fun accept(value: Boolean) {
            val sn = carManageBean?.sn ?: ""

            // 保存 WiFi 信息
            if (value) {
                if (isPublicNet) {
                    CarWifiConfigHelper.savePublicWifiInfo(sn, wifiConfigInfo, true)
                } else {
                    CarWifiConfigHelper.saveLocalWifiInfo(null)
                }

                // 返回成功结果
                AppNavigator.navigateBackWithSn(this@CarWifiConfigInfoActivity, sn)
                finish()
            } else {
                // 返回带配置信息的结果
                val config = WifiConfigInfoBean(
                    wifiConfigInfo?.ssid,
                    wifiConfigInfo?.pwd,
                    !isPublicNet, //Change status
                    "configInfo" // 添加标识，表示是配置信息模式
                )

                AppNavigator.navigateBackWithConfig(
                    this@CarWifiConfigInfoActivity, sn, config
                )
                finish()
            }
        }
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_3657_L)
    }

    override fun initViews() {
        preInitViews()
        super.initViews()
        postInitViews()
        initConfigLayout()
        // 应用主题
        applyTheme()
    }

    /**
     * binding.infoLayout is inflated only on the first call, because a ViewStub can be inflated
     * once; later calls just make the existing layout visible again. Dark mode and the callback
     * are set again on every call.
     */
    private fun initConfigLayout() {
        if (infoLayout == null) {
            infoLayout = CarWifiConfigInfoBinding.bind(binding.infoLayout.inflate()).root
            infoLayout?.setDarkMode(isDarkMode)
        } else {
            infoLayout?.visibility = View.VISIBLE
        }
        infoLayout?.setDarkMode(isDarkMode)
        infoLayout?.setCallBack(callback)
    }

    /**
     * Colours the page background, title bar, back icon and title text from one set of resources
     * chosen by isDarkMode.
     */
    override fun applyTheme() {
        applyDarkMode(isDarkMode)

        if (isDarkMode) {
            // 暗色模式
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
            val textColor = CommonUtils.getColor(this, R.color.i_white)

            setThemeColorRes(R.color.i_white)

            // 内容区域
            binding.rootLayout.setBackgroundColor(bgColor)

            // 标题栏
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding.titleLayout.baseTitleTxtView.setTextColor(textColor)
        } else {
            // 亮色模式（默认）
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_light)
            val textColor = CommonUtils.getColor(this, R.color.l_black)

            setThemeColorRes(R.color.l_black)

            // 内容区域
            binding.rootLayout.setBackgroundColor(bgColor)

            // 标题栏
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.titleLayout.baseTitleTxtView.setTextColor(textColor)
        }
    }

    /**
     * A missing or empty "sn" extra falls back to the vehicle store's current serial number. If no
     * car is found for it, a toast is shown and the remaining extras are not read, which leaves
     * wifiConfigInfo null and isPublicNet false.
     */
    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        var sn = intent.getStringExtra("sn")

        if (TextUtils.isEmpty(sn)) {
            sn = VehicleStore.getInstance().getSn()
        }
        carManageBean = CarManager.getInstance().getCarBySn(sn)
        if (carManageBean == null) {
            ToastUtils.showToast(getString(R.string.B44_Text_01))
            return
        }

        val intentInfo = intent.getSerializableExtra("data")
        if (intentInfo is WifiConfigInfoBean) {
            wifiConfigInfo = intentInfo
            // Has no effect if the layout has not been inflated yet.
            infoLayout?.bindWifiInfo(intentInfo)
        }
        isPublicNet = intent.getBooleanExtra(PUBLIC_NET_EXTRA_KEY, false)
        Log.i(TAG, "isPublicNConfig=$isPublicNet")

    }

    override fun onBackClick(view: View?) {
        finish()
    }

    override fun onNavBackClick(view: View?) {
        super.onNavBackClick(view)
        finish()
    }

    override fun createViewBinding(): CarWifiConfigInfoActivityBinding {
        return CarWifiConfigInfoActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    /**
     * Defaults to false and is set only from the IS_PUBLIC_NET extra in initData; the callback
     * reads it to choose the save path and the returned flag.
     */
    private var isPublicNet: Boolean = false

    companion object {
        private const val TAG = "CarWifiConfigInfoActivity"
        private const val PUBLIC_NET_EXTRA_KEY = "IS_PUBLIC_NET"

        /**
         * isPublicNet defaults to false, so a caller that omits it opens the screen in
         * local-network mode.
         */
        fun start(
            context: Context, sn: String, wifiInfo: WifiConfigInfoBean, isPublicNet: Boolean = false
        ) {
            val intent = AppNavigator.createIntent(context, CarWifiConfigInfoActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("data", wifiInfo)
            intent.putExtra(PUBLIC_NET_EXTRA_KEY, isPublicNet)
            context.startActivity(intent)
        }
    }

}
