/*
 * Implements each Animation.AnimationListener callback as empty, so subclasses override only the
 * events they need.
 */
package animation

import android.view.animation.Animation

/**
 * 动画效果监听
 *
 */
open class NoOpAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
}
