/*
 * Chainable settings for one bond attempt, keyed by a fixed address; autoBond defaults to true and
 * pin to an empty string. DeviceBonder copies the pin, callback and autoBond flag when it is
 * built, so later changes here do not reach an existing bonder.
 */
package com.vallaren.blesdk.ble.bond;

import androidx.annotation.NonNull;

/**
 * 绑定配置类
 */
public final class BondConfig {
    private final String address;
    private String pin = "";
    private BondCallback callback;
    private boolean autoBond = true;

    public BondConfig(@NonNull String address) {
        this.address = address;
    }

    @NonNull
    public String getAddress() {
        return address;
    }

    public BondCallback getCallback() {
        return callback;
    }

    public String getPin() {
        return pin;
    }

    public boolean isAutoBond() {
        return autoBond;
    }

    public BondConfig setAutoBond(boolean autoBond) {
        this.autoBond = autoBond;
        return this;
    }

    public BondConfig setCallback(BondCallback callback) {
        this.callback = callback;
        return this;
    }

    public BondConfig setPin(@NonNull String pin) {
        this.pin = pin;
        return this;
    }
}
