/*
 * Shows one vehicle's learner-driving mode. The page shows distance and time driven in the mode, a
 * speed-limit selector with off, 15, 20 and 25 km/h steps, a rotating feature card and the vehicle
 * image. State starts from the intent extras in info, is then replaced by the view model's
 * LiveData, and refreshStats redraws the page from info. updateLimitSpeed mirrors info onto the
 * buttons and, when asked, sends a new limit and re-syncs from info once the result returns; each
 * limit change that reaches info is broadcast on EventBus through postLimitChanged.
 * featureRotateTask re-posts itself on the feature layout while items exist, is removed in onStop
 * and removeEventListener, and is resumed in onStart.
 */
package com.vallaren.cloud.modules.drivinglearning

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer

import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.common.StatefulHandler
import com.vallaren.cloud.databinding.DrivingLearningMainActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ImageManager
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.drivinglearning.data.DrivingLearningInfoBean
import com.vallaren.cloud.modules.drivinglearning.model.DrivingLearningViewModel
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog
import com.vallaren.utils.BitmapUtils
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.CommonUtils as FormatUtils
import com.vallaren.utils.NumberUtils
import com.vallaren.utils.style.CustomTypefaceSpan
import app.shape.ShapeDrawableFactory
import app.ui2.FontLoader
import app.url.ApiEndpoints
import app.common.LanguageManager
import config.AppEnvironment
import config.ThemeManager
import learning.DrivingLearningEvent
import org.greenrobot.eventbus.EventBus

import java.util.Locale

import kotlin.math.roundToInt

/**
 * 学车模式-主界面
 */
class DrivingLearningMainActivity : BaseMVVMActivity<DrivingLearningMainActivityBinding, DrivingLearningViewModel>(), View.OnClickListener {

    private val TAG = "DrivingLearningMainActivityTag"

    // 是否公制单位
    private val useMetricSystem = AppSettings.isBit8Clear()
    // 是否浅色主题
    private val isLight = ThemeManager.getInstance().isLight()

    /**
     * Both animations are built by swapViews on its first swap and then reused, being cancelled
     * before each restart.
     */
    private var translateAnimation: Animation? = null
    private var alphaAnimation: Animation? = null

    /**
     * Vehicle serial number from the "sn" extra; initData finishes the screen when it is empty, so
     * every later load, save, event and web page uses a non-empty value.
     */
    private var serialNumber: String = ""

    /**
     * Single source of the displayed state: seeded from the limitValue extra, replaced by each
     * LiveData emission and patched after a successful save; getLimitStep and refreshStats read
     * only from here.
     */
    private var info: DrivingLearningInfoBean = DrivingLearningInfoBean()

    /**
     * Shows the next feature card; showLearningFeature posts this same task again, so removing it
     * from learningFeatureLayout's queue stops the rotation.
     */
    private val featureRotateTask = Runnable {
        showLearningFeature()
    }

