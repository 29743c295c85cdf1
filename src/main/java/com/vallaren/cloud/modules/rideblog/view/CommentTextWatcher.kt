/*
 * After every edit, reads the owning layout's input field and dims the send button when it is
 * empty, full strength otherwise; the other two callbacks do nothing.
 */
package com.vallaren.cloud.modules.rideblog.view

import android.text.Editable
import android.text.TextWatcher

internal class CommentTextWatcher(private val layout: RideBlogInputCommentLayout) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        layout.setSendBtnEnable(layout.getInputEditText().text.isNotEmpty())
    }
}
