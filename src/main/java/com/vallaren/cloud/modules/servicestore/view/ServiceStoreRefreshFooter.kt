/*
 * Load-more footer for a SmartRefreshLayout that shows and animates a GifView while loading, and
 * pauses and hides it otherwise. onStateChanged maps the layout's state to showLoadingIcon or
 * hideLoadingIcon. The isPlaying flag turns each of these into a no-op when the icon is already in
 * that state.
 */
package com.vallaren.cloud.modules.servicestore.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.view.GifView
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.simple.SimpleComponent

class ServiceStoreRefreshFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SimpleComponent(context, attrs, 0), RefreshFooter {
    private val loadingIcon: GifView
    /**
     * Starts false, so the icon's visibility and pause state are whatever the pull_load_more
     * layout defines until the first Loading state.
     */
    private var isPlaying = false


    init {
        inflate(context, R.layout.pull_load_more, this)
        loadingIcon = findViewById(R.id.loading_icon)
    }

    private fun hideLoadingIcon() {
        if (!isPlaying) {
            return
        }
        loadingIcon.visibility = View.INVISIBLE
        loadingIcon.setPaused(true)
        isPlaying = false
    }

    private fun showLoadingIcon() {
        if (isPlaying) {
            return
        }
        loadingIcon.visibility = View.VISIBLE
        loadingIcon.setPaused(false)
        isPlaying = true
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate moves the footer together with the content as the content is pulled up.
        return SpinnerStyle.Translate
    }

    /**
     * @param refreshLayout RefreshLayout
     * @param oldState 旧的状态
     * @param newState 新的状态
     */
    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        super.onStateChanged(refreshLayout, oldState, newState)
        // None and LoadFinish hide the icon, Loading shows it, and every other state leaves it as
        // it is.
        when (newState) {
            RefreshState.None -> {
                hideLoadingIcon()
            }
            RefreshState.Loading -> {
                showLoadingIcon()
            }
            RefreshState.LoadFinish -> {
                hideLoadingIcon()
            }
            else -> {
            }
        }
    }
}
