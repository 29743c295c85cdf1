/*
 * Loads the lamp states of one car, identified by the serial number passed under "sn", shows one
 * switch per supported lamp, and saves edited states back through CarManager. Each switch's tag is
 * its lamp's index in lampStatusList. onCheckedChanged writes the switch position into that bean's
 * toState, while isOn keeps the last state the server reported. The save button is enabled only
 * while some supported bean has the two differing. For auto-lamp skus the list is reordered so
 * auto_lamp and drl come first, and the drl row is hidden while auto_lamp is on; a successful save
 * copies toState into isOn and closes the screen after one second.
 */
package com.vallaren.cloud.modules.carmanager

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import config.ThemeManager
import com.vallaren.cloud.databinding.LampSettingsActivityBinding
import com.vallaren.cloud.product.ProductTypeUtil
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carmanager.bean.LampStatusBean
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.DensityUtils
import com.vallaren.view.SwitchButton
import toast.ToastUtils
/**
 * 车灯设置
 */
class LampSettingsActivity : BaseActivityNew(), CompoundButton.OnCheckedChangeListener {
    /**
     * Holds the beans in display order, and the switch tags index into it, so it must hold exactly
     * the list passed to addLampItems or addGroupedLampItems.
     */
    private val lampStatusList = mutableListOf<LampStatusBean>()
    private var serialNumber = ""
    /**
     * Read once when the activity is constructed, so a theme change after that is not picked up
     * here.
     */
    private val darkMode = ThemeManager.getInstance().isDarkMode()
    /**
     * Inflated on first access, which createContentView triggers through binding.root.
     */
    private val binding by lazy { LampSettingsActivityBinding.inflate(layoutInflater) }

    private fun applyDarkTheme() {
        if (!darkMode) return
        binding.contentRootView.setBackgroundColor(ViewUtils.getColor(this, R.color.app_bg_dark))
        binding.lampContainer.setBackgroundColor(ViewUtils.getColor(this, R.color.color_292929))
    }

    /**
     * Unsupported lamps get no row but still take an index, so tag i is the position in the full
     * list, not the child position in the container.
     */
    private fun addLampItems(lampList: List<LampStatusBean>) {
        val lampCount = lampList.size
        if (lampCount <= 0) return

        for (i in lampList.indices) {
            val lampStatusBean = lampList[i]

            if (lampStatusBean.isUnSupport) continue

            // Starts each shown lamp with no pending change, so the save button stays disabled
            // until a switch moves.
            lampStatusBean.toState = lampStatusBean.isOn

            //实例化item
            var lampItem =
                LayoutInflater.from(this).inflate(R.layout.lamp_settings_item_view, null)
            val lampNameTv = lampItem.findViewById<TextView>(R.id.lampNameTv)
            val lampSwitchBtn = lampItem.findViewById<SwitchButton>(R.id.lampSwitchBtn)
            val lampBottomLine = lampItem.findViewById<View>(R.id.lampBottomLine)
            // The last supported lamp hides its divider; for [a, b, c(unsupported)] that is b at
            // index 1.
            if (i == lampList.indexOfLast { !it.isUnSupport }) {
                lampBottomLine.visibility = View.INVISIBLE
            }

            if (darkMode) {
                lampBottomLine.setBackgroundColor(ViewUtils.getColor(this, R.color.line_dark))
                lampNameTv.setTextColor(ViewUtils.getColor(this, R.color.dark_text_color))
            }

            //设置灯的名称
            val lampName = lampStatusBean.lampName

            /**
             * 注意：如果后续灯名称有改变，需要根据最新灯的状态改变
             */
            lampNameTv.text = getLampDisplayName(lampName)

            // The initial state is set before the listener is attached below, so building the rows
            // does not go through onCheckedChanged.
            lampSwitchBtn.setCheckedImmediately(lampStatusBean.isOn == true)

            binding.lampContainer.addView(lampItem)

            //设置TAG
            lampSwitchBtn.tag = i
            lampSwitchBtn.setOnCheckedChangeListener(this)
        }
    }

