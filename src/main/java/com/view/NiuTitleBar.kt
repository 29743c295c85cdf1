/*
 * Builds a title bar inside a RelativeLayout from child views created in code. It has a back image
 * on the left, an optional second left item, a centred single-line title and up to two right
 * items. Each optional item is shown as text when text is given and as an image otherwise. Both
 * constructors collect the drawables and texts and then call init, which adds the children in a
 * fixed order so later children can anchor to the ids of earlier ones. When fillStatusBar is on,
 * the bar pads its top by the status bar height and grows its measured height by the same amount.
 */
package com.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.vallaren.cloud.widget.R
import com.vallaren.utils.DensityUtil

class NiuTitleBar : RelativeLayout {
    //左按钮
    private lateinit var leftButtonDrawable: Drawable
    /**
     * Created in addLeftView during init. Its id is the anchor that the second left item is placed
     * to the right of, and by default a tap on it finishes the hosting Activity.
     */
    lateinit var leftView: ImageView//左边第一个图片
    /**
     * Computed once on first use. It is the left padding of the back image, the right padding of
     * the first right item and the left margin of the second left item.
     */
    private val horPaddingDef by lazy {
        DensityUtil.dpToPx(context, 18f)
    }
    /**
     * Right margin that keeps the second right item apart from the first one.
     */
    private val rightPaddingDef by lazy {
        DensityUtil.dpToPx(context, 20f)
    }
    /**
     * Used twice when fillStatusBar is on: as top padding in init, and as extra height in
     * onMeasure.
     */
    private val statusBarHeight: Int by lazy {
        DensityUtil.getStatusBarHeight(context)
    }

    //左按钮
    var leftSecondDrawable: Drawable? = null
    /**
     * Non-empty text takes priority over leftSecondDrawable, so when both are set only a TextView
     * is created.
     */
    private var leftSecondButtonText: String? = null
    var leftSecondTextView: TextView? = null
    var leftSecondImageView: ImageView? = null

    //标题
    var titleText: String? = null
        set(value) {
            // The attribute constructor assigns this before init runs, so the title TextView can
            // already exist when init calls updateTitle.
            field = value
            // The first call creates and adds the title view. Every later call only changes its
            // text, so the title child is added once.
            updateTitle()
        }
    /**
     * Stays null until updateTitle first runs.
     */
    var titleTextView: TextView? = null

    //右按钮
    private var rightButtonDrawable: Drawable? = null
    private var rightButtonText: String? = null
    /**
     * After init at most one of rightTextView and rightImageView is non-null. Whichever exists
     * anchors the second right item and receives setRightViewClick.
     */
    var rightTextView: TextView? = null
    var rightImageView: ImageView? = null
    private var rightSecondButtonDrawable: Drawable? = null
    private var rightSecondButtonText: String? = null

    //右按钮
    var rightSecondTextView: TextView? = null
    var rightSecondImageView: ImageView? = null
    /**
     * Defaults to true. Only the attribute constructor can turn it off, through fill_status_bar.
     */
    private var fillStatusBar: Boolean = true


    constructor(context: Context) : super(context) {
        // There are no attributes here, so only the gray back icon is set and every optional item
        // stays absent.
        leftButtonDrawable = resources.getDrawable(R.mipmap.icon_back_gray, null)
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // The typed array is recycled before init, so every value needed later is copied into a
        // field first.
        val a = context.obtainStyledAttributes(attrs, R.styleable.niu_title_bar)
        titleText = a.getString(R.styleable.niu_title_bar_title)
        // Falls back to the gray back icon when the attribute is not given.
        leftButtonDrawable = a.getDrawable(R.styleable.niu_title_bar_left_button_drawable) ?: a.resources.getDrawable(R.mipmap.icon_back_gray, null)
        leftSecondDrawable = a.getDrawable(R.styleable.niu_title_bar_left_second_button_drawable)
        leftSecondButtonText = a.getString(R.styleable.niu_title_bar_left_second_button_text)
        rightButtonDrawable = a.getDrawable(R.styleable.niu_title_bar_right_button_drawable)
        rightButtonText = a.getString(R.styleable.niu_title_bar_right_button_text)
        rightSecondButtonDrawable = a.getDrawable(R.styleable.niu_title_bar_right_second_button_drawable)
        rightSecondButtonText = a.getString(R.styleable.niu_title_bar_right_second_button_text)
        fillStatusBar = a.getBoolean(R.styleable.niu_title_bar_fill_status_bar, true)
        a.recycle()
        init()
    }

    private fun addLeftSecondView() {
        // Adds nothing when there is neither non-empty text nor a drawable.
        if (leftSecondButtonText.isNullOrEmpty().not() || leftSecondDrawable != null) {
            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            params.leftMargin = horPaddingDef
            // leftView must already exist, which is why init calls addLeftView before this.
            params.addRule(RelativeLayout.RIGHT_OF, leftView.id)
            if (leftSecondButtonText.isNullOrEmpty().not()) {
                leftSecondTextView = TextView(context)
                leftSecondTextView!!.setTextColor(Color.parseColor("#999999"))
                leftSecondTextView!!.textSize = 16f
                leftSecondTextView!!.gravity = Gravity.CENTER
                leftSecondTextView!!.text = leftSecondButtonText
                leftSecondTextView!!.id = View.generateViewId()
                addView(leftSecondTextView, params)
            } else {
                leftSecondImageView = ImageFilterView(context)
                leftSecondImageView!!.setImageDrawable(leftSecondDrawable)
                addView(leftSecondImageView, params)
            }
        }
    }

