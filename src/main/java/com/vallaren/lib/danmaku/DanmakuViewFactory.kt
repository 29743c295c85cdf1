/*
 * Inflates the danmaku_view layout as a DanmakuView. createView inflates it without a parent,
 * hence the suppressed lint warning. inflateView uses the parent for layout params but does not
 * attach to it.
 */
package com.vallaren.lib.danmaku

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

object DanmakuViewFactory {
    @SuppressLint("InflateParams")
    fun createView(context: Context?): DanmakuView? {
        val inflater = LayoutInflater.from(context)
        return inflater.inflate(R.layout.danmaku_view, null, false) as DanmakuView?
    }

    fun inflateView(context: Context, parent: ViewGroup): DanmakuView {
        val inflater = LayoutInflater.from(context)
        return inflater.inflate(R.layout.danmaku_view, parent, false) as DanmakuView
    }
}
