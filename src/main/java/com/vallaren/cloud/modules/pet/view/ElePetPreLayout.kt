/*
 * A preview card whose height is always 68/120 of its width, with its children sized from that
 * width after each size change. onMeasure fixes the height, onSizeChanged posts a resize, and
 * updateLayoutSizes scales the design values by width/120. updateSelectionState and setPetName
 * change content and visibility apart from any sizing.
 */
package com.vallaren.cloud.modules.pet.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.databinding.ElePetPreLayoutBinding

/**
 * 电子宠物预览缩略卡片
 *
 * 高度按宽度的固定比例（68/120）计算，子控件尺寸随宽度等比缩放。
 */
class ElePetPreLayout : ConstraintLayout {

    private val TAG = "ElePetPreLayout"

    /**
     * Inflated in a property initializer, so the layout is attached to this view before any
     * constructor body or initAttributes runs.
     */
    private val binding: ElePetPreLayoutBinding = ElePetPreLayoutBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    constructor(context: Context) : super(context) {
        initAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        // 暂不读取自定义属性
    }

    val cusRhombusView: CusRhombusView
        get() = binding.crvLayout

    val tvPetName: TextView
        get() = binding.tvPetName

    // 设计尺寸：w=120  h=68  选中图标 25x18  文本左内边距 14  底部内边距 8  字号 12
    private fun updateLayoutSizes(){
        // Design values assume a card 120 wide: at width 240 the scale is 2, giving a 240x136
        // shape view, a 50x36 icon, padding of 28 left and 16 bottom, and 24px text.
        val scale = width.toFloat() / 120f  //根据父布局值实际宽度、和设定的默认值作比较得到计算缩放比例

        //动态修改 width 和 height
        val lp0 = binding.crvLayout.layoutParams
        // A child whose params are not ConstraintLayout params keeps its size.
        if (lp0 is ConstraintLayout.LayoutParams) {
            lp0.width = width //w
            lp0.height = (68 * scale).toInt() //h
            binding.crvLayout.layoutParams = lp0
        }

        // ----- icon_sel 尺寸（根据缩放比例）-----
        val lp1 = binding.ivSelIcon.layoutParams
        if (lp1 is ConstraintLayout.LayoutParams) {
            lp1.width = (25 * scale).toInt() //interHWidth = 25
            lp1.height = (18 * scale).toInt()//interHHeight = 18
            binding.ivSelIcon.layoutParams = lp1
        }
        // ----- 文本内边距和字号（根据缩放比例）-----
        binding.tvPetName.setPadding((14 * scale).toInt(), 0, 0, (8 * scale).toInt())
        // Pixel units keep the text exactly proportional to width, unaffected by density or the
        // font scale setting.
        binding.tvPetName.setTextSize( TypedValue.COMPLEX_UNIT_PX, 12 * scale)
    }

    /**
     * 切换控件状态：原点、文本、选择框的状态
     *
     * 状态有四种：
     *
     * 1.未选中使用中
     *
     * 2.未选中非使用中
     *
     * 3.选中使用中
     *
     * 4.选中非使用中
     */
    fun updateSelectionState(select: Boolean, isInUse: Boolean) {
        //切换原点的大小
        binding.crvLayout.withStyle(select,!select &&  isInUse)

        //切换文本可见性
        binding.tvPetName.visibility = if (select) View.GONE else View.VISIBLE

        //切换选择框的可见性
        binding.ivSelIcon.visibility = if (select) View.VISIBLE else View.GONE
    }

    /**
     * 高度始终按宽度的固定比例（68/120）计算
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec) //宿主给的宽度
        // The height the parent offers is replaced by an exact one, so a width of 360 gives 204.
        val heightMeasureSpec = MeasureSpec.makeMeasureSpec(
            (width * (68f / 120f)).toInt(),
            MeasureSpec.EXACTLY
        )
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Log.i(TAG, "w=$w h=$h oldw=$oldw oldh=$oldh width=$width height=$height")
        // Setting child layout params requests a new layout, so the resize is posted to run after
        // the current layout pass rather than inside it; a zero width or height skips it.
        if (width > 0 && height > 0) {
            postDelayed({
                updateLayout(this)
            }, 1)
        }
    }


    /**
     * 按当前宽度重新计算子控件尺寸
     */
    private fun updateLayout(root: ElePetPreLayout){
       root.updateLayoutSizes()
    }

    fun setPetName(petName:String){
        binding.tvPetName.apply {
            text = petName
        }
    }

}
