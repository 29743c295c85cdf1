package com.vallaren.cloud.dialog

import android.content.Context

/**
 * A bottom list with the chosen item ticked (see SingleChoiceDialog), made with its Builder.
 */
class BottomListDialog private constructor(
    context: Context,
    title: CharSequence?,
    items: List<String?>,
    selectedIndex: Int
) : SingleChoiceDialog(context, title, items, selectedIndex) {

    /** Told which item was picked (its text and position). */
    interface OnItemSelectedListener : SingleChoiceDialog.OnItemSelectedListener

    class Builder {
        private var context: Context? = null
        private var title: CharSequence? = null
        private var items: List<String?> = emptyList()
        private var selectedIndex = -1

        fun setContext(context: Context): Builder = apply { this.context = context }

        fun setTitle(title: CharSequence?): Builder = apply { this.title = title }

        fun setItems(items: List<String?>): Builder = apply { this.items = ArrayList(items) }

        fun setSelectedIndex(index: Int): Builder = apply { selectedIndex = index }

        fun build(): BottomListDialog {
            val ctx = context ?: throw IllegalStateException("BottomListDialog needs a context")
            return BottomListDialog(ctx, title, items, selectedIndex)
        }
    }
}
