/*
 * Makes a view invisible when the animation it listens to ends.
 */
package com.vallaren.cloud.modules.riding

import android.view.View
import android.view.animation.Animation
import com.vallaren.cloud.utils.ViewAnimations

/**
 * Hides [view] once the animation ends.
 */
class HideAfterAnimation internal constructor(private val view: View) : ViewAnimations.SimpleAnimationListener() {
    override fun onAnimationEnd(animation: Animation?) {
        // INVISIBLE rather than GONE, so the view keeps its place in the layout.
        view.visibility = View.INVISIBLE
    }
}
