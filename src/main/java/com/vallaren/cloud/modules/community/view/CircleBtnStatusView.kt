/*
 * A ConstraintLayout that inflates one status button and rebinds its text, style and click action
 * from a circle's state or a circle member's state. Callers choose a bind method: bindCircle for
 * join or detail, bindCircleUser for member rows, and bindStatusButton for a circle status.
 * Joining runs through bindJoinCircleButton, then joinCircle, then CircleApi. A successful reply
 * with current_status 2 goes back into bindCircle, which switches the button to opening the circle
 * detail. Follow taps call an ArticleViewModel scoped to the host activity, which bindCircleUser
 * looks up only when it first needs it.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import toast.ToastUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.BbsCircleStatusViewBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.modules.community.bbs.bean.BaseCircleBean
import com.vallaren.cloud.modules.community.circle.activity.CreateCircleConditionActivity
import com.vallaren.cloud.modules.community.circle.bean.CircleUserBean
import com.vallaren.cloud.modules.community.circle.bean.JoinCircleBean
import com.vallaren.cloud.modules.community.common.ArticleViewModel
import com.vallaren.cloud.modules.community.detail.CircleDetailActivity
import com.vallaren.cloud.modules.community.detail.ProfileMenuHelper
import com.vallaren.cloud.modules.community.dialog.FollowDialog
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.store.UserStore
import com.vallaren.widget.util.ViewClickUtils
import com.vallaren.cloud.utils.http.HttpCallback
import http.HttpResult
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.log.NiuLog as Logger
import com.vallaren.widget.util.ViewClickUtils as ThrottleClickUtils
import com.vallaren.widget.util.ViewVisibilityUtils
import api.CircleApi

/**
 * @Description 圈子按钮组件
 */
class CircleBtnStatusView : ConstraintLayout, LifecycleOwner {

    /**
     * The registry is created with this view as its owner and is exposed as lifecycle, so the view
     * can act as its own LifecycleOwner.
     */
    private val registry = LifecycleRegistry(this)
    override val lifecycle: LifecycleRegistry = registry
    /**
     * Both constructors assign this through initBinding before any bind method can run.
     */
    private lateinit var binding: BbsCircleStatusViewBinding
    /**
     * Holds the circle from the last bindCircle call. joinCircle reads its city_code, and the join
     * success callback uses it with !!, so bindCircle must run before a join click.
     */
    private var baseCircle: BaseCircleBean? = null
    /**
     * Stays null until bindCircleUser calls initViewModel. Follow taps use ?. on it, so a follow
     * click does nothing while it is null.
     */
    private var viewModel: ArticleViewModel? = null

    constructor(context: Context) : super(context) {
        initBinding()

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initBinding()
    }

    /**
     * The caller passes is_follow == 2, so is_follow 2 takes the first branch and sets one text,
     * color and background. Any other value takes the second branch and sets the other text, color
     * and background.
     */
    private fun setFollowButtonStyle(isFollow: Boolean) {
        if (isFollow) {
            binding.btnStatus.text = context.getString(R.string.E_310_C_12)
            val color = ContextCompat.getColor(context, R.color.main_grey_txt_color)
            binding.btnStatus.setTextColor(color)
            binding.btnStatus.setBackgroundResource(R.drawable.rect_stroke_f4_r14)
        } else {
            val color = ContextCompat.getColor(context, R.color.bbs_follow_btn_text_color)
            binding.btnStatus.setTextColor(color)
            binding.btnStatus.setBackgroundResource(R.drawable.rect_stroke_2c2d2e_r14)
            binding.btnStatus.text = context.getString(R.string.E_297_C_8)
        }
    }

    /**
     * findActivity can return null, which leaves viewModel null. A non-null activity is cast to
     * FragmentActivity, and the activity-scoped provider returns the same ArticleViewModel
     * instance to every caller in that activity.
     */
    private fun initViewModel() {
        val activity = ViewVisibilityUtils.findActivity(this)
        viewModel=if (null!=activity) ViewModelProvider(activity as FragmentActivity).get(ArticleViewModel::class.java) else null
    }

    private fun joinCircle(circleId: Int, callback: HttpCallback<JoinCircleBean?>) {
        // A missing city_code counts as a different city, so it also shows the confirmation first.
        val city_code=baseCircle?.city_code
        // 圈子所在城市与当前城市不同（或未知）时先提示确认
        if (null==city_code || city_code !=UserStore.getInstance().getCityCode()) {
            val joinCircleTipsDialog = TwoButtonMsgDialog(context)
            joinCircleTipsDialog.getMessageView().text = context.getString(R.string.B_151_C_12)
            joinCircleTipsDialog.getRightButton().text = context.getString(R.string.Text_2237_L)
            joinCircleTipsDialog.setTitleVisibility(View.GONE)
            // Only the right button sends the request. If the user dismisses the dialog any other
            // way, nothing is sent and the callback never runs.
            joinCircleTipsDialog.setOnButtonClickListener(object : TwoButtonDialog.TwoButtonListener {
                override fun onRightClick(view: View?) {
                    super.onRightClick(view)
                    CircleApi.applyJoinCircle(circleId, callback)
                    StatisticTracker.trackCircleEvent("applyJoin", circleId)
                }

            })
            joinCircleTipsDialog.show()
        } else {
            // The request and the applyJoin statistic event always go out together, whichever path
            // reaches them.
            CircleApi.applyJoinCircle(circleId, callback)
            StatisticTracker.trackCircleEvent("applyJoin", circleId)
        }
    }


