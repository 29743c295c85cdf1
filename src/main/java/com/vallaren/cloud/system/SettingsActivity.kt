/*
 * Runs the system settings screen. It lays out and themes the settings rows, shows the current
 * language, color mode, mileage-unit label, SDK version and total cache size, and sends row taps
 * to other screens or actions. initData asks for a blocked-user count and starts a background
 * cache-size scan, whose text comes back through handler as message 1. The clear-cache tap deletes
 * the same four directories in the background and reports back with message 10. darkMode is read
 * when the activity is built and again after the color-mode screen returns, and refreshTheme
 * repaints from it. Listeners, the EventBus registration and verifyCallBack are added in
 * setEventListener and removed again in removeEventListener.
 */
package com.vallaren.cloud.system

import android.content.Intent
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import api.ApiResult
import blacklist.BlacklistManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.common.verification.VerifyCodeManager
import com.vallaren.cloud.databinding.SettingsActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.manager.LaunchAdsManager
import com.vallaren.cloud.manager.UserApi
import com.vallaren.cloud.modules.pet.helper.PetHelper
import com.vallaren.cloud.modules.ride.util.LocalRideTrackHelper
import com.vallaren.cloud.modules.riding.util.RidingDataHandler
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.AppNavigator2
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ThreadUtils
import config.AppEnvironment
import config.ThemeManager
import app.common.DeviceType
import app.common.LanguageManager
import event.ClearCacheEvent
import event.UserActionEvent
import java.io.File
import java.text.DecimalFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import toast.ToastUtils

/**
 * @ClassName: SettingsActivity
 * @Description: 系统设置界面
 */
class SettingsActivity : BaseActivityNew(), View.OnClickListener {
    private val TAG: String = "SettingsActivityTag"
    /**
     * Inflated lazily on first use; getContentView hands its root to the base class, so later
     * accesses reuse the same view tree.
     */
    private val binding by lazy { SettingsActivityBinding.inflate(layoutInflater) }
    /**
     * Captured once when the activity is built. It is passed to the child screens as the "_mode"
     * extra and only re-read from ThemeManager in onActivityResult after a color-mode result, so
     * refreshTheme paints from this cached value.
     */
    private var darkMode = ThemeManager.getInstance().isDark()
    /**
     * Request codes that onActivityResult matches against to know which child screen finished.
     */
    private val mileageUnitRequestCode: Int = 10
    private val colorModeRequestCode: Int = 11
    private val languageRequestCode: Int = 12
    override fun getContentView(): View {
        return binding.root
    }

    override fun getTitleBarText(): String {
        return getString(R.string.PN_106)
    }

