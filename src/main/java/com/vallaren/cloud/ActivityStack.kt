package com.vallaren.cloud

import android.app.Activity
import android.app.Application

/**
 * The app's activity stack under the name the zone, NIU Care and launch screens use; every call
 * goes to [com.vallaren.utils.ActivityStack], which tracks the activities.
 */
object ActivityStack {

    @JvmStatic
    fun getInstance(): ActivityStack = this

    @JvmStatic
    fun getApplication(): Application = com.vallaren.utils.ActivityStack.getApplication()

    @JvmStatic
    fun getTopActivity(): Activity? = com.vallaren.utils.ActivityStack.getTopActivity()

    /** Finishes every open instance of [clz]. */
    @JvmStatic
    fun finishActivity(clz: Class<*>) = com.vallaren.utils.ActivityStack.finishClass(clz)

    @JvmStatic
    fun finishAllExcept(clz: Class<*>) = com.vallaren.utils.ActivityStack.finishAllExcept(clz)

    @JvmStatic
    fun isActivityAlive(clz: Class<*>): Boolean = com.vallaren.utils.ActivityStack.hasActivity(clz)

    @JvmStatic
    fun isActivityExist(clz: Class<*>): Boolean = com.vallaren.utils.ActivityStack.hasActivity(clz)

    @JvmStatic
    fun containsActivity(clz: Class<*>): Boolean = com.vallaren.utils.ActivityStack.hasActivity(clz)

    /**
     * Every activity is tracked from its creation by the lifecycle callbacks, so registering one
     * explicitly adds nothing.
     */
    @JvmStatic
    fun register(clz: Class<*>, activity: Activity) {
    }
}