    /**
     * source defaults to 0 here, but bindCircle passes its own default of 1.
     */
    fun bindJoinCircleButton(circle_id: Int, circle_name: String, source: Int=0) {
        ViewClickUtils.setOnClick(binding.btnStatus) {
            val callback = object : HttpCallback<JoinCircleBean?>() {
                override fun onError(errorMessage: String, code: Int) {
                    Logger.error("AddCircleRequest：", errorMessage)
                }

                override fun onSuccess(result: HttpResult<JoinCircleBean?>) {
                    // Only current_status 2 counts as joined. Any other status leaves the button
                    // as it is and shows no toast. For example, is_join 1 plus a reply of 2 sets
                    // is_join to 2, and bindCircle then picks the detail branch.
                    if (result.data?.current_status==2) {
                        LiveEventBus.get("KEY_ADD_CIRCLE").post(result.data!!)
                        baseCircle!!.is_join=result.data!!.current_status
                        // This calls bindCircle with its default source of 1, which replaces the
                        // join action with the detail action.
                        bindCircle(baseCircle!!)
                        ToastUtils.show(context.getString(R.string.Text_2170_L))
                    }
                }
            }

            joinCircle(circle_id, callback)
            // trackJoinClick fires on every tap with source 1, even when the city dialog is later
            // dismissed without joining.
            if (source==1){
                StatisticTracker.trackJoinClick(3)
            }
        }
    }



    /**
     * is_join is captured when this method binds, not when the user taps. The button must be
     * rebound to reflect a later join.
     */
    fun bindApplyOwnerButton(is_join: Int, circle_id: Int) {
        ViewClickUtils.setOnClick(binding.btnStatus) {
            if (is_join == 2) {
                CreateCircleConditionActivity.startForCircle(context, "applyowner", circle_id)
            } else {
                ToastUtils.show(context.getString(R.string.Text_2141_L))
            }
        }

    }

    fun bindCircleDetailButton(circle_id: Int) {
        // This button uses setOnThrottleClick instead of the setOnClick used by the other buttons.
        ThrottleClickUtils.setOnThrottleClick(binding.btnStatus) {
            CircleDetailActivity.launch(context, circle_id)
        }

    }

    fun initBinding() {
        val inflater = LayoutInflater.from(context)
        // The two-argument inflate attaches the inflated layout directly to this view.
        this.binding = BbsCircleStatusViewBinding.inflate(inflater, this)
    }


    /**
     * status picks the scenario. isJoin and circleId matter only in the type 4 branches. A status
     * outside 0 to 3 leaves the button unchanged.
     */
    fun bindCircleUser(status: Int, isJoin: Int, circleuser: CircleUserBean, circleId: Int) {
        // Resolved lazily here, because only member rows need the follow ViewModel.
        if (viewModel==null) initViewModel()
        when (status) {
            // Visibility is set only in the status 2 type 2 branch and in status 3. Every other
            // branch keeps whatever visibility the button already had.
            0 -> {// 关注以及申请圈主
                if (circleuser.type == 4) {
                    binding.btnStatus.text = context.getString(R.string.Text_2110_L)
                    bindApplyOwnerButton(isJoin, circleId)
                } else {
                    setFollowButtonStyle(circleuser.is_follow == 2)
                    bindFollowButton(circleuser.is_follow, circleuser.user_id)
                }
            }
            1 -> {
                //退圈的时候需要判断进入圈子人的status 圈主要显示解散圈子，其他显示更多
                if (circleuser?.type == 1) {
                    binding.btnStatus.text = context.getString(R.string.Text_2174_L)
                    ViewClickUtils.setOnClick(binding.btnStatus) {
                        // Posts true on the resign_owner channel. Listeners of that event decide
                        // what happens next.
                        LiveEventBus.get("resign_owner").post(true)
                    }
                } else {
                    binding.btnStatus.text = context.getString(R.string.Text_2175_L)
                    bindProfileButton(true, circleuser.type, circleuser.is_black, circleuser.is_follow, circleuser)
                }
            }
            2 -> {
                if (circleuser.type == 1) {
                    // This branch sets text only and skips setFollowButtonStyle, so the color and
                    // background stay from the previous bind.
                    binding.btnStatus.text =
                            context.getString(if (circleuser?.is_follow == 2) R.string.E_310_C_12 else R.string.E_297_C_8)
                    bindFollowButton(circleuser.is_follow, circleuser.user_id)
                } else if (circleuser.type == 4) {
                    binding.btnStatus.text = context.getString(R.string.Text_2110_L)
                    bindApplyOwnerButton(isJoin, circleId)
                } else if(circleuser.type == 2) {
                    // The user IDs are compared as strings, and the button is hidden on the
                    // current user's own row.
                    if(!UserStore.getInstance().getUserId().equals(circleuser.user_id)){// 是自己不显示按钮
                        binding.btnStatus.visibility=View.VISIBLE
                        setFollowButtonStyle(circleuser.is_follow == 2)
                        bindFollowButton(circleuser.is_follow, circleuser.user_id)
                    }else{
                        binding.btnStatus.visibility=View.GONE
                    }

                }else{
                    binding.btnStatus.text = context.getString(R.string.Text_2175_L)
                    bindProfileButton(false, circleuser.type, circleuser.is_black, circleuser.is_follow, circleuser)
                }
            }
            3 -> {
                if (circleuser.type == 4) {
                    binding.btnStatus.text = context.getString(R.string.Text_2110_L)
                    bindApplyOwnerButton(isJoin, circleId)
                } else {
                    if ((UserStore.getInstance().getUserId()).equals(circleuser.user_id)){
                        binding.btnStatus.visibility=View.GONE
                    }else{
                        binding.btnStatus.visibility=View.VISIBLE
                        setFollowButtonStyle(circleuser.is_follow == 2)
                        bindFollowButton(circleuser.is_follow, circleuser.user_id)
                    }

                }
            }
        }
    }