    private fun populateLampList(lampList: List<LampStatusBean>) {
        val carManageBean = CarManager.getInstance().getCarBySn(serialNumber)

        // Grouped layout applies when the serial number is set and the sku is in the auto-lamp
        // series, or when the sku is an auto-lamp model whatever the serial number; with no
        // matching car the sku passed is null.
        if ((serialNumber.isNotEmpty() && ProductTypeUtil.isAutoLampSeries(
                carManageBean?.skuName
            )) || ProductTypeUtil.isAutoLampModel(carManageBean?.skuName)
        ) {
            val mutableLampList = mutableListOf<LampStatusBean>()
            mutableLampList.addAll(lampList)
            //自动大灯
            val sortedList = mutableListOf<LampStatusBean>()
            // Only the first auto_lamp and the first drl are moved to the front; [position_lamp,
            // drl, auto_lamp] becomes [auto_lamp, drl, position_lamp], and the rest keep their
            // order.
            for (lampStatusBean in lampList) {
                if (lampStatusBean.lampName == "auto_lamp") {
                    sortedList.add(lampStatusBean)
                    mutableLampList.remove(lampStatusBean)
                    break
                }
            }

            //日间行车灯
            for (lampStatusBean in lampList) {
                if (lampStatusBean.lampName == "drl") {
                    sortedList.add(lampStatusBean)
                    mutableLampList.remove(lampStatusBean)
                    break
                }
            }


            sortedList.addAll(mutableLampList)

            // lampStatusList takes the sorted order so that the tags set in addGroupedLampItems
            // point at the same beans.
            lampStatusList.addAll(sortedList)

            addGroupedLampItems(sortedList)

            return
        }

        lampStatusList.addAll(lampList)

        addLampItems(lampList)
    }

    /**
     * 添加分组的灯item
     */
    private fun addGroupedLampItems(lampList: List<LampStatusBean>) {
        val lampCount: Int = lampList.size
        if (lampCount <= 0) return

        for (i in lampList.indices) {
            val lampStatusBean = lampList[i]

            if (lampStatusBean.isUnSupport) {
                continue
            }

            // Same reset as in addLampItems: no pending change until the user moves a switch.
            lampStatusBean.toState = lampStatusBean.isOn

            //实例化item
            val lampItem: View = LayoutInflater.from(this)
                .inflate(R.layout.lamp_settings_item_view, null)
            val lampNameTv = lampItem.findViewById<TextView>(R.id.lampNameTv)
            val lampSwitchBtn = lampItem.findViewById<SwitchButton>(R.id.lampSwitchBtn)
            val lampBottomLine = lampItem.findViewById<View>(R.id.lampBottomLine)
            if (i == lampList.indexOfLast { !it.isUnSupport }) {
                lampBottomLine.visibility = View.INVISIBLE
            }

            if (darkMode) {
                lampBottomLine.setBackgroundColor(ViewUtils.getColor(this, R.color.line_dark))
                lampNameTv.setTextColor(ViewUtils.getColor(this, R.color.dark_text_color))
            }

            //设置灯的名称
            val lampName = lampStatusBean.lampName

            /**
             * 注意：如果后续灯名称有改变，需要根据最新灯的状态改变
             */
            lampNameTv.text = getLampDisplayName(lampName)

            lampSwitchBtn.setCheckedImmediately(lampStatusBean.isOn == true)

            // The drl row gets an indent, no divider, and a description row added right after it,
            // so with auto_lamp first, child 1 is the drl row and child 2 its description, which
            // onCheckedChanged relies on.
            if (lampStatusBean.lampName == "drl") {
                val lampPrefix = lampItem.findViewById<View>(R.id.lampPrefix)
                lampPrefix.visibility = View.VISIBLE
                lampBottomLine.visibility = View.INVISIBLE
                var layoutParams = lampNameTv.layoutParams as FrameLayout.LayoutParams?
                layoutParams?.setMargins(DensityUtils.dp2px(this, 14f), 0, 0, 0)
                lampNameTv.layoutParams = layoutParams
                binding.lampContainer.addView(lampItem)
                //添加一个描述布局
                val lampDescItem: View = LayoutInflater.from(this)
                    .inflate(R.layout.lamp_settings_desc_item_view, null)

                if (darkMode) {
                    lampDescItem.setBackgroundColor(ViewUtils.getColor(this, R.color.app_bg_dark))
                }

                val descNameTv = lampDescItem.findViewById<TextView>(R.id.lampNameTv)

                // Found in the same list; if there is no auto_lamp bean it counts as off and both
                // rows stay visible.
                var autoLampOn: Boolean = false
                for (autoLampBean in lampList) {
                    if (autoLampBean.lampName == "auto_lamp") {
                        autoLampOn = autoLampBean.isOn == true
                        break
                    }
                }

                // GONE hides the rows without removing them, so the child positions used by
                // onCheckedChanged stay fixed.
                if (autoLampOn) {
                    lampItem.visibility = View.GONE
                    lampDescItem.visibility = View.GONE
                }

                descNameTv.text = getAutoLampStateText(autoLampOn)

                binding.lampContainer.addView(lampDescItem)

            } else {
                binding.lampContainer.addView(lampItem)
            }

            //设置TAG
            lampSwitchBtn.tag = i
            lampSwitchBtn.setOnCheckedChangeListener(this)
        }
    }