    /**
     * The blocked-user count is only fetched when a user is logged in and the build is domestic.
     * Otherwise blockUserCountTv keeps whatever its layout sets.
     */
    override fun initData() {
        super.initData()
        if (LoginStore.getInstance().isLoggedIn()) {
            if(AppEnvironment.IS_DOMESTIC ){
                BlacklistManager.getInstance().fetchBlacklistCount(object : ResponseCallback<Int>() {
                    override fun onError(msg: String, code: Int) {
                        NiuLog.debug(
                            TAG,
                            "onError: \u83b7\u53d6\u9ed1\u540d\u5355\u4e2a\u6570\u5931\u8d25" + msg + "===" + code
                        )
                    }

                    override fun onResult(result: ApiResult<Int>) {
                        // The callback can arrive after the screen is closing, so the view is not
                        // touched in that case.
                        if ((isFinishing())) {
                            return
                        }
                        // A null payload shows as 0 rather than an empty label.
                        val count: Int = result.data ?: 0
                        binding.blockUserCountTv.setText(count.toString())
                        NiuLog.debug(TAG, "onSuccess: \u83b7\u53d6\u9ed1\u540d\u5355" + count)
                    }
                })
            }
        }
        // Directory sizes are summed off the main thread. Any exception is only printed, and then
        // no message 1 is sent, so the cache label keeps its layout text.
        ThreadUtils.executeAsync {
            try {
                NiuLog.info(TAG, ">>>>>getCacheDir()>>" + getCacheDir())
                val imageCacheSize =
                    ImageMediaUtils.getDirectorySize(File(AppEnvironment.IMAGE_CACHE_PATH))
                val tmpCacheSize =
                    ImageMediaUtils.getDirectorySize(File(AppEnvironment.TMP_CACHE_PATH))
                val webViewCacheSize =
                    ImageMediaUtils.getDirectorySize(File(AppEnvironment.WEB_VIEW_CACHE_PATH))
                // This is the same cache subfolder that the clear-cache branch of onClick deletes,
                // so the shown size and the deleted data match.
                val glideCacheSize =
                    ImageMediaUtils.getDirectorySize(
                        File(
                            applicationContext.getCacheDir(),
                            "image_manager_disk_cache"
                        )
                    )
                NiuLog.debug(
                    TAG, "imageCacheSize=" + imageCacheSize + ", tmpCacheSize=" + tmpCacheSize + ", webViewCacheSize=" + webViewCacheSize
                            + ", glideCacheSize=" + glideCacheSize
                )

                // Bytes are divided by 1024 twice and printed with at least one integer digit and
                // exactly two decimals. For example, 5,242,880 bytes gives 5120 KB, then 5.00,
                // then "5.00 MB", and 0 bytes gives "0.00 MB".
                val sizeResult =
                    DecimalFormat("######0.00").format(((imageCacheSize + tmpCacheSize + webViewCacheSize + glideCacheSize) / 1024f).toDouble() / 1024) + " MB"
                // Message code 1 carries the formatted string to handleMessage, which writes it
                // into cacheSizeTv.
                handler.sendMessage(handler.obtainMessage(1, sizeResult))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * One listener object, this activity, serves every row; onClick tells the rows apart by view
     * id. The EventBus registration is required for onUserLoginEvent to receive UserActionEvent.
     */
    override fun setEventListener() {
        binding.accountSecurityBtn.setOnClickListener(this)
        binding.pushSettingsLayout.setOnClickListener(this)
        binding.backgroundRunSettingsLayout.setOnClickListener(this)
        binding.languageSettingsLayout.setOnClickListener(this)
        binding.rlColorMode.setOnClickListener(this)
        binding.mileageUnitSettings.setOnClickListener(this)
        binding.clearCachedLayout.setOnClickListener(this)
        binding.aboutLayout.setOnClickListener(this)
        binding.blockUserLayout.setOnClickListener(this)
        binding.infoCollectionLayout.setOnClickListener(this)
        binding.thirdPartShareLayout.setOnClickListener(this)
        binding.dropOutTv.setOnClickListener(this)
        EventBus.getDefault().register(this)
        VerifyCodeManager.getInstance().addCallBack(verifyCallBack)
    }

    /**
     * Mirrors setEventListener step for step. Leaving out the unregister or removeCallBack would
     * keep this activity reachable from EventBus or VerifyCodeManager after it is gone.
     */
    override fun removeEventListener() {
        super.removeEventListener()
        binding.accountSecurityBtn.setOnClickListener(null)
        binding.pushSettingsLayout.setOnClickListener(null)
        binding.backgroundRunSettingsLayout.setOnClickListener(null)
        binding.languageSettingsLayout.setOnClickListener(null)
        binding.rlColorMode.setOnClickListener(null)
        binding.mileageUnitSettings.setOnClickListener(null)
        binding.clearCachedLayout.setOnClickListener(null)
        binding.aboutLayout.setOnClickListener(null)
        binding.blockUserLayout.setOnClickListener(null)
        binding.infoCollectionLayout.setOnClickListener(null)
        binding.thirdPartShareLayout.setOnClickListener(null)
        binding.dropOutTv.setOnClickListener(null)
        EventBus.getDefault().unregister(this)
        VerifyCodeManager.getInstance().removeCallBack(verifyCallBack)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Code 10 is sent only at the end of the clear-cache background task. It closes the
        // loading dialog shown by the click, resets the label without rescanning, and posts
        // ClearCacheEvent to any subscribers.
        if (msg.what == 10) {
            dismissLoading()
            binding.cacheSizeTv.setText("0.00 MB")
            val eventBus = EventBus.getDefault()
            eventBus.post(ClearCacheEvent())
        } else if (msg.what == 1) {
            // A null payload falls back to the same "0.00 MB" text that the clear branch uses.
            binding.cacheSizeTv.setText(if ((msg.obj != null)) msg.obj.toString() else "0.00 MB")
        }
    }

    override fun onLoadData() {
        initBaseView()
        //语言类型显示
        val languageNames = this.resources.getStringArray(R.array.language_settings_name)
        val languageValue = this.resources.getStringArray(R.array.language_settings_value)
        val language: String = LanguageManager.getAppDefaultLanguage()
        var languageName: String? = ""
        // Loops only up to the shorter of the two resource arrays, so names and values are paired
        // by index without going out of bounds.
        val languageSize =
            if ((languageNames.size > languageValue.size)) languageValue.size else languageNames.size
        // The match ignores case, and a later match overwrites an earlier one. For example, values
        // ["zh","en"] with names ["A","B"] and a language of "EN" give "B". With no match the
        // label is set to the empty string.
        for (i in 0..<languageSize) {
            if (language.equals(languageValue[i], ignoreCase = true)) {
                languageName = languageNames[i]
            }
        }
        binding.languageTv.setText(languageName)


        //非中日韩语言让其换行布局
        binding.accountSecurityBtn.hideRightText()
        // accountSecurityBtn only gets setWrapHeight when LanguageManager.isCjkLanguage() is
        // false.
        if (!LanguageManager.isCjkLanguage()) {
            binding.accountSecurityBtn.setWrapHeight()
        }

        // Both branches show the mileage-unit row and pick between two labels by
        // AppSettingsStore.isBit8Set(). They differ only in that the block-user row is hidden for
        // overseas builds and shown otherwise.
        if (AppEnvironment.IS_OVERSEAS) {
            binding.mileageUnitSettings.setVisibility(View.VISIBLE)
            binding.mileageUnitTv.setText(if ((AppSettingsStore.isBit8Set())) R.string.Text_2099_L else R.string.Text_2098_L)
            binding.blockUserLayout.setVisibility(View.GONE)
        } else {
            binding.blockUserLayout.setVisibility(View.VISIBLE)
            binding.mileageUnitSettings.setVisibility(View.VISIBLE)
            binding.mileageUnitTv.setText(if ((AppSettingsStore.isBit8Set())) R.string.Text_2099_L else R.string.Text_2098_L)
        }
        // The logout button is hidden when there is no token. onUserLoginEvent makes it visible
        // again after a "UserLoginSuccess" action.
        if (LoginStore.getInstance().isTokenMissing()) {
            binding.dropOutTv.setVisibility(View.GONE)
        }
        // Only the initial label is set here, from ThemeManager's stored color mode.
        // onActivityResult updates it later from the returned extra.
        updateUnitLabel(ThemeManager.getInstance().getColorMode())
        binding.tvVersion.setText(CommonUtils.getSdkVersion())
        if(AppEnvironment.IS_OVERSEAS){
            CommonUtils.setVisibilityIfChanged(binding.layoutThirdPartShare, View.GONE)
        }
        // Runs last so the colors apply to the visibility and texts already set above.
        refreshTheme()
    }

    /**
     * Called from onLoadData and again after the color-mode screen returns. It must read darkMode
     * only after that field has been refreshed, or it repaints with the old mode.
     */
    private fun refreshTheme() {
        applyDarkMode(darkMode)
        binding.titleBar.updateTheme(!darkMode)
        val textColor =
            if (darkMode) CommonUtils.getColor(this, R.color.dark_text_color) else CommonUtils.getColor(
                this,
                R.color.light_text_color
            )
        val lineBackgroundColor =
            if (darkMode) CommonUtils.getColor(
                this,
                R.color.line_dark
            ) else CommonUtils.getColor(this, R.color.line_light)
        val appBackgroundColor =
            if (darkMode) CommonUtils.getColor(
                this,
                R.color.app_bg_dark
            ) else CommonUtils.getColor(this, R.color.app_bg_light)

        binding.mainLayout.setBackgroundColor(appBackgroundColor)

        // The same rounded drawable is used for the account row, the grouped row containers and
        // the logout button, so all cards share one look per mode.
        val settingsItemBackgroundResId = if (darkMode) R.drawable.rect_303133_r10 else R.drawable.rect_fff_r10

        binding.accountSecurityBtn.setBackgroundResource(settingsItemBackgroundResId)
        binding.accountSecurityBtn.setLeftTextColor(textColor)
        binding.accountSecurityBtn.setRightIconRes(R.drawable.ic_arrow_right_dark)
        //多列表背景
        for (i in 1..binding.settingItemContainer.getChildCount()) {
            val allChildView: View? = binding.settingItemContainer.getChildAt(i)
            //列表圆角背景
            if ((allChildView is LinearLayout)) {
                val ls = allChildView
                ls.setBackgroundResource(settingsItemBackgroundResId)
                for (j in 0..ls.childCount) {
                    val r: View? = ls.getChildAt(j)
                    if ((r is RelativeLayout)) {
                        val view = r
                        for (k in 0..view.childCount) {
                            val child: View? = view.getChildAt(k)
                            if ((child is ImageView)) {
                                child.setImageResource(R.drawable.ic_arrow_right_dark)
                                // Only the first ImageView in a row is changed; any later images
                                // in the same row keep their drawables.
                                break
                            }
                        }
                    }
                }
            }
        }

        binding.dropOutTv.setBackgroundResource(settingsItemBackgroundResId)

        binding.accountSecurityBtn.setLeftTextColor(textColor)

        binding.pushSettingsTv.setTextColor(textColor)

        binding.backgroundRunSettingsTv.setTextColor(textColor)


        binding.languageSettingsTv.setTextColor(textColor)

        binding.colorModeTitleTv.setTextColor(textColor)

        binding.mileageUnitTitleTv.setTextColor(textColor)

        binding.clearCachedTv.setTextColor(textColor)

        binding.aboutTv.setTextColor(textColor)
        binding.blockUserTv.setTextColor(textColor)
        binding.infoCollectionTv.setTextColor(textColor)
        binding.thirdPartShareTv.setTextColor(textColor)

        binding.aboutLine.setBackgroundColor(lineBackgroundColor)

        binding.languageLine.setBackgroundColor(lineBackgroundColor)

        binding.colorModeLine.setBackgroundColor(lineBackgroundColor)

        binding.mileageLine.setBackgroundColor(lineBackgroundColor)

        binding.blockUserLine.setBackgroundColor(lineBackgroundColor)

        binding.thirdPartShareLine.setBackgroundColor(lineBackgroundColor)
    }

    override fun onClick(v: View) {
        // On tablets no row reacts to taps, because the method returns before the id dispatch.
        if (CommonUtils.isTablet()) {
            return
        }
        when (v.getId()) {
            R.id.rlColorMode -> {
                // The color-mode and mileage screens are opened for a result so that
                // onActivityResult can refresh their labels. The language screen is started
                // without a result.
                val intent = Intent(this.applicationContext, ColorModeActivity::class.java)
                intent.putExtra("_mode", darkMode)
                startActivityForResult(intent, colorModeRequestCode)
            }

            R.id.languageSettingsLayout -> {
                EventTracker.trackLanguageClick()
                val intent = Intent(this.applicationContext, LanguageSettingsActivity::class.java)
                intent.putExtra("_mode", darkMode)
                startActivity(intent)
            }

            R.id.mileageUnitSettings -> {
                val intent =
                    Intent(this.applicationContext, MileageUnitSettingActivity::class.java)
                intent.putExtra("_mode", darkMode)
                startActivityForResult(intent, mileageUnitRequestCode)
            }

            // checkLoginOrPrivacy returning true means the destination is not opened. Push
            // settings, account security, block user and info collection are all gated this way.
            R.id.pushSettingsLayout -> if (!LoginFlowHelper.checkLoginOrPrivacy(this.applicationContext)) {
                EventTracker.trackPushSettingClick()
                val intent = Intent(this.applicationContext, NewMessageNotifyActivity::class.java)
                startActivity(intent)
            }

            R.id.accountSecurityBtn -> if (!LoginFlowHelper.checkLoginOrPrivacy(this.applicationContext)) {
                val intent = Intent(this.applicationContext, AccountSecurityActivity::class.java)
                startActivity(intent)
            }

            R.id.aboutLayout -> startActivity(Intent(this, AboutActivity::class.java))
            R.id.dropOutTv -> {
                // When confirmStopRiding returns true, the normal confirmation dialog is skipped,
                // and logout only happens if its callback later receives true. When it returns
                // false, the two-button dialog below asks instead.
                if (RidingDataHandler.confirmStopRiding(this, 4) {
                        if (it) {
                            logout()
                        }
                    }) {
                    return
                }
                val twoButtonMsgDialog = TwoButtonMsgDialog(this)
                twoButtonMsgDialog.setTitleVisibility(View.GONE)
                twoButtonMsgDialog.setMessage(this.getResources().getString(R.string.E5_1_Title_07_38))
                twoButtonMsgDialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
                    // The left button logs out and the right button only closes the dialog.
                    override fun onLeftClick(leftBtn: View) {
                        logout()
                    }

                    override fun onRightClick(rightBtn: View) {
                    }
                })
                twoButtonMsgDialog.show()
            }
            R.id.blockUserLayout->{
                if (!LoginFlowHelper.checkLoginOrPrivacy(applicationContext)) {
                    //屏蔽用户
                    AppNavigator2.getInstance().openCart(this)
                }
            }
            R.id.clearCachedLayout -> {
                EventTracker.trackClearCacheClick()
                showLoadingDialog()
                // The four cache directories sized in initData are deleted, cached launch ads are
                // cleared, and for a logged-in user the local ride tracks are removed. Message 10
                // is sent at the end so the UI updates only after the work finishes.
                ThreadUtils.executeAsync {
                    ImageMediaUtils.deleteDirectoryRecursively(
                        File(
                            AppEnvironment.IMAGE_CACHE_PATH
                        )
                    )
                    ImageMediaUtils.deleteDirectoryRecursively(
                        File(
                            AppEnvironment.TMP_CACHE_PATH
                        )
                    )
                    ImageMediaUtils.deleteDirectoryRecursively(
                        File(
                            AppEnvironment.WEB_VIEW_CACHE_PATH
                        )
                    )
                    ImageMediaUtils.deleteDirectoryRecursively(
                        File(
                            applicationContext.getCacheDir(),
                            "image_manager_disk_cache"
                        )
                    )
                    LaunchAdsManager.clearCachedAds()
                    if (LoginStore.getInstance().isLoggedIn()) {
                        // Collects the serial numbers of cars whose product type is not
                        // unsupported. deleteTracksBySnList is skipped when the list is empty.
                        val allCarList = ArrayList<String>()
                        val carInfos = CarManageApi.getInstance().carManageBeanList
                        for (info in carInfos) {
                            if (!DeviceType.isUnsupported(info.productType)) {
                                allCarList.add(info.sn)
                            }
                            // For overseas builds, every car resets a navigation-fail counter to
                            // 0, under key "0" for kick scooters and "1" otherwise. This happens
                            // whether or not the car's type is supported.
                            if (AppEnvironment.IS_OVERSEAS) {
                                AppDataShare.getInstance().setGoogleNavFailCount(
                                    if (DeviceType.isKickScooter(
                                            info.productType
                                        )
                                    ) "0" else "1", 0
                                )
                            }
                        }
                        if (allCarList.size > 0) {
                            LocalRideTrackHelper.deleteTracksBySnList(
                                applicationContext,
                                allCarList
                            )
                        }
                    }
                    handler.sendEmptyMessage(10)
                }
                // Runs on the UI thread right after the background task is queued, so it does not
                // wait for the deletions above.
                LoginFlowHelper.clearAllUserData()
            }

            R.id.backgroundRunSettingsLayout -> {
                BackgroundPermissionActivity.start(this.applicationContext)
            }

            R.id.infoCollectionLayout -> if (!LoginFlowHelper.checkLoginOrPrivacy(this.applicationContext)) {
                AppNavigator.openInfoCollection(this)
            }

            R.id.thirdPartShareLayout -> AppNavigator.openThirdPartShare(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, including a back press, leave the labels and theme
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == mileageUnitRequestCode) {
                // The label is re-read from AppSettingsStore rather than from the returned intent.
                binding.mileageUnitTv.setText(if ((AppSettingsStore.isBit8Set())) R.string.Text_2099_L else R.string.Text_2098_L)
            } else if (requestCode == colorModeRequestCode) {
                // Without a "data" extra nothing is refreshed, not even the theme. With it,
                // darkMode is re-read from ThemeManager and the screen repainted, even if the
                // extra's value is null.
                if (data != null && data.hasExtra("data")) {
                    val colorMode: String? = data.getStringExtra("data")
                    if (colorMode != null) {
                        updateUnitLabel(colorMode)
                    }
                    darkMode = ThemeManager.getInstance().isDark()
                    refreshTheme()
                }
            }
        }
    }

    /**
     * Registered in setEventListener. When VerifyCodeManager reports the code cleared, the user is
     * logged out locally without calling UserApi.
     */
    private val verifyCallBack: VerifyCodeManager.VerifyCodeCallBack = object : VerifyCodeManager.VerifyCodeCallBack {
        override fun onCodeCleared() {
            // The logout runs before the finishing check, so it happens even when the screen is
            // already closing. Only the notify and finish steps are skipped then.
            LoginFlowHelper.doLogout(this@SettingsActivity.applicationContext, true)
            if ((isFinishing())) {
                return
            }
            VerifyCodeManager.getInstance().notifyBusinessFinish(true)
            finish()
        }
    }

    /**
     * 退出登录
     */
    private fun logout(confirmed: Boolean? = null) {
        // With no token there is no server session to end, so the screen just closes.
        if (LoginStore.getInstance().isTokenMissing()) {
            finish()
            return
        }
        if (AppEnvironment.IS_DOMESTIC) {
            PetHelper.resetPetState(this)
        }
        // The loading dialog is closed in both callbacks unless the activity is finishing.
        showLoadingDialog()
        UserApi.logout(object : ResponseCallback<String>() {
            // On failure the user stays logged in and on this screen, and the server message is
            // shown as a toast.
            override fun onError(msg: String, code: Int) {
                if ((isFinishing())) {
                    return
                }
                ToastUtils.show(msg)
                dismissLoading()
            }

            override fun onResult(result: ApiResult<String>) {
                if ((isFinishing())) {
                    return
                }
                dismissLoading()
                NiuLog.info(TAG, "loginOut success!")
                // Local logout runs only after the server call succeeds, then the screen closes
                // and the event is tracked.
                LoginFlowHelper.doLogout(applicationContext, true)
                finish()
                EventTracker.trackLogoutClick()
            }
        })
    }

    /**
     * Delivered on the main thread because of ThreadMode.MAIN. It is received only while
     * registered between setEventListener and removeEventListener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoginEvent(event: UserActionEvent) {
        if (!isFinishing) {
            NiuLog.info(TAG, "onUserLoginEvent")
            if (("UserLoginSuccess" == event.action)) {
                binding.dropOutTv.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Maps the stored color-mode codes "1", "2" and "3" to their labels. Any other value,
     * including an empty one, falls back to a default label.
     */
    private fun updateUnitLabel(value: String) {
        when(value){
            "1" -> binding.colorModeTv.setText(resources.getString(R.string.E_266_C_20))
            "2" ->binding.colorModeTv.setText(resources.getString(R.string.E_267_C_20))
            "3"->binding.colorModeTv.setText(resources.getString(R.string.Text_2621_L))
            else -> binding.colorModeTv.setText(resources.getString(R.string.N_94_C_20))
        }
    }

}
