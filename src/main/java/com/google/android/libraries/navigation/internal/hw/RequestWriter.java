/*
 * Extends RequestBuilder with the steps of one request exchange: a name, header and content-type
 * setters, writing a header and a body to a DataOutputStream for an id.g_2 target, reading a bd
 * from a ByteBuffer, and isDone and flush calls; the read and write steps may throw IOException.
 */
package com.google.android.libraries.navigation.internal.hw;

import com.google.android.libraries.navigation.internal.aco.k_2;
import com.google.android.libraries.navigation.internal.routes.bd;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public interface RequestWriter extends RequestBuilder {
    String name();
    void setHeader(String header);
    void setContentType(String contentType);
    bd readResponse(ByteBuffer byteBuffer, String value, k_2 context) throws IOException;
    void writeBody(DataOutputStream dataOutputStream, com.google.android.libraries.navigation.internal.id.g_2 target, boolean flag, com.google.android.libraries.navigation.internal.io.b request, String value) throws IOException;
    void writeHeader(DataOutputStream dataOutputStream, com.google.android.libraries.navigation.internal.id.g_2 target) throws IOException;
    boolean isDone();
    void flush();
}
