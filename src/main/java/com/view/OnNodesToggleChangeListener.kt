package com.view

/** Told the node (1 to 5) that a FiveNodesToggleButton moved to. */
fun interface OnNodesToggleChangeListener {
    fun onToggleChanged(currentNode: Int)
}
