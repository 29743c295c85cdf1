/*
 * Shows the saved drafts, fed by a paging flow from the view model, and lets the user open a draft
 * in the matching editor or enter an edit mode to select and delete drafts. initData wires up the
 * title bar, list, load-state listener and click handlers, then observes view-model events and
 * collects paged data into the adapter. Edit and checked states live in the adapter, while the
 * title bar's right text doubles as the toggle label. cancelEditMode, hideEditControls and
 * updateEmptyState keep that text, the bottom edit panel and the empty view in step. Deletions
 * pass through a confirmation dialog to the view model, and its DEL_ITEM and DEL_ALL events exit
 * edit mode and show the empty view when nothing is left.
 */
package com.vallaren.cloud.modules.community.draft

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager

import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.BbsDraftBoxActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.modules.community.article.ArticleEditActivity
import com.vallaren.cloud.modules.community.bbs.bean.PublishBean
import com.vallaren.cloud.modules.community.bbs.send.SendMomentsActivity
import com.vallaren.cloud.modules.community.draft.adapter.DraftBoxAdapter
import com.vallaren.cloud.modules.community.draft.vm.DraftBoxViewModel
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.log.NiuLog as Logger
import com.vallaren.widget.util.ViewVisibilityUtils
import com.vallaren.cloud.statistic.StatisticsPage
import toast.ToastUtils

import listener.ConfirmListener
import listener.OnItemClickListener

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import network.NetworkManager

/**
 * 草稿箱
 *
 */
class DraftBoxActivity : BaseMVVMActivity<BbsDraftBoxActivityBinding, DraftBoxViewModel>(), StatisticsPage{

    companion object {
        fun start(context: Context) {
            // Builds the launch intent through IntentUtils and puts no extras on it.
            context.startActivity(IntentUtils.createIntent(context, DraftBoxActivity::class.java))
        }
    }

    /**
     * The single adapter shared by paging submission, the click handlers and the edit-mode
     * queries; it holds the edit and checked states.
     */
    val adapter = DraftBoxAdapter()

    /**
     * The draft last opened from the list, kept so showSendDraftDialog can reopen the same draft
     * in its editor.
     */
    var publicBean = PublishBean()

