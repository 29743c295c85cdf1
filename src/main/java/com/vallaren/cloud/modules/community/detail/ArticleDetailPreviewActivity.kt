/*
 * Shows a read-only preview of one community article: a cover image sized to the screen width, the
 * title, an author bar, topic chips and the article body in a WebView that sits in a RecyclerView
 * header. onInit reads the article ID from the intent, registers the observers, builds the views
 * and then asks the view model to load the article. The articleData observer fills every view,
 * while errorData shows a toast and closes the page two seconds later. Scrolling the app bar past
 * the cover height switches the title bar between transparent and white, pull-to-refresh reloads
 * through the view model, and bus events either set a log-off flag or close the page.
 */
package com.vallaren.cloud.modules.community.detail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.chad.library.adapter.base.BaseBinderAdapter
import com.google.android.material.appbar.AppBarLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.BbsArticleDetailPreviewActivityBinding
import com.vallaren.cloud.databinding.BbsArticleDetailPreviewHeaderBinding
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bbs.bean.BaseArticleBean
import com.vallaren.cloud.modules.community.detail.model.ArticleDetailPreviewViewModel
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.utils.FloatLayout
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.DensityUtils
import com.vallaren.widget.util.setLimitImageView
import toast.ToastUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshLayout2
import kotlin.math.abs

class ArticleDetailPreviewActivity: BaseMVVMActivity<BbsArticleDetailPreviewActivityBinding, ArticleDetailPreviewViewModel>(), StatisticsPage{
    override fun getViewModelClass(): Class<ArticleDetailPreviewViewModel> {
        return ArticleDetailPreviewViewModel::class.java
    }
    companion object Launcher {
        // 文章ID
        const val KEY_ARTICLE_ID = "key_article_id"

        /**
         * 启动本页面
         *
         * @param context
         * @param articleId 文章ID
         */
        fun start(context: Context, articleId: Int) {
            val intent = Intent(context, ArticleDetailPreviewActivity::class.java)
            // The key must match the one onInit reads; without this extra the page loads article
            // 0.
            intent.putExtra(KEY_ARTICLE_ID, articleId)
            context.startActivity(intent)
        }
    }

    // 文章ID
    private var articleId = 0
    /**
     * Set to 56% of the screen width, e.g. 1080 px gives 604 (604.8 truncated), and used both as
     * the cover height and as the scroll threshold for the title bar.
     */
    private var coverHeight = 0

    /**
     * Assigned only when articleData emits; the topic adapter below reads it on every bind.
     */
    private lateinit var articleDetail: BaseArticleBean
    private lateinit var headerBinding: BbsArticleDetailPreviewHeaderBinding

    private val tag = "ArticleDetailActivity"

    /**
     * Set to true only by onLogoffReceived and never reset here.
     */
    private var loggedOff = false

    override fun onInit() {
        super.onInit()
        articleId = intent.getIntExtra(KEY_ARTICLE_ID, 0)

        // The order matters: setupPageViews inflates headerBinding, which the lazy content helper
        // needs, before loadPageData can deliver content to it.
        observeMessage()
        setupPageViews()
        loadPageData()
    }

    override fun createViewBinding() = BbsArticleDetailPreviewActivityBinding.inflate(layoutInflater)

    private fun loadPageData() {
        viewModel.loadArticle(articleId)
    }

    private fun setupPageViews() {
        coverHeight = (DensityUtils.getScreenWidth(this) * 0.56f).toInt()
        binding.apply {
            titleBar.run {
                setBackgroundColor(Color.TRANSPARENT)
                showWhiteBackIcon()
            }

            ivCover.apply {
                // The height is changed on the existing layout params, so requestLayout is needed
                // for it to take effect.
                layoutParams.height = coverHeight
                requestLayout()
            }

            appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                onAppBarOffsetChanged(coverHeight, appBarLayout, verticalOffset)
            })

            refreshLayout.apply {
                setOnRefreshListener { onRefreshRequested(it) }
                // Only pull-to-refresh is used; the list has no further pages.
                setEnableLoadMore(false)
            }

