package com.view

/** Told the node (1 to 3) that a ThreeNodesToggleButton moved to. */
fun interface NodesToggleChangeListener {
    fun onNodeChanged(node: Int)
}
