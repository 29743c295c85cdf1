/*
 * Shows up to nine article images in a fixed grid and marks how many more were not shown.
 * setImageList stores the full image list, picks a layout mode from its size, creates that many
 * ImageFilterView children with rounded corners, sizes them and adds a count badge. onMeasure
 * makes the view as tall as it is wide, or two thirds as tall in three-image mode. onLayout places
 * each child by its index and the current mode, then loads each image at its laid-out size. The
 * layout mode, the child list and the image list are shared state, so nothing is shown until
 * setImageList has run.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.content.ContextCompat
import com.vallaren.cloud.R
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bbs.bean.BaseArticleBean
import com.vallaren.utils.DensityUtils
import com.vallaren.widget.util.ImageLoader2
import app.shape.ShapeDrawableFactory
import image.ImageSizeCallback

/**
 *@desc 九宫格图集控件
 */
class SquaredPaperView : ViewGroup {

    /**
     * Images beyond those that get a view; set by selectLayoutMode and shown as "+N" only when
     * above zero.
     */
    private var extraCount = 0

    /**
     * Badge created by addCountOverlay when images are left over; onLayout pins it to the
     * bottom-right corner when it is set.
     */
    private var countView: TextView? = null

    private val pageTag = "_squarePage"

    /**
     * Children in grid order: a view's position in this list is the index onLayout uses to pick
     * its cell, and the same index picks its URL from images.
     */
    private var imageViews = arrayListOf<ImageFilterView>()
    /**
     * Full list passed to setImageList, including images that get no view; only the first
     * imageViews.size entries are loaded.
     */
    private var images = arrayListOf<BaseArticleBean.Images>()

    /**
     * 间距px
     */
    private var spacing: Int = 9

    /**
     * With no images yet, selectLayoutMode(0) falls to its last branch, so the starting mode is
     * LAYOUT_NINE with a negative extraCount.
     */
    constructor(context: Context) : super(context) {
        selectLayoutMode(imageViews.size)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val a =
            context.obtainStyledAttributes(attrs, R.styleable.SquaredPaperView)
        // Reads the dimension at index 1 of the SquaredPaperView styleable and truncates it to
        // whole pixels; only this constructor replaces the 9px field default.
        spacing = a.getDimension(
            1,
            DensityUtils.dp2pxF(context, 3F)
        ).toInt() // 默认间距为3dp
        a.recycle()
        selectLayoutMode(imageViews.size)
    }

    /**
     * 有未显示的图片时，显示剩余的张数
     */
    private fun addCountOverlay() {
        // Creates a fresh badge on each call; setImageList removes all children before calling
        // this.
        if (extraCount > 0) {
            countView = TextView(context)
            val width = DensityUtils.dp2px(context, 21f)
            countView?.layoutParams = LayoutParams(width, width)
            countView?.apply {
                textSize = 11f
                setTextColor(ContextCompat.getColor(context, R.color.light_text_color))
                includeFontPadding = false
                gravity = Gravity.CENTER
                background = ShapeDrawableFactory.createSolidDrawable(
                    DensityUtils.dp2pxF(
                        context,
                        2f
                    ), ContextCompat.getColor(context, R.color.white)
                )
                text = "+$extraCount"
                // Added after the image views, so it is drawn above them.
                addView(this)
            }
        }
    }

    /**
     * 格式化图片大小
     */
    private fun sizeImageViews() {
        // Sets each child's size through its layout params from the last measured width, then
        // attaches it; measureChildren in onMeasure uses these params. For width 300 and spacing
        // 9, four-mode children are 141px and nine-mode children 82px, while single, three and six
        // modes use the full width.
        var width = measuredWidth
        if (layoutMode == LAYOUT_FOUR) {
            width = width / 2 - spacing
        } else if (layoutMode == LAYOUT_NINE) {
            width = width / 3 - 2 * spacing
        }
        for (imageView in imageViews) {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.layoutParams = LayoutParams(width, width)
            addView(imageView)
        }
    }

    /**
     * Read by sizeImageViews, onLayout and onMeasure; it only changes through selectLayoutMode.
     */
    private var layoutMode = LAYOUT_SINGLE

    /**
     * 布局模式，把超过数字的矩阵，都按照最近的可用的布局模式显示
     */
    private fun selectLayoutMode(count: Int) {
        // Rounds the image count down to the nearest supported grid and keeps the remainder for
        // the badge: 2 images give LAYOUT_SINGLE with extraCount 1, 5 give LAYOUT_FOUR with 1, 7
        // give LAYOUT_SIX with 1, and 12 give LAYOUT_NINE with 3.
        if (count in 1..2) {
            layoutMode = LAYOUT_SINGLE
            extraCount = count - 1
        } else if (count == 3) {
            layoutMode = LAYOUT_THREE
            extraCount = count - 3
        } else if (count in 4..5) {
            layoutMode = LAYOUT_FOUR
            extraCount = count - 4
        } else if (count in 6..8) {
            layoutMode = LAYOUT_SIX
            extraCount = count - 6
        } else {//大于8都用九宫格显示
            // A count of 0 or less also lands here and gives a negative extraCount, so no badge is
            // created.
            layoutMode = LAYOUT_NINE
            extraCount = count - 9
        }
    }

