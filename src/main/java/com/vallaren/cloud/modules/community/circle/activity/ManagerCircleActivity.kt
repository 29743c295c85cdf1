/*
 * Shows a circle's managers and its paged members in two lists, and runs member actions that other
 * screens ask for through LiveEventBus events. onInit reads the group id, binds one
 * CircleFriendAdapter per list, subscribes to the events and loads the circle details, which are
 * then handed to both adapters. Event observers record the action and status in shared fields,
 * then either send a request at once or show a confirm dialog whose confirming button sends it.
 * Every user operation's callback reloads both lists through refreshData. Its requests post the
 * accumulated lists to LiveData, whose observers pass them to the adapters and end the refresh or
 * load-more state.
 */
package com.vallaren.cloud.modules.community.circle.activity

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.BbsCircleManagerCircleActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.modules.community.bbs.bean.CircleDetailsBean
import com.vallaren.cloud.modules.community.circle.adapter.CircleFriendAdapter
import com.vallaren.cloud.modules.community.circle.bean.CircleUserBean
import com.vallaren.cloud.modules.community.circle.bean.CircleUserListBean
import com.vallaren.cloud.modules.community.circle.bean.JoinCircleBean
import com.vallaren.cloud.modules.community.circle.eventbus.CircleUserStatusBean
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.log.NiuLog as Logger
import toast.ToastUtils
import http.HttpResult
import api.CircleApi
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshLayout2
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener as RefreshLoadMoreListener

/**
 * The list screen reacts to events from other screens. The shared fields below decide what each
 * request callback reports once a request succeeds; their values are taken when it is sent.
 */
class ManagerCircleActivity : BaseActivityNew(), RefreshLoadMoreListener, StatisticsPage {
    /**
     * Tag for the log line written when the circle details request fails.
     */
    private val logTag = "ManagerCircleActivityTag"

    /**
     * Inflated on first access, so every later binding use reaches the same instance that
     * createContentView returned.
     */
    private val binding by lazy {
        BbsCircleManagerCircleActivityBinding.inflate(layoutInflater)
    }

    /**
     * Circle id read from the "id" extra in onInit. A missing extra gives 0, which skips the
     * details request but is still sent as group_id by the list and user requests.
     */
    private var groupId = 0

    /**
     * This holds the action of the latest mute or manager event. Each request keeps a copy of it
     * when sent, so a newer event does not change what an earlier pending request will
     * report.
     */
    private var actionType = 0

    /**
     * This holds the status flag of the latest event. It picks which of the two toasts
     * the request callback shows.
     */
    private var enabled = false

    /**
     * User id of the latest add or remove request. Only the two request methods write it, and each
     * callback keeps its own copy.
     */
    private var selectedUserId = ""

    /**
     * 1-based page of the member list to request next. refreshData resets it to 1, onLoadMore
     * raises it and a failed member load lowers it again, never below 1.
     */
    private var pageNo = 1

    /**
     * Number of member rows asked for per page.
     */
    private val pageSize = 20

    /**
     * Both LiveData fields are posted the backing lists themselves rather than copies, so each
     * post hands over the list the loaders keep changing.
     */
    private val membersLiveData = MutableLiveData<List<CircleUserBean>>()

    private val managersLiveData = MutableLiveData<List<CircleUserBean>>()

    /**
     * Members of all pages loaded since the last first-page answer; it is cleared only when a
     * response arrives while pageNo is 1.
     */
    private val memberList = mutableListOf<CircleUserBean>()

    /**
     * Manager rows in display order, possibly led by a placeholder row from loadManagers;
     * firstIsOwner reads its first item.
     */
    private val managerList = mutableListOf<CircleUserBean>()

    /**
     * Starts as an empty bean so the adapters can be built before the details request answers.
     */
    private var circleDetails = CircleDetailsBean()