    /**
     * Picks one of two strings by the auto-lamp flag; used both when the rows are built and when
     * the auto_lamp switch moves.
     */
    private fun getAutoLampStateText(autoLampOn: Boolean): String {
        return if (autoLampOn == true) resources.getString(R.string.Text_1529_L) else {
            resources.getString(R.string.Text_1528_L)
        }
    }

    /**
     * 根据灯标识设置灯名称
     */
    private fun getLampDisplayName(lampNameKey: String): String {

        // Keys not listed below leave the label empty.
        var rawLampName = ""
        when (lampNameKey) {
            "position_lamp" -> {
                rawLampName = resources.getString(R.string.E_293_C_20)
            }

            "turn_lamp" -> {
                rawLampName = resources.getString(R.string.E_294_C_20)
            }

            "side_lamp" -> {
                rawLampName = resources.getString(R.string.E_296_C_20)
            }

            "auto_lamp" -> {
                rawLampName = resources.getString(R.string.E_290_C_20)
            }

            "drl" -> {
                rawLampName = resources.getString(R.string.E_291_C_20)
            }
        }

        return rawLampName
    }

    /**
     * 还原开关状态到原始状态
     */
    private fun syncSwitchStates() {
        //还原选择按钮状态
        val childViewCount = binding.lampContainer.childCount
        // Nothing to restore before the rows have been built.
        if (childViewCount <= 0) return
        for (i in 0 until childViewCount) {
            val childView = binding.lampContainer.getChildAt(i)
            // Only FrameLayout children are searched; a child without lampSwitchBtn yields null
            // and fails the tag check.
            if (childView is FrameLayout) {
                val lampSwitchBtn = childView.findViewById<SwitchButton>(R.id.lampSwitchBtn)
                var tag = lampSwitchBtn?.tag
                if (tag is Int) {
                    val lampIndex = tag as Int
                    if (lampIndex < lampStatusList.size) {
                        val lampStatusBean = lampStatusList[lampIndex]
                        // The pending change is cleared even when the switch already matches, so
                        // the save check sees no difference.
                        lampStatusBean.toState = lampStatusBean.isOn

                        // Only switches that differ from the last server state are moved.
                        if (lampSwitchBtn.isChecked != lampStatusBean.isOn) {
                            lampSwitchBtn.isChecked = lampStatusBean.isOn
                        }
                    }
                }
            }
        }
    }

    /**
     * After the base class clears its own listeners, detaches this activity from every lamp switch
     * found in FrameLayout children.
     */
    override fun clearCheckListeners() {
        super.clearCheckListeners()
        val childViewCount = binding.lampContainer.childCount
        if (childViewCount <= 0) return
        for (i in 0 until childViewCount) {
            val childView = binding.lampContainer.getChildAt(i)
            if (childView is FrameLayout) {
                val lampSwitchBtn = childView.findViewById<SwitchButton>(R.id.lampSwitchBtn)
                lampSwitchBtn?.setOnCheckedChangeListener(null)
            }
        }
    }

    /**
     * prepareContentView runs before binding.root is read, which is what inflates the layout.
     */
    override fun createContentView(): View {
        prepareContentView()
        return binding.root
    }