    override fun createViewBinding(): DrivingLearningMainActivityBinding {
        return DrivingLearningMainActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<DrivingLearningViewModel> {
        return DrivingLearningViewModel::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        serialNumber = intent.getStringExtra("sn").orEmpty()
        if (TextUtils.isEmpty(serialNumber)) {
            finish()
            return
        }

        val unit  = MetricUtils.getRidingDataUnit("speed", useMetricSystem)
        // CJK languages keep the limit word as the resource has it, other languages lower-case it.
        val limitLabel = if (LanguageManager.isCjkLanguage()) {
            unit + " " + getResources().getString(R.string.Text_1848_L)
        } else {
            unit + " " + getResources().getString(R.string.Text_1848_L).lowercase(Locale.ENGLISH)
        }
        val content = SpannableString(limitLabel)
        // Only the part after the unit is bold: for a four-character unit the span runs from index
        // 4 to the end of the label.
        content.setSpan(CustomTypefaceSpan(Typeface.DEFAULT_BOLD), unit.length, limitLabel.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        getBinding().learningSpeedLabelTv.setText(content)

        // A missing extra reads as 0, which seeds the mode as closed; a positive value marks it
        // open ("1") with that limit until the view model's data arrives.
        val limitValue = intent.getIntExtra("limitValue", 0)
        info.setLearn_driving_limit_value(limitValue)
        info.setLearn_driving_value(if (limitValue>0) "1" else "0")
        // Primed to the same value, so the first LiveData emission only posts an event if the
        // limit or open state differs from the intent's.
        lastLimitValue = limitValue

        // 行驶里程单位
        getBinding().learningMileage.setUnitAndTextSize(MetricUtils.getRidingDataUnit("mileage", useMetricSystem), 12f)
        // 学车时长
        getBinding().learningTimeHour.setUnitAndTextSize("h", 12f)
        getBinding().learningTimeMinute.setUnitAndTextSize("min", 12f)

        getBinding().learningLimitSpeedTitle.setText(getResources().getString(R.string.Text_3310_L) + " (" + unit + ")")

        // Draws from the seeded info before observing, so the page is filled while the load is in
        // flight; loadCarImage starts the first of at most two download attempts.
        refreshStats()
        observeBean()
        loadCarImage(true)
    }

    /**
     * Theme colours are resolved from isLight, which is read once when the activity is
     * constructed, so a theme change only shows on a new instance.
     */
    override fun initView() {
        initStatusBar()
        super.initView()
        initTitleBar()
        setDarkMode(!isLight)

        getBinding().learningSpeedValueTv.setTypeface(FontLoader.getFont(applicationContext, R.font.niu_accessary_regular))

        val density = AppEnvironment.screenDensity

        // Both branches give the limit panel a rounded background (radius 9 × screen density) and
        // pick the text colour applied below; only the dark theme repaints the root background.
        val themeTextColor: Int
        if (isLight) {
            getBinding().learningLimitSpeedLayout.background = ShapeDrawableFactory.createSolidDrawable(9 * density, Color.parseColor("#E6EAEF"))
            themeTextColor = CommonUtils.getColor(applicationContext, R.color.light_text_color)
        } else {
            getBinding().rootLayout.setBackgroundColor(CommonUtils.getColor(applicationContext, R.color.app_bg_dark))
            getBinding().learningLimitSpeedLayout.background = ShapeDrawableFactory.createSolidDrawable(9 * density, Color.parseColor("#131313"))
            themeTextColor = CommonUtils.getColor(applicationContext, R.color.dark_text_color)
        }

        getBinding().learningMileage.setTextColor(themeTextColor)
        getBinding().learningTimeHour.setTextColor(themeTextColor)
        getBinding().learningTimeMinute.setTextColor(themeTextColor)

        getBinding().learningLimitSpeedTitle.setTextColor(themeTextColor)
    }

    /**
     * Each listener added here is cleared in removeEventListener, which also cancels the pending
     * feature rotation.
     */
    override fun setEventListener() {
        super.setEventListener()

        getBinding().learningLimitSpeedClose.setOnClickListener(this)
        getBinding().learningLimitSpeed1.setOnClickListener(this)
        getBinding().learningLimitSpeed2.setOnClickListener(this)
        getBinding().learningLimitSpeed3.setOnClickListener(this)

        getBinding().learningFeatureLayout.setOnClickListener(this)
    }

    override fun removeEventListener() {
        super.removeEventListener()

        getBinding().learningLimitSpeedClose.setOnClickListener(null)
        getBinding().learningLimitSpeed1.setOnClickListener(null)
        getBinding().learningLimitSpeed2.setOnClickListener(null)
        getBinding().learningLimitSpeed3.setOnClickListener(null)

        getBinding().learningFeatureLayout.setOnClickListener(null)
        getBinding().learningFeatureLayout.removeCallbacks(featureRotateTask)
    }

    override fun onClick(v: View?) {

        // Clicks do nothing on tablets; on phones the four limit buttons map to steps 0 to 3 and
        // the feature card opens a web page.
        if (!CommonUtils.isTablet()) {
            if (v == null) return
            val id = v.id
            if (id == R.id.learningLimitSpeedClose) {
                onLimitChosen(0, v)
            } else if (id == R.id.learningLimitSpeed1) {
                onLimitChosen(1, v)
            } else if (id == R.id.learningLimitSpeed2) {
                onLimitChosen(2, v)
            } else if (id == R.id.learningLimitSpeed3) {
                onLimitChosen(3, v)
            } else if (id == R.id.learningFeatureLayout) {
                // The tag holds the id of the item last loaded by showLearningFeature; an untagged
                // card sends an empty id.
                val featureId = getBinding().learningFeatureLayout.getTag()?.toString() ?: ""
                AppNavigator.startWebActivity(this, ApiEndpoints.drivingControlUrl(serialNumber, featureId), "")
            }
        }
    }

    private fun observeBean() {
        getViewModel().infoLiveData.observe(
            this,
            Observer { portable: DrivingLearningInfoBean ->
                info = portable
                val newLimit = portable.getLearn_driving_limit_value()
                // An event is posted only when the limit number or the open state changed since
                // the last one published: with lastLimitValue 15, a closed bean with limit 15
                // still posts, because open (false) differs from 15 > 0 (true), and
                // postLimitChanged then sends 0.
                if (newLimit != lastLimitValue || portable.isLearnDrivingOpen() != (lastLimitValue > 0)) {
                    lastLimitValue = newLimit
                    postLimitChanged()
                }
                refreshStats() // 有更新时再更新一次页面
            }
        )

        // 加载数据
        getViewModel().loadDrivingLearning(serialNumber)
    }

    /**
     * Redraws the whole page from info; until a feature card has been shown, each call also tries
     * to show one at once.
     */
    private fun refreshStats() {
        // 仪表盘
        // 里程以米为单位
        val km = info.getLearn_driving_mileage() / 1000f
        val showKm = if (!useMetricSystem) NumberUtils.kmToMiles(km) else km  // 公制转英制，需要显示的英里数
        // For example 12345 m gives 12.345 km, which is converted to miles first in imperial mode
        // and then formatted by float2Str.
        getBinding().learningMileage.setDataValue(FormatUtils.float2Str(showKm))

        // 学车时长
        val seconds = info.getLearn_driving_ride_time()
        // Splits the seconds into whole hours and leftover whole minutes, dropping the rest: 3725
        // s gives 1 h, then 125 s gives 2 min, shown as "1" and "02".
        val hour = (seconds / 3600).toInt()
        val minutes = ((seconds - hour * 3600) / 60).toInt()
        getBinding().learningTimeHour.setDataValue(hour.toString())
        getBinding().learningTimeMinute.setDataValue(minutes.toString().padStart(2, '0'))

        // 限速按钮
        updateLimitSpeed(getLimitStep(), false)

        // The buttons always stand for 15, 20 and 25 km/h; in imperial mode only their labels
        // change to rounded miles per hour, while updateLimitSpeed still sends the km/h values.
        getBinding().learningLimitSpeed1.text = if (useMetricSystem) "15" else NumberUtils.kmToMiles(15f).roundToInt().toString()
        getBinding().learningLimitSpeed2.text = if (useMetricSystem) "20" else NumberUtils.kmToMiles(20f).roundToInt().toString()
        getBinding().learningLimitSpeed3.text = if (useMetricSystem) "25" else NumberUtils.kmToMiles(25f).roundToInt().toString()

        // Once a card is visible featureRotateTask keeps itself going, so running it here again
        // would queue a second copy.
        if (getBinding().learningFeatureLayout.visibility == View.VISIBLE) {
            return
        }
        featureRotateTask.run()
    }

    /**
     * 切换限速按钮
     *
     * @param level   当前需要设置的限速步进，level的值表示参与排列的位置，由小到大排列。所以是0,1,2,3从左到右。
     * @param request 是否发起网络请求变更值。
     */
    private fun updateLimitSpeed(level: Int, request: Boolean) {
        // level maps to the km/h value sent: 0 gives 0 (off), 1 gives 15, 2 gives 20, 3 gives 25;
        // any other level returns without changing anything.
        val setValue:Int
        val targetButton : AppCompatTextView
        // A display-only call with the mode closed always selects the off button, whatever level
        // was passed.
        if (!request && !info.isLearnDrivingOpen()) {
            // 限速模式未开启
            setValue = 0
            targetButton = getBinding().learningLimitSpeedClose
        } else if (level == 0) {
            setValue = 0
            targetButton = getBinding().learningLimitSpeedClose
        } else if (level == 1) {
            setValue = 15
            targetButton = getBinding().learningLimitSpeed1
        } else if (level == 2) {
            setValue = 20
            targetButton = getBinding().learningLimitSpeed2
        } else if (level == 3) {
            setValue = 25
            targetButton = getBinding().learningLimitSpeed3
        } else {
            return
        }

        NiuLog.debug(TAG, "updateLimitSpeed step=$level setValue=$setValue")
        if (setValue == 0) { // 已关闭
            getBinding().learningSpeedLabelTv.visibility = View.INVISIBLE
            getBinding().learningSpeedValueTv.text = ""

            // 渐变此处
            getBinding().topImage.alpha = 0.5f
            // topImageBg.tag records the art shown, null for off and "1" for on; the image swap
            // and margin animation run only when the state actually flips, so repeated refreshes
            // do not replay them.
            if (getBinding().topImageBg.tag != null) {
                getBinding().topImageBg.tag = null
                getBinding().topImageBg.setImageResource(R.mipmap.learning_driving_top_img_off_bg)
                getBinding().topImage.setImageResource(R.mipmap.learning_driving_top_img_off_src)

                val layoutParams = getBinding().topImage.layoutParams as ViewGroup.MarginLayoutParams
                // Slides topImage's right margin from 35 dp to 125 dp over 400 ms, applying the
                // layout params again on each frame so the new margin is laid out.
                val valueAnimator =
                    ValueAnimator.ofInt(DensityUtils.dpToPx(applicationContext, 35f), DensityUtils.dpToPx(applicationContext, 125f))
                valueAnimator.setDuration(400)
                valueAnimator.addUpdateListener { animation ->
                    layoutParams.rightMargin = animation.animatedValue as Int
                    getBinding().topImage.layoutParams = layoutParams
                }
                valueAnimator.start()
            }
        } else { // 已打开
            getBinding().learningSpeedLabelTv.visibility = View.VISIBLE
            // The number shown is the km/h step, or its rounded miles-per-hour value in imperial
            // mode.
            getBinding().learningSpeedValueTv.text = if (useMetricSystem) setValue.toString() else NumberUtils.kmToMiles(setValue.toFloat()).roundToInt().toString()

            // The gradient spans 65% of the view's layout width for 15 and 95% for the other
            // steps, running from the first colour to solid red and clamped past its end.
            val shaderWidth = getBinding().learningSpeedValueTv.layoutParams.width * if (setValue == 15) 0.65f else 0.95f

            val shader = LinearGradient(0f, 0f, shaderWidth, 0f, intArrayOf(Color.parseColor("#4CFF0000"), Color.RED), null, Shader.TileMode.CLAMP)
            getBinding().learningSpeedValueTv.paint.shader = shader

            // 渐变此处
            getBinding().topImage.alpha = 0.3f
            if (getBinding().topImageBg.tag != "1") {
                getBinding().topImageBg.tag = "1"
                getBinding().topImageBg.setImageResource(R.mipmap.learning_driving_top_img_on_bg)
                getBinding().topImage.setImageResource(R.mipmap.learning_driving_top_img_on_src)

                val layoutParams = getBinding().topImage.layoutParams as ViewGroup.MarginLayoutParams
                // Mirror of the off animation: the margin shrinks from 130 dp to 20 dp over 400
                // ms.
                val valueAnimator =
                    ValueAnimator.ofInt(DensityUtils.dpToPx(applicationContext, 130f), DensityUtils.dpToPx(applicationContext, 20f))
                valueAnimator.setDuration(400)
                valueAnimator.addUpdateListener { animation ->
                    layoutParams.rightMargin = animation.animatedValue as Int
                    getBinding().topImage.layoutParams = layoutParams
                }
                valueAnimator.start()
            }
        }

        // A non-null background is the only marker of the selected button, so an already selected
        // target skips both the restyle and any request, and the other buttons lose that marker
        // through resetLimitButton.
        if (targetButton.getBackground() == null) { // 被选中的按钮
            targetButton.setBackgroundResource(if(isLight) R.drawable.rect_fff_r10 else R.drawable.rect_303133_r10)
            targetButton.setTextColor(CommonUtils.getColor(applicationContext, if(isLight) R.color.light_text_color else R.color.dark_text_color))
            targetButton.setElevation(DensityUtils.dpToPxFloat(applicationContext, 4F))
            TextStyleUtils.setShadowColor(targetButton, if(isLight) 0x0A000000 else 0x303133)

            if (getBinding().learningLimitSpeedClose.getBackground()!=null && getBinding().learningLimitSpeedClose!=targetButton) {
                resetLimitButton(getBinding().learningLimitSpeedClose)
            }

            if (getBinding().learningLimitSpeed1.getBackground()!=null && getBinding().learningLimitSpeed1!=targetButton) {
                resetLimitButton(getBinding().learningLimitSpeed1)
            }

            if (getBinding().learningLimitSpeed2.getBackground()!=null && getBinding().learningLimitSpeed2!=targetButton) {
                resetLimitButton(getBinding().learningLimitSpeed2)
            }

            if (getBinding().learningLimitSpeed3.getBackground()!=null && getBinding().learningLimitSpeed3!=targetButton) {
                resetLimitButton(getBinding().learningLimitSpeed3)
            }

            // The top image and label above have already switched before the request is sent; the
            // buttons are synced from info again once the result arrives.
            if (request) {
                showLoadingDialog()

                // Nulling the previous handler's value retires it, so a late answer to an older
                // request is ignored by its handle.
                if (callback != null) {
                    callback!!.setValue(null)
                }
                callback = object :StatefulHandler<String?, Boolean>(){

                    override fun handle(result: Boolean) {
                        // 已被新的请求替换时不再处理
                        if (getValue() != null) {
                            dismissLoading()
                            // Only on success is info patched and the change broadcast; on failure
                            // info keeps the old limit, so the re-sync below moves the selection
                            // and top image back.
                            if (result) {
                                info.setLearn_driving_value(if(setValue>0) "1" else "0")
                                info.setLearn_driving_limit_value(setValue)
                                postLimitChanged()
                            }

                            if (!isFinishing){
                                updateLimitSpeed(getLimitStep(), false)
                            }
                        }
                    }
                }
                // handle checks for this non-null value, so it is set before saveLearnLimit to
                // have even an immediate answer accepted.
                callback!!.setValue("a")
                getViewModel().saveLearnLimit(serialNumber, setValue, callback!!)
            }
        }
    }

    // 限速值改变时同步到外界
    private fun postLimitChanged(){
        // Publishes 0 whenever the mode is closed, whatever limit value is stored.
        EventBus.getDefault().post(DrivingLearningEvent(serialNumber, if(info.isLearnDrivingOpen()) info.getLearn_driving_limit_value() else 0))
    }

    /**
     * Maps the stored limit to a button step by upper bound: 18 gives 2, 26 gives 3, and a closed
     * mode or a limit of 0 or less gives 0.
     */
    private fun getLimitStep(): Int {
        if (!info.isLearnDrivingOpen()) {
            return 0
        }
        if (info.getLearn_driving_limit_value() <= 0) {
            return 0
        }
        if (info.getLearn_driving_limit_value() <= 15) {
            return 1
        }
        if (info.getLearn_driving_limit_value() <= 20) {
            return 2
        }
        return 3
    }

    /**
     * Handler of the latest save request; its value stays non-null only while it is the current
     * one.
     */
    private var callback: StatefulHandler<String?, Boolean>? = null
    /**
     * Limit last broadcast or seeded from the intent; the LiveData observer compares against it to
     * avoid repeated events.
     */
    private var lastLimitValue = 0

    /**
     * Returns a button to the unselected look; its null background is what onLimitChosen and
     * updateLimitSpeed read as not selected.
     */
    private fun resetLimitButton(button: TextView) {
        button.setBackground(null)
        button.setTextColor(ColorUtils.getColor(R.color.niu_gray))
        button.setElevation(0f)
        TextStyleUtils.setShadowColor(button, 0)
    }

    /**
     * 限速按钮被点击
     *
     * @param step   点击的按钮应当代表的限速步进。
     * @param button 点击的按钮。
     */
    private fun onLimitChosen(step: Int, button: View) {
        if (button.getBackground() != null) { // 当前选中的限速按钮
            return
        }
        if (step>0 && info.isLearnDrivingOpen() && info.getLearn_driving_limit_value() > 0) {
            // 从限速变为限速,只调整按钮状态不必弹窗提示
            updateLimitSpeed(step, true)
            return
        }
        // Turning the mode on from off, or turning it off, asks first: the right button sends the
        // change and the left one only closes the dialog.
        val messageDialog = TwoButtonMsgDialog(this)
        messageDialog.setLeftText(R.string.BT_02)
        if (step > 0) {
            messageDialog.setRightText(R.string.N_200_C)
            messageDialog.setTitle(R.string.Text_3380_L)
            messageDialog.setMessageText(R.string.Text_3381_L)
        } else {
            messageDialog.setRightText(R.string.BT_22)
            messageDialog.setTitle(R.string.Text_3382_L)
            messageDialog.setMessageText(R.string.Text_3383_L)
        }
        messageDialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {

            override fun onLeftClick(v: View?) {

            }

            override fun onRightClick(v: View?) {
                updateLimitSpeed(step, true)
            }
        })
        messageDialog.show()
    }

    override fun onTitleBarLeftClick(view: View?) {
        finish();
    }

    override fun getTitleBarText(): String {
        return resources.getString(R.string.Text_3307_L)
    }

    // 特色功能多条显示
    private fun showLearningFeature() {

        val isFirstShow: Boolean
        // A null item changes nothing and queues no further task, which ends the rotation; it
        // restarts only from onStart when the card is visible, or from refreshStats when it is
        // not.
        val param: DrivingLearningInfoBean.LearningItem? = info.randomItem()
        if (param != null) {
            if (getBinding().learningFeatureLayout.visibility == View.VISIBLE) {
                isFirstShow = false
            } else {
                // First display: the layout is revealed and both card slots get the same rounded
                // background.
                isFirstShow = true
                getBinding().learningFeatureLayout.visibility = View.VISIBLE

                val drawableBg = ShapeDrawableFactory.createSolidDrawable(DensityUtils.dpToPxFloat(applicationContext, 10F),  if(isLight) Color.WHITE else CommonUtils.getColor(applicationContext, R.color.app_bg_dark_on_darkbg))
                getBinding().learningFeature1.setBackground(drawableBg)
                getBinding().learningFeature2.setBackground(drawableBg)
            }

            // onClick reads this tag to open the page of the item shown.
            getBinding().learningFeatureLayout.setTag(param.getId())

            // New content goes into slot 1 on the first show or when slot 1 is the hidden one,
            // otherwise into slot 2, so after the first show it always lands in the slot not on
            // screen.
            val isLeftLayoutVisible = isFirstShow || getBinding().learningFeature1.visibility == View.INVISIBLE

            val imageView = if (isLeftLayoutVisible) getBinding().learningFeatureImg1 else getBinding().learningFeatureImg2
            val textView = if (isLeftLayoutVisible) getBinding().learningFeatureText1 else getBinding().learningFeatureText2
            ImageLoader.getInstance().loadInto(this@DrivingLearningMainActivity, param.getImg(), imageView)
            val text = StringBuilder()
            if (param.getName().isNotEmpty()) {
                text.append(param.getName())
            }

            if (param.getDesc().isNotEmpty()) {
                if (text.isNotEmpty()) {
                    text.append("\n")
                }

                text.append(param.getDesc())
            }
            textView.setText(text)

            // Queues the next rotation in 5500 ms; onStart reschedules with 5000 ms instead.
            getBinding().learningFeatureLayout.postDelayed(featureRotateTask, 5500);

            if (!isFirstShow) { // 之前已有显示的view数据
                // The slot just filled is passed as hideView and the other as showView; the
                // listener attached in swapViews then flips their visibility, so the filled slot
                // slides in from below while the old one gets the fade.
                val hideView: View = if (isLeftLayoutVisible) getBinding().learningFeature1 else getBinding().learningFeature2
                val showView: View = if (isLeftLayoutVisible) getBinding().learningFeature2 else getBinding().learningFeature1
                swapViews(hideView, showView)
            } else {
                // First show: slot 1 holds the content and slot 2 stays hidden for the next item.
                CommonUtils.setVisibilityIfChanged(getBinding().learningFeature1, View.VISIBLE);
                CommonUtils.setVisibilityIfChanged(getBinding().learningFeature2, View.INVISIBLE);
            }

        }
    }

    /**
     * 以渐变和移动动画从hideView切换到showView
     */
    private fun swapViews(hideView: View, showView: View) {

        // Visibility is first set opposite to the end state; the SwapAnimationListener on the
        // slide animation swaps it back when that animation starts.
        CommonUtils.setVisibilityIfChanged(showView, View.VISIBLE)

        CommonUtils.setVisibilityIfChanged(hideView, View.INVISIBLE)

        hideView.clearAnimation()
        showView.clearAnimation()

        // Shared across swaps: a running one is cancelled and the same object is started on the
        // new view.
        if (alphaAnimation != null) {
            alphaAnimation!!.cancel()
        } else {
            // showView fades from full to 30% opacity over 400 ms.
            alphaAnimation = AlphaAnimation(1.0f, 0.3f)
            alphaAnimation!!.setDuration(400)
        }
        showView.startAnimation(alphaAnimation)// 渐变动画

        if (translateAnimation != null) {
            translateAnimation!!.cancel()
        } else {
            // hideView slides up from one own height below into place, taking 300 ms after a 300
            // ms delay.
            translateAnimation =
                TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f
                )
            translateAnimation!!.setDuration(300)
            translateAnimation!!.setStartOffset(300)
            translateAnimation!!.setInterpolator(AccelerateDecelerateInterpolator())
        }
        // The listener is set again on every swap because the view pair alternates.
        translateAnimation!!.setAnimationListener(
            SwapAnimationListener(
                showView,
                hideView
            )
        )
        hideView.startAnimation(translateAnimation)// 移动动画
    }

