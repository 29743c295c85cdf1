/*
 * Shows one ride-blog comment with its replies, and lets the user reply, like, delete or report
 * them. The two ids come back from saved state, and initViews closes the screen if either is
 * missing; loadData then calls loadComment, which fills the header and hands the replies to the
 * adapter. Header clicks act on the main comment, which the methods mark with position -1, while
 * adapter callbacks pass the index of a reply row. Each server callback checks isFinishing before
 * touching views. Successful sends and deletes update hasChanged and changeCount, and
 * onBackPressed returns these to the caller with the comment as JSON.
 */
package com.vallaren.cloud.modules.rideblog

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.RideBlogCommentDetalActivityBinding
import com.vallaren.cloud.json.JsonUtils
import com.vallaren.cloud.dialog.BaseDialog2
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.imageurl.ImageUrlUtils
import com.vallaren.cloud.modules.rideblog.adapter.RideBlogCommentDetailListAdapter
import com.vallaren.cloud.modules.rideblog.bean.RideBlogBean
import com.vallaren.cloud.modules.rideblog.bean.RideBlogCommentBean
import com.vallaren.cloud.modules.rideblog.view.RideBlogInputCommentLayout
import com.vallaren.cloud.modules.zone.event.ArticlePropEvent
import com.vallaren.cloud.user.UserManager
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.statusbar.StatusBarHelper
import toast.ToastUtils
import com.vallaren.image.ImageLoader
import org.greenrobot.eventbus.EventBus
import java.text.MessageFormat

class RideBlogCommentDetailActivity : BaseActivityNew(), View.OnClickListener, View.OnLongClickListener {

    /**
     * Built on first access, which happens in createContentView, and reused by every later view
     * lookup.
     */
    private val binding by lazy { RideBlogCommentDetalActivityBinding.inflate(layoutInflater) }
    /**
     * Both ids are needed: initViews closes the screen when either is empty, and saveState and
     * restoreState keep them under the same keys.
     */
    private var articleId: String = ""
    private var commentId: String = ""
    /**
     * Stays null until loadComment succeeds, so earlier header clicks pass null ids or names on
     * and likeComment returns at once.
     */
    private var commentBean: RideBlogCommentBean? = null
    private val adapter = RideBlogCommentDetailListAdapter()
    /**
     * When this is true, onBackPressed returns a result; without it the caller gets no data back.
     */
    private var hasChanged = false
    /**
     * Net change in comment count: +1 for each sent reply, -1 for each deleted reply, and minus
     * (replies + 1) when the main comment is deleted. For example, deleting a main comment that
     * has 3 replies subtracts 4.
     */
    private var changeCount = 0
    /**
     * Both icons are loaded the first time updateLikeView needs them and keep their bounds after
     * that.
     */
    private var unlikeDrawable: Drawable? = null
    private var likeDrawable: Drawable? = null

    override fun createContentView(): View? {
        prepareContentView()
        return binding.root
    }

    override fun saveState(outState: Bundle) {
        super.saveState(outState)
        outState.putString("articleId", articleId)
        outState.putString("commentId", commentId)
    }

    override fun restoreState(savedInstanceState: Bundle) {
        super.restoreState(savedInstanceState)
        articleId = savedInstanceState.getString("articleId", "")
        commentId = savedInstanceState.getString("commentId", "")
    }

    override fun getTitleBarText(): String {
        return getString(R.string.B_162_C_20)
    }