    override fun getViewModelClass(): Class<DraftBoxViewModel> {
        return DraftBoxViewModel::class.java
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun createViewBinding(): BbsDraftBoxActivityBinding {
        return BbsDraftBoxActivityBinding.inflate(layoutInflater)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        showTitleBar(false)
        // A restored state bundle takes precedence over the "bundle" extra of the launching
        // intent.
        val extras = savedInstanceState ?: intent.getBundleExtra("bundle")
        // Views and listeners are set up before observing, so event handlers find the title bar
        // and adapter ready.
        setupDraftViews(extras)
        observeViewModel()
        binding.recyclerView.adapter = adapter
        // collectLatest drops handling of an older PagingData when a newer one arrives, so the
        // adapter receives the latest one; the collector is tied to the activity's lifecycle
        // scope.
        lifecycleScope.launch {
            viewModel.pagingFlow.collectLatest {
                adapter.submitData(it)
            }
        }
    }

    /**
     * 初始化
     */
    private fun setupDraftViews(savedInstanceState: Bundle?) {
        // 设置ActionBar
        with(binding.titleBar) {
            titleTextView?.typeface = Typeface.DEFAULT_BOLD
            rightTextView?.run {
                setOnClickListener {
                    // The right title text acts as the mode toggle: when it reads the E_352_C_8
                    // string, a tap enters edit mode, sets the text to BT_03 and shows the edit
                    // panel; any other text leaves edit mode.
                    if (TextUtils.equals(getString(R.string.E_352_C_8), text)) {
                        // With more than three items the list jumps to the top, e.g. with 10
                        // drafts scrolled down, the first rows come into view as edit mode starts.
                        if (adapter.itemCount > 3) {
                            binding.recyclerView.scrollToPosition(0)
                        }
                        text = getString(R.string.BT_03)
                        adapter.setEditMode(true)
                        ViewVisibilityUtils.show(binding.editPanel)
                    } else {
                        cancelEditMode()
                    }
                }
            }
        }

        // Both pull gestures are off; the refreshLayout animations are only finished from
        // view-model events.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setEnableRefresh(false)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        // Paging 的加载状态监听
        adapter.addLoadStateListener { loadStates ->
            when (val refresh = loadStates.refresh) {
                is LoadState.Loading -> {
                    Logger.debug("Paging", "refresh loading")
                }
                is LoadState.NotLoading -> {
                    Logger.debug("Paging", "refresh not loading" + adapter.itemCount)
                    // The empty state is decided only when a refresh finishes; Loading and Error
                    // only log, so the previous visibility stays.
                    updateEmptyState(adapter.itemCount <= 0)
                }
                is LoadState.Error -> {
                    Logger.debug("Paging", "refresh error")
                }
            }
        }

        // RecyclerView 点击事件
        adapter.setItemClickListener(object : OnItemClickListener<PublishBean> {
            // view.id tells which part was tapped: the choose box, the delete icon, or anything
            // else, which opens the draft.
            override fun onItemClick(dataAdapter: DraftBoxAdapter, view: View, item: PublishBean?, position: Int) {
                when (view.id) {
                    R.id.choose_item -> {
                        refreshBottomButtons()
                    }
                    R.id.del_draft -> {
                        item?.let {
                            // 统计删除草稿按钮点击
                            StatisticTracker.tracker.trackDraftDelete(item.id, item.type, 1)

                            showConfirmDialog(object : ConfirmListener {
                                override fun onConfirm() {
                                    // The outcome is handled by the DEL_ITEM branch in
                                    // observeViewModel.
                                    viewModel.deleteItem(item)
                                }
                            })
                        }
                        refreshBottomButtons()
                    }
                    else -> {
                        // 忙碌时只提示，不进入编辑
                        if (NetworkManager.getInstance().isBusy == true) {
                            ToastUtils.show(R.string.Text_1960_L)
                            return
                        }

                        // 编辑状态处理
                        if (adapter.isEditMode()) {
                            // Leaves edit mode before navigating, so the list is back in normal
                            // mode when the user returns.
                            cancelEditMode()
                        }

                        // 进入相应编辑界面
                        item?.let {
                            publicBean = it

                            // Type 1 opens the article editor, type 2 the moments sender, and any
                            // other type the article editor with activity type 3 and the draft's
                            // group_id.
                            when (it.type) {
                                1 -> { //文章
                                    ArticleEditActivity.startWithPublish(this@DraftBoxActivity, it)
                                }
                                2 -> { //动态
                                    SendMomentsActivity.start(this@DraftBoxActivity, it)
                                }
                                else -> { //归属到圈子
                                    ArticleEditActivity.startWithActivityType(
                                        this@DraftBoxActivity,
                                        it.group_id,
                                        3,
                                        publicBean
                                    )
                                }
                            }
                        }
                    }
                }
            }
        })

        binding.selectAllButton.setOnClickListener {
            // Checks all items when the button shows BT_16 and unchecks them otherwise;
            // refreshBottomButtons then sets the label again from adapter.isAllChecked().
            adapter.checkAll(TextUtils.equals(getString(R.string.BT_16), binding.selectAllButton.text))
            // 刷新底部全选、清空状态
            refreshBottomButtons()
        }
        binding.deleteButton.setOnClickListener {
            showConfirmDialog(object : ConfirmListener {
                override fun onConfirm() {
                    // Checked items are read when the dialog is confirmed, not when the button was
                    // tapped; the outcome arrives through observeViewModel.
                    viewModel.deleteChoices(adapter.getCheckedItems())
                }
            })
        }
    }

    /**
     * 监听ViewModel事件
     */
    private fun observeViewModel() {
        // Observed with the activity as lifecycle owner; unlisted events fall into the empty else
        // branch.
        viewModel.events.observe(this) { event ->
            when(event){
                DraftBoxViewModel.DraftEvent.REFRESHED ->{
                    binding.refreshLayout.finishRefresh() // 结束刷新动画
                    updateEmptyState(adapter.itemCount <= 0) // 更新空页面显示
                }
                DraftBoxViewModel.DraftEvent.LOADED ->{
                    binding.refreshLayout.finishLoadMore() // 结束加载更多动画
                }
                DraftBoxViewModel.DraftEvent.DEL_ITEM ->{
                    if (adapter.isEditMode()) {
                        cancelEditMode()
                    }
                    // Only the empty case is forced here; a non-empty list keeps its current
                    // visibility.
                    if (adapter.itemCount <= 0) {
                        updateEmptyState(true)
                    }
                    showToast(R.string.E_366_L)
                }
                DraftBoxViewModel.DraftEvent.DEL_ALL ->{
                    // 隐藏编辑按钮
                    hideEditControls()
                    showToast(R.string.E_366_L)
                    // The count is read after clearAndRefresh, so it reflects whatever that call
                    // leaves in the adapter.
                    adapter.clearAndRefresh()
                    if (adapter.itemCount <= 0) {
                        updateEmptyState(true)
                    }
                }
                else ->{}
            }
        }
    }

    /**
     * 隐藏全选、清空面板，并退出编辑模式
     */
    private fun hideEditControls() {
        // Unlike cancelEditMode, this sets the right text to Text_1056_L and switches edit mode
        // off directly without unchecking items first.
        binding.titleBar.rightTextView?.text = getString(R.string.Text_1056_L)
        ViewVisibilityUtils.hide(binding.editPanel)
        adapter.setEditMode(false)
    }

    /**
     * 取消编辑模式
     */
    private fun cancelEditMode() {
        binding.titleBar.rightTextView?.text = getString(R.string.E_352_C_8)
        ViewVisibilityUtils.hide(binding.editPanel)
        // With checked items, setAllChecked(false, true) clears them and refreshBottomButtons
        // resets the panel; setEditMode(false) is called only when nothing was checked.
        if (adapter.hasChecked()) {
            adapter.setAllChecked(false, true)
            refreshBottomButtons()
        } else {
            adapter.setEditMode(false)
        }
    }

    /**
     * 更新空状态视图
     */
    private fun updateEmptyState(isEmpty: Boolean) {
        binding.emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (!isEmpty) View.VISIBLE else View.GONE

        // The toggle text is hidden along with the list when empty, and its label is rebuilt from
        // the adapter's edit mode so it matches after a reload.
        binding.titleBar.rightTextView?.visibility = if (!isEmpty) View.VISIBLE else View.GONE
        binding.titleBar.rightTextView?.text =
            getString(if (adapter.isEditMode()) R.string.BT_03 else R.string.E_352_C_8)
    }

    /**
     * 更新全选/清空按钮状态
     */
    private fun refreshBottomButtons() {
        binding.selectAllButton.text = getString(
            if (adapter.isAllChecked()) R.string.BT_02
            else R.string.BT_16
        )

        // Delete is enabled only while at least one item is checked.
        binding.deleteButton.isEnabled = adapter.hasChecked()
    }

    /**
     * 显示删除确认对话框
     */
    private fun showConfirmDialog(callback: ConfirmListener) {
        val dialog = TwoButtonMsgDialog(this).apply {
            // The message is limited to 8 lines, and taps outside the dialog do not dismiss it.
            messageView.maxLines = 8
            setMessage(getString(R.string.E_364_C))
            setMessageGravity(Gravity.CENTER)
            setLeftButtonText(R.string.BT_19)
            setRightButtonText(R.string.BT_02)
            setRightButtonTextColor(resources.getColor(R.color.i_blue))
            setCanceledOnTouchOutside(false)
            setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
                override fun onLeftClick(view: View) {
                    // Only the left button (BT_19) runs the callback; no right-button handler is
                    // set here.
                    callback.onConfirm()
                }
            })
            show()
        }
    }

    private fun showSendDraftDialog(text: String) {
        // Returns without a dialog once the activity is finishing.
        if (isFinishing) {
            return
        }

        // The message is E_338_L, a line break, the given text, then Text_1927_L.
        val msgContext = StringBuilder().apply {
            append(getString(R.string.E_338_L))
            append("\n")
            append(text)
            append(getString(R.string.Text_1927_L))
        }

        val dialog = TwoButtonMsgDialog(this).apply {
            messageView.maxLines = 8
            setMessage(msgContext)
            setMessageTextColor(Color.parseColor("#292929"))
            setMessageGravity(Gravity.CENTER)
            setLeftButtonText(R.string.Text_1928_L)
            setRightButtonText(R.string.Text_1929_L)
            setRightButtonTextColor(resources.getColor(R.color.i_blue))
            // Auto-dismiss is off, so each button handler calls dismiss() itself.
            setAutoDismiss(false)
            setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
                override fun onLeftClick(view: View) {
                    dismiss()
                }

                override fun onRightClick(view: View) {
                    // Reopens publicBean, the draft last tapped in the list, with the same type
                    // mapping as the item click.
                    publicBean?.let {
                        when (it.type) {
                            1 -> { //文章
                                ArticleEditActivity.startWithPublish(this@DraftBoxActivity, it)
                            }
                            2 -> { //动态
                                SendMomentsActivity.start(this@DraftBoxActivity, it)
                            }
                            else -> { //归属到圈子
                                ArticleEditActivity.startWithActivityType(
                                    this@DraftBoxActivity,
                                    it.group_id,
                                    3,
                                    publicBean
                                )
                            }
                        }
                    }
                    dismiss()
                }
            })
            show()
        }
    }
}
