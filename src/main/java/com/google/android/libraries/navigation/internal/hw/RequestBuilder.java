/*
 * Declares one method that builds a bb message from an io.b request and a string value.
 */
package com.google.android.libraries.navigation.internal.hw;

import com.google.android.libraries.navigation.internal.routes.bb;

public interface RequestBuilder {
    bb createBuilder(com.google.android.libraries.navigation.internal.io.b request, String value);
}
