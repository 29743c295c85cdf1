/*
 * Callback interface that reports one chosen int index to its implementer.
 */
package com.vallaren.cloud.dialog;

public interface OnIndexSelectListener {

    void onIndexSelected(int configIndex);
}
