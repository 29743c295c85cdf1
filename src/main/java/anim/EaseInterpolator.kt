package anim

import android.view.animation.PathInterpolator

/**
 * The "ease" timing curve: starts quickly, slows down gently towards the end.
 */
class EaseInterpolator : PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