    companion object {
        // Action codes stored in actionType and passed to the dialogs. Only MUTE and ADD_MANAGER
        // pick toasts in the request callback; REMOVE_MANAGER only routes the resign dialog to
        // quitCircle.
        private const val ACTION_MUTE = 1
        private const val ACTION_ADD_MANAGER = 2
        private const val ACTION_REMOVE_MANAGER = 3

        // Opens this screen for one circle, passing its id under the "id" extra that onInit reads.
        fun start(context: Context, id: Int) {
            val intent = IntentUtils.newIntent(context, ManagerCircleActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }

    }

    /**
     * Each user operation gets a callback holding the values of its own request. Any success triggers refreshData(), even when
     * actionType matches no branch.
     */
    private fun userOpCallbackFor(actionType: Int, enabled: Boolean, selectedUserId: String) = object : HttpCallback<String?>() {
        // actionType, enabled and selectedUserId here are the captured parameters, not the fields,
        // while groupId is read from the field when the response arrives.
        override fun onSuccess(result: HttpResult<String?>) {
            when (actionType) {
                ACTION_MUTE -> {
                    if (enabled) {
                        ToastUtils.show(getString(R.string.Text_2180_L))
                    } else {
                        ToastUtils.show(getString(R.string.Text_2181_L))
                    }
                }

                ACTION_ADD_MANAGER -> {
                    if (enabled) {
                        ToastUtils.show(getString(R.string.Text_2182_L))
                        StatisticTracker.trackCircleManager(selectedUserId, groupId, true)
                    } else {
                        ToastUtils.show(getString(R.string.Text_2183_L))
                        StatisticTracker.trackCircleManager(selectedUserId, groupId, false)
                    }
                }
            }
            refreshData()
        }

        override fun onError(msg: String, code: Int) {
            // failures are shown and the lists reloaded
            ToastUtils.show(msg)
            refreshData()
        }

    }

    /**
     * Sends the setManager request for the given user. The callback captures actionType and
     * enabled as they stand now, so the event observer must set them before this runs. It is sent
     * for both status values of the manage_member event; enabled only changes the toast and the
     * tracked flag.
     */
    private fun addManager(userId: String) {
        selectedUserId = userId
        val hashMap = HashMap<String, Any>()
        hashMap["group_id"] = groupId
        hashMap["user_id"] = selectedUserId
        CircleApi.setManager(hashMap, userOpCallbackFor(actionType, enabled, selectedUserId))
    }

    /**
     * Sends the setMute request with the same group and user parameters as addManager. When
     * reached from a dialog, the callback captures whatever actionType and enabled hold at
     * confirmation, which a later event may have changed.
     */
    private fun removeManager(userId: String) {
        selectedUserId = userId
        val hashMap = HashMap<String, Any>()
        hashMap["group_id"] = groupId
        hashMap["user_id"] = selectedUserId
        CircleApi.setMute(hashMap, userOpCallbackFor(actionType, enabled, selectedUserId))
    }

    /**
     * The base class gets the root of the lazily inflated binding, and prepareContentView is
     * called before that first inflation.
     */
    override fun createContentView(): View {
        prepareContentView()
        return binding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_2137_L)
    }

    /**
     * Order matters: groupId must be read before any request, and setupPageViews must create the
     * adapters before loadCircleDetails or the LiveData observers cast and use them.
     */
    override fun onInit() {
        super.onInit()
        setTitleBarDividerVisible(false)
        applyImmersiveStatusBar()
        getTitleBarView()?.setBackgroundColor(Color.TRANSPARENT)
        setTitleBarLeftIcon(R.mipmap.icon_back_gray)
        setTitleTextColor(ColorUtils.getColor(applicationContext, R.color.light_text_color))
        groupId = intent.getIntExtra("id",0)
        setupPageViews()
        observeMessage()
        loadCircleDetails()
    }

    /**
     * Each list gets its own adapter built from the current, still empty, circleDetails; this
     * activity handles both the refresh and the load-more callbacks.
     */
    fun setupPageViews() {
        binding.managerRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.managerRecyclerView.adapter = CircleFriendAdapter(circleDetails)
        binding.memberRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.memberRecyclerView.adapter = CircleFriendAdapter(circleDetails)
        binding.refreshLayout.setOnRefreshLoadMoreListener(this)
    }