    override fun initViews() {
        super.initViews()
        // The return skips list setup, and loadData checks isFinishing so that no request is sent
        // for a screen that is closing.
        if (TextUtils.isEmpty(articleId) || TextUtils.isEmpty(commentId)) {
            finish()
            ToastUtils.showToast(R.string.B44_Text_01)
            return
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        StatusBarHelper.setup(this)
    }

    override fun loadData() {
        super.loadData()
        if (!isFinishing) {
            loadComment()
        }
    }

    override fun setEventListener() {
        super.setEventListener()
        binding.commentLayout.setOnClickListener(this)
        binding.ivAvatar.setOnClickListener(this)
        binding.nameTv.setOnClickListener(this)
        binding.inputLayout.setInputCommentLayoutListener(inputCommentListener)
        adapter.setAdapterClickListener(adapterClickListener)
        binding.contentTv.setOnLongClickListener(this)
        binding.likeTv.setOnClickListener(this)
        adapter.loadMoreModule.setOnLoadMoreListener {
        }
    }

    /**
     * Clears every listener that setEventListener set, so views and the adapter no longer hold
     * this activity.
     */
    override fun removeEventListener() {
        super.removeEventListener()
        binding.commentLayout.setOnClickListener(null)
        binding.ivAvatar.setOnClickListener(null)
        binding.nameTv.setOnClickListener(null)
        binding.likeTv.setOnClickListener(null)
        binding.inputLayout.setInputCommentLayoutListener(null)
        adapter.setAdapterClickListener(null)
        binding.contentTv.setOnLongClickListener(null)
        adapter.loadMoreModule.setOnLoadMoreListener(null)
    }

    override fun onTitleLeftClick(v: View?) {
        onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.commentLayout -> {
                binding.inputLayout.showInput()
                // The reply hint names the author of the main comment; the name is null if the
                // comment has not loaded yet.
                binding.inputLayout.setHint(MessageFormat.format(getString(R.string.B_165_C_24), commentBean?.name))
            }
            R.id.ivAvatar, R.id.nameTv -> {
                Navigator.toUserHomePage(this, commentBean?.userid)
            }
            R.id.likeTv -> {
                // -1 makes likeComment refresh the header like view instead of a list row.
                likeComment(commentBean, -1)
            }
        }
    }

    override fun onLongClick(v: View?): Boolean {
        commentBean?.let {
            showCommentMenu(it, -1)
        }
        // The long press counts as handled even when no comment is loaded, so no further click
        // handling follows.
        return true
    }

    /**
     * Row callbacks pass the adapter position along, so a like or delete result can update the
     * same row.
     */
    private val adapterClickListener = object : RideBlogCommentDetailListAdapter.AdapterClickListener {
        override fun onContentClick(position: Int, comment: RideBlogCommentBean) {
        }

        override fun onContentLongClick(position: Int, comment: RideBlogCommentBean) {
            showCommentMenu(comment, position)
        }

        override fun onLikeClick(position: Int, comment: RideBlogCommentBean) {
            likeComment(comment, position)
        }

        override fun onAvatarClick(position: Int, comment: RideBlogCommentBean) {
            Navigator.toUserHomePage(this@RideBlogCommentDetailActivity, comment.userid)
        }

    }

    private val inputCommentListener = object : RideBlogInputCommentLayout.InputCommentListener {
        override fun onSend(text: String, v: View) {
            sendComment(text)
        }

        override fun onCancel() {
            if (isFinishing) {
                return
            }
            // Copies the unsent draft into the collapsed input text, so the user can see it after
            // the input closes.
            binding.inputTv.text = binding.inputLayout.inputContent
        }
    }

