/*
 * Fills a list of notification-setting rows with a title, a description and a switch showing the
 * bean's isOpen flag. The row background and title colour follow the darkTheme flag fixed at
 * construction. The description's colour is not changed by the theme.
 */
package com.vallaren.cloud.modules.carmanager.adapter

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.carmanager.bean.DeviceMsgNotificationSettingBean
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.view.SwitchButton

class CarLinkSettingRemindAdapter(val darkTheme: Boolean ) : BaseQuickAdapter<DeviceMsgNotificationSettingBean, BaseViewHolder>(R.layout.car_link_setting_safety_view, null) {

    override fun convert(holder: BaseViewHolder, item: DeviceMsgNotificationSettingBean) {

        val remindSafeClDyn = holder.getView<ConstraintLayout>(R.id.remindSafeCl)
        val remindSafeTitleTvDyn = holder.getView<TextView>(R.id.remindSafeTitleTv)
        // 描述
        val remindSafeHintTvDyn = holder.getView<TextView>(R.id.remindSafeHintTv)
        val remindSafeSbDyn = holder.getView<SwitchButton>(R.id.remindSafeSb)
        if (darkTheme){
            remindSafeClDyn.setBackgroundResource(R.drawable.rect_303133_r10)
            remindSafeTitleTvDyn.setTextColor(CommonUtils.getColor(context,R.color.i_white))
        }else{
            remindSafeClDyn.setBackgroundResource(R.drawable.rect_fff_r10)
            remindSafeTitleTvDyn.setTextColor(CommonUtils.getColor(context,R.color.l_black))
        }
        remindSafeTitleTvDyn.text = item.titleTxt
        remindSafeHintTvDyn.text = item.desc
        // Only reflects isOpen; nothing in convert writes the switch state back to the bean or
        // listens for toggles.
        remindSafeSbDyn.isChecked = item.isOpen

    }

}
