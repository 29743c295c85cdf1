/*
 * A custom ConstraintLayout that shows one action button for a circle activity and runs the
 * sign-up flow behind it. bindData chooses the button's visibility, text and style from the
 * viewer's role in the group, the activity status and the sign-up status. The click handler then
 * acts on the button's current text, so whatever text bindData, setDataStatus or a successful
 * request last set decides what the next click does. Official activities are joined directly
 * through joinOfficialActivity. Other activities go through checkEnrollment, which shows
 * CondiDialog, opens EnrollmentActivity or calls requestSignUpStatus, and a successful sign-up
 * switches the button in place to the same label and look that setDataStatus uses for status 1.
 */
package com.vallaren.cloud.modules.community.circleactivity.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import api.ActivityApi as CircleActivityApi
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.BbsCircleActivitedTitleButtonViewLayoutBinding
import com.vallaren.cloud.modules.community.bbs.circle.bean.CityWideBean
import com.vallaren.cloud.modules.community.circleactivity.CircleActivityNavigator
import com.vallaren.cloud.modules.community.circleactivity.enrollment.EnrollmentActivity
import com.vallaren.cloud.modules.community.circleactivity.enrollment.bean.CircleSignBean
import com.vallaren.cloud.modules.community.circleactivity.enrollment.dialog.CondiDialog
import com.vallaren.cloud.modules.community.detail.ActivititesDetailsActivity
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.store.UserStore
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.widget.util.setOnSingleClick
import com.vallaren.utils.DensityUtils
import http.HttpResult
import toast.ToastUtils

/**
 * 底部按钮
 */
class CircleActivitedBottomLayout : ConstraintLayout {
    /**
     * Assigned by inflateBinding from both constructors, so it is set before bindData or any style
     * helper reads it.
     */
    private lateinit var binding: BbsCircleActivitedTitleButtonViewLayoutBinding

    constructor(context: Context) : super(context) {
        inflateBinding()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateBinding()
    }

