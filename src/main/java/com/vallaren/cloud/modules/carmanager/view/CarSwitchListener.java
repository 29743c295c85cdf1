/*
 * A callback carrying a switch change with a required flag and non-null type, value and message.
 */
package com.vallaren.cloud.modules.carmanager.view;

import org.jetbrains.annotations.NotNull;

public interface CarSwitchListener {
    void onSwitchChange(boolean required, @NotNull String type, @NotNull String value, @NotNull String message);
}