    /**
     * 摆放子view
     */
    override fun onLayout(b: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (imageViews == null || imageViews.isEmpty()) {
            return
        }
        // Position in imageViews, matched against the cell numbers of the current mode.
        var index = 0
        for (imageView in imageViews) {
            var childLeft = 0
            var childTop = 0
            var childRight = 0
            var childBottom = 0
            if (layoutMode == LAYOUT_SINGLE) {
                // The single image fills the whole measured area.
                imageView.layout(childLeft, childTop, measuredWidth, measuredHeight)
            } else {
                if (layoutMode == LAYOUT_THREE) {
                    // Three mode has one large cell on the left two thirds and two stacked cells
                    // on the right, with the view height equal to this width. For width 300 and
                    // spacing 9 (half is 4 in integer math), width is 200 and the cells are 0..196
                    // by 0..200, 204..300 by 0..96 and 204..300 by 104..200.
                    val width = measuredWidth / 3 * 2
                    if (index == 0) {
                        childLeft = 0
                        childTop = 0
                        childRight = width - spacing / 2
                        childBottom = width
                    } else if (index == 1) {
                        childLeft = width + spacing / 2
                        childTop = 0
                        childRight = measuredWidth
                        childBottom = width / 2 - spacing / 2
                    } else {
                        childLeft = width + spacing / 2
                        childTop = width / 2 + spacing / 2
                        childRight = measuredWidth
                        childBottom = width
                    }

                } else if (layoutMode == LAYOUT_FOUR) {
                    // Four mode splits the view into quadrants at half its width and half its
                    // height, keeping half the spacing on each side of both split lines.
                    if (index == 0) {
                        childLeft = 0
                        childTop = 0
                        childRight = measuredWidth / 2 - spacing / 2
                        childBottom = measuredHeight / 2 - spacing / 2
                    } else if (index == 1) {
                        childLeft = measuredWidth / 2 + spacing / 2
                        childTop = 0
                        childRight = measuredWidth
                        childBottom = measuredHeight / 2 - spacing / 2
                    } else if (index == 2) {
                        childLeft = 0
                        childTop = measuredHeight / 2 + spacing / 2
                        childRight = measuredWidth / 2 - spacing / 2
                        childBottom = measuredHeight
                    } else {
                        childLeft = measuredWidth / 2 + spacing / 2
                        childTop = measuredHeight / 2 + spacing / 2
                        childRight = measuredWidth
                        childBottom = measuredHeight
                    }

                } else if (layoutMode == LAYOUT_SIX) {
                    // Six mode has a large top-left cell two thirds wide, two stacked cells on its
                    // right, then a row of three below; the bottoms use measuredWidth because
                    // onMeasure makes the view square. For 300 and spacing 9, width is 200 and the
                    // bottom row spans 0..96, 104..196 and 204..300, from 204 down to 300.
                    val width = measuredWidth / 3 * 2
                    if (index == 0) {
                        childLeft = 0
                        childTop = 0
                        childRight = width - spacing / 2
                        childBottom = width - spacing / 2
                    } else if (index == 1) {
                        childLeft = width + spacing / 2
                        childTop = 0
                        childRight = measuredWidth
                        childBottom = width / 2 - spacing / 2
                    } else if (index == 2) {
                        childLeft = width + spacing / 2
                        childTop = width / 2 + spacing / 2
                        childRight = measuredWidth
                        childBottom = width - spacing / 2
                    }
                    //--------------三等分
                    else if (index == 3) {
                        childLeft = 0
                        childTop = width + spacing / 2
                        childRight = measuredWidth / 3 - spacing / 2
                        childBottom = measuredWidth
                    } else if (index == 4) {
                        childLeft = measuredWidth / 3 + spacing / 2
                        childTop = width + spacing / 2
                        childRight = width - spacing / 2
                        childBottom = measuredWidth
                    } else if (index == 5) {
                        childLeft = width + spacing / 2
                        childTop = width + spacing / 2
                        childRight = measuredWidth
                        childBottom = measuredWidth
                    }

                } else if (layoutMode == LAYOUT_NINE) {
                    /**
                     * 如图0,1,2,3，4，5，6，7，8
                     * 0|1|2
                     * 3|4|5
                     * 6|7|8
                     */
                    val cellHeight = (measuredHeight - 2 * spacing) / 3//每格的高
                    // Inner cells share the integer cell size, and the last column and row stretch
                    // to the edge to absorb the rounding remainder. For 300px and spacing 9, cellWidth is
                    // 94 and the columns are 0..94, 103..197 and 206..300.
                    val cellWidth = (measuredWidth - 2 * spacing) / 3//每格的宽
                    if (index == 0) {
                        childLeft = 0
                        childTop = 0
                        childRight = cellWidth
                        childBottom = cellHeight
                    } else if (index == 1) {
                        childLeft = cellWidth + spacing
                        childTop = 0
                        childRight = cellWidth * 2 + spacing
                        childBottom = cellHeight
                    } else if (index == 2) {
                        childLeft = cellWidth * 2 + spacing * 2
                        childTop = 0
                        childRight = measuredWidth
                        childBottom = cellHeight
                    } else if (index == 3) {
                        childLeft = 0
                        childTop = cellHeight + spacing
                        childRight = cellWidth
                        childBottom = cellHeight * 2 + spacing
                    } else if (index == 4) {
                        childLeft = cellWidth + spacing
                        childTop = cellHeight + spacing
                        childRight = cellWidth * 2 + spacing
                        childBottom = cellHeight * 2 + spacing
                    } else if (index == 5) {
                        childLeft = cellWidth * 2 + spacing * 2
                        childTop = spacing + cellHeight
                        childRight = measuredWidth
                        childBottom = cellHeight * 2 + spacing
                    } else if (index == 6) {
                        childLeft = 0
                        childTop = cellHeight * 2 + spacing * 2
                        childRight = cellWidth
                        childBottom = measuredHeight
                    } else if (index == 7) {
                        childLeft = cellWidth + spacing
                        childTop = cellHeight * 2 + spacing * 2
                        childRight = cellWidth * 2 + spacing
                        childBottom = measuredHeight
                    } else if (index == 8) {
                        childLeft = cellWidth * 2 + spacing * 2
                        childTop = cellHeight * 2 + spacing * 2
                        childRight = measuredWidth
                        childBottom = measuredHeight
                    }

                }
                imageView.layout(childLeft, childTop, childRight, childBottom)
            }
            index++
        }

        // Inside apply, measuredWidth and measuredHeight are the badge's own, so it sits 4dp in
        // from the right and bottom edges of this view.
        countView?.apply {
            val margin = DensityUtils.dp2px(context, 4f)
            layout(
                this@SquaredPaperView.width - margin - measuredWidth,
                this@SquaredPaperView.height - margin - measuredHeight,
                this@SquaredPaperView.width - margin,
                this@SquaredPaperView.height - margin
            )
        }
        // Images are requested on every layout pass, after the children have their final bounds,
        // so each request uses the child's laid-out width and height.
        val radius = DensityUtils.dp2pxF(context, 4F)
        for (i in imageViews.indices) {
            imageViews[i].setRound(radius)
            val callback = ImageSizeCallback(imageViews[i].width, imageViews[i].height)
            // The URL for child i comes from images[i], passed through ImageUrlUtils.resize with
            // the size held by the callback.
            ImageLoader2.displayImage(
                imageViews[i],
                ImageUrlUtils.resize(images[i].url, 75, callback.width, callback.height, false),
                callback
            )
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //为子ImageView指定大小
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        var width = MeasureSpec.getSize(widthMeasureSpec)
        // Both width and height come from the width spec, so the view is square unless three mode
        // sets the height to two thirds of the width; for example, 300 gives 200.
        var height = MeasureSpec.getSize(widthMeasureSpec)
        if (layoutMode == LAYOUT_THREE) {
            height = width / 3 * 2
        }
        setMeasuredDimension(width, height)
    }


    /**
     * 根据提供的图片url列表显示控件
     */
    fun setImageList(imgList: List<BaseArticleBean.Images>) {
        // Replaces the previous contents: the image list is copied, and any existing children,
        // badge included, are removed before new views are built.
        imageViews.clear()
        images.clear()
        images.addAll(imgList)
        if (childCount != 0) {
            removeAllViews()
            imageViews.clear()
        }
        // With an empty list the view keeps no children and the previous layout mode, so onLayout
        // returns early.
        if (imgList.isEmpty()) {
            return
        }
        selectLayoutMode(imgList.size)
        var view: ImageFilterView
        val radius = DensityUtils.dp2pxF(context, 4F)
        // One view per cell of the chosen mode; since a mode never exceeds the image count, every
        // view has a matching entry in images.
        for (i in 0 until layoutMode) {
            view = ImageFilterView(context)
            view.setRound(radius)
            imageViews.add(view)
        }

        //对imageView进行尺寸大小处理
        sizeImageViews()

        //增加总数
        addCountOverlay()

    }

    /**
     * Each mode value is also the number of image views setImageList creates for that mode, since
     * it is used as the loop bound there.
     */
    companion object {
        const val LAYOUT_SINGLE = 1
        const val LAYOUT_THREE = 3
        const val LAYOUT_FOUR = 4
        const val LAYOUT_SIX = 6
        const val LAYOUT_NINE = 9

    }
}