    /**
     * Downloads the vehicle image sized to carImg's layout size into a cache path, and repeats the
     * whole download once if it fails or the file cannot be decoded; with retry false no further
     * attempt follows. No car or an empty image URL means nothing is loaded.
     */
    private fun loadCarImage(retry: Boolean) {
        val carBean = CarManager.getInstance().getCarBySn(serialNumber)
        val url = if (carBean != null) carBean.getCarImage(false) else ""
        if (url.isEmpty()) return

        val tempUrl = ImageMediaUtils.buildImageQualityUrl(url, 100, getBinding().carImg.getLayoutParams().width, getBinding().carImg.getLayoutParams().height)
        val savePath = ImageManager.buildCachePath(tempUrl, 0, 0)
        ImageManager.downloadFile(this, ImageManager.DownloadBuilder().setUrl(tempUrl).setSavePath(savePath).setSuccessInBackground(true).setCallback(object :ImageManager.DownloadCallback{
            override fun onSuccess(filePathCallback: String, urlCallback: String) {
                NiuLog.debug(TAG, "downloadCarImg onSuccess")
                // Callbacks arriving after the activity is finishing are dropped; the decoded
                // bitmap is set on the main thread through runOnUiThread.
                if (isFinishing) return
                val bitmap = BitmapUtils.decodeFile(savePath)
                if (null != bitmap) {
                    runOnUiThread { getBinding().carImg.setImageBitmap(bitmap) }
                } else {
                    if (retry) {
                        loadCarImage(false)
                    }
                }
            }

            override fun onError2() {
                if (isFinishing) return
                NiuLog.debug(TAG, "downloadCarImg fail. retry=$retry")
                if (retry) { // 尝试多一次。仅仅多一次
                    loadCarImage(false)
                }
            }
        }))
    }

    override fun onStart() {
        super.onStart()

        // The rotation resumes only if a card was already shown; removing first keeps a single
        // pending task.
        if (getBinding().learningFeatureLayout.visibility == View.VISIBLE) {
            getBinding().learningFeatureLayout.removeCallbacks(featureRotateTask)
            getBinding().learningFeatureLayout.postDelayed(featureRotateTask, 5000)
        }
    }

    override fun onStop() {
        super.onStop()
        // Paired with onStart, so the card does not rotate while the screen is hidden.
        getBinding().learningFeatureLayout.removeCallbacks(featureRotateTask)
    }

    companion object {
        /**
         * initData needs both extras: an empty sn closes the screen at once, and limitValue seeds
         * the selector before data loads.
         */
        fun start(context: Context, sn: String, limitValue: Int) {
            val intent = AppNavigator.createIntent(context, DrivingLearningMainActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("limitValue", limitValue)
            context.startActivity(intent)
        }
    }
}