    /**
     * 设置点击打开用户菜单
     * @param type 用户类型：1=圈主，4=申请圈主
     * @param is_follow 关注状态：1=未关注，2=已关注
     */
    fun bindProfileButton(isOwner: Boolean, type: Int, is_black: Int, is_follow: Int, circleuser: CircleUserBean) {
        // All values are captured when this binds and are passed unchanged to the profile menu on
        // tap.
        ViewClickUtils.setOnClick(binding.btnStatus) {
            ProfileMenuHelper.showProfileMenu(context, isOwner, type, is_black, is_follow, circleuser)
        }
    }


    fun bindCircle(baseCircleBean: BaseCircleBean,source: Int =1) {
        baseCircle = baseCircleBean
        // An is_official value of 3 always shows the detail action, whatever is_join is. Otherwise
        // is_join 2 shows detail, and any other is_join value shows join.
        when (baseCircleBean.is_official) {
            3 -> {
                binding.btnStatus.text =context.getString(R.string.Text_2102_L)
                bindCircleDetailButton(baseCircleBean.id)
            }
            else ->
                when (baseCircleBean.is_join == 2) {
                    true -> {
                        binding.btnStatus.text = context.getString(R.string.Text_2102_L)
                        bindCircleDetailButton(baseCircleBean.id)
                    }
                    else -> {
                        binding.btnStatus.text = context.getString(R.string.Text_2103_L)
                        bindJoinCircleButton(baseCircleBean.id, baseCircleBean.name,source)
                    }
                }
        }

    }

    /**
     * 圈子状态设置按钮
     */
    fun bindStatusButton(status: Int, circleId: Int) {
        // Status 1 sets grey styling but binds no click action here. Every other status opens the
        // detail screen and sets the background but not the text color.
        when (status) {
            1 -> {
                binding.btnStatus.text = context.getString(R.string.C8_28_Title_02_20)
                binding.btnStatus.setTextColor(ContextCompat.getColor(context, R.color.main_grey_txt_color))
                binding.btnStatus.setBackgroundResource(R.drawable.rect_stroke_f4_r14)
            }
            else -> {
                //正常状态
                binding.btnStatus.text = context.getString(R.string.Text_2102_L)
                binding.btnStatus.setBackgroundResource(R.drawable.rect_stroke_2c2d2e_r14)
                bindCircleDetailButton(circleId)
            }
        }
    }

    /**
     * Any is_follow other than 1 asks for confirmation before followUser; for example, is_follow 2
     * shows the dialog, and confirming sends followUser with an unfollow event. A value of 1 calls
     * followUser right away. The button does not restyle itself after a tap, so the caller must
     * rebind it with the new state.
     */
    fun bindFollowButton(is_follow: Int, uid: String) {
        ViewClickUtils.setOnClick(binding.btnStatus) {
            if (is_follow != 1){//取关提示
                FollowDialog(context) {
                    viewModel?.followUser(uid)
                    StatisticTracker.trackFollowEvent("unfollow",uid)
                }.show()
            }else{
                viewModel?.followUser(uid)
                StatisticTracker.trackFollowEvent("follow",uid)
            }
        }
    }

}
