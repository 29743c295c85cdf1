package com.vallaren.utils.spanny

import android.view.View

/** A coloured, clickable stretch of text: [ClickableColorSpan] with its click as a lambda. */
class ClickSpan(onClick: (View) -> Unit, normalColor: Int) : ClickableColorSpan(View.OnClickListener(onClick), normalColor) {
    constructor(listener: View.OnClickListener, normalColor: Int) : this({ listener.onClick(it) }, normalColor)
}
