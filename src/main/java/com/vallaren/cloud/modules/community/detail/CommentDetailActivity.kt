/*
 * Shows one parent comment and its replies. start() puts the CommentBean into the intent, and
 * initData reads it back, empties its child list and renders it in a header view placed on top of
 * the RecyclerView adapter. initData then asks the view model for the first page. Results come
 * back through two LiveData observers: the full list replaces the adapter contents and the child
 * list appends to them, and each one ends the load-more animation. A true POST_COMMENT bus event
 * refreshes the list, and the overrides give the base activity the list, the input view and the
 * parent identifiers.
 */
package com.vallaren.cloud.modules.community.detail

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.BbsCommentDetailActivityBinding
import com.vallaren.cloud.databinding.BbsCommentDetailHeaderBinding
import com.vallaren.cloud.modules.community.bbs.bean.CommentBean
import com.vallaren.cloud.modules.community.detail.adapter.MomentDetailAdapter
import com.vallaren.cloud.modules.community.detail.model.CommentDetailViewModel
import com.vallaren.cloud.modules.community.view.CommentInputView
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.widget.util.onFastClick
import toast.ToastUtils

class CommentDetailActivity: BaseCommentActivity<BbsCommentDetailActivityBinding, CommentDetailViewModel>(), StatisticsPage {

    companion object {
        /**
         * 跳转评论界面
         * @param commentBean 评论bean
         */
        fun start(context: Context, commentBean: CommentBean) {
            val intent = IntentUtils.createIntent(context, CommentDetailActivity::class.java)
            // This key has to match the one read in initData, or the screen finds no data.
            intent.putExtra("key_parent_comment", commentBean)
            context.startActivity(intent)
        }
    }

    private lateinit var headerBinding: BbsCommentDetailHeaderBinding

    private lateinit var parentComment: CommentBean

    override fun createViewBinding(): BbsCommentDetailActivityBinding {
        return BbsCommentDetailActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<CommentDetailViewModel> = CommentDetailViewModel::class.java

    override fun initData() {
        super.initData()

        setTitleBarVisible(false)

        val data = intent?.getSerializableExtra("key_parent_comment")
        if (data == null) {
            ToastUtils.show(resources.getString(R.string.B44_Text_01))
            return
        }
        // The extra is Serializable, so it is cast back to CommentBean before use.
        parentComment = data as CommentBean
        parentComment.apply {
            // Replies are cleared before the bean reaches cvParent, so the header shows only the
            // parent. The replies arrive in the list from the view model instead.
            child?.clear()
        }
        headerBinding = BbsCommentDetailHeaderBinding.inflate(layoutInflater)

        headerBinding.cvParent.setData(parentComment)
        headerBinding.cvParent.hideDivider()

        // Tapping "show parent" just closes this screen, returning to the one that opened it.
        headerBinding.tvShowParent.onFastClick {
            finish()
        }

        // The adapter starts empty with the header as its first row. Later setList and addData
        // calls fill the rows beneath it.
        binding.rvComment.adapter = MomentDetailAdapter(ArrayList()).apply {
            addHeaderView(headerBinding.root)
        }

        binding.loadMore.setOnLoadMoreListener {
            // Each load-more request fetches further child comments keyed by the parent's id.
            viewModel.loadChildComments(parentComment.id)
        }

        observeMessage()

        viewModel.loadComments(parentComment.id, true)
    }

    private fun observeMessage() {
        viewModel.commentListLiveData.observe(this) {
            binding.loadMore.finishLoadMore()

            val adapter = binding.rvComment.adapter as MomentDetailAdapter
            // setList replaces every row under the header with the new page.
            adapter.setList(it as MutableList<Any>)
        }
        viewModel.childCommentListLiveData.observe(this) {
            binding.loadMore.finishLoadMore()

            val adapter = binding.rvComment.adapter as MomentDetailAdapter
            // addData appends the next page after the existing rows. The !! throws if the LiveData
            // delivers null.
            adapter.addData(it!!)
        }

        // 发布评论
        LiveEventBus.get<Boolean>("POST_COMMENT").observe(this) {
            if (it) {
                // 评论发送成功，刷新数据
                viewModel.refreshList()
            }
        }
    }

    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun isCommentEnabled(): Boolean {
        // The reply input is enabled only when the parent comment reports isAuthor.
        return parentComment.isAuthor
    }

    override fun getParentType(): Int {
        return 2003
    }

    override fun getDefaultParentType(): Int {
        // The parent comment's id is returned as the default parent type value.
        return parentComment.id
    }

    override fun getTitleText(): String {
        return parentComment.getUserNickName(this)
    }

    override fun createRecyclerView(): RecyclerView {
        return binding.rvComment
    }

    override fun createInputView(): CommentInputView {
        return binding.civInput
    }
}
