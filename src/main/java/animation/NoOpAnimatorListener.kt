/*
 * Gives all four Animator.AnimatorListener callbacks empty bodies, so a subclass overrides only
 * the ones it needs.
 */
package animation

import android.animation.Animator

open class NoOpAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) = Unit

    override fun onAnimationEnd(animator: Animator) = Unit

    override fun onAnimationCancel(animator: Animator) = Unit

    override fun onAnimationRepeat(animator: Animator) = Unit
}
