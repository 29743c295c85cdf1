/*
 * Lets the user reorder the vehicle's dashboard cards. Cards loaded for the current vehicle are
 * split three ways: a shown list, an unshown list sorted by the bean's natural order, and a hidden
 * list kept off screen. The adapter renders the first two lists in a grid. Tapping a card moves it
 * between the two lists by editing the adapter's lists directly, notifying the move, and flying a
 * bitmap snapshot to a computed drop point; dragging reorders only the shown list. Any change
 * enables save, after which back asks for confirmation. Saving posts shown, unshown, then hidden
 * cards.
 */
package com.vallaren.cloud.main.card

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.config.Dimens
import config.ThemeManager
import com.vallaren.cloud.databinding.NiuStateCardOrderActivityBinding
import com.vallaren.cloud.dialog.BaseDialog2
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.main.card.bean.NiuStateCardBean
import com.vallaren.cloud.manager.CurrentCarManager
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.DensityUtils
import toast.ToastUtils
/**
 * 车辆仪表盘卡片排序页面
 */
class NiuStateCardOrderActivity : BaseActivityNew() {

    private val binding by lazy {
        NiuStateCardOrderActivityBinding.inflate(
            layoutInflater
        )
    }
    private var adapter: NiuStateCardOrderMainAdapter? = null
    /**
     * Also gates onBackPressed: while true, leaving the page shows the exit confirmation instead
     * of closing.
     */
    private var saveEnabled = false // 标记保存按钮是否可点击（即更新数据状态）

    private lateinit var gridLayoutManager: GridLayoutManager // 网格布局manager，用于布局卡片列表
    private lateinit var itemTouchHelperCallBack: DragOrderItemTouchHelperCallBack

    private var animating = false // 标记是否在执行动画
    private var moveAnimator: ValueAnimator? = null // 卡片移动动画
    /**
     * Cards flagged hidden from the loaded data; they never reach the adapter and are appended
     * after the other two lists when saving.
     */
    val hindList = ArrayList<NiuStateCardBean>()

    private var exitDialog: ConfirmDialog? = null // 离开页面确认对话框
    /**
     * Cleared while a save request is in flight so back presses are ignored; restored one second
     * after a failed save.
     */
    private var canGoBack = true