            headerBinding = BbsArticleDetailPreviewHeaderBinding.inflate(layoutInflater)
            // The adapter holds no items; its only content is the header with the WebView.
            recyclerView.adapter = BaseBinderAdapter().apply {
                addHeaderView(headerBinding.root)
            }
        }

        // First use of the lazy helper, so it is built here with the WebView from headerBinding
        // inflated just above; calling it before that would hit the uninitialized lateinit.
        getContentHelper().initWebView()
    }

    private fun observeMessage() {
        viewModel.run {
            // On error the refresh spinner is stopped and the message shown, then after 2000 ms
            // the page closes unless it is already finishing.
            errorData.observe(this@ArticleDetailPreviewActivity) {
                binding.refreshLayout.finishRefresh()
                ToastUtils.show(it)
                this@ArticleDetailPreviewActivity.launch {
                    delay(2000)
                    if (isFinishing.not()) {
                        finish()
                    }
                }
            }

            articleData.observe(this@ArticleDetailPreviewActivity) {
                binding.refreshLayout.finishRefresh()
                articleDetail = it
                // The cover URL is scaled to the cover height set in setupPageViews.
                binding.ivCover.setLimitImageView(ImageUrlUtils.getScaledUrl(it.coverImage, binding.ivCover.layoutParams.height))
                binding.tvTitle.text = it.title
                binding.atvTitle.bind(it)
                binding.atvTitle.hideFollowButton()

                getContentHelper().loadContent(it.content, it.css)

                // A null or empty topic list hides the chip row.
                if (!articleDetail.topic.isNullOrEmpty()) {
                    binding.floatLayout.visibility = View.VISIBLE
                    binding.floatLayout.setFloatData(object : FloatLayout.FloatLayoutAdapter() {
                        override fun getCount(): Int {
                            return articleDetail.topic.size
                        }

                        override fun getLayoutId(): Int {
                            return R.layout.bbs_flow_item
                        }

                        override fun bindTopic(view: View, i: Int) {
                            val spannableStringBuilder = SpannableStringBuilder(articleDetail.topic[i].title)
                            //修改范围内的第1个文字为红色
                            val colorSpan = ForegroundColorSpan(resources.getColor(R.color.color_DF001F))
                            // Colours only the first character, so each topic title needs at least
                            // one character for the span range 0..1.
                            spannableStringBuilder.setSpan(colorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            view.findViewById<TextView>(R.id.flow_text).text = spannableStringBuilder
                        }
                    })
                } else {
                    binding.floatLayout.visibility = View.GONE
                }
            }

            LiveEventBus.get<Boolean>("LOGOFF_USER").observe(this@ArticleDetailPreviewActivity) {
                onLogoffReceived(it)
            }
            LiveEventBus.get<Boolean>("REMOVE_CONTENT").observe(this@ArticleDetailPreviewActivity) {
                onContentRemoved(it)
            }
        }
    }

    private val contentHelperLazy by lazy { ArticleContentHelper(this@ArticleDetailPreviewActivity, headerBinding.wvContent) }
    private fun getContentHelper() = contentHelperLazy

    /**
     * True while the bar is transparent with the white icon; the flag makes each threshold
     * crossing restyle the bar only once.
     */
    private var titleBarOpaque = true
    private fun onAppBarOffsetChanged(threshold: Int, appAppBarLayout: AppBarLayout, offset: Int) {
        Logger.d("AppBarTest", "offset --> ${abs(offset)}   ---   $threshold")
        // With a threshold of 604, an offset of -610 turns the bar white and clears the flag, a
        // later -620 changes nothing, and -300 makes it transparent again.
        if (abs(offset) >= threshold && titleBarOpaque) {
            binding.titleBar.run {
                setBackgroundColor(Color.WHITE)
                showDefaultBackIcon()
            }
            titleBarOpaque = false
        } else if (abs(offset) < threshold && titleBarOpaque.not()) {
            binding.titleBar.run {
                setBackgroundColor(Color.TRANSPARENT)
                showWhiteBackIcon()
            }
            titleBarOpaque = true
        }
    }

    private fun onRefreshRequested(it: RefreshLayout2) {
        // Reloads the same article; the result returns through the articleData or errorData
        // observer, which ends the refresh.
        viewModel.refresh(articleId)
    }

    private fun onLogoffReceived(it: Boolean) {
        if (it) {
            loggedOff = true
        }
    }

    /**
     * The event value is ignored, so any REMOVE_CONTENT event shows the notice and closes the
     * page.
     */
    private fun onContentRemoved(provoker: Boolean) {
        Logger.i(tag, "report-content refresh page")
        ToastUtils.show(resources.getString(R.string.Text_1630_L))
        finish()
    }
}
