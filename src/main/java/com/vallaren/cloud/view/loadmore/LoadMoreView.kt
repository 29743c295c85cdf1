/*
 * Shows a centered horizontal footer row with a progress spinner and a title, switching it among
 * click-to-load, loading, complete, failed and hidden states. Each state method sets the title
 * text, the spinner's visibility, the view's own visibility and the title colour, then applies the
 * public text size and bold settings again. The child views are looked up in onFinishInflate, so
 * the layout must contain R.id.loadmore and R.id.loadmoreTitle, and no state method may run before
 * inflation finishes, since the lateinit fields would throw.
 */
package com.vallaren.cloud.view.loadmore

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.vallaren.cloud.R

class LoadMoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context,attrs) {
    private val TAG = LoadMoreView::class.java.simpleName
    private val normalTextColor = -0xbd940e //#426BF2
    private val completeTextColor = -0x837d74 //#7C828C

    private lateinit var progressBar: ProgressBar
    private lateinit var titleView: TextView
    /**
     * These style fields are read only inside the state methods, so a change restyles the title
     * only on the next state call.
     */
    var loadMoreTextBold = true
    var loadMoreTextSize = 15f

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun showClickToLoad(clickLoadText: String) {
        titleView.text = clickLoadText
        progressBar.visibility = View.GONE
        visibility = View.VISIBLE
        titleView.setTextColor(normalTextColor)
        titleView.textSize = loadMoreTextSize
        titleView.paint.isFakeBoldText = loadMoreTextBold
    }

    fun showComplete(completeText: String) {
        titleView.text = completeText
        progressBar.visibility = View.GONE
        visibility = View.VISIBLE
        titleView.setTextColor(completeTextColor)
        titleView.textSize = loadMoreTextSize
        titleView.paint.isFakeBoldText = loadMoreTextBold
    }

    fun showFail(failText: String) {
        titleView.text = failText
        progressBar.visibility = View.GONE
        visibility = View.VISIBLE
        titleView.setTextColor(normalTextColor)
        titleView.textSize = loadMoreTextSize
        titleView.paint.isFakeBoldText = loadMoreTextBold
    }

    /**
     * This is the only state that shows the spinner; it uses the same muted colour as
     * showComplete.
     */
    fun showLoading(loadingText: String) {
        titleView.text = loadingText
        progressBar.visibility = View.VISIBLE
        visibility = View.VISIBLE
        titleView.setTextColor(completeTextColor)
        titleView.textSize = loadMoreTextSize
        titleView.paint.isFakeBoldText = loadMoreTextBold
    }

    /**
     * Leaves the title colour as the previous state set it; the next state call replaces it.
     */
    fun hideLoadMore() {
        titleView.text = ""
        progressBar.visibility = View.GONE
        visibility = View.GONE
        titleView.textSize = loadMoreTextSize
        titleView.paint.isFakeBoldText = loadMoreTextBold
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        progressBar = findViewById(R.id.loadmore)
        titleView = findViewById(R.id.loadmoreTitle)
    }
}
