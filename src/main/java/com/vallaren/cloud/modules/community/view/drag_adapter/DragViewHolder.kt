package com.vallaren.cloud.modules.community.view.drag_adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * A row of a DragQuickAdapter, the unit that a drag moves.
 */
class DragViewHolder(view: View) : BaseViewHolder(view)
