/*
 * Renders the device list for a ListView with three row kinds: a host device row, an attached
 * device row, and a placeholder row whose button opens device binding. getItemViewType picks the
 * kind from each item. getItemView reuses a recycled view when its tag shows it is of the same
 * kind, or else inflates a new one, then binds the item into the row's layout together with one
 * shared AttachDeviceSync. The listView field must be assigned for that sync to update rows.
 */
package com.vallaren.cloud.main.myinfo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.ItemListAdapter
import config.ThemeManager
import com.vallaren.cloud.main.myinfo.mydevice.AttachDeviceLayout
import com.vallaren.cloud.main.myinfo.mydevice.MyDeviceBean
import com.vallaren.cloud.main.myinfo.mydevice.MyDeviceItemLayout
import com.vallaren.cloud.utils.IntentUtils

class DeviceListAdapter : ItemListAdapter<MyDeviceBean?>() {

    /**
     * 主机设备
     */
    private val mainDeviceType = 1
    /**
     * 配件设备
     */
    private val attachDeviceType = 2
    /**
     * 配件同步
     */
    private val attachDeviceSync = AttachDeviceSync(this)

    /**
     * The three type values 0, 1 and 2 stay below getViewTypeCount, as ListView requires of
     * getItemViewType.
     */
    private var bindDeviceType = 0
    private fun createBindDeviceView(convertView: View?, parent: ViewGroup): View {
        var newConvertView = convertView
        // A recycled view is reused only if it is a LinearLayout tagged "bindDevice". Host and
        // attach rows carry a holder as their tag and fail this check.
        if (newConvertView !is LinearLayout || newConvertView.getTag() != "bindDevice") {
            val inflater = LayoutInflater.from(parent.context)
            newConvertView =
                inflater.inflate(R.layout.my_info_car_list_item_bind_device, parent, false)
            newConvertView.setTag("bindDevice")
        }
        val bindDeviceButton = newConvertView.findViewById<View>(R.id.myInfoItemBindDeviceBtn)
        // The background and click listener are set on every call, so a reused view follows the
        // current theme.
        bindDeviceButton.setBackgroundResource(if (ThemeManager.getInstance()
                .isLight()
        ) R.drawable.myinfo_bind_device_btn_selector_light else R.drawable.myinfo_bind_device_btn_selector_dark)
        bindDeviceButton.setOnClickListener { v -> onBindDeviceClick(v) }
        return newConvertView
    }

    private fun onBindDeviceClick(v: View) {
        IntentUtils.toBindDevice(
            v.context.applicationContext
        )
    }

    override fun getItemView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        val context = parent.context
        val itemViewType = getItemViewType(position)
        // Placeholder rows return here, before getItem's result is used, so null items never reach
        // the branches below.
        if (itemViewType == bindDeviceType) {
            return createBindDeviceView(convertView, parent)
        }
        val item = getItem(position)
        if (itemViewType == attachDeviceType) {
            val attachDeviceViewHolder: AttachDeviceViewHolder?

            //找到了可复用的视图时，判断可复用视图就是list_item
            val recycledTag = convertView?.tag
            // Checking the holder class keeps a host row's view from being reused as an attach
            // row, and the other way round.
            if (convertView != null && recycledTag is AttachDeviceViewHolder) {
                attachDeviceViewHolder = recycledTag
            } else {
                //复用失败，则使用layoutInflater创建新视图
                convertView = LayoutInflater.from(context)
                    .inflate(R.layout.my_info_attach_device_item, parent, false)
                attachDeviceViewHolder = AttachDeviceViewHolder(convertView)
                //设置tag
                convertView.tag = attachDeviceViewHolder
            }
            val carManageLayout = attachDeviceViewHolder.attachDeviceLayout
            // item is non-null here because getItemViewType maps a null item to the placeholder
            // type.
            carManageLayout.bindDevice(item!!, attachDeviceSync)
        } else if (itemViewType == mainDeviceType) {
            val mainDeviceViewHolder: MainDeviceViewHolder?

            //找到了可复用的视图时，判断可复用视图就是list_item
            val recycledTag = convertView?.tag
            if (convertView != null && recycledTag is MainDeviceViewHolder) {
                mainDeviceViewHolder = recycledTag
            } else {
                //复用失败，则使用layoutInflater创建新视图
                convertView = LayoutInflater.from(context)
                    .inflate(R.layout.my_info_device_item, parent, false)
                mainDeviceViewHolder = MainDeviceViewHolder(convertView)
                //设置tag
                convertView.tag = mainDeviceViewHolder
            }
            val deviceItemLayout = mainDeviceViewHolder.mainDeviceLayout
            deviceItemLayout.bindDevice(item!!, attachDeviceSync)
        }
        return convertView
    }

    override fun getItemViewType(position: Int): Int {
        //没有车辆时占位为绑定车辆
        val item = getItem(position) ?: return bindDeviceType

        //第一个无效时也为绑定车辆
        if (position == 0 && "DEVICE_INVALIDATE_SN" == item.snId) {
            return bindDeviceType
        }

        //配件设备
        return if (item.isAttachDevice) {
            attachDeviceType
        } else mainDeviceType
        //主机设备
    }

    /**
     * The result is always 3, one for each row kind, whatever the item count.
     */
    override fun getViewTypeCount(): Int {
        //array类型的itemView种类至少要为1
        return 3 // mainDeviceType, attachDeviceType, bindDeviceType
    }

    /**
     * Placeholder rows cannot be selected as list items, while their button still handles its own
     * click.
     */
    override fun isEnabled(position: Int): Boolean {
        return getItemViewType(position) != bindDeviceType
    }

    /**
     * AttachDeviceSync.updateAttachDevices does nothing while this is null.
     */
    var listView: ListView? = null

    // 定义缓存类ViewHolder
    private class MainDeviceViewHolder(view: View) {
        /**
         * Looked up once per inflated view and kept in the view's tag, so rebinding a reused view
         * skips findViewById.
         */
        val mainDeviceLayout: MyDeviceItemLayout

        init {
            mainDeviceLayout = view.findViewById(R.id.deviceLayout)
        }
    }

    // 定义缓存类ViewHolder
    private class AttachDeviceViewHolder(view: View) {
        val attachDeviceLayout: AttachDeviceLayout

        init {
            attachDeviceLayout = view.findViewById(R.id.attachDeviceLayout)
        }
    }
}
