/*
 * Creates MeaslesLabel instances for a given `zoomToIcon` and `latlng`, each built from the h_2
 * that `labelManager.a()` returns at that moment.
 */
package com.google.android.libraries.navigation.internal.cf

import com.google.android.libraries.navigation.internal.aan.gi
import com.google.android.libraries.navigation.internal.ahz.a_2
import com.google.android.libraries.navigation.internal.or.r_2
import com.google.android.libraries.navigation.internal.pj.h_2

/** Creates measles labels. */
class MeaslesLabelFactory internal constructor(private val labelManager: a_2) {
  /** Creates a new measles label. */
  fun createLabel(zoomToIcon: gi, latlng: r_2): MeaslesLabel {
    // A result that is not an h_2 throws ClassCastException.
    return MeaslesLabel(zoomToIcon, latlng, labelManager.a() as h_2)
  }
}
