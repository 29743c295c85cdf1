/*
 * Load status of incident details; DetailsLoadListener sets LOADED or ERROR.
 */
package com.google.android.libraries.navigation.internal.incidentcard;

public enum LoadState {
  LOADING,
  LOADED,
  ERROR}