    private fun addLeftView() {
        leftView = ImageFilterView(context)
        leftView.setImageDrawable(leftButtonDrawable)
        // Only left padding is set, so the icon sits 18dp in from the edge while the view itself
        // stays flush with the parent.
        leftView.setPadding(horPaddingDef, 0, 0, 0)
        leftView.id = View.generateViewId()
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        params.addRule(ALIGN_PARENT_LEFT)
        addView(leftView, params)
        // Finds the Activity by walking the context chain; if none is found, the tap does nothing.
        // setLeftViewClick replaces this listener.
        leftView.setOnClickListener { activity?.finish() }
    }

    private fun addRightSecondView() {
        if (rightSecondButtonText.isNullOrEmpty().not() || rightSecondButtonDrawable != null) {
            // Needs a first right item to anchor to: the second item is placed to the left of
            // whichever first-right view addRightView created. That is why init calls addRightView
            // first.
            val view = rightTextView ?: rightImageView
            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            params.rightMargin = rightPaddingDef
            params.addRule(LEFT_OF, view!!.id)
            if (rightSecondButtonText.isNullOrEmpty().not()) {
                rightSecondTextView = TextView(context)
                rightSecondTextView!!.setTextColor(Color.parseColor("#999999"))
                rightSecondTextView!!.textSize = 16f
                rightSecondTextView!!.gravity = Gravity.CENTER
                rightSecondTextView!!.text = rightSecondButtonText
                rightSecondTextView!!.id = View.generateViewId()
                addView(rightSecondTextView, params)
            } else {
                rightSecondImageView = ImageFilterView(context)
                rightSecondImageView!!.setImageDrawable(rightSecondButtonDrawable)
                addView(rightSecondImageView, params)
            }
        }
    }

    private fun addRightView() {
        if (rightButtonText.isNullOrEmpty().not() || rightButtonDrawable != null) {
            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            params.addRule(ALIGN_PARENT_RIGHT)
            // Text wins over the drawable when both are configured.
            if (rightButtonText.isNullOrEmpty().not()) {
                rightTextView = TextView(context)
                rightTextView!!.setTextColor(Color.parseColor("#999999"))
                rightTextView!!.textSize = 16f
                rightTextView!!.gravity = Gravity.CENTER
                rightTextView!!.text = rightButtonText
                rightTextView!!.id = View.generateViewId()
                // Right padding keeps the text off the edge while the view is aligned flush right.
                rightTextView!!.setPadding(0, 0, horPaddingDef, 0)
                addView(rightTextView, params)
            } else {
                rightImageView = ImageFilterView(context)
                rightImageView!!.setImageDrawable(rightButtonDrawable)
                rightImageView!!.id = View.generateViewId()
                rightImageView!!.setPadding(0, 0, horPaddingDef, 0)
                addView(rightImageView, params)
            }
        }
    }

    private fun updateTitle() {
        // Later title changes keep the existing view and its layout.
        if (titleTextView != null) {
            titleTextView!!.text = titleText
        } else {
            titleTextView = TextView(context)
            titleTextView!!.setTextColor(Color.parseColor("#242931"))
            titleTextView!!.gravity = Gravity.CENTER
            titleTextView!!.textSize = 18f

            titleTextView!!.text = titleText
            titleTextView!!.maxLines = 1
            titleTextView!!.ellipsize = TextUtils.TruncateAt.END
            // The 80dp margin on each side leaves room for the side items. With one line and END
            // ellipsis, a long title is cut instead of overlapping them; for example, a 360dp wide
            // bar leaves the title 200dp.
            val margin = DensityUtil.dpToPx(context, 80f)
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            params.addRule(CENTER_HORIZONTAL)
            params.leftMargin = margin
            params.rightMargin = margin
            addView(titleTextView, params)
        }
    }

    private fun init() {
        if (fillStatusBar) {
            // Only the top padding changes, and init runs once per constructor, so the status bar
            // height is added once.
            setPadding(0, statusBarHeight, 0, 0)
        }
        // Order matters: the left view must exist before the second left item anchors to it, and
        // the first right item before the second one.
        updateTitle()
        addLeftView()
        addLeftSecondView()
        addRightView()
        addRightSecondView()
    }

    val activity: Activity?
        get() {
            // A local that shadows the view's context and is unwrapped one layer at a time.
            var context: Context = context
            // Returns the first Activity found. It returns null once the chain reaches a context
            // that is not a ContextWrapper.
            while (context is ContextWrapper) {
                if (context is Activity) {
                    return context
                }
                context = context.getBaseContext()
            }
            return null
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val h = MeasureSpec.getSize(heightMeasureSpec)
        // Keeps the incoming mode and adds the status bar height to the size. For example, an
        // exact 48dp height with a 24dp status bar measures 72dp, and the 24dp top padding leaves
        // 48dp for the children.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(if (fillStatusBar) h + statusBarHeight else h, MeasureSpec.getMode(heightMeasureSpec)))
    }

    fun setLeftViewClick(listener: ((View) -> Unit)) {
        // Replaces the default listener that finishes the Activity.
        leftView.setOnClickListener { listener.invoke(it) }
    }

    /**
     * Does nothing when neither second right view was created.
     */
    fun setRightSecondViewClick(listener: ((View) -> Unit)) {
        (rightSecondTextView ?: rightSecondImageView)?.setOnClickListener {
            listener.invoke(it)
        }
    }

    /**
     * Does nothing when no first right item was created.
     */
    fun setRightViewClick(listener: ((View) -> Unit)) {
        (rightTextView ?: rightImageView)?.setOnClickListener { listener.invoke(it) }
    }

    fun showWhiteBackIcon() {
        // The white icon stays until showDefaultBackIcon restores leftButtonDrawable.
        leftView.setImageResource(R.mipmap.icon_back_white)
    }

    fun showDefaultBackIcon() {
        leftView.setImageDrawable(leftButtonDrawable)
    }

}
