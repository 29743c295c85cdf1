/*
 * An abstract Intent subclass that carries a page identifier, with every constructor private.
 */
package com.coder.vincent.smart_toast.compact

import android.content.Context
import android.content.Intent
import android.net.Uri

abstract class ToastTransitionIntent : Intent {

    /**
     * lateinit, so reading it before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var boundPageId : String

    private constructor():super()
    private constructor(action: String?):super(action)
    private constructor(action: String?, uri: Uri?):super(action, uri)
    private constructor(packageContext: Context, cls: Class<*>?):super(packageContext, cls)
    private constructor(action: String?, uri: Uri?, packageContext: Context, cls: Class<*>?)
            :super(action, uri, packageContext, cls)

    private constructor(intent: Intent):super(intent)

}
