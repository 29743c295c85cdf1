/*
 * Stand-in for the Google Navigation SDK's DisplayOptions (not served by any registry): how the
 * SDK's renderer draws the route; the app passes the defaults.
 */
package com.google.android.libraries.navigation;

public class DisplayOptions {
}
