/*
 * Shows a card holding one recommended ride-blog text fetched through RideBlogManager, and lets
 * the user take that text, ask for another one or close the card. The constructor inflates the
 * layout, builds two bubble-shaped backgrounds, wires the clicks and starts the first fetch. While
 * a request is in flight, the use and change buttons are disabled and the use button is dimmed.
 * Both callbacks undo this. The id from each successful response is stored in contentId and sent
 * with the next request. No background is set until setTheme is called, which picks between the
 * two prebuilt drawables and recolours the title, the content and the use button.
 */
package com.vallaren.cloud.modules.rideblog.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.shape.ShapePath
import com.google.android.material.shape.TriangleEdgeTreatment
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.rideblog.RideBlogManager
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.DensityUtils
import toast.ToastUtils
import app.shape.ShapeDrawableFactory as ShapeDrawables
/**
 * @Descraption 骑行日志推荐文案
 */
class RideBlogRecommendArticleLayout : ConstraintLayout, View.OnClickListener {

    /**
     * Implemented by the host: onUse receives the text currently shown, and onClose is called
     * after the card has hidden itself.
     */
    interface RecommendClickListener {
        fun onUse(txt: String)
        fun onClose()
    }

    /**
     * Pixels per dp, which every size below multiplies. On a density-3 screen, minHeight becomes
     * 110 * 3 = 330 px.
     */
    private val density = DensityUtils.dp2px(context, 1f).toFloat()

    private val titleView: TextView
    private val closeIcon: ImageView
    private val contentView: TextView
    private val useView: TextView
    private val changeView: TextView
    private val darkBackground: Drawable
    private val lightBackground: Drawable

    private var clickListener: RecommendClickListener? = null

    /**
     * Sent with every fetch. It stays "0" until a response carries an id, and goes back to "0"
     * when a parsed response has none.
     */
    private var contentId: String = "0"

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        minHeight = (110 * density).toInt()
        // Attaches the inflated children to this view, so it must run before the findViewById
        // lookups below.
        inflate(context, R.layout.ride_blog_recommend_text_layout, this)
        titleView = findViewById(R.id.recommendStrTitleTv)
        closeIcon = findViewById(R.id.recommendCloseIv)
        contentView = findViewById(R.id.recommendContentTv)
        useView = findViewById(R.id.useTv)
        changeView = findViewById(R.id.changeTv)

        // Rounded 4dp corners, plus a 5dp triangle that points outward from the top edge (inside =
        // false), which gives the card a speech-bubble shape.
        darkBackground =
            MaterialShapeDrawable(
                ShapeAppearanceModel.builder()
                    .setAllCorners(CornerFamily.ROUNDED, 4 * density)
                    .setTopEdge(object : TriangleEdgeTreatment(5 * density, false) {
                        override fun getEdgePath(
                            length: Float,
                            center: Float,
                            interpolation: Float,
                            shapePath: ShapePath
                        ) {
                            // Replaces the supplied center with 23dp, so the triangle sits 23dp
                            // from the start of the top edge instead of at its midpoint. At
                            // density 2, that is 46 px.
                            super.getEdgePath(
                                length,
                                23 * density,
                                interpolation,
                                shapePath
                            )
                        }

                    })
                    .build()
            ).apply {
                setTint(0x19D09A4C)
                setStroke(density, 0x19ECD7C0)
            }

        // Same shape as darkBackground; only the tint and stroke colours differ.
        lightBackground =
            MaterialShapeDrawable(
                ShapeAppearanceModel.builder()
                    .setAllCorners(CornerFamily.ROUNDED, 4 * density)
                    .setTopEdge(object : TriangleEdgeTreatment(5 * density, false) {
                        override fun getEdgePath(
                            length: Float,
                            center: Float,
                            interpolation: Float,
                            shapePath: ShapePath
                        ) {
                            super.getEdgePath(
                                length,
                                23 * density,
                                interpolation,
                                shapePath
                            )
                        }

                    })
                    .build()
            ).apply {
                setTint(0x8DECD7C0.toInt())
                setStroke(density, 0x8DD09A4C.toInt())
            }

        bindClickListeners()
        // The first fetch starts as soon as the view is constructed, before any listener or theme
        // can be set.
        getRecommendContent()
    }

    private fun bindClickListeners() {
        closeIcon.setOnClickListener(this)
        useView.setOnClickListener(this)
        changeView.setOnClickListener(this)
    }

    private fun getRecommendContent() {
        // Blocks taking an empty or stale text, and blocks starting a second request, until this
        // one answers.
        useView.alpha = 0.4f
        useView.isClickable = false
        changeView.isClickable = false
        RideBlogManager.fetchRecommendArticle(
            contentId,
            object : ResponseCallback<String>() {
                // On failure, the buttons come back and the old text and id are kept.
                override fun onFailure(msg: String, status: Int) {
                    context ?: return
                    useView.alpha = 1.0f
                    useView.isClickable = true
                    changeView.isClickable = true
                    ToastUtils.show(msg)
                }

                override fun onSuccess(dataResult: ApiResult<String>) {
                    context ?: return
                    useView.alpha = 1.0f
                    useView.isClickable = true
                    changeView.isClickable = true

                    // Null or empty data returns after the buttons are re-enabled, leaving the
                    // previous content and contentId unchanged.
                    val result = dataResult.data ?: return
                    if (TextUtils.isEmpty(result)) {
                        return
                    }

                    // If the string does not parse to a map, nothing changes. A map without
                    // content blanks the text.
                    JsonUtils.toMap(result)?.apply {
                        val id = this.get("id")
                        val content = this.get("content")
                        contentId = id?.toString() ?: "0"
                        contentView.text = content?.toString() ?: ""
                    }
                }
            })
    }

    override fun onClick(v: View?) {
        // A rapid repeat tap on any of the three buttons is dropped.
        if (ViewUtils.isFastDoubleClick()) {
            return
        }
        when (v?.id) {
            R.id.useTv -> {
                clickListener?.onUse(contentView.text.toString())
            }
            R.id.changeTv -> {
                // The old text is cleared first, so the card stays blank until the new response
                // arrives. If that request fails, the card stays blank.
                contentView.text = ""
                getRecommendContent()
            }
            R.id.recommendCloseIv -> {
                // The card hides itself before notifying the listener.
                visibility = View.GONE
                clickListener?.onClose()
            }
        }
    }


    /**
     * Passing null detaches the listener, so later taps on use and close notify no one.
     */
    fun setOnClick(clickListener: RecommendClickListener?) {
        this.clickListener = clickListener
    }

    fun setTheme(isDark: Boolean) {
        background = if (isDark) darkBackground else lightBackground
        val strTitleColor = if (isDark) 0xFFE0B17B.toInt() else 0xFF613400.toInt()
        val strTxtColor = if (isDark) ViewUtils.getColor(context, R.color.dark_text_color) else ViewUtils.getColor(context, R.color.l_black)
        // A new drawable is created on each call, unlike the two card backgrounds, which are built
        // once.
        val useBackground = if (isDark) ShapeDrawables.createFilled(
            10 * density,
            ViewUtils.getColor(context, R.color.i_white_alpha10)
        ) else ShapeDrawables.createFilled(
            10 * density,
            ViewUtils.getColor(context, R.color.l_black)
        )
        titleView.setTextColor(strTitleColor)
        contentView.setTextColor(strTxtColor)
        useView.background = useBackground
    }

}
