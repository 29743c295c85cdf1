/*
 * Stand-in for the Google Navigation SDK's StylingOptions (not served by any registry): the
 * colours of the SDK's guidance header; the app passes the defaults.
 */
package com.google.android.libraries.navigation;

public class StylingOptions {
}