    /**
     * Shows the loading dialog, then asks for the circle details only when groupId is non-zero.
     */
    private fun loadCircleDetails() {
        showLoadingDialog()
        if (groupId != 0) {
            val params = HashMap<String, Any>()
            params["group_id"] = groupId
            CircleApi.getCircleDetails(params, object :
                HttpCallback<CircleDetailsBean>() {
                override fun onSuccess(result: HttpResult<CircleDetailsBean>) {
                    // The isFinishing checks stop a late response from touching the views of a
                    // closing screen.
                    if (isFinishing) return
                    dismissLoading()
                    // A missing data body falls back to an empty bean. Both adapters get the same
                    // instance, replacing the one they were built with.
                    circleDetails = result.data ?: CircleDetailsBean()
                    (binding.managerRecyclerView.adapter as CircleFriendAdapter).setCircleDetail(circleDetails)
                    (binding.memberRecyclerView.adapter as CircleFriendAdapter).setCircleDetail(circleDetails)
                }

                override fun onError(msg: String, code: Int) {
                    if (isFinishing) return
                    dismissLoading()
                    Logger.log(logTag, "request$msg")
                }
            })
        }
    }

    /**
     * Wires the two list LiveData fields to their adapters, and the four bus events to dialogs,
     * direct requests or a reload. Every subscription uses this activity as its lifecycle owner.
     */
    fun observeMessage() {
        // Either list update closes the loading dialog and ends both refresh and load-more states,
        // since both lists share one refresh layout.
        membersLiveData.observe(this) {
            dismissLoading()
            val refreshLayout = this@ManagerCircleActivity.binding.refreshLayout
            refreshLayout.finishLoadMore()
            refreshLayout.finishRefresh()
            (this@ManagerCircleActivity.binding.memberRecyclerView.adapter as CircleFriendAdapter).setList(
                it
            )
        }
        managersLiveData.observe(this) {
            dismissLoading()
            val refreshLayout = this@ManagerCircleActivity.binding.refreshLayout
            refreshLayout.finishLoadMore()
            refreshLayout.finishRefresh()
            (this@ManagerCircleActivity.binding.managerRecyclerView.adapter as CircleFriendAdapter).setList(
                it
            )
        }
        // Status true shows the normal dialog and false the destructive one. In both, the BT_01
        // button confirms and calls removeManager, which sends the mute request.
        LiveEventBus.get<CircleUserStatusBean>("circle_mute").observe(this) {
            actionType = ACTION_MUTE
            enabled = it.isStatus
            if (it.isStatus) {
                val title = getString(R.string.Text_2162_L)
                val message = getString(R.string.Text_2163_L)
                showNormalDialog(title, String.format(message, it.circleUserBean.nick_name), ACTION_MUTE, it.circleUserBean)
            } else {
                val title = getString(R.string.Text_2164_L)
                val message = getString(R.string.Text_2165_L)
                showDestructiveDialog(title, String.format(message, it.circleUserBean.nick_name), ACTION_MUTE, it.circleUserBean)
            }
        }
        // The event value is ignored and the dialog gets an empty user bean. Confirming calls
        // quitCircle, which leaves the circle and closes the screen on success. actionType and
        // enabled are not changed here.
        LiveEventBus.get<Boolean>("resign_owner").observe(this) {
            val userBean = CircleUserBean()
            val title = getString(R.string.Text_2160_L)
            val message = getString(R.string.Text_2161_L)
            showNormalDialog(title, message, ACTION_REMOVE_MANAGER, userBean)
        }
        // Any follow change reloads both lists from page 1.
        LiveEventBus.get<Pair<*, *>>("KEY_FOLLOW_USER").observe(this) {
            refreshData()
        }
        // When enabling and the first manager row is not type 2, the request goes out at once. A
        // type-2 first row, or disabling, asks through a dialog first. Example: a managerList led
        // by the type-4 placeholder makes firstIsOwner false, so no dialog is shown.
        LiveEventBus.get<CircleUserStatusBean>("manage_member").observe(this) {
            actionType = ACTION_ADD_MANAGER
            enabled = it.isStatus
            if (it.isStatus) {
                if (!firstIsOwner()) {
                    addManager(it.circleUserBean.user_id)
                } else {
                    val title = getString(R.string.Text_2166_L)
                    val message = getString(R.string.Text_2167_L)
                    showDestructiveDialog(title, String.format(message, it.circleUserBean.nick_name), ACTION_ADD_MANAGER, it.circleUserBean)
                }
            } else {
                val title = getString(R.string.Text_2168_L)
                val message = getString(R.string.Text_2169_L)
                showNormalDialog(title, String.format(message, it.circleUserBean.nick_name), ACTION_ADD_MANAGER, it.circleUserBean)
            }
        }
    }

