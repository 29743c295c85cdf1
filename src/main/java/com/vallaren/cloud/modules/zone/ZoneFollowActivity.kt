/*
 * Shows a paged list of users in one of four follow relationships for the user whose id arrives in
 * the bundle, with pull to refresh, load more and follow or unfollow actions. The "from" value
 * picks both the title text and which list endpoint is called. A refresh resets the lastFollowId
 * cursor and requests the first page of 20 plus the relationship summary that supplies the title
 * count. Each load more sends the last loaded item's followId to get the next page. Follow changes
 * go through toggleFollow and update the tapped item's followState in place.
 */
package com.vallaren.cloud.modules.zone

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import config.ThemeManager
import com.vallaren.cloud.dialog.BaseDialog2
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.imageurl.StatisticsReporter
import com.vallaren.cloud.modules.zone.adapter.ZoneFollowAdapter
import com.vallaren.cloud.modules.zone.bean.UserFollowBean
import com.vallaren.cloud.modules.community.myself.bean.UserRelationshipSummary
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import toast.ToastUtils
import com.view.refresh.SwipeRefreshLayout
import java.text.MessageFormat

class ZoneFollowActivity : BaseActivityNew(), SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    /**
     * Values for "from": 1 and 2 load the fans list and count fanscount, while 3 and 4 load the
     * follow list and count followcount.
     */
    companion object {

        const val  FOLLOW_ME:Int = 1//关注我的
        const val  FOLLOW_HIM:Int = 2 //关注他的
        const val  HIS_FOLLOW:Int = 3//他关注的
        const val  MY_FOLLOW:Int = 4 //我关注的
    }

    private lateinit var freshLayout: SwipeRefreshLayout

    private var count : Int = 0 //标题中显示的数量

    /**
     * Set before each loadList call; the callback copies it so each response is handled as the
     * kind of load that requested it.
     */
    private var loadType : Int = 0 //0:刷新 1:加载更多

    private var from : Int = FOLLOW_ME //来自关注列表
    private var userId : String = ""

    private val adapter =
        ZoneFollowAdapter(ThemeManager.AccountHolder.getInstance().isLightMode())

    /**
     * Paging cursor sent with each list request; -1 asks for the first page, and after each
     * non-empty page it holds that page's last followId.
     */
    private var lastFollowId = -1 //当前列表最后一项的ID

    override fun getLayoutId(): Int {
        beforeSetContentView()
        return R.layout.user_follow_activity
    }

    override fun readArguments(bundle: Bundle) {
        super.readArguments(bundle)
        // A missing "from" reads as 0, which matches no constant, so the title is empty and
        // loadList sends no request.
        userId = bundle.getString("id", "")
        from = bundle.getInt("from",0)
    }

    /**
     * Writes back the same keys readArguments reads, so a restored screen shows the same user and
     * list type.
     */
    override fun saveBundleData(bundle: Bundle) {
        super.saveBundleData(bundle)
        bundle.putString("id",userId)
        bundle.putInt("from",from)
    }

    override fun getTitleBarText(): String {
        return when(from){
            FOLLOW_ME->{
                getString(R.string.E_316_C_20)
            }
            FOLLOW_HIM->{
                getString(R.string.E_314_C_20)
            }
            MY_FOLLOW->{
                getString(R.string.E_315_C_20)
            }
            HIS_FOLLOW->{
                getString(R.string.E_313_C_20)
            }
            else->""
        }
    }

    override fun getEmptyView(): View? {
        return findViewById(R.id.rootContentView)
    }

    override fun initViews() {
        super.initViews()
        // The list lives inside rootContentView, which is also the view handed back by
        // getEmptyView.
        findViewById<View>(R.id.rootContentView).apply {
            freshLayout = findViewById(R.id.freshLayout)
            findViewById<RecyclerView>(R.id.loadMoreRcv).apply {
                layoutManager = LinearLayoutManager(this@ZoneFollowActivity)
                setHasFixedSize(true)
                adapter = this@ZoneFollowActivity.adapter
            }
            // The background follows the same light or dark setting that was passed to the
            // adapter.
            setBackgroundColor(if (ThemeManager.AccountHolder.getInstance().isLightMode()) ViewUtils.getColor(
                    this@ZoneFollowActivity,
                    R.color.app_bg_light
                ) else ViewUtils.getColor(this@ZoneFollowActivity, R.color.app_bg_dark))
        }
    }

    override fun initData() {
        super.initData()
        // The loading dialog shown here is dismissed by the first list callback, whether it
        // succeeds or fails.
        showLoadingDialog()
        onSwipeRefresh()
    }


    override fun setEventListener() {
        super.setEventListener()
        freshLayout.setOnRefreshListener(this)
        adapter.loadMoreModule.setOnLoadMoreListener(this)
        adapter.setOnFollowClickListener(itemListener)
    }

    /**
     * Clears every listener set in setEventListener.
     */
    override fun removeEventListener() {
        super.removeEventListener()
        freshLayout.setOnRefreshListener(null)
        adapter.loadMoreModule.setOnLoadMoreListener(null)
        adapter.setOnFollowClickListener(null)
    }

    override fun onSwipeRefresh() {
        // Resetting the cursor to -1 before loadList makes the request fetch the first page, whose
        // result replaces the adapter data.
        lastFollowId = -1
        loadType = 0
        loadList()
        loadSummary()
    }

    /**
     * Keeps lastFollowId, so the next page starts after the last loaded item and is appended.
     */
    override fun onLoadMore() {
        loadType = 1
        loadList()
    }


    /**
     * Each handler drops fast repeat taps and taps made after the activity starts finishing, then
     * reads the tapped item from adapter.data by position.
     */
    private val itemListener: ZoneFollowAdapter.OnFollowClickListener =  object:ZoneFollowAdapter.OnFollowClickListener{
        override fun onItemClick(position: Int) {
            if (ViewUtils.isFastClick()) return
            if (this@ZoneFollowActivity.isFinishing) return
            (adapter.data[position] as UserFollowBean).apply {
                Navigator.openUserZone(this@ZoneFollowActivity, userId)

            }
        }

        // Tapping the follow text asks for confirmation before unfollowing, while the follow
        // button below toggles at once with follow set to true.
        override fun onFollowTextClick(position: Int) {
            if (ViewUtils.isFastClick()) return
            if (this@ZoneFollowActivity.isFinishing) return
            (adapter.data[position] as UserFollowBean).apply {
                showUnfollowDialog(this)
            }
        }

        override fun onFollowButtonClick(position: Int) {
            if (ViewUtils.isFastClick()) return
            if (this@ZoneFollowActivity.isFinishing) return
            (adapter.data[position] as UserFollowBean).apply {
                changeFollowState(this, true)
            }
        }
    }

    private fun loadList(){
        val type = loadType
        var callback = object:ResponseCallback<List<UserFollowBean>>(){

            override fun onError(msg: String, status: Int) {
                if (isFinishing) return
                dismissLoading()
                // Only the control that started this load is stopped: the refresh spinner for type
                // 0, the load more footer otherwise.
                if (type == 0) {
                    freshLayout.stopRefresh()
                } else {
                    adapter.loadMoreModule.loadMoreFail()
                }
                ToastUtils.show(msg)
            }

            override fun onSuccess(result: ApiResult<List<UserFollowBean>?>) {
                if (isFinishing) return
                dismissLoading()
                val data = result.getData()
                if (type == 0) {
                    freshLayout.stopRefresh()
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                }
                data?.let {
                    if(type == 0){
                        adapter.replaceData(it)
                    }else{
                        adapter.addData(it)
                    }
                    // A page shorter than 20 is taken as the last one: 20 items keep load more on,
                    // 13 items turn it off.
                    adapter.loadMoreModule.isEnableLoadMore = it.size >= 20
                    if(it.isNotEmpty()){
                        lastFollowId = it[it.size-1].followId
                    }
                }?: let {
                    adapter.loadMoreModule.isEnableLoadMore = false
                }
                // The check runs on the whole adapter, so an empty load more page leaves existing
                // rows visible and the empty view hidden.
                if(adapter.data.isEmpty()){
                    showEmptyView(R.mipmap.icon_no_device,getString(R.string.PN_143))
                }else{
                    hideEmptyView()
                }
            }

        }
        // Both endpoints get the same page size of 20 and cursor; values outside 1 to 4 match no
        // branch.
        when(from){
            FOLLOW_ME,FOLLOW_HIM->{
                StatisticsReporter.getFansList(userId,lastFollowId,20,callback)
            }
            HIS_FOLLOW,MY_FOLLOW->{
                StatisticsReporter.getFollowList(userId,lastFollowId,20,callback)
            }
        }

    }

    /**
     * Fills count for the title; errors are ignored, leaving the previous count and title.
     */
    private fun loadSummary(){

        StatisticsReporter.getRelationshipSummary(userId,object: ResponseCallback<UserRelationshipSummary>(){

            override fun onError(msg: String, status: Int) {

            }

            override fun onSuccess(result: ApiResult<UserRelationshipSummary?>) {

                if(from == FOLLOW_ME || from == FOLLOW_HIM){
                    count = result.getData()?.fanscount?:0
                }else{
                    count = result.getData()?.followcount?:0
                }
                updateTitle()
            }

        })
    }

    private fun changeFollowState(bean:UserFollowBean,follow:Boolean){

       showLoadingDialog()
        // toggleFollow is sent the same way for follow and unfollow; the follow flag only decides
        // whether the title count goes up or down.
        StatisticsReporter.toggleFollow(bean.userId,object : ResponseCallback<Int>() {

            override fun onError(msg: String, status: Int) {
                if (this@ZoneFollowActivity.isFinishing) return
                ToastUtils.show(msg)
                dismissLoading()
            }

            override fun onSuccess(result: ApiResult<Int?>) {
                if (this@ZoneFollowActivity.isFinishing) return
                dismissLoading()
                result.getData()?.let {
                    if(it < 0 && it > 2)return
                    // The returned value becomes the item's new followState, and the row is
                    // redrawn only if the bean is still in the list.
                    bean.followState = it
                    val pos = adapter.data.indexOf(bean)
                    if (pos >= 0) adapter.notifyItemChanged(pos)

                    // Only a list type other than 1, 2 and 3, such as MY_FOLLOW, adjusts the count
                    // locally: following adds one, unfollowing subtracts one.
                    if(from!= FOLLOW_ME && from != FOLLOW_HIM && from != HIS_FOLLOW){
                        if(follow){
                            count++
                            updateTitle()
                        }else{
                            count--
                            updateTitle()
                        }
                    }
                }

            }
        })
    }

    /**
     * Uses the same titles as getTitleBarText with the count appended, so a count of 12 gives the
     * title followed by " (12)".
     */
    private fun updateTitle(){

        setTitleBarText(when(from){
            FOLLOW_ME->{
                getString(R.string.E_316_C_20)+" (${count})"
            }
            FOLLOW_HIM->{
                getString(R.string.E_314_C_20)+" (${count})"
            }
            MY_FOLLOW->{
                getString(R.string.E_315_C_20)+" (${count})"
            }
            HIS_FOLLOW->{
                getString(R.string.E_313_C_20)+" (${count})"
            }
            else->""
        })
    }

    private fun showUnfollowDialog(bean: UserFollowBean){
        val dialog = ConfirmDialog(this)
        // 8 is the value of View.GONE, so the dialog title is hidden.
        dialog.setTitleVisibility(8)
       // The nickname, or a fallback string when it is null or empty, fills the placeholder in
       // E_317_L.
       dialog.setMessage(MessageFormat.format(getString(R.string.E_317_L),if(TextUtils.isEmpty(bean.nickName)) resources.getString(R.string.B26_Title_02_36) else bean.nickName))
        dialog.setLeftButtonText(R.string.BT_01)
        dialog.setRightButtonText(R.string.BT_02)
        dialog.setAutoDismiss(true)

        // The left button confirms the unfollow with follow set to false; the right one does
        // nothing beyond the dialog's auto dismiss.
        dialog.setButtonClickListener(object : BaseDialog2.DialogButtonListener{
            override fun onLeftButtonClick(leftBtn: View?) {
                changeFollowState(bean, false)
            }

            override fun onRightButtonClick(rightBtn: View?) {

            }

        })
        dialog.show()
    }


}