    private fun sendComment(content: String) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(R.string.PN_101)
            return
        }
        showLoadingDialog()
        // Sends the reply with the main comment's id as its parent; on success, t.data is used as
        // the new reply's id.
        RideBlogManager.publishComment(articleId, content, commentBean?.id, object : ResponseCallback<String>() {
            override fun onSuccess(t: ApiResult<String>) {
                // The response may come after the screen is closing; returning early keeps it from
                // touching views that are going away.
                if (isFinishing) {
                    return
                }
                dismissLoading()
                hasChanged = true
                changeCount++
                binding.inputLayout.setText("")
                binding.inputTv.text = ""
                // The new reply is built on the device from the current user's profile and the
                // sent text, so no reload is needed.
                val reply = RideBlogCommentBean()
                reply.name = UserManager.getInstance().userName
                reply.id = t.data
                reply.date = System.currentTimeMillis()
                reply.content = content
                reply.userimg = UserManager.getInstance().avatar
                reply.replyCommentId = commentBean?.id
                reply.userid = UserManager.getInstance().uid
                // The reply goes to the top of both the adapter and the comment's own list, so the
                // display and the saved bean agree.
                adapter.data.add(0, reply)
                adapter.notifyItemInserted(0)
                commentBean?.replyCommentList?.add(0, reply)
                // The count is taken after the insert, so 2 replies become 3.
                binding.replyCountTv.text = MessageFormat.format(getString(R.string.B_164_C_24), RideBlogManager.formatCount(applicationContext, adapter.data.size))
                if (adapter.data.size >= 0) {
                    adapter.loadMoreModule.loadMoreEnd()
                }
                // Tells other screens, over EventBus, that this article changed; the event carries
                // the article id and the current user's id.
                val articlePropEvent = ArticlePropEvent(4, articleId, "", UserManager.getInstance().uid, "")
                EventBus.getDefault().post(articlePropEvent)
                ToastUtils.showSuccess(R.string.E_357_C_24)
            }

            override fun onFailure(message: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showMessage(message)
            }

        })
    }

    private fun likeComment(comment: RideBlogCommentBean?, position: Int) {
        if (comment == null) {
            return
        }
        showLoadingDialog()
        // A null id is sent as an empty string.
        RideBlogManager.toggleCommentLike(comment.id ?: "", object : ResponseCallback<String>() {
            override fun onSuccess(t: ApiResult<String>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                // The response is JSON parsed into a map, and the like fields are read from it by
                // key. isLike is stored as text. likeCount is applied only if the parsed value is
                // an Int, so any other type leaves the old count. An empty or unparsable map
                // leaves the display unchanged.
                val data: Map<String, Any>? = com.vallaren.cloud.utils.JsonUtils.toMap(t.data)
                if (data != null && !data.isEmpty()) {
                    comment.isLike = data.get("islike")?.toString() ?: ""
                    val likeCount = data.get("likecount")
                    if (likeCount is Int) {
                        comment.likeCount = likeCount
                    }
                    // A row index refreshes that list item; -1 redraws the header like view.
                    if (position >= 0) {
                        adapter.notifyItemChanged(position)
                    } else {
                        updateLikeView(comment)
                    }
                }
            }

            override fun onFailure(message: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showMessage(message)
            }

        })
    }

    private fun doDeleteComment(commentId: String, position: Int) {
        showLoadingDialog()
        RideBlogManager.deleteComment(commentId, object : ResponseCallback<Int>() {
            override fun onSuccess(t: ApiResult<Int>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                // If the server returns no count, the method stops after dismissing the dialog,
                // and nothing on screen changes.
                val commentCount: Int = t.data ?: return
                // position -1 is the main comment: deleting it also removes its replies
                if (position == -1) {
                    // Deleting the main comment also counts its replies, and marks the bean
                    // unavailable so the JSON result carries that. The screen then closes through
                    // onBackPressed, which returns the result because hasChanged is now set.
                    hasChanged = true
                    changeCount -= adapter.data.size + 1
                    commentBean?.setUnavailable(true)
                    // The bean only carries the server's new comment count and the article id into
                    // the event; its type and user id keep their defaults.
                    val item = RideBlogBean()
                    item.commentcount = commentCount
                    item.id = articleId
                    val articlePropEvent = ArticlePropEvent(5, item.id, item.type, item.userid, item.commentcount)
                    EventBus.getDefault().post(articlePropEvent)
                    ToastUtils.showToast(R.string.E_366_L)
                    onBackPressed()
                    return
                }
                hasChanged = true
                changeCount--
                adapter.removeAt(position)
                // The count is read after removeAt, so 3 replies show as 2.
                binding.replyCountTv.text = MessageFormat.format(getString(R.string.B_164_C_24), RideBlogManager.formatCount(this@RideBlogCommentDetailActivity.applicationContext, adapter.data.size))
                val item = RideBlogBean()
                item.commentcount = commentCount
                item.id = articleId
                val articlePropEvent = ArticlePropEvent(5, item.id, item.type, item.userid, item.commentcount)
                EventBus.getDefault().post(articlePropEvent)
                ToastUtils.showToast(R.string.E_366_L)
            }

            override fun onFailure(message: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showMessage(message)
            }

        })
    }

    private fun loadComment() {
        showLoadingDialog()
        RideBlogManager.getCommentDetail(articleId, commentId, object : ResponseCallback<RideBlogCommentBean>() {
            override fun onSuccess(t: ApiResult<RideBlogCommentBean>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                val data: RideBlogCommentBean = t.data ?: return
                commentBean = data
                // The avatar request is sized from the avatar view's layout width.
                val imageSize: Int = binding.ivAvatar.layoutParams.width
                ImageLoader.getInstance().loadImage(this@RideBlogCommentDetailActivity, ImageUrlUtils.getResizedUrl(data.userimg, 100, imageSize, imageSize), binding.ivAvatar, R.mipmap.user_head_portrait_default_image_light)
                binding.nameTv.text = data.name
                binding.dateTv.text = DateUtils.formatDate(data.date, "MM-dd, HH:mm")
                binding.contentTv.text = data.content
                // The reply count shown here is the length of the returned reply list.
                binding.replyCountTv.text = MessageFormat.format(getString(R.string.B_164_C_24), RideBlogManager.formatCount(applicationContext, data.replyCommentList.size))
                adapter.setComments(data.replyCommentList)
                updateLikeView(data)
                // loadMoreEnd gets false when there are replies and true when the list is empty.
                if (data.replyCommentList.size > 0) {
                    adapter.loadMoreModule.loadMoreEnd(false)
                } else {
                    adapter.loadMoreModule.loadMoreEnd(true)
                }
            }

            override fun onFailure(message: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showMessage(message)
            }
        })
    }

    /**
     * Called from ReportCommentCallback with the bean's id. TextUtils.isEmpty treats null as
     * empty, so the non-null assertion below comes after that check.
     */
    internal fun reportComment(commentId: String?, reason: String) {
        if (TextUtils.isEmpty(commentId)) {
            return
        }

        showLoadingDialog(resources.getString(R.string.E_373_L), true)

        RideBlogManager.reportContent(
            commentId!!,
            reason,
            "2",
            object : ResponseCallback<String>() {

                override fun onSuccess(result: ApiResult<String>) {
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    ToastUtils.showSuccess(R.string.E_374_L)
                }

                override fun onFailure(error: String, httpcode: Int) {
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    // Unlike the other callbacks, a failure here shows a fixed string and not the
                    // server message.
                    ToastUtils.showFailure(R.string.E_375_L)
                }
            })
    }

    override fun onBackPressed() {
        if (hasChanged) {
            val intent = Intent()
            // Swaps in the adapter's current list, so the returned JSON matches the replies shown,
            // including local inserts and removals.
            commentBean?.replyCommentList = adapter.data
            intent.putExtra("changeCount", changeCount)
            intent.putExtra("data", JsonUtils.toJson(commentBean))
            setResult(Activity.RESULT_OK, intent)
        }
        super.onBackPressed()
    }

    private fun updateLikeView(comment: RideBlogCommentBean) {
        val isLike = comment.isLike
        val num = comment.likeCount
        // Only "0" shows the unliked icon; every other value, including the empty string
        // likeComment stores when islike is missing, shows the liked icon.
        if (isLike == "0") {
            if (unlikeDrawable == null) {
                unlikeDrawable = ViewUtils.getDrawable(this, R.mipmap.icon_unlike)
                unlikeDrawable?.setBounds(0, 0, unlikeDrawable!!.minimumWidth, unlikeDrawable!!.minimumHeight)
            }
            binding.likeTv.setCompoundDrawables(unlikeDrawable, null, null, null)
        } else {
            if (likeDrawable == null) {
                likeDrawable = ViewUtils.getDrawable(this, R.mipmap.icon_like)
                likeDrawable?.setBounds(0, 0, likeDrawable!!.minimumWidth, likeDrawable!!.minimumHeight)
            }
            binding.likeTv.setCompoundDrawables(likeDrawable, null, null, null)
        }
        // A count of zero shows no number at all.
        binding.likeTv.text = if (num == 0) "" else num.toString()
    }

    private fun showCommentMenu(comment: RideBlogCommentBean, position: Int) {
        val dialog = CommentMenuDialog(this)
        // The menu knows the user owns the comment when the comment's user id matches the current
        // uid.
        dialog.setIsOwner(comment.userid == UserManager.getInstance().uid)
        // The listener gets the comment, this activity and the position, so its actions keep the
        // same row index, or -1 for the main comment.
        dialog.setMenuListener(CommentMenuListener(comment, this, position))
        dialog.show()
    }

    /**
     * Only the left button starts doDeleteComment; the right button's handler does nothing.
     */
    internal fun confirmDelete(commentId: String, position: Int) {
        val dialog = ConfirmDialog(this)
        dialog.setTitleVisibility(8)
        dialog.setMessage(R.string.B_166_C)
        dialog.setLeftButtonText(R.string.BT_01)
        dialog.setRightButtonText(R.string.BT_02)
        dialog.setDialogButtonListener(object : BaseDialog2.DialogButtonListener {
            override fun onLeftClick(view: View?) {
                doDeleteComment(commentId, position)
            }

            override fun onRightClick(view: View?) {
            }

        })
        dialog.show()
    }

}
