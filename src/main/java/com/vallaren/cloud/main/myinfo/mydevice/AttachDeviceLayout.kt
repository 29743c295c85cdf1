/*
 * A card that shows one attached device: its name, its picture and, for some product types, a
 * smart-service expiry line. bindDevice stores the device, refreshes the theme and then fills the
 * views. Later, updateIfSameDevice refreshes only the expiry line, and only when the given id
 * matches the bound device. Every path to the expiry line checks AppEnvironment.IS_LOG_ENABLED and
 * the bound device's product type. Theme colors are applied at inflation. bindDevice reapplies
 * them only when ThemeManager's light flag differs from the last applied value.
 */
package com.vallaren.cloud.main.myinfo.mydevice

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeViewExt
import com.vallaren.cloud.R
import com.vallaren.cloud.main.myinfo.AttachDeviceSync
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.image.ImageLoader
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import config.AppEnvironment
import config.ThemeManager
import app.common.DeviceType
import app.common.LanguageManager
import geometry.Size2
import app.shape.ShapeDrawableFactory

class AttachDeviceLayout : FrameLayout {

    /**
     * These views are looked up in onFinishInflate. Reading any of them earlier throws because
     * they are lateinit.
     */
    private lateinit var deviceImg: SimpleDraweeViewExt
    private lateinit var tvDeviceName: TextView
    private lateinit var smartLayout: LinearLayout
    private lateinit var smartDateTv: TextView
    private lateinit var smartTitleTv: TextView
    /**
     * This is the device from the last bindDevice call. Its snId is matched in updateIfSameDevice,
     * and its productType decides whether the expiry line may show.
     */
    private var deviceBean: MyDeviceBean? = null

    private var deviceListHelper: AttachDeviceSync? = null;

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    override fun onFinishInflate() {
        super.onFinishInflate()
        deviceImg = findViewById(R.id.deviceImg)
        tvDeviceName = findViewById(R.id.tvDeviceName)
        smartLayout = findViewById(R.id.smartLayout)
        smartDateTv = smartLayout.findViewById(R.id.smartDateTv)
        smartTitleTv = smartLayout.findViewById(R.id.smartTitleTv)
        setElevation(DensityUtil.dpToPxFloat(context, 5f))
        // init = true forces styling even though lightTheme already starts as true. So the first
        // pass always sets the backgrounds and colors.
        updateTheme(true)
    }

    fun updateIfSameDevice(deviceId: String, hostDeviceBean: MyDeviceBean) {
        if (!AppEnvironment.IS_LOG_ENABLED) return
        // Before any bind, deviceBean is null, so no id matches. On a match, the product type
        // check still uses the bound device, while the deadline values come from hostDeviceBean.
        if (deviceId == deviceBean?.snId) {
            updateSmartService(hostDeviceBean)
        }
    }

    /**
     * 更新智能服务
     */
    private fun updateSmartService(bean: MyDeviceBean) {
        //默认隐藏
        smartLayout.visibility = GONE
        // 只有部分车型需要显示智能服务
        if (AppEnvironment.IS_LOG_ENABLED && deviceBean != null && DeviceType.isNctFamily(deviceBean!!.productType)) {
            // 设置过有效期
            if (!TextUtils.isEmpty(bean.smartServiceDeadline) && "empty" != bean.smartServiceDeadline) {
                smartLayout.visibility = View.VISIBLE
                // spaceIndex is the length of the deadline, which is the index of the separating
                // space. For a 10-character deadline, the size span covers index 10 through the
                // end of the text.
                var spaceIndex = -1
                // 智能服务日期
                val deadline = CommonUtils.formatDeadLine(bean.smartServiceDeadline)
                // 更新
                if (bean.smartServiceRemainingTime > -1) {
                    // A remaining time of 0 or more counts as valid: the line shows the plain date
                    // over a fully opaque title background. A remaining time of -1 or less takes
                    // the expired branch.
                    smartDateTv.text = deadline
                    //智能服务“时间背景”
                    smartTitleTv.getBackground().setAlpha(0xff)
                } else {
                    //智能服务“时间背景”
                    smartTitleTv.getBackground().setAlpha(0x66)
                    // In the expired case, the title background drops to alpha 0x66, and the date
                    // is followed by the expired label colored with main_color_v2_red.
                    val expired = resources.getString(R.string.PN_93)
                    val text = "$deadline $expired"
                    spaceIndex = deadline.length;
                    val content = TextStyleUtils.colorPart(
                        text,
                        expired,
                        true,
                        CommonUtils.getColor(context, R.color.main_color_v2_red)
                    )
                    // For non-CJK languages the tail is shrunk to 0.9166667 of its size. This
                    // happens only when colorPart returned a SpannableString; otherwise the text
                    // keeps its full size.
                    if (!LanguageManager.isCjkLanguage() && content is SpannableString) {
                        content.setSpan(
                            RelativeSizeSpan(0.9166667f),
                            spaceIndex,
                            text.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    smartDateTv.text = content
                }
            }
        }
    }

    /**
     * The theme is checked before the views are filled. The image is loaded at the image view's
     * layout-params size.
     */
    fun bindDevice(deviceBean: MyDeviceBean, deviceListHelper: AttachDeviceSync) {
        this.deviceListHelper = deviceListHelper
        this.deviceBean = deviceBean
        // 检查主题
        updateTheme()
        // 设置车辆名
        tvDeviceName.text = deviceBean.displayName
        // 设置图片
        ImageLoader.getInstance().loadImage(
            context,
            deviceBean.img,
            deviceImg,
            Size2(deviceImg.layoutParams.width, deviceImg.layoutParams.height)
        )

        // updateSmartService checks the same flag itself. With the flag off, the expiry line keeps
        // whatever visibility it already had.
        if (AppEnvironment.IS_LOG_ENABLED) {
            updateSmartService(deviceBean)
        }
    }

    /**
     * This is the last applied theme. It starts as true to match the forced call from
     * onFinishInflate.
     */
    private var lightTheme = true;

    /**
     * 更新主题
     */
    private fun updateTheme(init: Boolean = false) {
        // This skips restyling when the theme has not changed, so repeated binds in the same theme
        // do no view work.
        if (!init && lightTheme == ThemeManager.getInstance().isLight) {
            // No need to update
            return;
        }
        lightTheme = ThemeManager.getInstance().isLight
        if (lightTheme) {
            setBackgroundResource(R.drawable.my_attach_device_bg_light)
            // The light theme clears the image backdrop that the dark branch sets.
            deviceImg.setBackground(null)
            tvDeviceName.setTextColor(
                CommonUtils.getColor(
                    context, R.color.light_text_color
                )
            )
            // The spot shadow color needs API 28, so older devices keep the default shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                setOutlineSpotShadowColor(
                    CommonUtils.getColor(
                        context, R.color.color_75DDE9F1
                    )
                )
            }
        } else {
            tvDeviceName.setTextColor(
                CommonUtils.getColor(
                    context, R.color.i_white
                )
            )
            // The dark theme puts a round black_20 fill behind the image. Its radius is half the
            // layout-params height, so a 40px height gives a 20px radius.
            deviceImg.setBackground(
                ShapeDrawableFactory.createSolidDrawable(
                    deviceImg.layoutParams.height / 2f,
                    ColorUtils.getColor(R.color.black_20)
                )
            )
            setBackgroundResource(R.drawable.my_attach_device_bg_drak)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                setOutlineSpotShadowColor(Color.TRANSPARENT)
            }
        }
    }
}
