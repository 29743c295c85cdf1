/*
 * Shows a bottom dialog whose text field is added in code ahead of the layout's own views, with a
 * report button below. Tapping the button trims the text; if nothing is left, a toast shows and
 * the dialog stays open, otherwise the dialog closes and the reason is passed on. Each setter
 * writes the same single callback field, so the last one called wins.
 */
package com.vallaren.cloud.modules.rideblog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.EditText
import com.vallaren.cloud.R
import com.vallaren.cloud.common.DeleteCallback
import com.vallaren.cloud.databinding.RideBlogBrowseTipOffDialogBinding
import com.vallaren.cloud.dialog.BaseBottomDialogNew
import toast.ToastUtils

/**
 * 举报弹窗：the reason for a report is written in and confirmed; the reason goes to the callback
 * (the pages set it under several names) and the dialog closes. An empty reason is refused.
 */
class RideBlogConfirmDialog(context: Context) : BaseBottomDialogNew(context) {

    fun interface OnReasonSelectedListener {
        fun onReasonSelected(reason: String)
    }

    private val binding = RideBlogBrowseTipOffDialogBinding.inflate(LayoutInflater.from(context))
    /**
     * Created in code, not taken from the binding, and added at child index 0 of the root, so it
     * comes before the layout's own views.
     */
    private val reasonEdit = EditText(context)
    private var callback: DeleteCallback<String>? = null

    init {
        reasonEdit.setHint(R.string.E_77_C_40)
        binding.root.addView(reasonEdit, 0)
        binding.confirmReportBtn.setText(R.string.E_367_C_24)
        binding.confirmReportBtn.setOnClickListener {
            // Trimming first means input made only of spaces counts as empty and is refused like
            // no input at all.
            val reason = reasonEdit.text.toString().trim()
            if (TextUtils.isEmpty(reason)) {
                ToastUtils.showToast(R.string.E_77_C_40)
                return@setOnClickListener
            }
            // dismiss() runs before the callback, so the dialog is already closing when the
            // callback acts on the reason.
            dismiss()
            callback?.onResult(reason)
        }
        setContent(binding.root)
    }

    fun setCallback(callback: DeleteCallback<String>?) {
        this.callback = callback
    }

    fun setOnReportListener(callback: DeleteCallback<String>?) = setCallback(callback)

    fun setReasonCallback(callback: DeleteCallback<String>?) = setCallback(callback)

    fun setDeleteCallback(callback: DeleteCallback<String>?) = setCallback(callback)

    fun setReasonListener(callback: DeleteCallback<String>?) = setCallback(callback)

    /**
     * Wraps the listener in a DeleteCallback that forwards the reason to onReasonSelected; passing
     * null clears the stored callback.
     */
    fun setOnReasonSelectedListener(listener: OnReasonSelectedListener?) =
        setCallback(listener?.let { l -> DeleteCallback<String> { l.onReasonSelected(it) } })
}
