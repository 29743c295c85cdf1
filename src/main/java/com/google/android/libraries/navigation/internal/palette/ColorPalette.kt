/*
 * Holds a fixed table of ColorPair constants, each made by handing two ColorValue entries to
 * ColorUtils.pair. Kotlin builds every field once, in declaration order, when ColorPalette is
 * first touched, so any pair read from Java or Kotlin is already complete by then. Only
 * colorPair67 reaches outside the table: it reads the config component partway through that
 * initialization, so the component lookup must work before ColorPalette is first used. Several
 * pairs repeat the same inputs, and some hold one value in both slots.
 */
package com.google.android.libraries.navigation.internal.palette

import android.graphics.Color
import com.google.android.libraries.navigation.internal.color.ColorPair
import com.google.android.libraries.navigation.internal.color.ColorUtils
import com.google.android.libraries.navigation.internal.config.ConfigComponent
import com.google.android.libraries.navigation.internal.inject.Components
import com.google.android.libraries.navigation.internal.style.ColorValue

/** Color pairs, each built from two color values. */
object ColorPalette {

  @JvmField
  val colorPair01: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xB26C00), ColorValue.rgb(0xFFBB29))
  @JvmField
  val colorPair02: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xFEF2E2), ColorValue.rgb(0x251F15))
  @JvmField
  val colorPair03: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xFFDF99), ColorValue.rgb(0x3B2C18))
  /**
   * Reuses 0xFFBB29 from colorPair01's second slot and 0xFFDF99 from colorPair03's first slot; the
   * ColorValue.rgb calls are repeated rather than shared, so editing one of those fields does not
   * change this one.
   */
  @JvmField
  val colorPair04: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xFFBB29), ColorValue.rgb(0xFFDF99))

  /**
   * Same inputs, rgb(0x0) in both slots, as colorPair65; the two are separate declarations, so any
   * change has to be copied by hand to keep them equal.
   */
  @JvmField
  val colorPair05: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x0), ColorValue.rgb(0x0))
  /**
   * Color.argb(153, 0, 0, 0) packs alpha 153 with zero red, green and blue into 0x99000000, an
   * opacity of 153/255 = 0.6; the packed int goes to the ColorValue constructor, not to
   * ColorValue.rgb, and colorPair76 repeats it.
   */
  @JvmField
  val colorPair06: ColorPair = ColorUtils.pair(
    ColorValue(Color.argb(153, 0, 0, 0)), ColorValue(Color.argb(153, 0, 0, 0)))

  @JvmField
  val colorPair07: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x5E5E5E), ColorValue.rgb(0x5E5E5E))
  @JvmField
  val colorPair08: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xA8C7FA), ColorValue.rgb(0xA8C7FA))

  @JvmField
  val colorPair09: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x555555), ColorValue.rgb(0x555555))
  @JvmField
  val colorPair10: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x292A2D), ColorValue.rgb(0x292A2D))

  /**
   * colorPair17 holds these two values in swapped order, and colorPair13 and colorPair16 are
   * swapped copies of each other in the same way.
   */
  @JvmField
  val colorPair11: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xE3E3E3), ColorValue.rgb(0x303030))
  /**
   * One of five pairs, with colorPair27, 28, 29 and 45, built from rgb(0xFFFFFF) in both slots;
   * colorPair52 and colorPair83 use the same integer through the constructor instead.
   */
  @JvmField
  val colorPair12: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xFFFFFF), ColorValue.rgb(0xFFFFFF))

  @JvmField
  val colorPair13: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x0B57D0), ColorValue.rgb(0xA8C7FA))

  @JvmField
  val colorPair14: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xF0F4F9), ColorValue.rgb(0x1E1F20))
  @JvmField
  val colorPair15: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xD3E3FD), ColorValue.rgb(0x1C2B42))

  @JvmField
  val colorPair16: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xA8C7FA), ColorValue.rgb(0x0B57D0))
  @JvmField
  val colorPair17: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x303030), ColorValue.rgb(0xE3E3E3))

  @JvmField
  val colorPair18: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xE35A1B), ColorValue.rgb(0xE35A1B))
  @JvmField
  val colorPair19: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xC54105), ColorValue.rgb(0xF16B2D))

  @JvmField
  val colorPair20: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xDC362E), ColorValue.rgb(0xF2B8B5))
  @JvmField
  val colorPair21: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xFFF0EF), ColorValue.rgb(0x281D1C))

  @JvmField
  val colorPair22: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xFFDAD8), ColorValue.rgb(0x43211F))
  @JvmField
  val colorPair23: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xF2F2F2), ColorValue.rgb(0x303030))

  @JvmField
  val colorPair24: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xDDE3EA), ColorValue.rgb(0x333537))

  @JvmField
  val colorPair25: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x421F00), ColorValue.rgb(0x421F00))
  /**
   * Same inputs as colorPair33, 36, 37, 40, 44, 46 and 48, eight declarations in all that must be
   * edited together to stay alike.
   */
  @JvmField
  val colorPair26: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x1F1F1F), ColorValue.rgb(0xE3E3E3))

  @JvmField
  val colorPair27: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xFFFFFF), ColorValue.rgb(0xFFFFFF))

  @JvmField
  val colorPair28: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xFFFFFF), ColorValue.rgb(0xFFFFFF))

  @JvmField
  val colorPair29: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xFFFFFF), ColorValue.rgb(0xFFFFFF))

  @JvmField
  val colorPair30: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xABABAB), ColorValue.rgb(0xABABAB))
  @JvmField
  val colorPair31: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x8F8F8F), ColorValue.rgb(0x757575))

  /**
   * colorPair41 repeats these inputs exactly.
   */
  @JvmField
  val colorPair32: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xFFFFFF), ColorValue.rgb(0x041E49))

  @JvmField
  val colorPair33: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x1F1F1F), ColorValue.rgb(0xE3E3E3))
  @JvmField
  val colorPair34: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xFFFFFF), ColorValue.rgb(0x1F1F1F))

  @JvmField
  val colorPair35: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xFFFFFF), ColorValue.rgb(0x410E0B))

  @JvmField
  val colorPair36: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x1F1F1F), ColorValue.rgb(0xE3E3E3))

  @JvmField
  val colorPair37: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x1F1F1F), ColorValue.rgb(0xE3E3E3))

  /**
   * colorPair47 repeats these inputs exactly.
   */
  @JvmField
  val colorPair38: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x5E5E5E), ColorValue.rgb(0xABABAB))

  @JvmField
  val colorPair39: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xFFFFFF), ColorValue.rgb(0x072711))
  @JvmField
  val colorPair40: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x1F1F1F), ColorValue.rgb(0xE3E3E3))
  @JvmField
  val colorPair41: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xFFFFFF), ColorValue.rgb(0x041E49))

  @JvmField
  val colorPair42: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x0B57D0), ColorValue.rgb(0xD3E3FD))

  @JvmField
  val colorPair43: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x041E49), ColorValue.rgb(0xECF3FE))

  @JvmField
  val colorPair44: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x1F1F1F), ColorValue.rgb(0xE3E3E3))

  @JvmField
  val colorPair45: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xFFFFFF), ColorValue.rgb(0xFFFFFF))

  @JvmField
  val colorPair46: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x1F1F1F), ColorValue.rgb(0xE3E3E3))

  @JvmField
  val colorPair47: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x5E5E5E), ColorValue.rgb(0xABABAB))

  @JvmField
  val colorPair48: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x1F1F1F), ColorValue.rgb(0xE3E3E3))

  @JvmField
  val colorPair49: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xE3E3E3), ColorValue.rgb(0x474747))
  @JvmField
  val colorPair50: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xE3E3E3), ColorValue.rgb(0x303030))

  @JvmField
  val colorPair51: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xC7C7C7), ColorValue.rgb(0x5E5E5E))

  /**
   * Passes the integer to the ColorValue constructor, the path colorPair06 and colorPair76 use for
   * their Color.argb values, rather than ColorValue.rgb; switching this to the rgb form can change
   * the stored value.
   */
  @JvmField
  val colorPair52: ColorPair = ColorUtils.pair(
    ColorValue(0xFFFFFF), ColorValue(0xFFFFFF))

  @JvmField
  val colorPair53: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x198639), ColorValue.rgb(0x6DD58C))

  @JvmField
  val colorPair54: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xC4EED0), ColorValue.rgb(0x1F3F28))

  /**
   * Same inputs as colorPair13 and colorPair58.
   */
  @JvmField
  val colorPair55: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x0B57D0), ColorValue.rgb(0xA8C7FA))

  @JvmField
  val colorPair56: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x1B6EF3), ColorValue.rgb(0xA8C7FA))

  @JvmField
  val colorPair57: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x00639B), ColorValue.rgb(0x7FCFFF))

  @JvmField
  val colorPair58: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x0B57D0), ColorValue.rgb(0xA8C7FA))

  @JvmField
  val colorPair59: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xB3261E), ColorValue.rgb(0xF2B8B5))

  @JvmField
  val colorPair60: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x945700), ColorValue.rgb(0xFFBB29))

  @JvmField
  val colorPair61: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x146C2E), ColorValue.rgb(0x6DD58C))

  @JvmField
  val colorPair62: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xECF3FE), ColorValue.rgb(0x1C2B42))

  /**
   * colorPair64 repeats these inputs exactly.
   */
  @JvmField
  val colorPair63: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xD3E3FD), ColorValue.rgb(0x41526D))

  @JvmField
  val colorPair64: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xD3E3FD), ColorValue.rgb(0x41526D))

  @JvmField
  val colorPair65: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0x0), ColorValue.rgb(0x0))

  @JvmField
  val colorPair66: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xFFBB29), ColorValue.rgb(0xFFBB29))

  // The config is read after the first color and before the second one is built.
  @JvmField
  val colorPair67: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xFFFFFF),
    run {
      // Runs while ColorPalette is being initialized, after colorPair66 and this pair's first slot
      // are built and before colorPair68; if the lookup or the read throws, the object's
      // initialization fails, and on the JVM every later access to ColorPalette fails as well.
      Components.get(ConfigComponent::class.java).config().read()
      // The run block yields this value, not the result of read(), so the second slot is the same
      // whatever the config returns.
      ColorValue.rgb(0x202124)
    })
  @JvmField
  val colorPair68: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xFFFFFF), ColorValue.rgb(0x393939))
  /**
   * Same inputs as colorPair14.
   */
  @JvmField
  val colorPair69: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xF0F4F9), ColorValue.rgb(0x1E1F20))
  @JvmField
  val colorPair70: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xD7E4EF), ColorValue.rgb(0x3C4851))
  @JvmField
  val colorPair71: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xE9EEF6), ColorValue.rgb(0x282A2C))
  /**
   * Same inputs as colorPair24.
   */
  @JvmField
  val colorPair72: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xDDE3EA), ColorValue.rgb(0x333537))
  @JvmField
  val colorPair73: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xF8FAFD), ColorValue.rgb(0x1B1B1B))
  @JvmField
  val colorPair74: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xFFFFFF), ColorValue.rgb(0x131314))
  /**
   * Same inputs as colorPair70.
   */
  @JvmField
  val colorPair75: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xD7E4EF), ColorValue.rgb(0x3C4851))
  /**
   * Same 0.6-opacity Color.argb value in both slots as colorPair06, also passed through the
   * constructor.
   */
  @JvmField
  val colorPair76: ColorPair = ColorUtils.pair(
    ColorValue(Color.argb(153, 0, 0, 0)), ColorValue(Color.argb(153, 0, 0, 0)))
  @JvmField
  val colorPair77: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xFFFFFF), ColorValue.rgb(0x292A2D))
  @JvmField
  val colorPair78: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xFFFFFF), ColorValue.rgb(0x2D2F33))
  @JvmField
  val colorPair79: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xFFFFFF), ColorValue.rgb(0x31343A))
  @JvmField
  val colorPair80: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xFFFFFF), ColorValue.rgb(0x32363C))
  @JvmField
  val colorPair81: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xFFFFFF), ColorValue.rgb(0x353940))
  @JvmField
  val colorPair82: ColorPair = ColorUtils.pair(
    ColorValue.rgb(0xFAFBFF), ColorValue.rgb(0x31343A))
  /**
   * Same constructor form and integer as colorPair52, and it is the last field initialized in the
   * object.
   */
  @JvmField
  val colorPair83: ColorPair = ColorUtils.pair(
    ColorValue(0xFFFFFF), ColorValue(0xFFFFFF))
}
