/*
 * Shows a bottom dialog with a single-choice list. Subclasses supply the row count and bind each
 * row's content. The inner adapter draws a check icon on the row whose index equals
 * selectedPosition and applies its style fields to every row. A row tap moves selectedPosition,
 * rebinds the list and dims the confirm button when the choice equals initialPosition; with
 * auto-dismiss on, the tap also reports the position and closes the dialog, otherwise the confirm
 * button does. Dialog-level setters forward to the adapter and return the dialog for chaining, and
 * style changes show on the next bind.
 */
package com.vallaren.cloud.dialog.multiple

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.BaseBottomDialog
import com.vallaren.cloud.utils.CommonUtils

/**
 * 底部多项选择弹窗
 */
abstract class MultipleItemDialog(context: Context, private val darkMode:Boolean)
    : BaseBottomDialog(context) {

    /**
     * Assigned in init right after the layout is inflated, so every setter that touches these
     * views works as soon as the constructor returns.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var confirmView: TextView
    /**
     * Property initializers run before the init block, so this adapter exists when init attaches
     * it to the list; being inner, it reads this dialog's selectedPosition and listener directly.
     */
    private var adapter = MultipleAdapter()

    /**
     * Stays -1 until setInitialPosition is called. While it is -1, selectPosition leaves the
     * confirm button alone, but a row tap still compares against it, and a tapped index is never
     * -1, so the confirm then shows as enabled.
     */
    private var initialPosition = -1                //默认选项位置
    /**
     * Starts at 0, so the first row shows the check icon before any tap or selectPosition call,
     * and confirm reports 0 if the user never chose a row.
     */
    private var selectedPosition = 0                //选中位置
    /**
     * Kept so setConfirmEnabled can reapply the color given to setConfirmTextColor whenever the
     * enabled state changes.
     */
    private var textColor = Color.WHITE
    private var itemClickListener:OnItemClickListener? = null

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.multiple_item_dialog, null)
        setContent(rootView)

        // Dark mode only swaps the root background and titleLine's color; list rows keep the
        // adapter's styling either way.
        if (darkMode) {
            rootView.setBackgroundResource(R.drawable.dialog_bottom_window_bg_dark)
            titleLine.setBackgroundColor(CommonUtils.getColor(context, R.color.line_dark))
        }

        recyclerView = rootView.findViewById(R.id.recyclerView)
        confirmView = rootView.findViewById(R.id.confirmTv)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // Reports selectedPosition and then dismisses, even when no listener is set.
        confirmView.setOnClickListener {
            itemClickListener?.onItemClick(it, selectedPosition)
            dismiss()
        }
    }

    /**
     * Shortcut for the light look, the same as passing darkMode = false.
     */
    constructor(context: Context):this(context, false)

    fun setConfirmBackground(resId:Int):MultipleItemDialog {
        confirmView.setBackgroundResource(resId)
        return this
    }

    fun setConfirmText(text:String):MultipleItemDialog {
        confirmView.text = text
        return this
    }

    fun setConfirmTextColor(@ColorInt textColor:Int):MultipleItemDialog {
        this.textColor = textColor
        confirmView.setTextColor(this.textColor)
        return this
    }

    fun setConfirmTextSize(textSize:Float):MultipleItemDialog {
        confirmView.textSize = textSize
        return this
    }

    fun setItemClickListener(listener: OnItemClickListener?): MultipleItemDialog {
        this.itemClickListener = listener
        return this
    }

    /**
     * Only stores the value; the confirm button is not restyled until the next selectPosition call
     * or row tap, so call this before selectPosition.
     */
    fun setInitialPosition(position:Int) {
        initialPosition = position
    }

    //设置选中位置并直接更新UI
    fun selectPosition(position: Int) {
        // Rebinds every row so the old row loses its check icon and the new one gains it; position
        // is not range-checked, so an index past getItemCount2 checks no row.
        selectedPosition = position
        adapter.notifyDataSetChanged()

        // Posted to the view's queue so the scroll runs after this call returns and the rebind has
        // been requested, e.g. selectPosition(12) on a long list brings row 12 into view.
        recyclerView.post {
            // 根据当前位置手动滚动到合适的项
            recyclerView.scrollToPosition(position)
        }

        // With initialPosition 3, selectPosition(3) dims the confirm to 0.4 alpha and
        // selectPosition(5) restores full opacity.
        if(initialPosition != -1) {
            setConfirmEnabled(selectedPosition != initialPosition)
        }
    }

    /********************** interface **********************/
    //item数量
    abstract fun getItemCount2(): Int

    //绑定item数据
    abstract fun bindItem(position: Int, holder: Companion.ViewHolder)

    /********************** inner class **********************/

    companion object {
        // Looks up the row's four views once per holder; subclasses fill titleView and descView in
        // bindItem, while the adapter reaches the check icon and divider through the getters.
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleView: TextView = itemView.findViewById(R.id.titleTv)
            val descView: TextView = itemView.findViewById(R.id.descTv)
            private val selectedIcon: ImageView = itemView.findViewById(R.id.selectedIv)
            private val bottomLine: View = itemView.findViewById(R.id.bottomLine)

            fun getSelectedIcon(): ImageView {
                return selectedIcon
            }

            fun getBottomLine():View { return bottomLine }
        }
    }

    /**
     * Row count and content come from the outer dialog's abstract methods; the adapter adds the
     * check icon and the style fields below, all applied on each bind.
     */
    inner class MultipleAdapter : RecyclerView.Adapter<Companion.ViewHolder>(),DialogStyleBuilder<MultipleAdapter> {

        /**
         * Null keeps the layout's typeface; both setTypeface and setTitleTypeface write it.
         */
        private var titleTypeface: Typeface? = null
        private var titleSize = 17f         //标题大小
        @ColorInt
        private var titleColor = -0xd3d2d2  //标题字体颜色
        private var titleBold = true        //标题是否加粗

        private var descTypeface: Typeface? = null
        private var descVisibility = View.VISIBLE // 副标题是否显示
        private var descSize = 15f
        private var descColor = -0x837d74
        private var descBold = false

        private var dividerColor = 0x19000000     // 分割线颜色
        /**
         * Each nullable setting stays null until its setter runs, and onBindViewHolder skips null
         * ones, leaving the layout's own value.
         */
        private var itemBackgroundColor: Int? = null
        private var itemGravity: Int? = null
        private var itemLineSpacing: Float? = null
        private var itemMargin: Int? = null
        private var itemPadding: Int? = null
        /**
         * When true, a row tap reports the position and dismisses at once, without waiting for the
         * confirm button.
         */
        private var autoDismiss = false
        override fun getItemCount(): Int {
            // The subclass's count must match what its bindItem can bind.
            return this@MultipleItemDialog.getItemCount2()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Companion.ViewHolder {
            val rootView = LayoutInflater.from(parent.context)
                .inflate(R.layout.multiple_item_dialog_item, parent, false)
            val holder = Companion.ViewHolder(rootView)
            // One listener per holder, set at creation; it reads adapterPosition at tap time
            // rather than capturing a position, so a recycled holder reports its current row.
            holder.itemView.setOnClickListener {
                // This can be RecyclerView.NO_POSITION (-1) while an update is pending; such a tap
                // is ignored.
                val position = holder.adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                selectedPosition = position
                // Rebinds all rows because the previously checked index is not kept, so that row's
                // icon cannot be cleared on its own.
                notifyDataSetChanged()
                setConfirmEnabled(selectedPosition != initialPosition)
                // Without autoDismiss the tap only moves the check and updates the confirm state;
                // the listener hears nothing until confirm is pressed.
                if (autoDismiss) {
                    itemClickListener?.onItemClick(it, selectedPosition)
                    dismiss()
                }
            }

            return holder
        }

        override fun onBindViewHolder(holder: Companion.ViewHolder, position: Int) {
            //数据绑定
            this@MultipleItemDialog.bindItem(position, holder)

            //选中状态
            if(position == selectedPosition) {
                // INVISIBLE rather than GONE keeps the icon's space, so row text does not shift as
                // the check moves.
                holder.getSelectedIcon().visibility = View.VISIBLE
            } else {
                holder.getSelectedIcon().visibility = View.INVISIBLE
            }

            //标题样式
            holder.titleView.apply {
                textSize = titleSize
                setTextColor(titleColor)
                if (titleBold) {
                    paint.isFakeBoldText = titleBold
                }
                if (titleTypeface != null) {
                    typeface = titleTypeface
                }
            }

            //描述样式
            holder.descView.visibility = descVisibility
            // Visibility is written on every bind because holders are recycled; the style block
            // runs only for visible descriptions.
            if(descVisibility == View.VISIBLE) {
                holder.descView.run {
                    this.visibility = View.VISIBLE
                    textSize = descSize
                    setTextColor(descColor)
                    this.paint.isFakeBoldText = descBold
                    if (descTypeface != null) {
                        this.typeface = descTypeface
                    }
                }
            }

            //底部分割线
            holder.getBottomLine().setBackgroundColor(dividerColor)

            // Once set, these settings are written on every bind, so recycled rows all match.
            itemBackgroundColor?.let { holder.itemView.setBackgroundColor(it) }
            itemGravity?.let { holder.titleView.gravity = it; holder.descView.gravity = it }
            // Adds the value as extra spacing with a multiplier of 1, e.g. 4f adds 4 pixels
            // between lines.
            itemLineSpacing?.let { holder.titleView.setLineSpacing(it, 1f); holder.descView.setLineSpacing(it, 1f) }
            // Margins change only when the row's layout params are MarginLayoutParams; otherwise
            // the as? cast yields null and nothing happens.
            itemMargin?.let { (holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(it, it, it, it) }
            itemPadding?.let { holder.itemView.setPadding(it, it, it, it) }
        }

        override fun setTypeface(typeface: Typeface?):MultipleAdapter {
            titleTypeface = typeface
            return this
        }

        /**
         * The list's height cap in pixels (0 = none); the dialog applies it to its list.
         */
        var maxHeight = 0
            private set

        override fun setMaxHeight(selected: Int): MultipleAdapter {
            maxHeight = selected
            return this
        }

        /**
         * Resolves the resource to a color int at call time through the outer dialog's context, so
         * binding only passes the stored int.
         */
        override fun setBackgroundColorRes(resId:Int):MultipleAdapter {
            itemBackgroundColor = CommonUtils.getColor(context, resId)
            return this
        }

        override fun setTextSize(textSize:Float):MultipleAdapter {
            titleSize = textSize
            return this
        }

        override fun setGravity(gravity:Int):MultipleAdapter {
            itemGravity = gravity
            return this
        }

        override fun setTextColorRes(resId:Int):MultipleAdapter {
            descColor = CommonUtils.getColor(context, resId)
            return this
        }

        override fun setLineSpacing(lineSpacing:Float):MultipleAdapter {
            itemLineSpacing = lineSpacing
            return this
        }

        override fun setTitleTypeface(typeface: Typeface?):MultipleAdapter {
            titleTypeface = typeface
            return this
        }

        override fun setMargin(margin:Int):MultipleAdapter {
            itemMargin = margin
            return this
        }

        override fun setCancelable(cancelable:Boolean):MultipleAdapter {
            titleBold = cancelable
            return this
        }

        override fun setAutoDismiss(autoDismiss:Boolean):MultipleAdapter {
            this.autoDismiss = autoDismiss
            return this
        }

        override fun setPadding(padding:Int):MultipleAdapter {
            itemPadding = padding
            return this
        }

    }

    /********************** override **********************/

    fun setTypeface(typeface: Typeface?): MultipleItemDialog {
        // Setters in this section forward to the adapter and return the dialog; none calls
        // notifyDataSetChanged, so rows already bound keep their old style until rebound.
        adapter.setTypeface(typeface)
        return this
    }

    /**
     * Caps the list's height (pixels); a longer list scrolls inside it.
     */
    fun setMaxHeight(maxHeight: Int): MultipleItemDialog {
        // The adapter only records the value in its maxHeight property; the cap itself is applied
        // below.
        adapter.setMaxHeight(maxHeight)
        // Posted so the check reads the list's laid-out height: with maxHeight 600 and a 900-pixel
        // list the height becomes 600 and the rest scrolls, while a 400-pixel list keeps its
        // height. The check runs once per call.
        recyclerView.post {
            if (maxHeight > 0 && recyclerView.height > maxHeight) {
                recyclerView.layoutParams = recyclerView.layoutParams.apply { height = maxHeight }
            }
        }
        return this
    }

    fun setBackgroundColorRes(resId:Int): MultipleItemDialog {
        adapter.setBackgroundColorRes(resId)
        return this
    }

    fun setTextSize(textSize:Float): MultipleItemDialog {
        adapter.setTextSize(textSize)
        return this
    }

    fun setGravity(gravity:Int): MultipleItemDialog {
        adapter.setGravity(gravity)
        return this
    }

    fun setTextColorRes(resId:Int): MultipleItemDialog {
        adapter.setTextColorRes(resId)
        return this
    }

    fun setLineSpacing(lineSpacing:Float): MultipleItemDialog {
        adapter.setLineSpacing(lineSpacing)
        return this
    }

    fun setTitleTypeface(typeface: Typeface?): MultipleItemDialog {
        adapter.setTitleTypeface(typeface)
        return this
    }

    fun setMargin(margin:Int): MultipleItemDialog {
        adapter.setMargin(margin)
        return this
    }

    fun setAutoDismiss(autoDismiss:Boolean): MultipleItemDialog {
        adapter.setAutoDismiss(autoDismiss)
        return this
    }

    fun setPadding(padding:Int): MultipleItemDialog {
        adapter.setPadding(padding)
        return this
    }

    /********************** private **********************/
    private fun setConfirmEnabled(enable:Boolean) {
        // Enabled draws the confirm at full opacity and disabled at 0.4 alpha, reapplying
        // textColor in both cases.
        if(enable) {
            confirmView.isClickable = true
            confirmView.alpha = 1f
            confirmView.setTextColor(textColor)
        } else {
            confirmView.isClickable = true
            confirmView.alpha = 0.4f
            confirmView.setTextColor(textColor)
        }
    }

    /********************** other **********************/

    interface OnItemClickListener {
        /**
         * Receives the tapped view (the confirm button or the row) and the selected index.
         */
        fun onItemClick(view: View, position: Int)
    }
}
