/*
 * Drag callback that lets the AppBarLayout be dragged at all times.
 */
package com.vallaren.cloud.modules.community.myself

import com.google.android.material.appbar.AppBarLayout

class AppBarDragCallback : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return true
    }
}
