/*
 * Shows the profile header of the "my info" screen: the user's name and a section with total
 * riding mileage and emission, each with a unit chosen from the app settings. Inflation calls
 * onFinishInflate, which binds both view bindings, so every other method needs it to have run
 * first. setAchievement decides whether the section is visible and renders it. setSaveResLabels
 * stores the raw values in the views' tags, so refreshSaveResLabels can redraw them later, for
 * example after the unit setting changes. Taps on the name, avatar or figures go through onClick,
 * which checks login and privacy before it navigates or opens one shared tip dialog.
 */
package com.vallaren.cloud.main.myinfo

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui2.FontLoader
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.MyInfoMainHeaderLayoutBinding
import com.vallaren.cloud.databinding.MyInfoMainHeaderSaveResLayoutBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.cloud.main.myinfo.view.ZigzagBackgroundDrawable
import com.vallaren.cloud.modules.achievement.bean.MedalBean
import com.vallaren.cloud.modules.achievement.bean.UserAchievement
import com.vallaren.cloud.modules.community.myself.bean.UserRelationshipSummary
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.NumberUtils
import config.ThemeManager
import kotlin.math.roundToInt

/**
 * A ConstraintLayout that is also the click listener for its own child views, so onClick tells
 * them apart by view id.
 */
class MyInfoHeaderLayout : ConstraintLayout, View.OnClickListener {

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context) : super(context)

    private val logTag: String = "MyInfoHeaderLayoutTAG"
    /**
     * Set only in onFinishInflate; touching either binding before inflation finishes throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: MyInfoMainHeaderLayoutBinding
    private lateinit var saveResBinding: MyInfoMainHeaderSaveResLayoutBinding

    private fun createTipDialog(layout: MyInfoHeaderLayout): OneButtonMsgDialog {
        return OneButtonMsgDialog(layout.context)
    }

    /**
     * The dialog is created on the first tip tap and reused after that; showTipDialog resets its
     * title and message each time.
     */
    private val tipDialogLazy = lazy { createTipDialog(this) }

    private val tipDialog: OneButtonMsgDialog
        get() {
            return tipDialogLazy.value
        }
    /**
     * Built from the application context when the view is constructed, and attached as the section
     * background in onFinishInflate.
     */
    private val headerBackground =
        ZigzagBackgroundDrawable(context.applicationContext)

    private fun refreshMedalLayout(medalList: List<MedalBean>) {
        NiuLog.info(logTag, "refreshMedalLayout, medalList.size = ${medalList.size}")
        // Picks the first medal whose status is 1 and passes null when no medal has that status.
        val firstNew = medalList.firstOrNull { it.status == 1 }
        setHasNewMedal(firstNew)
    }

    private fun refreshSaveResLayout(ach: UserAchievement.Achievement?) {
        NiuLog.info(logTag, "refreshSaveResLayout")
        // A null achievement or a mileage of zero or less hides the whole section, even when the
        // emission value is positive.
        if (ach == null || ach.mileage <= 0) {
            AppInfo.setVisibilityIfChanged(saveResBinding.root, GONE)
        } else {
            //显示节省资源数据
            AppInfo.setVisibilityIfChanged(saveResBinding.root, VISIBLE)
            setSaveResLabels(ach.mileage, ach.saveEmission)
        }
    }

    private fun setHasNewMedal(newMedal: MedalBean? = null) {
    }

    fun setHasNewPet(isHasNew: Boolean) {
    }

    /**
     * Both branches recolour the name and the labels in the same way, but the value views differ:
     * light theme gives value and unit separate colours through setColors, and dark theme gives
     * both the main colour through setAllTextColor.
     */
    fun setTextTheme(isLightTheme: Boolean) {
        headerBackground.setLightTheme(isLightTheme)
        val mainTextColor: Int
        val secondTextColor: Int
        if (isLightTheme) {
            mainTextColor = AppInfo.getColor(context, R.color.light_text_color)
            secondTextColor = AppInfo.getColor(context, R.color.light_text_color_80)
            viewBinding.userName.setTextColor(mainTextColor)
            saveResBinding.ridingMileageTv.setColors(mainTextColor, secondTextColor)
            saveResBinding.emissionTv.setColors(mainTextColor, secondTextColor)
            saveResBinding.ridingMileageLabelTv2.setTextColor(secondTextColor)
            saveResBinding.emissionLabelTv.setTextColor(secondTextColor)
        } else {
            mainTextColor = AppInfo.getColor(context, R.color.i_white)
            secondTextColor = AppInfo.getColor(context, R.color.i_white_alpha70)
            viewBinding.userName.setTextColor(mainTextColor)
            saveResBinding.ridingMileageTv.setAllTextColor(mainTextColor)
            saveResBinding.emissionTv.setAllTextColor(mainTextColor)
            saveResBinding.ridingMileageLabelTv2.setTextColor(secondTextColor)
            saveResBinding.emissionLabelTv.setTextColor(secondTextColor)
        }
    }

    /**
     * Reads back the raw values that setSaveResLabels stored in the tags. Before the first render,
     * or if a tag is not a Float, 0 is shown.
     */
    fun refreshSaveResLabels() {
        val mileage = saveResBinding.ridingMileageTv.tag as? Float ?: 0f
        val emission = saveResBinding.emissionTv.tag as? Float ?: 0f
        setSaveResLabels(mileage, emission)
    }

    fun setAchievement(userAchievement: UserAchievement) {
        refreshSaveResLayout(userAchievement.achievement)
    }

    //刷新用户信息
    fun refreshUserInfo() {
        refreshUserName()
    }

    /**
     * A logged-in user with an empty nickname gets a fallback title string; a logged-out user gets
     * a separate string.
     */
    fun refreshUserName() {
        if (LoginStore.getInstance().isLoggedIn) {
            var userName = LoginStore.getInstance().nickname
            if (TextUtils.isEmpty(userName)) {
                userName = resources.getString(R.string.B26_Title_02_36)
            }
            viewBinding.userName.text = userName
        } else {
            viewBinding.userName.text = resources.getString(R.string.Text_2639_L)
        }
    }

    fun setRelationshipSummary(summary: UserRelationshipSummary? = null) {
    }

    fun resetPetState() {
    }

    private fun setSaveResLabels(ridingMileage: Float, emission: Float) {
        // The tags hold the values before any unit conversion, so redrawing after a unit change
        // converts from the original numbers rather than from already converted ones.
        saveResBinding.ridingMileageTv.tag = ridingMileage
        saveResBinding.emissionTv.tag = emission
        // When this returns true, the values are shown unchanged, so 0.4 renders as "0" and 7.6
        // renders as "8".
        val defaultMileageUnit = AppSettingsStore.isBit8Clear()
        NiuLog.debug(logTag, "setRidingMileageLabel  isDefaultMileageUnit=$defaultMileageUnit")
        // Only the non-default unit path converts: mileage to miles (roundValue is kmToMiles) and
        // emission to pounds. The result is then rounded half up, so 12.5 shows as "13".
        val totalDistance =
            if (!defaultMileageUnit) MetricUtils.roundValue(ridingMileage) else ridingMileage
        saveResBinding.ridingMileageTv.setValueWithUnit(
            totalDistance.roundToInt().toString(),
            MetricUtils.getUnitSymbol("mileage", defaultMileageUnit)
        )
        val emissionVal =
            if (!defaultMileageUnit) NumberUtils.kgToPounds(emission) else emission
        saveResBinding.emissionTv.setValueWithUnit(
            emissionVal.roundToInt().toString(),
            MetricUtils.getUnitSymbol("weight", defaultMileageUnit)
        )
    }

    /**
     * Click listeners are set while the view is attached and cleared in onDetachedFromWindow, so
     * the view never stays registered on its children while detached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewBinding.headPortrait.setOnClickListener(this)
        viewBinding.userName.setOnClickListener(this)
        saveResBinding.ridingMileageTv.setOnClickListener(this)
        saveResBinding.ridingMileageLabelTv2.setOnClickListener(this)
        saveResBinding.emissionTv.setOnClickListener(this)
        saveResBinding.emissionLabelTv.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Taps do nothing on tablets.
        if (AppInfo.isTablet()) {
            return
        }
        // If either login-flow check returns true, the tap is consumed there and nothing else
        // happens.
        if (LoginFlowHelper.redirectToPrivacyIfNeeded(context)
            || LoginFlowHelper.checkLoginOrPrivacy(context)
        ) {
            return
        }
        if (v.id == R.id.head_portrait || v.id == R.id.user_name) {
            EventTracker.trackToUserZone()
            // The context must be an Activity; the cast throws for any other context. The avatar
            // view is passed along to the navigation call.
            AppNavigator.toUserZone((context as Activity), viewBinding.headPortrait)
        } else if (v.id == R.id.ridingMileageTv || v.id == R.id.ridingMileageLabelTv2) {
            val title = resources.getString(R.string.E_1_C_16)
            val message = resources.getString(R.string.E_5_L)
            showTipDialog(title, message)
        } else if (v.id == R.id.emissionTv || v.id == R.id.emissionLabelTv) {
            val title = resources.getString(R.string.E_2_C_16)
            val message = resources.getString(R.string.E_8_L)
            showTipDialog(title, message)
        }
    }

    /**
     * The title is centred on every show because the dialog instance is shared between the mileage
     * tip and the emission tip.
     */
    private fun showTipDialog(title: String, message: String) {
        tipDialog.setTitle(title)
        tipDialog.setTitleGravity(Gravity.CENTER_HORIZONTAL)
        tipDialog.setMessage(message)
        tipDialog.show()
    }

    /**
     * Mirrors onAttachedToWindow for the same six views.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewBinding.headPortrait.setOnClickListener(null)
        viewBinding.userName.setOnClickListener(null)
        saveResBinding.ridingMileageTv.setOnClickListener(null)
        saveResBinding.ridingMileageLabelTv2.setOnClickListener(null)
        saveResBinding.emissionTv.setOnClickListener(null)
        saveResBinding.emissionLabelTv.setOnClickListener(null)
    }

    /**
     * Runs once after inflation and before any attach, which the lateinit bindings and the
     * listener setup rely on.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = MyInfoMainHeaderLayoutBinding.bind(this)
        saveResBinding = viewBinding.saveResLayout
        val typeface = FontLoader.getDinBoldItalicFont(context)
        saveResBinding.ridingMileageTv.setTypefaces(typeface, typeface)
        saveResBinding.emissionTv.setTypefaces(typeface, typeface)
        // Fills the mileage view with blank value text and the unit symbol for the current
        // setting, so the unit appears before any achievement data arrives.
        saveResBinding.ridingMileageTv.setValueWithUnit(
            "   ",
            MetricUtils.getUnitSymbol("mileage", !AppSettingsStore.isBit8Set())
        )
        //背景跟随当前主题
        headerBackground.setLightTheme(ThemeManager.getInstance().isLight())
        // The same drawable instance is updated again later by setTextTheme.
        saveResBinding.root.background = headerBackground
    }
}
