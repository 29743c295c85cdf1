// Stand-in for the floating debug panel of the developer tool kit that debug builds carry. That
// tool can't be had; no panel is ever shown here, so closing it has nothing to close.
package devtools

object DebugPanel {

    @JvmStatic
    fun close() {
    }
}
