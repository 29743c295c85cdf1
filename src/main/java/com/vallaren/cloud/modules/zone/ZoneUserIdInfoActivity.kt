/*
 * Shows one user identity's icon, name and description over a looping animated background, with
 * the identity carried as a Serializable "idInfo" bundle entry. start() puts the identity into the
 * bundle, readArguments reads it back, and saveBundleData writes it again so a recreated screen
 * can restore it. initViews applies the dark colours, fills the views and starts four animations,
 * and releaseResources removes the click listeners and clears animations. viewBinding is lateinit,
 * so createContentView must run before any hook that touches the views.
 */
package com.vallaren.cloud.modules.zone

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation

import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import config.ThemeManager
import com.vallaren.cloud.databinding.ZoneIdInfoActivityBinding
import com.vallaren.cloud.manager.ImageUrlUtils as FileUtils
import com.vallaren.cloud.modules.user.bean.UserIdentity
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.image.ImageLoader
/**
 * @description 用戶勳章Activity
 */
class ZoneUserIdInfoActivity : BaseActivityNew(), View.OnClickListener {

    private lateinit var viewBinding: ZoneIdInfoActivityBinding

    private var userIdentity: UserIdentity? = null
    /**
     * Read once when the activity is constructed, so a theme change made while this screen is open
     * does not recolour it.
     */
    private val useDarkTheme = ThemeManager.getInstance().isDarkMode()

    override fun createContentView(): View? {
        beforeCreateContentView()
        viewBinding = ZoneIdInfoActivityBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun saveBundleData(bundle: Bundle) {
        super.saveBundleData(bundle)
        userIdentity?.let {
            bundle.putSerializable("idInfo", it)
        }
    }

    override fun initViews() {
        super.initViews()
        applyDarkTheme()

        // With no "idInfo" entry this block is skipped, so the views keep their layout defaults
        // while the animations below still start.
        userIdentity?.run {
            ImageLoader.getInstance().displayImage(this@ZoneUserIdInfoActivity, FileUtils.getImageUrl(bigIcon), viewBinding.idInfoIv)
            viewBinding.idInfoNameTv.text = name
            viewBinding.idInfoDescTv.text = desc
        }

        // 背景円形アニメーション
        val anim = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        // One full turn takes 18 seconds around the view's centre, and the linear interpolator
        // keeps the speed constant across repeats.
        anim.duration = 18000
        anim.interpolator = LinearInterpolator()
        anim.repeatCount = Animation.INFINITE
        viewBinding.idInfoBgIv.startAnimation(anim)

        //背景星星螢火蟲 淡入/淡出動畫圖層
        val fireFly = AlphaAnimation(0f, 1f)
        fireFly.duration = 1000
        fireFly.interpolator = AccelerateDecelerateInterpolator()
        fireFly.repeatCount = Animation.INFINITE
        // REVERSE with INFINITE plays 0 to 1 in 1 s and then 1 to 0 in 1 s, so each full fade
        // cycle lasts 2 seconds.
        fireFly.repeatMode = Animation.REVERSE
        viewBinding.idInfoStarIv.startAnimation(fireFly)

        //圖標縮放彈出
        val idAlpha = ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        idAlpha.duration = 300
        // The overshoot interpolator scales the icon slightly past full size before it settles,
        // and with a repeat count of 0 it plays once in 300 ms.
        idAlpha.interpolator = OvershootInterpolator()
        idAlpha.repeatCount = 0
        viewBinding.idInfoIv.startAnimation(idAlpha)

        //頭標淡入
        val nameAlpha = AlphaAnimation(0f, 1f)
        nameAlpha.duration = 200
        nameAlpha.interpolator = LinearInterpolator()
        viewBinding.idInfoNameTv.startAnimation(nameAlpha)
        // Both text views share this one Animation instance, so they fade in together.
        viewBinding.idInfoDescTv.startAnimation(nameAlpha)
    }

    override fun readArguments(bundle: Bundle) {
        super.readArguments(bundle)
        userIdentity = bundle.getSerializable("idInfo") as UserIdentity?
    }

    override fun setEventListeners() {
        super.setEventListeners()
        viewBinding.closeIv.setOnClickListener(this)
        viewBinding.learnIdInfoSystemTv.setOnClickListener(this)
    }

    override fun releaseResources() {
        super.releaseResources()
        viewBinding.closeIv.setOnClickListener(null)
        viewBinding.learnIdInfoSystemTv.setOnClickListener(null)
        // Clearing the rotation and fade, which repeat forever, stops them once the screen
        // releases its resources.
        viewBinding.idInfoBgIv.clearAnimation()
        viewBinding.idInfoStarIv.clearAnimation()
        viewBinding.idInfoIv.clearAnimation()
        viewBinding.idInfoDescTv.clearAnimation()

    }

    /**
     * Android 8.0 以外的系統，竖屏时锁定为竖屏
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // On API 26 the orientation is never requested; on other versions it is locked only when
        // the screen is already portrait, and a landscape start stays unlocked.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT//强制为竖屏
            }
        }
        // requestedOrientation is assigned before super.onCreate, so the lock is already in place
        // when the base class builds the screen.
        super.onCreate(savedInstanceState)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Removing the exit transition matches start(), which also opens this screen with no
        // animation.
        overridePendingTransition(0, 0)
    }

    private fun applyDarkTheme() {
        if (useDarkTheme) {
            // Only the dark theme changes colours here; in the light theme the layout's own values
            // stay.
            viewBinding.rootContentView.setBackgroundColor(ViewUtils.getColor(this, R.color.app_bg_dark))
            viewBinding.idInfoNameTv.setTextColor(ViewUtils.getColor(this, R.color.i_white))
            val left = getDrawable(R.mipmap.zone_id_info_name_left_icon_dark)
            val right = getDrawable(R.mipmap.zone_id_info_name_right_icon_dark)
            // setCompoundDrawables draws nothing for a drawable without bounds, so each icon is
            // sized to its own minimum width and height first.
            left?.setBounds(0, 0, left.minimumWidth, left.minimumHeight)
            right?.setBounds(0, 0, right.minimumWidth, right.minimumHeight)
            viewBinding.idInfoNameTv.setCompoundDrawables(left, null, right, null)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.closeIv -> {
                onBackPressed()
            }
            R.id.learnIdInfoSystemTv -> {
                // The "learn more" link opens a fixed article id through Navigator.
                Navigator.openArticle(this, "66848", false)
            }
        }
    }

    companion object {
        /**
         * Use this entry point to open the screen, because readArguments expects the identity
         * under the "idInfo" key that it writes.
         */
        fun start(activity: Activity, idInfo: UserIdentity) {
            val bundle = Bundle()
            bundle.putSerializable("idInfo", idInfo)
            activity.startActivity(Navigator.createIntent(activity, ZoneUserIdInfoActivity::class.java, bundle))
            activity.overridePendingTransition(0, 0)
        }
    }
}
