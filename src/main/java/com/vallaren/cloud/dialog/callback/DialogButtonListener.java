package com.vallaren.cloud.dialog.callback;

import com.vallaren.cloud.dialog.TwoButtonDialog;

/**
 * The left and right buttons' listener of a two-button dialog.
 */
public interface DialogButtonListener extends TwoButtonDialog.OnButtonClickListener {
}
