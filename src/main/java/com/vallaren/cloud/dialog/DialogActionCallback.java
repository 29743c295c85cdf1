/*
 * Callback with empty default confirm and cancel hooks, plus a nested helper whose static shown
 * and dismissed hooks do nothing.
 */
package com.vallaren.cloud.dialog;

import org.jetbrains.annotations.NotNull;

public interface DialogActionCallback {
    default void onConfirm() {
    }

    default void onCancel() {
    }

    final class DialogActionCallbackHelper {
        public static void onShown(@NotNull DialogActionCallback self) {
        }

        public static void onDismissed(@NotNull DialogActionCallback self) {
        }
    }
}
