/*
 * Declares an empty final class whose public constructor does nothing.
 */
package com.vallaren.cloud.modules.smartservice;

public final class SmartServiceModule {
    public SmartServiceModule() {
    }
}