    /**
     * Inflates with this view as the parent, so the layout's views, including circleSatus, become
     * children of this ConstraintLayout.
     */
    fun inflateBinding() {
        binding =
            BbsCircleActivitedTitleButtonViewLayoutBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * @param goneGroupInfo 打开活动详情时是否隐藏俱乐部信息
     */
    @SuppressLint("SetTextI18n", "StringFormatInvalid")
    fun bindData(item: CityWideBean, goneGroupInfo: Boolean = false) {
        val typeInGroup = item.usertype_in_group
        val signupStatus = item.signup_status
        // Null when activity_info is null; only the value 1 is tested below, and null falls
        // through to showing the button.
        var canSignup = item.activity_info?.can_signup

        val circleStatus: TextView = binding.circleSatus
        //按钮
        circleStatus.setVisibility(VISIBLE)

        // Roles 1 and 2 always see the manager label, roles 0 and 3 see a sign-up state label or
        // nothing, and any other value hides the button.
        when (typeInGroup) {
            1, 2 -> { //群主 / 管理员
                circleStatus.text = context.getString(R.string.Text_2175_L)
                val status = item.activity_info?.status
                // Only status 0 gives the disabled look; null or any other value, for example 3,
                // keeps the button enabled.
                if (status == null || status != 0) { //0- 已创建，3-已结束
                    applyEnabledStyle()
                } else {
                    applyDisabledStyle()
                }
            }
            /**
            0 非群成员
            1 群主
            2 群管理员
            3 群成员
             */
            0, 3 -> { //非群成员 / 群成员
                val status = item.activity_info?.status
                // For example, with canSignup 0, status 1 and signupStatus 2, the button stays
                // visible and setDataStatus gives it the enabled sign-up label.
                val hidden = status == 0 || status == 3
                if (canSignup == 1 || hidden) {
                    circleStatus.setVisibility(GONE)
                } else {
                    circleStatus.setVisibility(VISIBLE)
                    setDataStatus(signupStatus)
                }
            }
            else -> {
                circleStatus.setVisibility(GONE)
            }
        }

        // The branches compare the displayed text against the same string resources that set it,
        // so a label change in bindData or setDataStatus must be matched here; text that matches
        // no branch makes the click do nothing.
        circleStatus.setOnSingleClick {
            val status = circleStatus.text.toString()
            when {
                /*--------------- 群主 / 管理员 状态 ------*/
                //设置活动可报名
                (status == context.getString(R.string.Text_2175_L)) -> {
                    // 活动状态为0时不可点击
                    val activityStatus = item.activity_info?.status
                    // Mirrors the disabled style given in bindData, so a status-0 activity never
                    // opens sign-up settings even if the click still arrives.
                    if (activityStatus != null && activityStatus == 0) {
                        return@setOnSingleClick
                    }
                    CircleActivityNavigator.openSignUpSetting(this, item)
                }
                /*--------------- 非群成员 状态 ------*/
                // 查看详情
                status == resources.getString(R.string.Text_2213_L) -> {
                    // Falls back to post id 0 when activity_info is null.
                    ActivititesDetailsActivity.start(
                        context,
                        item.activity_info?.post_id ?: 0,
                        goneGroupInfo = goneGroupInfo
                    )
                }

                // 马上报名
                (status == context.getString(R.string.Text_2214_L)) -> {
                    // In the role 0/3 branch only role 3 members reach the sign-up flow; role 0
                    // gets a toast instead.
                    if (typeInGroup == 0) {
                        ToastUtils.showText(context.getString(R.string.Text_2141_L))
                        return@setOnSingleClick
                    }
                    handleActivityClick(item)
                }
            }
        }
    }


    /**
     * Status 1 and 3 give disabled styles, and every other value, including 0 or unknown codes,
     * gives the enabled sign-up label that the click handler routes to handleActivityClick.
     */
    fun setDataStatus(signUpStatus: Int) {
        when (signUpStatus) {
            1 -> {
                binding.circleSatus.text = resources.getString(R.string.C8_28_Title_02_20)
                applyDisabledStyle()
                // Replaces the outline drawable just built by applyDisabledStyle with a resource
                // background; status 3 keeps the generated grey outline.
                binding.circleSatus.setBackgroundResource(R.drawable.rect_stroke_f4_r14)
            }
            3 -> {
                binding.circleSatus.text = resources.getString(R.string.Text_2213_L)
                applyDisabledStyle()
            }
            else -> { //可报名
                binding.circleSatus.text = resources.getString(R.string.Text_2214_L)
                applyEnabledStyle()
            }
        }
    }

    private fun handleActivityClick(bean: CityWideBean) {
        val isOfficial = bean.getIsOfficial()
        //活动已结束
        val activityInfo = bean.activity_info
        // Only status 3 stops the flow here; a null activity_info passes this check.
        if (activityInfo != null && activityInfo.status == 3) {
            ToastUtils.showText(context.getString(R.string.B2_6_Text_02))
            return
        }
        // Only isOfficial 1 skips the condition check; any other value goes through
        // checkEnrollment first.
        if (isOfficial == 1) {
            joinOfficialActivity(bean.activity_info!!.post_id, bean.activity_info!!.id)
        } else { //非官方活动先检查报名条件
            checkEnrollment(bean.activity_info!!.post_id, bean.activity_info!!.id)
        }
    }

    //检查报名资质条件
    private fun checkEnrollment(postId: Int, activityId: Int) {
        // The city code is read when the request is built, not when the view is bound.
        val cityCode = UserStore.getInstance().getCityCode()
        val callback: HttpCallback<CircleSignBean> =
            object : HttpCallback<CircleSignBean>() {
                override fun onFailure(msg: String, code: Int) {
                    ToastUtils.showText(msg)
                }

                override fun onSuccess(response: HttpResult<CircleSignBean>) {
                    val bean = response.getData()

                    // pass 0 means the conditions failed; the dialog opens only when items is
                    // non-null, otherwise nothing is shown. A null data object falls to the else
                    // branch and, having no form, signs up directly.
                    if (bean != null && bean.pass == 0) {
                        //不符合报名条件
                        if (bean.items != null) {
                            // The cast requires this view to be hosted with an Activity as its
                            // context.
                            CondiDialog(
                                context as Activity,
                                bean.items!!,
                                2
                            )
                        }
                    } else {
                        //符合报名条件
                        val signup_form = bean?.signup_form
                        // When a form exists the button is not updated here; only the direct
                        // sign-up path restyles it.
                        if (!signup_form.isNullOrEmpty()) {
                            //有报名表，跳转报名页
                            EnrollmentActivity.start(
                                context,
                                postId,
                                activityId
                            )
                        } else { //无报名表，直接报名
                            requestSignUpStatus(postId, activityId)
                        }
                    }
                }
            }
        val params: MutableMap<String, Any> =
            HashMap<String, Any>()
        params["post_id"] = postId
        params["city_code"] = cityCode
        // activityId is not sent; it is only passed on to EnrollmentActivity or
        // requestSignUpStatus.
        CircleActivityApi.checkSignUpCondition(params, callback)
    }

    //直接报名
    private fun requestSignUpStatus(postId: Int, activityId: Int) {
        val callback: HttpCallback<Int> = object : HttpCallback<Int>() {
            override fun onFailure(msg: String, code: Int) {
                ToastUtils.showText(msg)
            }

            // The response data is ignored; any success tracks the sign-up and gives the button
            // the same text and background as setDataStatus status 1.
            override fun onSuccess(response: HttpResult<Int>) {
                StatisticTracker.trackActivitySignUp(activityId)
                applyDisabledStyle()
                binding.circleSatus.text = resources.getString(R.string.C8_28_Title_02_20)
                binding.circleSatus.setBackgroundResource(R.drawable.rect_stroke_f4_r14)
            }
        }
        val params: MutableMap<String, Any> = HashMap<String, Any>()
        params["post_id"] = postId
        // Only post_id is sent, while the condition check and the official join also send
        // city_code.
        CircleActivityApi.signUp(params, callback)
    }

    //报名官方活动
    private fun joinOfficialActivity(postId: Int, activityId: Int) {
        val callback: HttpCallback<Int> = object : HttpCallback<Int>() {
            override fun onFailure(msg: String, code: Int) {
                ToastUtils.showText(msg)
            }

            // Same result as requestSignUpStatus, plus a confirmation toast after tracking.
            override fun onSuccess(response: HttpResult<Int>) {
                applyDisabledStyle()
                binding.circleSatus.text = resources.getString(R.string.C8_28_Title_02_20)
                binding.circleSatus.setBackgroundResource(R.drawable.rect_stroke_f4_r14)
                StatisticTracker.trackActivitySignUp(activityId)
                ToastUtils.showTextRes(R.string.Text_2202_L)
            }
        }
        val params: MutableMap<String, Any> = HashMap<String, Any>()
        params["post_id"] = postId
        params["city_code"] = UserStore.getInstance().getCityCode()
        CircleActivityApi.joinOfficialActivity(params, callback)
    }


    /**
     * Builds a new pill-shaped drawable each call: a 1dp light grey stroke with 50dp corners, grey
     * text, and click and focus turned off.
     */
    @SuppressLint("StringFormatInvalid")
    private fun applyDisabledStyle() {
        val tag = binding.circleSatus
        tag.setTextColor(ColorUtils.getColor(tag.context, R.color.main_grey_txt_color))
        val drawable: GradientDrawable = GradientDrawable()
        drawable.setStroke(
            DensityUtils.dp2px(tag.context, 1f), ColorUtils.getColor(tag.context, R.color.color_f4f4f4)
        )
        drawable.setCornerRadius(DensityUtils.dp2pxF(tag.context, 50f))
        tag.setClickable(false)
        tag.setFocusable(false)
        tag.setBackgroundDrawable(drawable)
    }

    @SuppressLint("StringFormatInvalid")
    private fun applyEnabledStyle() {
        val tag = binding.circleSatus
        tag.setTextColor(ColorUtils.getColor(tag.context, R.color.black))
        tag.setFocusable(true)
        tag.setClickable(true)
        val drawable = GradientDrawable()
        drawable.setStroke(
            DensityUtils.dp2px(tag.context, 1f),
            ColorUtils.getColor(tag.context, R.color.black)
        )
        drawable.setCornerRadius(DensityUtils.dp2pxF(tag.context, 50f))
        tag.setBackgroundDrawable(drawable)
    }

}
