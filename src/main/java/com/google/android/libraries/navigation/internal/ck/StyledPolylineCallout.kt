/*
 * Holds the settings of one polyline callout: a start offset and length in meters, the decoration
 * identity, five fk styles, a use case, a pick-handler creator, and optional zoom, title,
 * accessibility and ve fields. Everything is fixed at construction, and `legacyStyles`, `ved` and
 * `loggingMetadata` are always null. equals, hashCode and toString each cover the same nineteen
 * properties in the same order, so two instances are equal only when all of them match.
 */
package com.google.android.libraries.navigation.internal.ck

import com.google.android.libraries.navigation.internal.ace.at
import com.google.android.libraries.navigation.internal.afo.fk
import com.google.android.libraries.navigation.internal.ahn.a_2
import com.google.android.libraries.navigation.internal.ra.t_2
import java.util.Objects

/** Customizable polyline-based callout. */
class StyledPolylineCallout
/**
 * pickHandlerCreator has a default but comes before parameters that have none, so positional
 * callers must still pass it to reach minZoomLevel; named arguments can skip it.
 */
internal constructor(
    startOffsetMeters: Int,
    lengthMeters: Int,
    decorationInstanceId: String,
    decorationCategory: j_2,
    decorationType: at?,
    layoutStyle: fk,
    expandedLtrLayoutStyle: fk,
    expandedRtlLayoutStyle: fk,
    iconStyle: fk,
    titleStyle: fk,
    useCase: t_2,
    private val pickHandlerCreator: (r_2) -> Any? = NullCalloutHandler,
    minZoomLevel: Int?,
    title: String?,
    accessibilityLabel: String?,
    veType: a_2?,
    loggingMetadata: com.google.android.libraries.navigation.internal.afw.j_2?,
) {

  // JvmName pins each Java getter name, so renaming a property does not change what Java callers
  // invoke.
  @get:JvmName("getStartOffsetMeters")
  val startOffsetMeters = startOffsetMeters

  @get:JvmName("getLengthMeters") val lengthMeters = lengthMeters

  @get:JvmName("getDecorationInstanceId")
  val decorationInstanceId = decorationInstanceId

  @get:JvmName("getDecorationCategory")
  val decorationCategory = decorationCategory

  @get:JvmName("getDecorationType")
  val decorationType: at? = decorationType

  @get:JvmName("getLayoutStyle")
  val layoutStyle = layoutStyle

  @get:JvmName("getExpandedLtrLayoutStyle")
  val expandedLtrLayoutStyle: fk = expandedLtrLayoutStyle

  @get:JvmName("getExpandedRtlLayoutStyle")
  val expandedRtlLayoutStyle: fk = expandedRtlLayoutStyle

  @get:JvmName("getIconStyle")
  val iconStyle = iconStyle
  @get:JvmName("getTitleStyle") val titleStyle = titleStyle

  /** Always null. */
  val legacyStyles: q_2? = null

  @get:JvmName("getUseCase") val useCase = useCase

  // Null when no minimum zoom is given; the class applies no default.
  @get:JvmName("getMinZoomLevel") val minZoomLevel: Int? = minZoomLevel

  @get:JvmName("getTitle") val title: String? = title

  @get:JvmName("getAccessibilityLabel")
  val accessibilityLabel: String? = accessibilityLabel

  @get:JvmName("getVeType") val veType: a_2? = veType

  /** Internal logging metadata; always null. */
  @get:JvmName("getVed") val ved: String? = null
  /** Internal logging metadata; always null. */
  @get:JvmName("getLoggingMetadata")
  val loggingMetadata: com.google.android.libraries.navigation.internal.afw.j_2? = null

  // Objects.toString calls toString() on each non-null argument and returns "null" for a null
  // decorationType, so any exception from those toString methods surfaces at construction.
  init {
    // The string forms are computed and discarded.
    Objects.toString(decorationCategory)
    Objects.toString(useCase)
    Objects.toString(decorationType)
  }

  // No other type compares equal, because the class is final and the check is `is`.
  // pickHandlerCreator uses the function object's own equals: two callouts on the
  // NullCalloutHandler default match, while separately created lambda instances compare by
  // identity.
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is StyledPolylineCallout) {
      return false
    }
    return startOffsetMeters == other.startOffsetMeters &&
        lengthMeters == other.lengthMeters &&
        decorationInstanceId == other.decorationInstanceId &&
        decorationCategory == other.decorationCategory &&
        decorationType == other.decorationType &&
        layoutStyle == other.layoutStyle &&
        expandedLtrLayoutStyle == other.expandedLtrLayoutStyle &&
        expandedRtlLayoutStyle == other.expandedRtlLayoutStyle &&
        iconStyle == other.iconStyle &&
        titleStyle == other.titleStyle &&
        legacyStyles == other.legacyStyles &&
        useCase == other.useCase &&
        pickHandlerCreator == other.pickHandlerCreator &&
        minZoomLevel == other.minZoomLevel &&
        title == other.title &&
        accessibilityLabel == other.accessibilityLabel &&
        veType == other.veType &&
        ved == other.ved &&
        loggingMetadata == other.loggingMetadata
  }

  // Uses the same properties as equals, so equal callouts hash alike; keep the two lists in step
  // when adding a property. Example: startOffsetMeters 10 and lengthMeters 5 start at 31 * 10 + 5
  // = 315, then each later property multiplies by 31 and adds its hash, with null adding 0; Int
  // overflow wraps silently.
  override fun hashCode(): Int {
    var result = 31 * startOffsetMeters + lengthMeters
    result = 31 * result + decorationInstanceId.hashCode()
    result = 31 * result + decorationCategory.hashCode()
    result = 31 * result + (decorationType?.hashCode() ?: 0)
    result = 31 * result + layoutStyle.hashCode()
    result = 31 * result + expandedLtrLayoutStyle.hashCode()
    result = 31 * result + expandedRtlLayoutStyle.hashCode()
    result = 31 * result + iconStyle.hashCode()
    result = 31 * result + titleStyle.hashCode()
    result = 31 * result + (legacyStyles?.hashCode() ?: 0)
    result = 31 * result + useCase.hashCode()
    result = 31 * result + pickHandlerCreator.hashCode()
    result = 31 * result + (minZoomLevel?.hashCode() ?: 0)
    result = 31 * result + (title?.hashCode() ?: 0)
    result = 31 * result + (accessibilityLabel?.hashCode() ?: 0)
    result = 31 * result + (veType?.hashCode() ?: 0)
    result = 31 * result + (ved?.hashCode() ?: 0)
    result = 31 * result + (loggingMetadata?.hashCode() ?: 0)
    return result
  }

  // Prints every property, including the title and accessibilityLabel text, for example
  // StyledPolylineCallout(startOffsetMeters=10, lengthMeters=5, ...); null values print as null.
  override fun toString(): String {
    val sb = StringBuilder()
    sb.append("StyledPolylineCallout(")
    sb.append("startOffsetMeters=").append(startOffsetMeters)
    sb.append(", lengthMeters=").append(lengthMeters)
    sb.append(", decorationInstanceId=").append(decorationInstanceId)
    sb.append(", decorationCategory=").append(decorationCategory)
    sb.append(", decorationType=").append(decorationType)
    sb.append(", layoutStyle=").append(layoutStyle)
    sb.append(", expandedLtrLayoutStyle=").append(expandedLtrLayoutStyle)
    sb.append(", expandedRtlLayoutStyle=").append(expandedRtlLayoutStyle)
    sb.append(", iconStyle=").append(iconStyle)
    sb.append(", titleStyle=").append(titleStyle)
    sb.append(", legacyStyles=").append(legacyStyles)
    sb.append(", useCase=").append(useCase)
    sb.append(", pickHandlerCreator=").append(pickHandlerCreator)
    sb.append(", minZoomLevel=").append(minZoomLevel)
    sb.append(", title=").append(title)
    sb.append(", accessibilityLabel=").append(accessibilityLabel)
    sb.append(", veType=").append(veType)
    sb.append(", ved=").append(ved)
    sb.append(", loggingMetadata=").append(loggingMetadata)
    sb.append(")")
    return sb.toString()
  }

  // Empty, but code can still declare extension members on StyledPolylineCallout.Companion.
  companion object {}
}
