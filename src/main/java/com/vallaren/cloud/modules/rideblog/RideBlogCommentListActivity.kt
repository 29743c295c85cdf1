/*
 * Shows one ride blog's comments in a paged list and lets the user post comments or replies, like,
 * copy, delete and report them, with the total count kept in the title. Requests go through
 * RideBlogManager and their callbacks update the adapter: loadComments fetches pages of 20 keyed
 * by lastCommentId, where an empty id replaces the list and any other id appends to it.
 * commentCount is shared by the title, the send and delete handlers and the EventBus posts that
 * announce count changes. Unsent text is held in inputDraft for top-level comments and in each
 * bean's inputComment for replies, chosen by whether replyComment is set. Every network callback
 * returns early once the activity is finishing.
 */
package com.vallaren.cloud.modules.rideblog

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.cache.DataParser
import com.vallaren.cloud.common.DeleteCallback
import com.vallaren.cloud.databinding.RideBlogCommentListActivityBinding
import com.vallaren.cloud.dialog.BaseDialog2
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.manager.UserManager
import com.vallaren.cloud.modules.rideblog.adapter.RideBlogCommentListAdapter
import com.vallaren.cloud.modules.rideblog.bean.RideBlogBean
import com.vallaren.cloud.modules.rideblog.bean.RideBlogCommentBean
import com.vallaren.cloud.modules.rideblog.view.RideBlogInputCommentLayout
import com.vallaren.cloud.modules.zone.event.ArticlePropEvent
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.ClipboardUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.statusbar.StatusBarHelper
import toast.ToastUtils
import com.view.refresh.SwipeRefreshLayout
import org.greenrobot.eventbus.EventBus
import java.text.MessageFormat

/**
 * Acts as its own listener for load-more, for clicks on the comment bar and the retry button, and
 * for swipe refresh. bindListeners registers each of these and releaseListeners sets each back to
 * null.
 */
