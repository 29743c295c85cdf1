/*
 * Keeps an ordered list of activities and lets callers search it from the most recently pushed one
 * down. push appends to the tail, pop removes the newest matching entry, and findActivity with its
 * started-state variant walk the tail back toward the head. All these calls read and change the
 * one list held by this singleton, so the tail is always the top of the stack.
 */
package com.coder.vincent.series.common_lib.lifecycle

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.coder.vincent.series.common_lib.CommonLibHelper
import java.util.LinkedList

object ActivityStack : LifecycleObserver {

    /**
     * The list is ordered oldest first, so the last element is the most recently pushed activity.
     */
    private val activities = LinkedList<Activity>()

    // Walks the stack from the top and returns the first activity matching the condition.
    @JvmStatic
    fun findActivity(condition: (Activity)->Boolean): Activity? {
        // Starting the iterator at size puts it past the tail, so previous() visits newest to
        // oldest; on an empty list the loop never runs and null is returned without calling the
        // condition.
        val iterator = activities.listIterator(activities.size)
        while (iterator.hasPrevious()) {
            val activity = iterator.previous()
            CommonLibHelper.log("check the activity:$activity is satisfied the given condition.")
            if (condition.invoke(activity))
                return activity
        }
        return null
    }

    @JvmStatic
    fun findTopStartedActivity(): Activity? {
        // Only AppCompatActivity instances can match: for any other Activity the safe cast gives
        // null, and null == true is false; a STARTED or RESUMED state passes isAtLeast.
        return findActivity {
            (it as? AppCompatActivity)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true
        }
    }

    private fun isStackEmpty() =  activities.isEmpty()

    @JvmStatic
    fun pop(activity: Activity) {
        if (isStackEmpty()) {
            CommonLibHelper.log("the activity stack is empty.")
            return
        }
        // Removes only the newest entry equal to the argument, so an activity pushed twice keeps
        // its older entry; an activity not in the list leaves the list unchanged.
        activities.removeLastOccurrence(activity)
        CommonLibHelper.log("pop the activity:$activity.")
    }

    @JvmStatic
    fun push(activity: Activity) {
        activities.addLast(activity)
        CommonLibHelper.log("push the activity:$activity.")
    }
}
