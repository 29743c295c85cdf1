package com.google.android.libraries.navigation.internal.ck

/** A pick handler creator that creates no handler. */
object NullCalloutHandler : (r_2) -> Any? {
  /**
   * Returns null for every callout. StyledPolylineCallout uses this object as its default
   * pickHandlerCreator.
   */
  override fun invoke(callout: r_2): Any? {
    return null
  }
}