class RideBlogCommentListActivity : BaseActivityNew(), OnLoadMoreListener,
    View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in initViews; bindListeners and every loadComments callback use it, so they must not
     * run before initViews.
     */
    private lateinit var adapter: RideBlogCommentListAdapter

    //state
    private lateinit var stateEmptyIcon: ImageView
    /**
     * The empty-view children are looked up once in initViews and styled once in setEmptyState;
     * later code only toggles the empty view's visibility.
     */
    private lateinit var emptyMsg: TextView
    private lateinit var emptyDesc: TextView
    private lateinit var stateRetryBtn: TextView

    /**
     * 需要回复的评论
     */
    private var replyComment: RideBlogCommentBean? = null

    // 评论数量
    private var commentCount = 0

    /**
     * 缓存输入的评论内容
     */
    private var inputDraft: String = ""
    /**
     * Written only by showEmptyState and showList; sendComment reads it to switch back to the list
     * after the first comment is posted.
     */
    private var isEmptyShown = false
    /**
     * The binding is inflated on first access, so createContentView can return its root and every
     * later viewBinding read gets the same instance.
     */
    private val bindingLazy = lazy {
        RideBlogCommentListActivityBinding.inflate(
            layoutInflater
        )
    }
    private val viewBinding: RideBlogCommentListActivityBinding
        private get() = bindingLazy.value
    /**
     * onActivityResult processes a result only when it carries this code, which is passed to the
     * reply page in onReplyLayoutClick.
     */
    private val commentRequestCode = 1001
    /**
     * Sent with every load, publish and reply-page request; it is saved and restored under the key
     * "blogId".
     */
    private var blogId: String = ""
    /**
     * Pagination cursor holding the id of the last comment loaded. When it is empty the next load
     * replaces the list; swipe refresh and a failed delete reset it to force a reload from the
     * start.
     */
    private var lastCommentId: String = ""
    override fun onSaveState(savedState: Bundle) {
        super.onSaveState(savedState)
        savedState.putString("blogId", blogId)
    }

    override fun getTitleText(): String {
        // A count of 0 gives the bare label; a count of 12 gives the label, then " (", then the
        // value of RideBlogManager.formatCount for 12, then ")".
        return if (commentCount != 0) getString(R.string.B_161_C_20) + " (" + RideBlogManager.formatCount(
            this,
            commentCount
        ) + ")" else getString(R.string.B_161_C_20)
    }

    override fun initViews() {
        super.initViews()
        StatusBarHelper.setStatusBar(this)
        adapter = RideBlogCommentListAdapter(this)
        val mLayoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.layoutManager = mLayoutManager
        viewBinding.recyclerView.adapter = adapter
        stateEmptyIcon = viewBinding.emptyView.stateEmptyIcon
        emptyMsg = viewBinding.emptyView.stateEmptyMsg
        emptyDesc = viewBinding.emptyView.stateEmptyDesc
        stateRetryBtn = viewBinding.emptyView.stateRetryBtn
        // Styles the empty view here; showEmptyState and showList decide later whether it is
        // visible.
        setEmptyState()
    }

    override fun onRestoreState(savedState: Bundle) {
        super.onRestoreState(savedState)
        blogId = savedState.getString("blogId", blogId)
    }

    override fun createContentView(): View {
        beforeCreateContentView()
        // Reading viewBinding here triggers the lazy inflate, so this is where the layout is
        // created.
        return viewBinding.root
    }

    override fun loadData() {
        super.loadData()
        // The first load passes isInit so the blocking loading dialog shows. lastCommentId is
        // still empty, so the result replaces the list.
        loadComments(true)
    }

    override fun bindListeners() {
        super.bindListeners()
        adapter.loadMoreModule.setOnLoadMoreListener(this)
        viewBinding.commentLayout.setOnClickListener(this)
        stateRetryBtn.setOnClickListener(this)
        adapter.setClickListener(adapterListener)
        viewBinding.inputLayout.setInputCommentLayoutListener(inputListener)
        viewBinding.freshLayout.setOnRefreshListener(this)
    }

    override fun releaseListeners() {
        super.releaseListeners()
        adapter.loadMoreModule.setOnLoadMoreListener(null)
        viewBinding.commentLayout.setOnClickListener(null)
        stateRetryBtn.setOnClickListener(null)
        adapter.setClickListener(null)
        viewBinding.inputLayout.setInputCommentLayoutListener(null)
        viewBinding.freshLayout.setOnRefreshListener(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, so the count and the list stay as they were.
        if (resultCode != RESULT_OK) return
        if (requestCode == commentRequestCode) {
            // A missing extra counts as 0. With a count of 10 and a changeCount of 2, the count
            // becomes 12 and the title is rebuilt.
            val changeCount = data?.getIntExtra("changeCount", 0) ?: 0
            commentCount += changeCount
            setTitleText(getTitleText())
            val listCount = adapter.data.size
            if (listCount == 0) {
                showEmptyState()
            }
            // The "data" extra holds a serialized comment; an empty extra or a null parse result
            // leaves the list unchanged.
            val comment = data?.getStringExtra("data")
            if (!TextUtils.isEmpty(comment)) {
                val commentBean = DataParser.parse(
                    comment
                ) as RideBlogCommentBean?
                if (commentBean != null) {
                    adapter.updateComment(commentBean)
                }
            }
            // The list size is checked again after the update, so the empty view shows if the list
            // is still empty.
            if (adapter.data.size == 0) {
                showEmptyState()
            }
        }
    }

    override fun onClick(v: View?) {
        // Returns early when ViewUtils.fastClick reports a rapid repeat click, so one tap cannot
        // open the input twice.
        if (ViewUtils.fastClick()) return
        when (v?.id) {
            R.id.commentLayout -> {
                // Clearing the reply target puts the input into top-level mode, which is why
                // inputDraft and the generic hint are restored.
                if (replyComment != null) replyComment = null
                viewBinding.inputLayout.setText(inputDraft)
                viewBinding.inputLayout.showInput()
                viewBinding.inputLayout.setHint(getString(R.string.B_160_C_20))
            }
            // The empty view's button opens the same top-level comment input as the comment bar.
            R.id.stateRetryBtn -> {
                if (replyComment != null) replyComment = null
                viewBinding.inputLayout.setText(inputDraft)
                viewBinding.inputLayout.showInput()
                viewBinding.inputLayout.setHint(getString(R.string.B_160_C_20))
            }
        }
    }

    override fun onLoadMore() {
        loadComments()
    }

    override fun onSwipeRefresh() {
        // Resetting the cursor makes the next load replace the list. isInit stays false, so no
        // loading dialog covers the refresh indicator.
        lastCommentId = ""
        loadComments()
    }

    ////////////////////////////// logic ////////////////////////////////////////
    private val inputListener: RideBlogInputCommentLayout.InputCommentListener =
        object : RideBlogInputCommentLayout.InputCommentListener {
        // Keeps unsent text. In top-level mode it goes to inputDraft and is mirrored into inputTv;
        // in reply mode it goes onto the target bean, so reopening the same comment restores it.
        override fun onCancel() {
            if(isFinishing) return
            val content = viewBinding.inputLayout.inputContent
            if (replyComment == null) {
                inputDraft = content
                viewBinding.inputTv.text = inputDraft
            } else {
                replyComment?.inputComment = content
            }
        }

        override fun onSend(content: String, v: View) {
            // The reply id is empty when there is no reply target or the target has no id, and
            // sendComment then posts a top-level comment.
            sendComment(content, if (replyComment == null || replyComment!!.id == null) "" else replyComment!!.id)
        }
    }
    private val adapterListener: RideBlogCommentListAdapter.AdapterClickListener =
        object : RideBlogCommentListAdapter.AdapterClickListener {
            override fun onAvatarClick(position: Int, data: RideBlogCommentBean) {
                Navigator.toUserHomePage(this@RideBlogCommentListActivity, data.userid)
            }

            override fun onReplyLayoutClick(position: Int, data: RideBlogCommentBean) {
                // The reply page's result comes back through onActivityResult under
                // commentRequestCode.
                Navigator.toCommentReplyPage(
                    this@RideBlogCommentListActivity,
                    blogId,
                    data.id,
                    commentRequestCode
                )
            }

            override fun onLikeClick(position: Int, data: RideBlogCommentBean) {
                likeComment(data, position)
            }

            override fun onContentClick(position: Int, data: RideBlogCommentBean) {
                // The input text is swapped only when the target changes, so tapping the same
                // comment again keeps what was typed. A new target loads its own saved draft, or
                // empty text if it has none.
                if (replyComment?.id != data.id) {
                    replyComment = data
                    viewBinding.inputLayout.setText(replyComment?.inputComment ?: "")
                }
                viewBinding.inputLayout.showInput()
                // The hint is built with MessageFormat, filling the resource's placeholder with
                // the commenter's name.
                viewBinding.inputLayout.setHint(MessageFormat.format(getString(R.string.B_165_C_24),data.name))
            }

            override fun onContentLongClick(position: Int, data: RideBlogCommentBean) {
                showCommentMenu(data, position)
            }
        }

    /**
     * 发表评论
     */
    private fun sendComment(content: String, replyId: String?) {
        // Empty content is rejected with a toast before any loading dialog or request.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(R.string.PN_101)
            return
        }
        showLoadingDialog()
        RideBlogManager.publishComment(blogId, content, replyId, object : ResponseCallback<String?>() {
            override fun onError(msg: String, error_id: Int) {
                if(isFinishing) return
                dismissLoading()
                ToastUtils.showMessage(msg)
            }

            override fun onSuccess(result: ApiResult<String?>) {
                if(isFinishing) return
                dismissLoading()
                // Only the draft of the mode that was used is cleared. A reply also drops
                // replyComment, so the next input opens in top-level mode.
                if (TextUtils.isEmpty(replyId)) {
                    inputDraft = ""
                    viewBinding.inputTv.text = inputDraft
                } else {
                    replyComment?.inputComment = ""
                    replyComment = null
                }
                // Builds the new item locally instead of reloading. The id comes from the server
                // response, the author fields from UserManager, and the date from the device
                // clock.
                val replyBean = RideBlogCommentBean()
                replyBean.name = UserManager.getInstance().userName
                replyBean.id = result.getData()
                replyBean.date = System.currentTimeMillis() //本地时间
                replyBean.content = content
                replyBean.userimg = UserManager.getInstance().avatar
                replyBean.replyCommentId = replyId
                replyBean.userid = UserManager.getInstance().uid
                // An empty replyId adds a top-level comment; otherwise the reply goes under the
                // parent id, which cannot be null here because isEmpty returned false.
                if (TextUtils.isEmpty(replyId)) {
                    adapter.addComment(replyBean)
                } else {
                    adapter.addReplyToComment(replyId!!, replyBean)
                }
                // A size of exactly 1 means this is the first item on a blog that had none, so
                // load-more is marked as ended.
                if (adapter.data.size == 1) {
                    adapter.loadMoreModule.loadMoreEnd()
                }
                // Replies also raise the count by one, the same as top-level comments.
                commentCount++
                //show List
                if (isEmptyShown) showList()
                setTitleText(getTitleText())
                // 发送评论数量变化事件
                EventBus.getDefault()
                    .post(
                        ArticlePropEvent(
                            4,
                            blogId,
                            "",
                            UserManager.getInstance().uid,
                            commentCount
                        )
                    )
                ToastUtils.showSuccessToast(R.string.E_357_C_24)
            }
        })
    }

    /**
     * 点赞,取消点赞
     */
    private fun likeComment(data: RideBlogCommentBean?, position: Int) {
        // A null bean is ignored before any dialog is shown; a null id is sent as an empty string.
        if (data == null) return
        showLoadingDialog()
        RideBlogManager.likeComment(
            data.id ?: "",
            object : ResponseCallback<String?>() {
                override fun onError(msg: String, error_id: Int) {
                    if(isFinishing) return
                    dismissLoading()
                    ToastUtils.showMessage(msg)
                }

                override fun onSuccess(result: ApiResult<String?>) {
                    if(isFinishing) return
                    dismissLoading()
                    // The response data is parsed into a map; a null or empty map leaves the row
                    // untouched.
                    val map = JsonUtils
                        .toMap(
                            result.getData()
                        )
                    if (map == null || map.isEmpty()) return
                    // isLike becomes the string form of "islike", or empty if that key is absent.
                    data.isLike = (map["islike"] ?: "").toString()
                    val count = map["likecount"]
                    // likeCount is updated only when the parsed value is an Int; any other type
                    // keeps the old count.
                    if (count is Int) data.likeCount = count.toInt()
                    // Only the tapped row is redrawn, addressed by the position captured at click
                    // time.
                    adapter.notifyItemChanged(position)
                }
            })
    }

    /**
     * 删除评论
     */
    private fun deleteComment(commentId: String, position: Int) {
        showLoadingDialog()
        RideBlogManager.deleteComment(
            commentId,
            object : ResponseCallback<Int?>() {
                override fun onError(msg: String, error_id: Int) {
                    if(isFinishing) return
                    dismissLoading()
                    ToastUtils.showMessage(msg)
                    // After a failed delete, the list is reloaded from the first page so it
                    // matches the server.
                    lastCommentId = ""
                    loadComments()
                }

                override fun onSuccess(result: ApiResult<Int?>) {
                    if(isFinishing) return
                    dismissLoading()
                    // The server returns the new total. When it is null nothing changes: the row
                    // stays, no event is posted and no toast is shown.
                    val count = result.getData()
                    if (count != null) {
                        // The row is removed by the position captured when the menu opened.
                        adapter.removeItem(position)
                        if (adapter.data.size == 0) showEmptyState()
                        commentCount = count
                        setTitleText(getTitleText())
                        // The RideBlogBean only carries the id and the count for the event; its
                        // type and userid keep whatever defaults the bean has.
                        val blogBean = RideBlogBean()
                        blogBean.commentcount = commentCount
                        blogBean.id = blogId
                        // 发送删除评论事件
                        EventBus.getDefault()
                            .post(
                                ArticlePropEvent(
                                    5,
                                    blogBean.id,
                                    blogBean.type,
                                    blogBean.userid,
                                    blogBean.commentcount
                                )
                            )
                        ToastUtils.showToast(R.string.E_366_L)
                    }
                }
            })
    }

    /**
     * 加载文章评论
     */
    private fun loadComments(isInit: Boolean = false) {
        // isInit controls only the loading dialog; a load-more or a refresh shows its own
        // indicator.
        if (isInit) showLoadingDialog()
        RideBlogManager.getComments(
            blogId,
            lastCommentId,
            20,
            object : ResponseCallback<String?>() {
                override fun onError(msg: String, error_id: Int) {
                    if(isFinishing) return
                    if (isInit) dismissLoading()
                    // lastCommentId has not been advanced yet, so it still tells whether this
                    // request was an append, which stops the load-more spinner, or a first page,
                    // which stops the refresh indicator.
                    if (lastCommentId != "") {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        viewBinding.freshLayout.finishRefresh()
                    }
                    ToastUtils.showMessage(msg)
                }

                override fun onSuccess(result: ApiResult<String?>) {
                    if(isFinishing) return
                    if (isInit) dismissLoading()
                    if (lastCommentId != "") {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        viewBinding.freshLayout.finishRefresh()
                    }
                    val response = result.getData()
                    var commentBeans: List<RideBlogCommentBean>? = null
                    if (!TextUtils.isEmpty(response)) {
                        commentBeans = JsonUtils.getList(
                            response,
                            "items",
                            RideBlogCommentBean::class.java
                        )
                        // A missing "total" falls back to the current count, so the title is
                        // rebuilt only when the server reports a different number.
                        val total = JsonUtils.getInt(response, "total", commentCount)
                        if (total != commentCount) {
                            commentCount = total
                            setTitleText(getTitleText())
                        }
                    }
                    if (commentBeans != null && commentBeans.size > 0) {
                        // An empty cursor means a first page or a refresh, so the list is
                        // replaced; otherwise the page is appended.
                        if (lastCommentId == "") {
                            adapter.setComments(commentBeans)
                        } else {
                            adapter.addComments(commentBeans)
                        }
                        // The cursor advances to the last item of this page, so the next load-more
                        // continues after it.
                        lastCommentId = commentBeans[commentBeans.size - 1]!!.id
                    }
                    if (adapter.data.size == 0) {
                        showEmptyState()
                    } else {
                        showList()
                    }
                    // A full page of 20 means more may exist. A page of 7, an empty page or an
                    // unparsed response ends load-more.
                    if ((commentBeans?.size ?: 0) >= 20) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                }
            })
    }

    /**
     * 设置没有评论的空view
     */
    private fun setEmptyState() {
        // Styles the empty state: icon, message, button text and background, with the description
        // hidden.
        stateEmptyIcon.setImageResource(R.mipmap.ride_blog_no_comment)
        emptyMsg.setText(R.string.B_168_C)
        emptyDesc.text = ""
        stateRetryBtn.setText(R.string.B_169_C_24)
        emptyMsg.textSize = 16f
        emptyDesc.visibility = View.GONE
        stateRetryBtn.setBackgroundResource(R.drawable.rect_2c2d2e_r23_a40)
        // dp2px for 1 dp gives pixels per dp. At 3 px per dp, the button gets 168 px of horizontal
        // and 30 px of vertical padding.
        val density = DensityUtils.dp2px(this, 1f)
        val x = (56 * density).toInt()
        val y = (10 * density).toInt()
        stateRetryBtn.setPadding(x, y, x, y)
        emptyDesc.setTextColor(
            ViewUtils.getColor(
                emptyDesc.context,
                R.color.d_gray_100
            )
        )
    }

    fun reportComment(commentId: String?, reason: String?) {
        // An empty or null id is ignored before any dialog is shown; "2" is passed to
        // RideBlogManager.report as given.
        if (TextUtils.isEmpty(commentId)) return
        showLoadingDialog(resources.getString(R.string.E_373_L), true)
        RideBlogManager.report(
            commentId!!,
            reason,
            "2",
            object : ResponseCallback<String?>() {
                override fun onError(msg: String, error_id: Int) {
                    if(isFinishing) return
                    dismissLoading()
                    ToastUtils.showFailToast(R.string.E_375_L)
                }

                override fun onSuccess(result: ApiResult<String?>) {
                    if(isFinishing) return
                    dismissLoading()
                    ToastUtils.showSuccessToast(R.string.E_374_L)
                }
            })
    }

    /**
     * 评论菜单
     */
    private fun showCommentMenu(data: RideBlogCommentBean, position: Int) {
        // The owner flag is true when the comment's userid equals the current user's uid.
        val menuDialog = CommentMenuDialog(this)
        menuDialog.setIsOwner(data.userid == UserManager.getInstance().uid)
        menuDialog.setMenuCallback(object : CommentMenuDialog.CommentMenuCallback {
            override fun onCopyClick() {
                ClipboardUtils.copyText(data.content, applicationContext)
            }

            override fun onDeleteClick() {
                // The row position is passed along so a confirmed delete removes the matching row.
                confirmDelete(data.id, position)
            }

            override fun onReportClick() {
                // The reason comes from the confirm dialog's callback and is then reported with
                // the comment id.
                val confirmDialog = RideBlogConfirmDialog(this@RideBlogCommentListActivity)
                confirmDialog.setReasonCallback(object : DeleteCallback<String> {
                    override fun onResult(reason: String) {
                        reportComment(data.id, reason)
                    }
                })
                confirmDialog.show()
            }
        })
        menuDialog.show()
    }

    fun confirmDelete(commentId: String, position: Int) {
        // Only the left button triggers deleteComment; the right button just lets the dialog go.
        val exitDialog = ConfirmDialog(this)
        exitDialog.setType(8)
        exitDialog.setContentText(getString(R.string.B_166_C))
        exitDialog.setLeftText(R.string.BT_01)
        exitDialog.setRightText(R.string.BT_02)
        exitDialog.setOnButtonClickListener(object : BaseDialog2.DialogButtonListener {
            override fun onLeftButtonClick(leftBtn: View?) {
                deleteComment(commentId, position)
            }

            override fun onRightButtonClick(rightBtn: View?) {}
        })
        exitDialog.show()
    }

    /**
     * show评论列表view
     */
    private fun showList() {
        // showList and showEmptyState make the list and the empty view mutually visible, and each
        // records the choice in isEmptyShown.
        if(isFinishing) return
        isEmptyShown = false
        viewBinding.emptyView.root.visibility = View.GONE
        viewBinding.freshLayout.visibility = View.VISIBLE
    }

    private fun showEmptyState() {
        if(isFinishing) return
        isEmptyShown = true
        viewBinding.freshLayout.visibility = View.GONE
        viewBinding.emptyView.root.visibility = View.VISIBLE
    }
}
