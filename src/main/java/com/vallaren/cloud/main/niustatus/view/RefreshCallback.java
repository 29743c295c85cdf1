/*
 * A one-method, no-argument callback signalling that something has completed.
 */
package com.vallaren.cloud.main.niustatus.view;

public interface RefreshCallback {
    void onCompleted();
}
