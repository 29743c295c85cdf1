/*
 * Builds one label from `labelManager` during construction, placed at `latlng` with a style value
 * taken from `zoomToIcon`, and forwards the ck lifecycle calls to it. The init block nests a
 * world-aligned projection in a details message and hands it through `handleBuilder` to
 * `labelManager.c`. It then writes the icon style and the position into the returned builder's `a`
 * before `labelBuilder.a()` yields the label. Rotation and scale are ignored, and `a()` always
 * reports 1.
 */
package com.google.android.libraries.navigation.internal.cf

import com.google.android.libraries.navigation.internal.aan.gi
import com.google.android.libraries.navigation.internal.afo.dn
import com.google.android.libraries.navigation.internal.afo.do_
import com.google.android.libraries.navigation.internal.afo.ed
import com.google.android.libraries.navigation.internal.afo.eg
import com.google.android.libraries.navigation.internal.afo.es
import com.google.android.libraries.navigation.internal.afo.ew
import com.google.android.libraries.navigation.internal.afo.ey
import com.google.android.libraries.navigation.internal.afo.fb
import com.google.android.libraries.navigation.internal.afo.gm
import com.google.android.libraries.navigation.internal.afo.gp
import com.google.android.libraries.navigation.internal.or.r_2
import com.google.android.libraries.navigation.internal.or.x_2
import com.google.android.libraries.navigation.internal.pc.k_2
import com.google.android.libraries.navigation.internal.pj.g_2
import com.google.android.libraries.navigation.internal.pj.h_2
import com.google.android.libraries.navigation.internal.pj.t_2

/** Measles label drawn as a point label at a fixed position. */
class MeaslesLabel
/**
 * Internal, so code outside this module cannot call it directly; MeaslesLabelFactory.createLabel
 * calls it.
 */
internal constructor(
    zoomToIcon: gi,
    latlng: r_2,
    labelManager: h_2,
) : ck {
  private val zoomToIcon: gi
  private val latlng: r_2
  // Created once in init; b, c and f all act on this same label.
  private val label: t_2

  /** Measles labels do not have a scale; always 1. */
  @Deprecated("Scaling measles is deprecated. See wiki.example/measles-as-labels for more info.")
  override fun a(): Float {
    return 1.0f
  }

  init {
    this.zoomToIcon = zoomToIcon
    this.latlng = latlng

    val handleBuilder = gp.a.q() as gm

    val details = do_.a.q() as dn
    // The same check on `b_3` comes before every field write in this block, and each write is
    // followed by OR-ing a distinct bit into that message's `b`.
    if (!details.b_3.I()) {
      details.w()
    }
    var detailsMessage = details.b_3 as do_
    detailsMessage.b = detailsMessage.b or 1
    detailsMessage.c = 0
    // The projection styling.
    val projection = fb.a.q() as ew
    if (!projection.b_3.I()) {
      projection.w()
    }
    val projectionMessage = projection.b_3 as fb
    projectionMessage.k = ey.PROJECTION_WORLD_ALIGNED.d
    projectionMessage.b = projectionMessage.b or 0x100
    if (!details.b_3.I()) {
      details.w()
    }
    detailsMessage = details.b_3 as do_
    detailsMessage.e = projection.u() as fb
    detailsMessage.b = detailsMessage.b or 4
    handleBuilder.a(details)

    val labelBuilder =
        labelManager.c(
            com.google.android.libraries.navigation.internal.ru.c(handleBuilder.u() as gp),
            g_2.b,
        )

    val styleBuilder = labelBuilder.a
    val labelStyle = eg.a.q() as ed
    // `zoomToIcon` is wrapped by ru.a_2 and passed through labelBuilder.b before it is set on the
    // icon style.
    labelStyle.d(labelBuilder.b(com.google.android.libraries.navigation.internal.ru.a_2(zoomToIcon)))
    if (!styleBuilder.b_3.I()) {
      styleBuilder.w()
    }
    var style = styleBuilder.b_3 as es
    style.c = labelStyle.u() as eg
    // In `style` (es), bit 1 goes with `c`, bit 8 with `e`, and 0x40 with `h = 1`.
    style.b = style.b or 1

    val positionBuilder =
        com.google.android.libraries.navigation.internal.afo.d.a.q()
            as com.google.android.libraries.navigation.internal.afo.c
    // `latlng` is converted by x_2.z and then k_2.a into the point stored as the position's `c`.
    val point = k_2.a(x_2.z(latlng))
    if (!positionBuilder.b_3.I()) {
      positionBuilder.w()
    }
    val position = positionBuilder.b_3 as com.google.android.libraries.navigation.internal.afo.d
    position.c = point
    position.b = position.b or 1
    if (!styleBuilder.b_3.I()) {
      styleBuilder.w()
    }
    style = styleBuilder.b_3 as es
    style.e = positionBuilder.u() as com.google.android.libraries.navigation.internal.afo.d
    style.b = style.b or 8
    if (!styleBuilder.b_3.I()) {
      styleBuilder.w()
    }
    style = styleBuilder.b_3 as es
    style.b = style.b or 0x40
    style.h = 1

    // Built last, after every field of `styleBuilder` is set; the cast throws ClassCastException
    // if the result is not a t_2.
    this.label = labelBuilder.a() as t_2
  }

  // b() maps to label.c(), and c() below maps to label.b(), not to the methods of the same name.
  override fun b() {
    label.c()
  }

  override fun c() {
    label.b()
  }

  @Deprecated("Rotating measles is deprecated. See wiki.example/measles-as-labels for more info.")
  override fun d(rotation: Float) {
    // Not supported
  }

  @Deprecated("Scaling measles is deprecated. See wiki.example/measles-as-labels for more info.")
  override fun e(scale: Float) {
    // Not supported
  }

  override fun f() {
    label.d()
  }
}