    override fun initViews() {
        super.initViews()
        binding.titleBar.tvTitle.text = getString(R.string.B59_Header_01_32)
        binding.titleBar.tvRightTitle.text = getString(R.string.BT_25)

        applyThemeColors()

        // The narrow-screen flag is passed to the drag callback as is, and also picks a one-column
        // grid instead of two columns.
        val longListener = Dimens.isNarrowScreen
        itemTouchHelperCallBack = DragOrderItemTouchHelperCallBack(longListener)
        // 拖拽Helper
        val helper = ItemTouchHelper(itemTouchHelperCallBack)
        helper.attachToRecyclerView(binding.recyclerView)

        // adapter
        if (adapter == null) {
            // Created only once, so a repeated initViews keeps the existing adapter and its lists.
            adapter = NiuStateCardOrderMainAdapter(this, helper)
        }

        val spanCount = if (Dimens.isNarrowScreen) 1 else 2
        gridLayoutManager = GridLayoutManager(this, spanCount)
        binding.recyclerView.layoutManager = gridLayoutManager
        // View types 1 and 2 fill a whole row; every card takes one span, so in the two-column
        // layout cards pair up side by side.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val type = adapter?.getItemViewType(position)
                return when (type) {
                    1, 2 -> gridLayoutManager.spanCount
                    else -> 1
                }
            }
        }
        binding.recyclerView.adapter = adapter
    }

    private fun applyThemeColors() {
        // 适配主题切换
        if (ThemeManager.instance.get().isLightTheme()) {
            setDarkMode(false)
            binding.statusBarView.setBgColorRes(R.color.transparent)
            binding.titleBar.root.setBackgroundColor(resources.getColor(R.color.transparent))
            setTitleBarLeftIcon(R.mipmap.icon_back_gray)
            binding.contentLayout.setBackgroundColor(resources.getColor(R.color.app_bg_light))
            binding.titleBar.tvTitle.setTextColor(resources.getColor(R.color.light_text_color))
            // The save button always starts disabled in both themes; only a card change enables
            // it.
            updateSaveButton(isEnable = false, isDark = false)
        } else {
            setDarkMode(true)
            binding.statusBarView.setBgColorRes(R.color.transparent)
            binding.titleBar.root.setBackgroundColor(resources.getColor(R.color.transparent))
            setTitleBarLeftIcon(R.mipmap.icon_back_white)
            binding.contentLayout.setBackgroundColor(Color.parseColor("#303342"))
            binding.titleBar.tvTitle.setTextColor(resources.getColor(R.color.i_white))
            updateSaveButton(isEnable = false, isDark = true)
        }
    }

    override fun onLeftTitleClick(view: View?) {
        onBackPressed()
    }

    override fun onRightTitleClick(rightTitle: TextView?) {
        super.onRightTitleClick(rightTitle)
        submitOrder()

    }

    override fun getContentView(): View? {
        // The status bar is set up before the root view is handed to the base class.
        initStatusBar()
        return binding.root
    }

    override fun loadData() {
        super.loadData()
        // 请求卡片列表数据
        showLoadingDialog()
        val sn = CurrentCarManager.getInstance().sn
        CardImageHelper.loadCards(sn, object : ResponseCallback<List<NiuStateCardBean>>() {
            // The isFinishing guard stops the loading dialog and toast from touching an activity
            // that is closing.
            override fun onError(msg: String, status: Int) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showText(msg)
            }

            override fun onSuccess(result: ApiResult<List<NiuStateCardBean>>) {
                if (isFinishing) return
                dismissLoading()
                // With no data the adapter is left unchanged, but the loading dialog has already
                // been dismissed.
                val beans = result.data ?: return
                val myCardList = ArrayList<NiuStateCardBean>()
                val moreCardList = ArrayList<NiuStateCardBean>()

                hindList.clear()
                for (b in beans) {
                    // 不展示的卡片不在此页展示，保存逻辑时单独拼接在最后即可
                    if (b.isIs_hide) {
                        hindList.add(b)
                        continue
                    }
                    // Shown cards keep the order the server returned, which is the order the user
                    // is editing.
                    if (b.isIs_show == true) {
                        myCardList.add(b)
                    } else {
                        moreCardList.add(b)
                    }
                }
                // The unshown list is ordered by the bean's own comparison, the same ordering
                // moveCardToMore reapplies after each insert.
                moreCardList.sort()
                adapter?.setCardLists(myCardList, moreCardList)
            }
        })
    }

    override fun setEventListeners() {
        super.setEventListeners()
        adapter?.setMoreCardClickListener { view, position, bean ->
            moveCardToMore(this, view, position, bean)
        }
        adapter?.setMyCardClickListener { view, position, bean ->
            moveCardToShow(this, view, position, bean)
        }

        itemTouchHelperCallBack.setDragListener(object : DragListener {

            // Fires whenever a drag gesture ends, so save is enabled even if the card was dropped
            // back where it started.
            override fun onClearView(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?) {
                // 已经有移动，不管移动多少，都保存
                updateSaveButton(isEnable = true, isDark = ThemeManager.instance.get().isDarkTheme())
            }

            override fun onItemSelected(viewHolder: RecyclerView.ViewHolder?) {

            }

            // Adapter positions are offset from myCardList by one: the card at index i sits at
            // position i+1. Both positions are converted before the list is edited, so the data
            // matches the notified move.
            override fun onMove(fromPosition: Int, toPosition: Int) {
                if (adapter == null) return
                if (fromPosition < 0 || fromPosition > adapter!!.myCardList.size + 1 || toPosition < 0) return
                if (toPosition > adapter!!.myCardList.size) return
                val bean = adapter!!.myCardList[fromPosition - 1]
                adapter!!.myCardList.removeAt(fromPosition - 1)
                adapter!!.myCardList.add(toPosition - 1, bean)

                adapter!!.notifyItemMoved(fromPosition, toPosition)
            }
        })
    }

    /**
     * Returns the item's top-left screen coordinates, or (0, 0) when the position has no laid-out
     * view holder; animateDragImage treats (0, 0) as "do not animate".
     */
    private fun getItemLocation(targetPosition: Int): IntArray {
        val location = IntArray(2)
        val targetHolder = binding.recyclerView.findViewHolderForAdapterPosition(targetPosition)
        if (null != targetHolder) {
            val itemView = targetHolder.itemView
            itemView.getLocationOnScreen(location)
        }
        return location
    }

    /**
     * The add/remove icon is swapped before the snapshot, so the flying image already shows the
     * icon the card will have in its destination list. Destroying the old drawing cache first
     * keeps a stale bitmap from being captured.
     */
    private fun setDragImage(view: View, my2more: Boolean) {
        val iv = view.findViewById<ImageView>(R.id.ivAddRemove)
        if (my2more) {
            iv.setImageResource(R.mipmap.car_card_order_add)
        } else {
            iv.setImageResource(R.mipmap.car_card_order_delete)
        }
        view.destroyDrawingCache()
        view.isDrawingCacheEnabled = true //设置运行Cache标志
        val bitmap = Bitmap.createBitmap(view.drawingCache)
        binding.ivDragView.setImageBitmap(bitmap)
        view.isDrawingCacheEnabled = false //设置不开启运行Cache标志
        // Sizes the floating image to the tapped card so the snapshot is drawn at its original
        // size.
        val params = binding.ivDragView.layoutParams
        params.width = view.measuredWidth
        params.height = view.measuredHeight
    }

    /*
    * 计算点击卡片最终插入到的位置
    * */
    private fun computeDropPosition(view: View, toPosition: Int, my2more: Boolean): IntArray {
        if (my2more) { // 我的卡片移动到更多卡片
            // A destination off screen gets a fixed point near the top left instead of a computed
            // one.
            if (toPosition > gridLayoutManager.findLastVisibleItemPosition() + 1) { // 最终位置对view不可见，直接返回首行第一个位置
                return intArrayOf(
                    binding.recyclerView.paddingLeft,
                    DensityUtils.getStatusBarHeight(this)
                )
            }
        } else { // 更多卡片移动到我的卡片
            if (toPosition < gridLayoutManager.findFirstVisibleItemPosition()) { // 最终位置对view不可见，直接返回首行第一个位置
                return intArrayOf(
                    binding.recyclerView.paddingLeft,
                    binding.recyclerView.top
                )
            }
        }
        val headerH = adapter?.headerHeight ?: 0
        val titleH = adapter?.titleHeight ?: 0
        val h = view.measuredHeight
        val w = view.measuredWidth
        if (my2more) { // 我的卡片移动到更多卡片
            // In the old layout this is the item that will precede the moved card. If the card
            // becomes the first unshown card, that item is the type 2 row. The snapshot then lands
            // at the left edge, titleH below the row's top.
            val listLast = toPosition - 1
            val location = getItemLocation(listLast)
            val targetHolder = binding.recyclerView.findViewHolderForAdapterPosition(listLast)
            if (null == targetHolder) return IntArray(2)
            if (targetHolder.itemViewType == 2) {
                location[0] = binding.recyclerView.paddingLeft + 0
                location[1] += titleH
            } else if (targetHolder.itemViewType == 1) {
                location[0] = binding.recyclerView.paddingLeft + 0
                location[1] += headerH
            } else {
                // A preceding card whose left edge lies within one and a half card widths of the
                // list's right edge is in the last column. The drop point therefore wraps to the
                // next row's first column; otherwise it is one card width to the right.
                if (location[0] >= binding.recyclerView.right - w * 1.5f) { //  最后新行第一个卡片
                    location[0] = binding.recyclerView.paddingLeft + 0
                    location[1] += h
                } else { // 最后一行非第一个卡片
                    location[0] += w
                }
            }
            val listSize = adapter!!.myCardList.size
            // Removing the card shortens the shown list. With two columns and four cards left, 4 %
            // 2 == 0 means a row emptied, so everything below shifts up by one card height h.
            if (listSize % (gridLayoutManager.spanCount) == 0) { // 末位  最后一行
                location[1] -= h
            }
            return location

        } else { // 更多卡片移动到我的卡片
            // toPosition equals the new list size n+1. In the old layout that position is the row
            // right after the last shown card, so its top is where the new card's row begins.
            val location = getItemLocation(toPosition)

            if (gridLayoutManager.spanCount != 1) {
                val listSize = adapter!!.myCardList.size
                // With two columns and a new size of 4, the card fills the right slot of the
                // existing last row. It lands one card width in and one card height above that
                // row. With an odd size, it starts a new row at the left edge.
                if (listSize % gridLayoutManager.spanCount == 0) { // 末位  最后一行
                    location[0] = binding.recyclerView.paddingLeft + w
                    location[1] -= h
                } else {
                    location[0] = binding.recyclerView.paddingLeft
                }
            } else {
                location[0] = binding.recyclerView.paddingLeft
            }
            return location
        }
    }

    private fun moveCardToShow(activity: NiuStateCardOrderActivity, view: View, position: Int, it: NiuStateCardBean) {
        // Cards that cannot be shown ignore the tap; no state changes and no animation runs.
        if (!it.isCan_show) return // 不可显示卡片无效点击
        // 非首页卡片插入在我的卡片列表尾位置，数据状态为：可显示
        it.isIs_show = true
        activity.setDragImage(view, false)
        val more: ArrayList<NiuStateCardBean> = activity.adapter!!.moreCardList
        // getMoreCardIndex converts the adapter position to an index in moreCardList before
        // removal.
        val myIndex = activity.adapter!!.getMoreCardIndex(position)
        more.removeAt(myIndex)
        val my: ArrayList<NiuStateCardBean> = activity.adapter!!.myCardList
        my.add(activity.adapter!!.myCardList.size, it)

        // Both screen points are taken before notifying the adapter, while the tapped card's view
        // is still at its old position.
        val fromLocation = activity.getItemLocation(position)
        val toLocation = activity.computeDropPosition(view, my.size - 1 + 1, false)
        activity.adapter!!.notifyItemMoved(position, activity.adapter!!.myCardList.size)
        // Refreshes the row just after the shown list, whose position shifted when the shown list
        // grew.
        activity.adapter!!.notifyItemChanged(activity.adapter!!.myCardList.size + 1)
        activity.updateSaveButton(true, ThemeManager.instance.get().isDarkTheme())
        activity.animateDragImage(fromLocation, toLocation)
    }

    private fun moveCardToMore(activity: NiuStateCardOrderActivity, view: View, position: Int, it: NiuStateCardBean) {
        // 移入更多卡片列表并按排序重新排列，数据状态为：不显示
        // 只可处理显示的卡片（保存提交时其余不显示的卡片会单独拼接在最后即可）
        it.isIs_show = false
        activity.setDragImage(view, true)
        val my: ArrayList<NiuStateCardBean> = activity.adapter!!.myCardList
        val index = activity.adapter!!.getMyCardIndex(position)
        my.removeAt(index)
        val more = activity.adapter!!.moreCardList
        more.add(it)
        more.sort() // 根据排序重新排列
        // The card's index after sorting decides its slot. In adapter terms it sits at
        // morePosition + 2 + myCardList.size, after the shown cards and the row that follows them.
        val morePosition = activity.adapter!!.moreCardList.indexOf(it)
        val fromLocation = activity.getItemLocation(position)
        // One past the destination slot is passed, because computeDropPosition steps back one to
        // find the item that will precede the card.
        val toLocation = activity.computeDropPosition(view, morePosition + 2 + 1 + my.size, true)
        activity.adapter!!.notifyItemMoved(
            position,
            morePosition + 2 + activity.adapter!!.myCardList.size
        )
        activity.adapter!!.notifyItemChanged(activity.adapter!!.myCardList.size + 1)
        activity.updateSaveButton(true, ThemeManager.instance.get().isDarkTheme())
        activity.animateDragImage(fromLocation, toLocation)
    }


    private fun updateSaveButton(isEnable: Boolean, isDark: Boolean) {
        saveEnabled = isEnable
        // Disabling also makes the right title ignore taps, so submitOrder can only run from the
        // button after a change. The confirmation dialog can call it too.
        binding.titleBar.tvRightTitle.isClickable = isEnable
        if (isEnable) {
            val color = if (isDark) R.color.i_white else R.color.light_text_color
            binding.titleBar.tvRightTitle.setTextColor(
                resources.getColor(
                    color
                )
            )
        } else {
            val color = if (isDark) R.color.i_white_alpha40 else R.color.light_text_color_40
            binding.titleBar.tvRightTitle.setTextColor(
                resources.getColor(
                    color
                )
            )
        }
    }

    private fun animateDragImage(fromPosition: IntArray, toPosition: IntArray) {
        // A tap during a running flight only cancels it, and the cancel callback hides the image;
        // no new flight starts for that tap.
        if (animating && moveAnimator?.isRunning == true) {
            moveAnimator?.cancel()
            return
        }
        // A (0, 0) target means computeDropPosition found no view holder, so the snapshot is not
        // shown at all.
        if (toPosition[0] == 0 && toPosition[1] == 0) {
            return
        }
        binding.ivDragView.visibility = View.VISIBLE
        binding.ivDragView.translationX = fromPosition[0].toFloat()
        binding.ivDragView.translationY = fromPosition[1].toFloat()
        // The offsets are captured once; each frame interpolates linearly from the start point by
        // animatedFraction, over 360 ms.
        val dLeft = toPosition[0] - fromPosition[0]
        val dTop = toPosition[1] - fromPosition[1]
        if (moveAnimator == null) {
            moveAnimator = ValueAnimator.ofFloat(0f, 1f)
            moveAnimator?.duration = 360
        }
        // The animator is reused between taps, so old listeners are removed first. Without this,
        // earlier closures with stale coordinates would also move the image.
        moveAnimator?.removeAllUpdateListeners()
        moveAnimator?.removeAllListeners()
        moveAnimator?.addUpdateListener { animation: ValueAnimator ->
            val fraction = animation.animatedFraction
            binding.ivDragView.translationX = fromPosition[0] + dLeft * fraction
            binding.ivDragView.translationY = fromPosition[1] + dTop * fraction
        }
        moveAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                animating = true
            }

            override fun onAnimationEnd(animation: Animator) {
                animating = false
                // The snapshot lingers for 200 ms at its drop point after a normal end; a cancel
                // hides it immediately.
                binding.ivDragView.postDelayed({
                    binding.ivDragView.visibility = View.GONE
                }, 200)
            }

            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {
                animating = false
                binding.ivDragView.visibility = View.GONE
            }
        })
        moveAnimator?.start()
    }

    /*
    * 提交我的卡片列表排序
    * */
    private fun submitOrder() {
        // 合并我的卡片和更多卡片 上报服务器
        showLoadingDialog("", false)
        // Back presses are ignored from here until the request fails; on success the page finishes
        // while this is still false.
        canGoBack = false
        // Order sent is shown cards, then unshown cards, then the hidden ones, so every loaded
        // card is posted back.
        val data = ArrayList<NiuStateCardBean>()
        val moreCards: ArrayList<NiuStateCardBean>? = adapter?.moreCardList
        val myCards: ArrayList<NiuStateCardBean>? = adapter?.myCardList
        myCards?.let {
            data.addAll(it)
        }
        moreCards?.let {
            data.addAll(it)
        }
        if (hindList.size > 0) {
            data.addAll(hindList)
        }

        val sn = CurrentCarManager.getInstance().sn
        CardImageHelper.submitCards(sn, data, object : ResponseCallback<String>() {
            override fun onError(msg: String, status: Int) {
                if (isFinishing) return

                // The one-second delay keeps back presses blocked briefly after the failure toast
                // appears.
                binding.ivDragView.postDelayed({
                    canGoBack = true
                }, 1000)
                dismissLoading()
                ToastUtils.showIconToast(R.mipmap.icon_toast_fail, msg)
            }

            override fun onSuccess(result: ApiResult<String>) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showIconToast(
                    R.mipmap.icon_toast_success,
                    getString(R.string.E2_1_Text_02)
                )
                // The delay leaves the success toast on screen before the result is returned and
                // the page closes.
                binding.recyclerView.postDelayed({
                    setResult(RESULT_OK, Intent())
                    finish()
                }, 1000)
            }
        })
    }

    override fun onBackPressed() {
        if (!canGoBack) return
        if (saveEnabled) {
            // The dialog is built once and reused. Its left button discards changes by finishing,
            // and its right button runs the same save as the title button.
            if (exitDialog == null) {
                exitDialog = ConfirmDialog(this)
                exitDialog?.setDialogType(8)
                exitDialog?.setTitleText(resources.getString(R.string.B_141_L))
                exitDialog?.setLeftButtonText(resources.getString(R.string.BT_02))
                exitDialog?.setRightButtonText(resources.getString(R.string.BT_25))
                exitDialog?.setCanceledOutside(false)
                exitDialog?.setButtonListener(object : BaseDialog2.DialogButtonListener {
                    override fun onLeftClick(leftBtn: View) {
                        finish()
                    }

                    override fun onRightClick(rightBtn: View) {
                        submitOrder()
                    }
                })
            }
            exitDialog?.show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Detaches the click and drag callbacks set in setEventListeners, which capture this activity.
     */
    override fun removeEventListeners() {
        super.removeEventListeners()
        adapter?.setMoreCardClickListener(null)
        adapter?.setMyCardClickListener(null)
        itemTouchHelperCallBack.setDragListener(null)
    }
}
