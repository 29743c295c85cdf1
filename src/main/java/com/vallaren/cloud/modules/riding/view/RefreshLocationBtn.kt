/*
 * A loading ring button that hides its icon while spinning and restores it when stopped. The
 * overridden setImageDrawable remembers the last non-null drawable. start and stop call the
 * superclass setter directly, so clearing the image does not erase that memory.
 */
package com.vallaren.cloud.modules.riding.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

class RefreshLocationBtn : com.vallaren.cloud.view.RingLoadingView {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    private var savedDrawable: Drawable? = null

    override fun start() {
        super.start()
        super.setImageDrawable(null)
    }

    override fun stop() {
        super.stop()
        super.setImageDrawable(savedDrawable)
        invalidate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setPaddings(paddingLeft, paddingTop, paddingRight, paddingBottom)
        mPlay = false
    }

    override fun setImageDrawable(drawable: Drawable?) {
        savedDrawable = if (drawable != null) drawable else savedDrawable
        super.setImageDrawable(drawable)
    }

}