    /**
     * Resets to page 1 before both loads so their callbacks clear the old lists. The manager
     * request ignores pageNo, but its callback checks it.
     */
    override fun refreshData() {
        pageNo = 1
        loadManagers()
        loadMembers()
    }

    /**
     * Looks only at the first manager row. It is true when that row's type is 2, and false for any
     * other type or an empty list, because the loop returns on its first pass.
     */
    private fun firstIsOwner(): Boolean {
        val iterator = managerList.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            return (item.type == 2)
        }
        return false
    }

    /**
     * Loads the whole manager list in one request, shows the loading dialog, and rebuilds
     * managerList with a placeholder owner row when needed.
     */
    private fun loadManagers() {
        showLoadingDialog()
        val params = HashMap<String, Any>()
        params["group_id"] = groupId
        CircleApi.getManagerList(params, object :
            HttpCallback<CircleUserListBean>() {
            override fun onSuccess(result: HttpResult<CircleUserListBean>) {
                if (isFinishing) return
                dismissLoading()
                // pageNo is read when the answer arrives. If a load-more has raised it to 2
                // meanwhile, the old rows stay and the new ones are appended.
                if (pageNo == 1) {
                    managerList.clear()
                }

                // With no managers, the list holds only a placeholder row of type 4 with user id
                // "0", marked by setApplyOnwer(true).
                if (result.data?.items.isNullOrEmpty()) {
                    val owner = CircleUserBean()
                    owner.nick_name = this@ManagerCircleActivity.getString(R.string.Text_2142_L)
                    owner.sign = this@ManagerCircleActivity.getString(R.string.Text_2140_L)
                    owner.setApplyOnwer(true)
                    owner.type = 4
                    owner.user_id = "0"
                    managerList.add(0, owner)
                } else {
                    // A single manager whose type is not 1 gets the placeholder put before it.
                    // Example: items [A type 2] gives [placeholder, A], items [A type 1] gives
                    // [A], and two or more items are added as they are.
                    if (!result.data?.items.isNullOrEmpty() && result.data?.items?.size == 1) {
                        val bean = result.data?.items?.get(0)
                        if (bean == null || result.data?.items == null || bean.type != 1) {
                            val owner = CircleUserBean()
                            owner.nick_name = this@ManagerCircleActivity.getString(R.string.Text_2142_L)
                            owner.sign = this@ManagerCircleActivity.getString(R.string.Text_2140_L)
                            owner.setApplyOnwer(true)
                            owner.type = 4
                            owner.user_id = "0"
                            managerList.add(0, owner)
                        }
                    }
                    managerList.addAll(result.data?.items?: mutableListOf())
                }
                // postValue hands the update to the main thread, where the managers observer
                // refreshes its adapter.
                managersLiveData.postValue(managerList)
            }

            // On failure the current rows stay and the message is shown; this branch does not end
            // the refresh state.
            override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.show(msg)
            }

        })
    }

    /**
     * Requests page pageNo of the members with pageSize rows. The loading dialog is closed by the
     * members observer or the error branch, not directly by a successful response.
     */
    private fun loadMembers() {
        val params = HashMap<String, Any>()
        params["group_id"] = groupId
        params["page"] = pageNo
        params["page_size"] = pageSize
        CircleApi.getMemberList(params, object :
            HttpCallback<CircleUserListBean>() {
            override fun onError(msg: String, code: Int) {
                if (isFinishing) return
                dismissLoading()
                Logger.log("ManageRequest：", msg)
                // Rolling back keeps the next load-more on the page that failed. Example: pageNo 3
                // fails and drops to 2, so the next load-more asks for page 3 again; page 1 stays
                // 1.
                if (pageNo > 1) pageNo -= 1
                val refreshLayout = this@ManagerCircleActivity.binding.refreshLayout
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
            }

            override fun onSuccess(result: HttpResult<CircleUserListBean>) {
                if (isFinishing) return
                if (pageNo == 1) {
                    memberList.clear()
                }
                // An empty first page hides the count, while an empty later page leaves the count
                // and rows as they were.
                if (result.data?.items.isNullOrEmpty()) {
                    if (pageNo == 1) {
                        this@ManagerCircleActivity.binding.memberCountText.visibility = View.GONE
                    }
                } else {
                    this@ManagerCircleActivity.binding.memberCountText.visibility = View.VISIBLE
                    // The count shows the server total, not the number of rows loaded, formatted
                    // by ColorUtils.formatCount.
                    this@ManagerCircleActivity.binding.memberCountText.text = resources.getString(R.string.Text_2178_L) + " " + ColorUtils.formatCount(result.data?.total ?: 0, applicationContext)
                    memberList.addAll(result.data?.items ?: mutableListOf())
                }
                // Posted even when nothing was added, so the observer still ends the refresh or
                // load-more state.
                membersLiveData.postValue(memberList)
            }

        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout2) {
        refreshData()
    }

    /**
     * Only the member list pages; managers are not reloaded on load-more.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout2) {
        pageNo += 1
        loadMembers()
    }

    /**
     * Here the right BT_01 button confirms and the left BT_02 button only closes. Auto-dismiss is
     * off, so each button dismisses the dialog itself. Only MUTE and ADD_MANAGER have actions; any
     * other code just closes.
     */
    private fun showDestructiveDialog(title: String, message: String, action: Int, user: CircleUserBean) {
        val twoButtonDialog = TwoButtonMsgDialog(this)
        // Makes links in the message text respond to taps.
        twoButtonDialog.getMessageTextView().movementMethod = LinkMovementMethod.getInstance()
        twoButtonDialog.setTitle(title)
        twoButtonDialog.setMessage(message)
        twoButtonDialog.setLeftButtonText(this.getString(R.string.BT_02))
        twoButtonDialog.setRightButtonText(this.getString(R.string.BT_01))
        twoButtonDialog.setAutoDismiss(false)

        twoButtonDialog.setLeftButtonTextColor(R.color.color_2c2d2e)
        twoButtonDialog.setRightButtonTextColor(R.color.color_426bf2)
        twoButtonDialog.setButtonClickListener(object : TwoButtonDialog.TwoButtonListener {
            override fun onLeftClick(v: View?) {
                twoButtonDialog.dismiss()
            }

            override fun onRightClick(v: View?) {
                twoButtonDialog.dismiss()
                when (action) {
                    ACTION_MUTE -> removeManager(user.user_id)
                    ACTION_ADD_MANAGER -> addManager(user.user_id)
                }
            }
        })
        twoButtonDialog.show()
    }

    /**
     * Like showDestructiveDialog but with the buttons swapped: left BT_01 confirms and right BT_02
     * closes. REMOVE_MANAGER is also handled here and maps to quitCircle.
     */
    private fun showNormalDialog(title: String, message: String, action: Int, user: CircleUserBean) {
        val twoButtonDialog = TwoButtonMsgDialog(this)
        twoButtonDialog.getMessageTextView().movementMethod = LinkMovementMethod.getInstance()
        twoButtonDialog.setTitle(title)
        twoButtonDialog.setMessage(message)
        twoButtonDialog.setLeftButtonText(this.getString(R.string.BT_01))
        twoButtonDialog.setRightButtonText(this.getString(R.string.BT_02))
        twoButtonDialog.setAutoDismiss(false)

        twoButtonDialog.setLeftButtonTextColor(R.color.color_7C828C)
        twoButtonDialog.setRightButtonTextColor(R.color.color_2c2d2e)
        twoButtonDialog.setButtonClickListener(object : TwoButtonDialog.TwoButtonListener {
            override fun onLeftClick(v: View?) {
                twoButtonDialog.dismiss()
                when (action) {
                    ACTION_ADD_MANAGER -> addManager(user.user_id)
                    ACTION_REMOVE_MANAGER -> quitCircle()
                    ACTION_MUTE -> removeManager(user.user_id)
                }
            }

            override fun onRightClick(v: View?) {
                twoButtonDialog.dismiss()
            }
        })
        twoButtonDialog.show()
    }

    /**
     * Leaves the circle given by groupId. Success records the quitOwner action, shows a toast and
     * finishes the activity, while failure is only logged and the screen stays open.
     */
    private fun quitCircle() {
        CircleApi.quitCircle(groupId, object :
            HttpCallback<JoinCircleBean>() {
            override fun onSuccess(result: HttpResult<JoinCircleBean>) {
                StatisticTracker.trackCircleAction("quitOwner", groupId)
                ToastUtils.show(getString(R.string.Text_2179_L))
                finish()
            }

            override fun onError(msg: String, code: Int) {
                Logger.log("LeaceCircle", msg)
            }

        })
    }
}
