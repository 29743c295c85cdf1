/*
 * A ConstraintLayout that inflates a single-image article layout into itself and fills it from an
 * article bean. Each constructor inflates the binding at once, so setData can run right after
 * construction. setData stores the article, resolves an activity-scoped ArticleViewModel on first
 * use, then loads the cover image and sets the title and formatted content.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.vallaren.cloud.databinding.ZoneArticleSingleImageBinding
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bbs.bean.BaseArticleBean
import com.vallaren.cloud.modules.community.common.ArticleViewModel
import com.vallaren.cloud.utils.HtmlTextUtils
import com.vallaren.widget.util.loadImage
import com.vallaren.widget.util.ViewVisibilityUtils

class ArticleSingleImageView : ConstraintLayout {
    private lateinit var binding: ZoneArticleSingleImageBinding
    private var viewModel: ArticleViewModel? = null
    private var article: BaseArticleBean? = null

    constructor(context: Context) : super(context) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initBinding()
    }

    private fun initBinding() {
        val inflater = LayoutInflater.from(context)
        // The two-argument inflate adds the layout's views directly to this view.
        binding = ZoneArticleSingleImageBinding.inflate(inflater, this)
    }

    private fun initViewModel() {
        val activity = ViewVisibilityUtils.findActivity(this)
        viewModel = if (activity != null) {
            // Scoping to the activity shares one ArticleViewModel instance among views in that
            // activity; the cast throws if the activity isn't a FragmentActivity.
            ViewModelProvider(activity as FragmentActivity).get(ArticleViewModel::class.java)
        } else {
            null
        }
    }

    fun setData(data: BaseArticleBean) {
        article = data
        // If no activity was found, the view model stays null and lookup is retried on the next
        // call.
        if (viewModel == null) {
            initViewModel()
        }

        binding.apply {
            coverImage.loadImage(
                ImageUrlUtils.buildSizedUrl(
                    data.coverImage,
                    binding.coverImage.layoutParams.width,
                    binding.coverImage.layoutParams.height
                )
            )
            tvArticleTitle.text = data.title
            // Empty content hides the view, though its text is still set below.
            tvArticleContent.visibility = if (data.content.isNotEmpty()) View.VISIBLE else View.GONE
            tvArticleContent.text = HtmlTextUtils.formatContent(data.content)
        }
    }
}
