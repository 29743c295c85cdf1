/*
 * Declares two methods that each take a proxy and request and may throw IOException.
 */
package com.squareup.okhttp;

import java.io.IOException;
import java.net.Proxy;

public interface b {
    y a(Proxy proxy, a0_2 request) throws IOException;
    y b(Proxy proxy, a0_2 request) throws IOException;
}
