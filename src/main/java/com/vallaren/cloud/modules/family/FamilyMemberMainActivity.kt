/*
 * Shows a vehicle's owner and up to five bound family members, and gives the owner account entries
 * for adding members, choosing the bind type, viewing add history and managing the blacklist.
 * initData reads the serial number and MASTER flag from the intent, falling back to the stored
 * vehicle sn, and registers the LiveData observers. The base flow then calls loadData, which asks
 * the view model for the owner, binders and device details. Owner and member results pass through
 * onCarOwnerChanged and onMemberListChanged, which keep carOwner and memberList locally and
 * rebuild the rows. The EventBus subscriber edits memberList in place or reloads it, and count
 * changes go to the CarManager entry and out as an SnMessage.
 */
package com.vallaren.cloud.modules.family

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.FamilyMemberMainActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.family.bean.CarBinderInfo
import com.vallaren.cloud.modules.family.bean.CarOwnerInfo
import com.vallaren.cloud.modules.family.model.FamilyMemberMainViewModel
import com.vallaren.cloud.modules.family.widget.MemberInfoWidget
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import app.keys.FamilyMemberChangedEvent
import app.ui.loadUrl
import app.url.ApiEndpoints
import config.AppEnvironment
import config.ThemeManager
import event.SnMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 家庭成员 主界面
 *
 */
