/*
 * Holds the texts and state for one permission request, keyed by requestCode. The title, message,
 * setting route and button texts default to string resources, read once from the given context
 * when the object is built.
 */
package com.vallaren.cloud.base

import android.content.Context
import com.vallaren.cloud.R

class PermissionRequestParams(
    val requestCode: Int,
    context: Context
) {
    var title: String = context.getString(R.string.permission_request)
    var message: String = context.getString(R.string.permission_request)
    var description: String = ""
    var rationaleShown: Boolean = false
    var settingRoute: String =
        context.getString(R.string.permission_setting_route)
    var settingsOpened: Boolean = false
    var permissionGroups: MutableList<Array<String>>? = null
    var confirmButtonText: String = context.getString(R.string.BT_30)
    var cancelButtonText: String = context.getString(R.string.BT_29)
}
