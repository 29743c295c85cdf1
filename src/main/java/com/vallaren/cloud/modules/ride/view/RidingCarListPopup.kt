/*
 * Shows a dropdown PopupWindow listing the user's cars, with the current car first, and reports
 * selection and open/closed state to one CarSelectListener. show inflates the popup and list once,
 * and fillCarList and the later steps dereference them. It then fills the list, sizes it by item
 * count and drops it over the anchor. Picking a row and an outside dismissal both funnel into
 * dismiss, which detaches the listeners and reports the closed state. The nested CarListAdapter
 * draws each row's name and divider in the theme chosen by its dark flag.
 */
package com.vallaren.cloud.modules.ride.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.ItemListAdapter
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtil

class RidingCarListPopup: AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    private var iconView: ImageView? = null
    private var listView: ListView? = null
    private var carAdapter: CarListAdapter? = null
    private var popupWindow: PopupWindow? = null
    private var selectListener: CarSelectListener? = null

    /**
     * Gives the row order for both the adapter and onItemClick, so a clicked position maps to the
     * same car.
     */
    private val carList = ArrayList<CarManageBean>()

    interface CarSelectListener {
        fun onPopupStateChanged(isShowing: Boolean)
        fun onCarSelected(info: CarManageBean, position: Int)
    }

    private fun fillCarList(isDark: Boolean, curSn: String,
                            deviceList: List<CarManageBean>) {
        // Created on the first fill only; it needs listView, which show inflates before calling
        // this.
        if(carAdapter == null) {
            carAdapter = CarListAdapter()
            listView!!.setAdapter(carAdapter)
        }
        carList.clear()

        // 当前车辆排在列表首位
        var curDeviceItem: CarManageBean? = null
        // A car whose sn equals curSn is held back and put at index 0 after the loop; e.g. [A,
        // B(cur), C] becomes [B, A, C]. If several cars share curSn, each overwrites the one
        // before, so only the last of them stays in the list.
        for (carManageBean in deviceList) {
            if(carManageBean.sn.equals(curSn)){
                curDeviceItem = carManageBean
            } else {
                carList.add(carManageBean)
            }
        }

        if(curDeviceItem != null){
            carList.add(0, curDeviceItem)
        }

        // Only the theme flag is set here; show hands the items over after it has sized the list.
        carAdapter!!.setDark(isDark)
    }

    fun dismiss(){
        if(popupWindow != null) {
            // Clearing the dismiss listener first keeps PopupWindow.dismiss from calling
            // onDismiss, which would re-enter this method.
            popupWindow!!.setOnDismissListener(null)
            listView!!.onItemClickListener = null
            popupWindow!!.dismiss()
            // Reported whenever a popup exists, even if it was already hidden.
            selectListener?.onPopupStateChanged(false)
        }
    }

    fun isShowing(): Boolean{
        return popupWindow?.isShowing ?: false
    }

    fun setSelectListener(selectListener: CarSelectListener){
        this.selectListener = selectListener
    }

    fun show(anchor: View, isDark: Boolean, curSn: String,
             deviceList: List<CarManageBean>) {
        if(popupWindow == null){
            val root = LayoutInflater.from(anchor.context.applicationContext)
                .inflate(R.layout.riding_activity_car_list_popview, null)
            listView = root.findViewById(R.id.ridingCarListView)
            iconView = root.findViewById(R.id.ridingCarPopViewIcon)
            // Width is fixed at 188.5 dp and the height is reset on each show from the list's
            // height. The empty ColorDrawable background, together with the focusable and
            // outside-touchable settings, lets a touch outside close the popup.
            popupWindow = PopupWindow(root, DensityUtil.dpToPx(anchor.context, 188.5f), ViewGroup.LayoutParams.WRAP_CONTENT)
            popupWindow!!.isFocusable = true
            popupWindow!!.isOutsideTouchable = true
            popupWindow!!.setBackgroundDrawable(ColorDrawable())
        }

        // Re-attached on every show because dismiss clears it.
        popupWindow!!.setOnDismissListener(this)

        // A true isDark picks the black triangle and the light background resource; false picks
        // the white triangle and the night one.
        if(isDark){
            iconView!!.setImageResource(R.mipmap.triangle_up_black)
            popupWindow!!.contentView.setBackgroundResource(R.drawable.riding_car_name_bg_light)
        }else{
            iconView!!.setImageResource(R.mipmap.triangle_up_white)
            popupWindow!!.contentView.setBackgroundResource(R.drawable.riding_car_name_bg_night)
        }
        listView!!.onItemClickListener = this

        fillCarList(isDark, curSn, deviceList)

        // Rows are 35 dp each. Two or fewer cars, including none, get 70 dp; three to six get
        // count × 35 dp (4 cars → 140 dp); more than six are capped at 200 dp and the list
        // scrolls.
        if (carList.size <= 2) {
            listView!!.layoutParams.height = DensityUtil.dpToPx(anchor.context, 70f)
        } else {
            if (carList.size <= 6) {
                listView!!.layoutParams.height = DensityUtil.dpToPx(
                    anchor.context,
                    carList.size * 35f
                )
            } else {
                listView!!.layoutParams.height = DensityUtil.dpToPx(anchor.context, 200f)
            }
        }

        carAdapter!!.setItems(carList)

        popupWindow!!.height = listView!!.layoutParams.height
        // The negative y offset of the anchor's layout height lifts the popup from below the
        // anchor up onto it.
        popupWindow!!.showAsDropDown(anchor,
            0,
            -anchor.layoutParams.height)

        selectListener?.onPopupStateChanged(true)
    }

    override fun onDismiss() {
        dismiss()
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // dismiss runs before the callback, so the listener has already been told the popup closed
        // when it gets the selection.
        dismiss()
        if (selectListener != null) {
            val info: CarManageBean = carList[position]
            selectListener!!.onCarSelected(info, position)
        }
    }


    class CarListAdapter: ItemListAdapter<CarManageBean>() {

        /**
         * Stays true until show passes the caller's flag through setDark.
         */
        private var isDark = true

        override fun getItemView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
            var localConvertView: View? = convertView
            if (localConvertView == null) {
                localConvertView = View.inflate(viewGroup.context, R.layout.riding_activity_car_list_popview_item, null)
            }
            val nameView = localConvertView!!.findViewById<TextView>(R.id.riding_car_name_tv)
            val dividerView = localConvertView.findViewById<View>(R.id.tv_car_divider_view)

            if (isDark) {
                nameView.setTextColor(CommonUtils.getColor(viewGroup.context, R.color.color_292929))
                dividerView.setBackgroundColor(CommonUtils.getColor(viewGroup.context, R.color.black_10))
            }else{
                nameView.setTextColor(Color.WHITE)
                dividerView.setBackgroundColor(CommonUtils.getColor(viewGroup.context, R.color.i_white_alpha10))
            }

            nameView.text = getItem(position)?.getDeviceVisibleName()
            // Every row but the last shows its divider; on the last row it is INVISIBLE, so its
            // space stays.
            CommonUtils.setVisibilityIfChanged(dividerView, if(position < count - 1) View.VISIBLE else View.INVISIBLE)
            return localConvertView
        }

        fun isDark(): Boolean {
            return isDark
        }

        fun setDark(dark: Boolean) {
            isDark = dark
        }
    }
}
