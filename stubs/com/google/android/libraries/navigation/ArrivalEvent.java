/*
 * Stand-in for the Google Navigation SDK's ArrivalEvent (not served by any registry): told to the
 * Navigator's arrival listeners.
 */
package com.google.android.libraries.navigation;

public class ArrivalEvent {
}
