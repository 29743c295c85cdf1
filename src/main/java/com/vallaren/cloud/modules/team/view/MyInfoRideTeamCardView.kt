/*
 * A LinearLayout-based card view that holds a single boolean flag, supRideTeam, read and written
 * through its own getter and setter, while both constructors only forward to the LinearLayout
 * constructors.
 */
package com.vallaren.cloud.modules.team.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.vallaren.cloud.modules.team.bean.RideTeamIndexBean

class MyInfoRideTeamCardView : LinearLayout {

    /**
     * Starts false and changes only through setSupRideTeam.
     */
    private var supRideTeam  = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun getSupRideTeam(): Boolean {
        return supRideTeam
    }

    fun setSupRideTeam(value: Boolean) {
        supRideTeam = value
    }

    fun getCurTeamData(): RideTeamIndexBean? {
        return null
    }

    fun bindTeamData(data: RideTeamIndexBean) {

    }
}
