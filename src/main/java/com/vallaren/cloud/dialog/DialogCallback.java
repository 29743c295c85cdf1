package com.vallaren.cloud.dialog;

/**
 * The confirm (positive) and cancel buttons of a tip dialog.
 */
public interface DialogCallback {
    default void onConfirm() {
    }

    default void onCancel() {
    }
}