    override fun onSaveState(outState: Bundle) {
        // Uses the same "sn" key that parseBundle reads, so a recreated screen reloads the same
        // car.
        outState.putString("sn", serialNumber)
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.E_289_C_20)
    }

    override fun getRightTitleText(): String {
        return resources.getString(R.string.BT_25)
    }

    override fun initView() {
        super.initView()
        // Save stays disabled until onCheckedChanged finds a pending change.
        setTitleBarRightEnabled(false)
        applyDarkTheme()
    }


    override fun onRightTitleClick(rightTitle: TextView?) {
        showLoadingDialog(resources.getString(R.string.PN_108), false)
        CarManager.setLampStatus(
            serialNumber,
            // the switches' pending states are what is saved; the beans keep the last known ones
            lampStatusList.map { LampStatusBean(it.lampName, it.isUnSupport, if (it.isUnSupport) it.isOn else it.toState) },
            object : ResponseCallback<String>() {
                override fun onFailure(msg: String, status: Int) {
                    // Results can arrive after the screen has started closing, and then all UI
                    // work is skipped.
                    if (isFinishing) return
                    dismissLoading()
                    ToastUtils.showFailToast(msg)
                    // A failed save puts every switch back to the last state the server reported.
                    syncSwitchStates()
                }

                override fun onSuccess(result: ApiResult<String>) {
                    if (isFinishing) return
                    dismissLoading()
                    ToastUtils.showSuccessToast(getString(R.string.PN_109))
                    setTitleBarRightEnabled(false)
                    // Commits the saved states into isOn; unsupported lamps keep theirs.
                    for (lampStatus in lampStatusList) {
                        if (lampStatus.isUnSupport) continue
                        lampStatus.setOn(lampStatus.toState)
                    }
                    // Closes one second later so the success toast is seen, rechecking in case the
                    // user already left.
                    binding.lampContainer.postDelayed({
                        if (isFinishing) return@postDelayed
                        finish()
                    }, 1000)
                }
            })
    }

    override fun parseBundle(intent: Bundle) {
        // A missing key gives an empty string, which is rejected just below.
        serialNumber = intent.getString("sn") ?: ""
        if (TextUtils.isEmpty(serialNumber)) {
            ToastUtils.showToast(R.string.N_247_L)
            finish()
        }
    }

    override fun onInitData() {
        // parseBundle may already have called finish for a missing serial number.
        if (isFinishing) return
        showLoadingDialog()
        CarManager.getLampStatus(
            serialNumber,
            object : ResponseCallback<List<LampStatusBean>>() {
                override fun onFailure(msg: String, status: Int) {
                    if (isFinishing) return
                    dismissLoading()
                    ToastUtils.showErrorToast(msg)
                }

                override fun onSuccess(result: ApiResult<List<LampStatusBean>>) {
                    if (isFinishing) return
                    dismissLoading()
                    // Null data leaves the container empty and save disabled.
                    result.data?.let {
                        populateLampList(it)
                    }
                }
            })
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val tag = buttonView.tag
        if (tag is Int) {
            val lampIndex: Int = tag
            if (lampIndex < lampStatusList.size) {
                val bean = lampStatusList[lampIndex]
                bean.toState = isChecked

                if (bean.lampName == "auto_lamp") {
                    // With the grouped order auto_lamp has tag 0, so child 0+1 = 1 is the drl row
                    // and child 2 its description; its switch on hides both, off shows them.
                    val rootLampContainer = lampIndex + 1
                    if (rootLampContainer < binding.lampContainer.childCount) {
                        if (rootLampContainer < binding.lampContainer.childCount) {
                            binding.lampContainer.getChildAt(rootLampContainer).visibility =
                                if (isChecked == true) View.GONE else View.VISIBLE
                            if (rootLampContainer + 1 <= binding.lampContainer.childCount) {
                                var childAt =
                                    binding.lampContainer.getChildAt(rootLampContainer + 1)
                                // The description child is changed only if it is itself a
                                // TextView.
                                if (childAt is TextView) {
                                    childAt.visibility =
                                        if (isChecked == true) View.GONE else View.VISIBLE
                                    childAt.text = getAutoLampStateText(isChecked == true)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Rescans every supported bean, so moving a switch back to where it started disables save
        // again; turning position_lamp on and then off leaves toState equal to isOn.
        var hasSelected = false
        for (bean in lampStatusList) {
            if (bean.isUnSupport) continue
            if (bean.isOn != bean.toState) {
                hasSelected = true
                break
            }
        }
        setTitleBarRightEnabled(hasSelected)
    }
}
