/*
 * Hosts a bottom bar that switches between an action bar and a comment input. A tap on the action
 * bar's input calls showActionBar, and a keyboard listener on the host activity hides the action
 * bar and shows the input each time the keyboard opens. Both children are exposed so callers can
 * configure them after construction.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.vallaren.cloud.databinding.BbsArticleDetailBottomViewBinding
import com.vallaren.utils.keyboard.KeyboardUtils as KeyboardListenerUtils
import com.vallaren.widget.util.ViewVisibilityUtils

class ArticleDetailBottomView : FrameLayout {
    private lateinit var binding: BbsArticleDetailBottomViewBinding
    lateinit var articleActionView: ArticleBottomActionView
    lateinit var inputView: CommentInputView

    constructor(context: Context) : super(context) {
        binding = BbsArticleDetailBottomViewBinding.inflate(LayoutInflater.from(context), this)
        bindViews(binding)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        binding = BbsArticleDetailBottomViewBinding.inflate(LayoutInflater.from(context), this)
        bindViews(binding)
    }

    private fun bindViews(binding: BbsArticleDetailBottomViewBinding) {
        articleActionView = binding.articleAction
        inputView = binding.commentInput
        articleActionView.setInputClick {
            showActionBar()
        }
        // The keyboard listener is added once per construction, and only if an activity is found
        // at that point.
        val activity = ViewVisibilityUtils.findActivity(this)
        if (activity != null) {
            KeyboardListenerUtils.addKeyboardListener(activity, object : KeyboardListenerUtils.KeyboardListener {
                override fun onKeyboardShow(height: Int) {
                    ViewVisibilityUtils.hideGone(binding.articleAction)
                    ViewVisibilityUtils.show(binding.commentInput)
                }

                // Closing the keyboard leaves whichever child is showing unchanged.
                override fun onKeyboardHide(height: Int) {
                }
            })
        }
    }

    fun showActionBar() {
        ViewVisibilityUtils.hideGone(binding.commentInput)
        ViewVisibilityUtils.show(binding.articleAction)
        // The action bar is shown first; once the keyboard opens, the listener above swaps it back
        // to the input.
        binding.commentInput.showKeyboard()
    }

    /**
     * The same flag is passed to both children, so they always agree on whether comments are
     * shown.
     */
    fun updateBottomState(showComment: Boolean) {
        binding.articleAction.setFooterVisible(showComment)
        binding.commentInput.setViewVisible(showComment)
    }
}
