package com.vallaren.cloud.modules.community.circleactivity

import android.view.View
import com.vallaren.cloud.modules.community.bbs.circle.bean.CityWideBean
import com.vallaren.cloud.modules.community.circleactivity.enrollment.PublicationOfActivity

/**
 * Where the buttons of an activity row lead.
 */
object CircleActivityNavigator {

    /**
     * An owner's or manager's "Sign up" opens the activity's sign-ups, to accept or refuse them.
     */
    fun openSignUpSetting(view: View, item: CityWideBean) {
        PublicationOfActivity.start(view.context, item.id)
    }
}