class FamilyMemberMainActivity : BaseMVVMActivity<FamilyMemberMainActivityBinding, FamilyMemberMainViewModel>(),
    View.OnClickListener {

    private val logTag = "FamilyMemberMainActivityTag"

    /**
     * Read once when the activity is created, so applyDarkTheme and the row colours in
     * refreshMemberList both use the theme as it was at that moment.
     */
    private val isDarkMode = ThemeManager.getInstance().isDark
    /**
     * Empty until initData runs; loadData, the click handlers and the event handler all key their
     * requests by this value.
     */
    private var sn: String = ""
    /**
     * Starts from the intent flag and can be raised to true later by bindOwnerInfo; nothing here
     * sets it back to false.
     */
    private var isMaster: Boolean = false //是否主账号

    /**
     * Click handlers read sn, bindSetting and userId from here with an empty-string fallback, so a
     * click before the owner has loaded passes empty strings.
     */
    private var carOwner: CarOwnerInfo? = null //主账号信息
    /**
     * Local copy of the binders that the event handler edits directly for unbind, nickname and
     * expiry updates.
     */
    private val memberList = mutableListOf<CarBinderInfo>() //家庭成员列表


    override fun getViewModelClass(): Class<FamilyMemberMainViewModel> {
        return  FamilyMemberMainViewModel::class.java
    }

    override fun eventBusEnable(): Boolean {
        return true
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.Text_2291_L)
    }

    /**
     * Both requests return through the LiveData observers registered in initData, not through
     * return values.
     */
    override fun loadData() {
        super.loadData()

        viewModel.getCarOwnerAndBinders(sn)

        viewModel.requestDeviceDetails(sn)
    }

    /**
     * The member rows are not registered here; refreshMemberList attaches this listener to each
     * row it creates, and only for the owner.
     */
    override fun bindClickListeners() {
        super.bindClickListeners()

        binding.masterHeadPortraitIv.setOnClickListener(this)
        binding.addMemberBtn.setOnClickListener(this)
        binding.bindTypeBtn.setOnClickListener(this)
        binding.bindListBtn.setOnClickListener(this)
        binding.bindBlackListBtn.setOnClickListener(this)
        binding.aboutCarMasterTv.setOnClickListener(this)
    }

    override fun unbindClickListeners() {
        super.unbindClickListeners()
        binding.masterHeadPortraitIv.setOnClickListener(null)
        binding.addMemberBtn.setOnClickListener(null)
        binding.bindTypeBtn.setOnClickListener(null)
        binding.bindListBtn.setOnClickListener(null)
        binding.bindBlackListBtn.setOnClickListener(null)
        binding.aboutCarMasterTv.setOnClickListener(null)
    }

    override fun initData(savedInstanceState: Bundle?) {
        sn = intent.getStringExtra("sn") ?: ""
        isMaster = intent.getBooleanExtra("MASTER", false)

        if(TextUtils.isEmpty(sn)) {
            sn = VehicleStore.getInstance().sn
        }

        // This is the first visibility, taken from the intent; bindOwnerInfo may still reveal the
        // settings once the owner is known.
        binding.settingsLayout.visibility = if(isMaster) View.VISIBLE else View.GONE

        //设置下划线
        binding.aboutCarMasterTv.paint.flags = binding.aboutCarMasterTv.paint.flags or Paint.UNDERLINE_TEXT_FLAG

        //获取到主账号信息
        viewModel.ownerInfoLiveData.observe(this) {
            onCarOwnerChanged(carOwner = it)
        }

        //获取到家庭成员列表数据
        viewModel.binderListLiveData.observe(this) {
            // A null list stays null, and onMemberListChanged treats it like an empty one.
            onMemberListChanged(list = it?.toMutableList())
        }

        // the base's data steps end in loadData, which asks for the sn read above
        super.initData(savedInstanceState)
    }

    /**
     * 主账号信息变化了
     */
    private fun onCarOwnerChanged(carOwner: CarOwnerInfo?) {
        // Stored before binding so that onClick and onActivityResult can later read its sn and
        // bindSetting.
        this.carOwner = carOwner
        bindOwnerInfo(owner = carOwner!!)
    }

    /**
     * 家庭成员列表变化了
     */
    private fun onMemberListChanged(list: MutableList<CarBinderInfo>?) {
        // Clearing first means a null or empty result leaves memberList empty instead of holding
        // stale members.
        memberList.clear()
        if(!list.isNullOrEmpty()) {
            memberList.addAll(list)
        }

        refreshMemberList(list)
        val deviceInfo  = CarManager.getInstance().getCarBySn(sn)
        // The owner counts as one bound account, so three members give bindNum 4, while the posted
        // event carries the member count, 3.
        val currentNum = memberList.size + 1
        // Only a changed count is written and broadcast. A car missing from CarManager compares as
        // 0, so the event is still posted even though the write on the next line does nothing.
        if ((deviceInfo?.bindNum ?: 0) != currentNum) {
            CarManager.getInstance().getCarBySn(sn)?.bindNum = currentNum
            //通知成员个数变化
            EventBus.getDefault().post(SnMessage(sn, 11, Math.max(currentNum - 1, 0)))
        }
    }

    override fun initViews() {
        super.initViews()

        showSetThemeStatusBarTextColor()

        // The top margin equals the title bar's height, so the scroll content starts below the
        // bar; without a title bar the margin is 0.
        val ownerTopParams = binding.scrollLayout.layoutParams as ViewGroup.MarginLayoutParams
        val height = getTitleBarView()?.layoutParams?.height ?: 0
        ownerTopParams.topMargin =  height

        //主题模式
        applyDarkTheme()
    }

    private fun applyDarkTheme() {
        // setDarkMode runs in both modes, but the colour overrides below apply only to dark mode,
        // because the light look comes from the layout defaults.
        setDarkMode(isDarkMode)
        if(!isDarkMode) {
            return
        }
        binding.rootLayout.setBackgroundColor(ColorUtils.getColor(R.color.app_bg_dark))
        binding.masterNickNameTv.setTextColor(ColorUtils.getColor(R.color.dark_text_color))
        binding.memberListLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.settingsLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.bindTypeBtn.setLightMode(false)
        binding.bindListBtn.setLightMode(false)
        binding.bindBlackListBtn.setLightMode(false)
    }

    /**
     * 展示主账号信息
     */
    private fun bindOwnerInfo(owner: CarOwnerInfo) {
        //头像
        binding.masterHeadPortraitIv.loadUrl(ImageMediaUtils.limitImageSize(owner.avatar, binding.masterHeadPortraitIv.layoutParams.height), R.mipmap.ic_default_avatar)
        //昵称
        binding.masterNickNameTv.text = owner.nickName
        //是否主账号
        if(!isMaster && TextUtils.equals(owner.userId, LoginStore.getInstance().uid)) {
            isMaster = true
            binding.settingsLayout.visibility = if(isMaster) View.VISIBLE else View.GONE
        }
        //绑定类型
        val bindType = when(owner.bindSetting) {
            "1" -> resources.getString(R.string.Text_2402_L)
            "2" -> resources.getString(R.string.Text_2403_L)
            "3" -> resources.getString(R.string.Text_2404_L)
            else -> ""
        }
        binding.bindTypeBtn.setRightText(bindType) //绑定设置
    }

    /**
     * 刷新车子子账号列表
     */
    private fun refreshMemberList(memberList: List<CarBinderInfo>?) {
        // The display is capped at five, matching the "/5" limit and the row cap below.
        val memberNum = Math.min(memberList?.size ?: 0, 5)
        val countStr = "${resources.getString(R.string.Text_2291_L)} $memberNum/5"

        // "N/5" is three characters, so with two members the bold, coloured span covers "2/5".
        // With zero members only "/5" is styled, and the 0 stays plain.
        val startIndex = if (memberNum == 0) {
            countStr.length - 2
        } else {
            countStr.length - 3
        }
        val mSpannableString = SpannableString(countStr) //富文本展示信息
        mSpannableString.setSpan(StyleSpan(Typeface.BOLD), startIndex, countStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mSpannableString.setSpan(ForegroundColorSpan(ColorUtils.getColor(
            if (isDarkMode) R.color.dark_text_color else R.color.light_text_color
        )), startIndex, countStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) //颜色修正

        binding.memberCountTv.text = mSpannableString
        // The count line and the add button appear only for the owner, and the add button hides
        // once five members are shown.
        binding.memberCountTv.visibility = if(isMaster) View.VISIBLE else View.GONE
        binding.addMemberBtn.visibility = if(isMaster && memberNum < 5) View.VISIBLE else View.GONE //添加按钮状态

        // The container is rebuilt from scratch on every call, so repeated refreshes never
        // duplicate rows.
        binding.memberListContainer.removeAllViews()
        if(!memberList.isNullOrEmpty()) {
            binding.memberListLayout.visibility = View.VISIBLE
            val loginUserId = LoginStore.getInstance().uid
            for (memberInfo in memberList) {
                val itemWidget = MemberInfoWidget(this)
                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                itemWidget.layoutParams = layoutParams
                if(isMaster) {
                    itemWidget.setOnClickListener(this)
                }
                //非主账号时，当前登录用户显示在最前面
                if(!isMaster && loginUserId == memberInfo.userId) {
                    // Inserting at index 0 moves the logged-in member's row to the top, but only
                    // for a non-owner.
                    binding.memberListContainer.addView(itemWidget, 0)
                } else {
                    binding.memberListContainer.addView(itemWidget)
                }
                // Bound after addView. The expiry time shows only on the logged-in user's own row,
                // and the arrow shows only for the owner.
                itemWidget.bindCarInfo(memberInfo, isDarkMode = isDarkMode, showArrow = isMaster, showExpireTime = (loginUserId == memberInfo.userId))
                // Stops after five rows, so any further entries are not shown.
                if (binding.memberListContainer.childCount == 5) {
                    break
                }
            }
            //最后一个不要下划线
            if(binding.memberListContainer.childCount == 5) {
                (binding.memberListContainer.getChildAt(4) as MemberInfoWidget?)?.setBottomLineVisible(false)

            } else if(!isMaster && binding.memberListContainer.childCount > 0) {
                (binding.memberListContainer.children.last() as MemberInfoWidget?)?.setBottomLineVisible(false)
            }
        }
        else {
            // With no members the card stays visible only while the add button shows, that is, for
            // an owner with room to add.
            binding.memberListLayout.visibility = if(binding.addMemberBtn.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        }
    }

    override fun createViewBinding(): FamilyMemberMainActivityBinding {
        return FamilyMemberMainActivityBinding.inflate(layoutInflater)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the one passed to CarBindSettingsActivity.start in onClick. The
        // returned "type" uses the same codes as bindSetting.
        if(resultCode == Activity.RESULT_OK && data != null) {
            if(requestCode == 1) {  //修改绑定类型
                val settingType = data.getStringExtra("type") ?: ""
                val bindType = when (settingType) {
                    "1" -> resources.getString(R.string.Text_2402_L)
                    "2" -> resources.getString(R.string.Text_2403_L)
                    "3" -> resources.getString(R.string.Text_2404_L)
                    else -> ""
                }
                binding.bindTypeBtn.setRightText(bindType) //绑定设置
                // Written back so that reopening the bind settings starts from the newly chosen
                // value.
                carOwner?.bindSetting = settingType
            }
        }
    }

    override fun onClick(v: View?) {
        // Member rows are matched by type before the id switch. A row without carBinderInfo is
        // ignored.
        if (v is MemberInfoWidget) {        //成员信息
            val member = v.carBinderInfo
            if(member != null) {
                FamilyMemberDetailsActivity.start(this, sn, carBinderInfo = member)
            }
            return
        }
        when(v?.id) {
            R.id.masterHeadPortraitIv -> {  //头像
                // The avatar opens the user-info screen only when AppEnvironment.IS_DOMESTIC is
                // set; otherwise a tap does nothing.
                if(AppEnvironment.IS_DOMESTIC) {
                    IntentUtils.startUserInfoActivity(this, carOwner?.userId ?: "")
                }
            }
            R.id.addMemberBtn -> {          //添加成员
                FamilyMemberAddActivity.start(this, carOwner?.sn ?: "")
            }
            R.id.bindTypeBtn -> {           //绑定类型
                // The trailing 1 is the request code that onActivityResult checks.
                CarBindSettingsActivity.start(this, sn = carOwner?.sn ?: "", carOwner?.bindSetting ?: "", 1)
            }
            R.id.bindListBtn -> {           //添加历史
                FamilyAddHisActivity.start(this, carOwner?.sn ?: "")
            }
            R.id.bindBlackListBtn -> {      //绑定黑名单
                FamilyBlackListActivity.start(this)
            }
            R.id.aboutCarMasterTv -> {      //关于车主
                IntentUtils.startWebActivity(this, ApiEndpoints.aboutUrl(), getString(R.string.Text_2374_L))
            }
        }
    }

    /**
     * Delivered on the main thread because the handler rebuilds views. The subscription exists
     * because eventBusEnable returns true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFamilyMemberChangedEvent(event: FamilyMemberChangedEvent) {
        if(NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "onFamilyMemberChangedEvent, updateType = ${event.getUpdateType()}")
        }
        //主账号才关注更新的解绑/添加等
        if(!isMaster || isFinishing) {
            return
        }
        // Type 2 triggers a full reload, and the result arrives through binderListLiveData.
        if(event.getUpdateType() == 2) {
            viewModel.loadCarBinderInfo(sn)
        }
        else if(event.getUpdateType() == 1) { //解绑
            //先处理本地
            for(member in memberList) { //解绑
                if(member.userId == event.getUserId()) {
                    memberList.remove(member)
                    break
                }
            }
            memberList.forEachIndexed { index,  item ->
                if(item.userId == event.getUserId()) {
                    memberList.removeAt(index)
                }
            }
            refreshMemberList(memberList)
            val deviceInfo  = CarManager.getInstance().getCarBySn(sn)
            // Unlike onMemberListChanged, this branch writes the count and posts the event without
            // first comparing it with the stored value.
            val currentNum = memberList.size + 1
            deviceInfo?.bindNum = currentNum
            //通知成员个数变化
            EventBus.getDefault().post(SnMessage(sn, 11, Math.max(currentNum - 1, 0)))
        }
        else if(event.getUpdateType() == 3) { //修改昵称
            for(member in memberList) {
                if(member.userId == event.getUserId()) {
                    // Type 3 changes only the first member with that userId; a null new value
                    // becomes an empty nickname.
                    member.nickName = (event.getNewValue() ?: "").toString()
                    break
                }
            }
            refreshMemberList(memberList)
        }
        else if(event.getUpdateType() == 4) { //成员修改过期时间
            for(member in memberList) {
                if(member.userId == event.getUserId()) {
                    // Type 4 updates the local expiry and then reloads from the view model anyway.
                    member.expireTime = event.getNewValue() as Long
                    break
                }
            }
            viewModel.loadCarBinderInfo(sn)
        }
    }

    companion object {
        /**
         * A null or empty sn is left out, so initData falls back to the VehicleStore sn. MASTER is
         * always written, defaulting to false.
         */
        fun start(context: Context, sn: String?, isMaster: Boolean = false) {
            val intent = Intent(context, FamilyMemberMainActivity::class.java)
            if (!sn.isNullOrEmpty()) {
                intent.putExtra("sn", sn)
            }
            intent.putExtra("MASTER", isMaster)
            context.startActivity(intent)
        }
    }
}
