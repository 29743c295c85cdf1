/*
 * Lets the user pick one installable device from a list handed over through RuntimeHelper's cache.
 * Confirming either binds the device with CarManager.bindNctGova or returns it to the caller as
 * the "data" result extra, depending on the "from" flag. The companion launchers build the bundle
 * that restoreArguments reads, and saveState writes the same keys so a recreated screen keeps its
 * flow, ids and list. The selection is held both in selectedDevice and in each bean's isSelected
 * flag, which the adapter draws; onItemClick keeps the two in step and refreshes only the rows
 * that changed.
 */
package com.vallaren.cloud.modules.carmanager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.ChoseInstallDeviceActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carmanager.adapter.ChoseInstallDeviceAdapter
import com.vallaren.cloud.modules.carmanager.bean.InstallDeviceTypeBean
import com.vallaren.cloud.modules.carmanager.bean.NctBindSuccessBean
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils
import com.view.decoration.CommonDecoration
import config.ThemeManager
import api.ApiResult
import app.shape.ShapeDrawableFactory
import toast.ToastUtils as ToastEvents
import app.common.RuntimeHelper

class ChoseInstallDeviceActivity : BaseActivityNew(), View.OnClickListener,
  ChoseInstallDeviceAdapter.OnItemClickListener {

  /**
   * Read once when the activity is constructed and shared by the adapter and every colour choice
   * below.
   */
  private val isDarkMode = ThemeManager.getInstance().isDark()
  private val adapter = ChoseInstallDeviceAdapter(isDarkMode)
  private val devices = mutableListOf<InstallDeviceTypeBean.Device>()
  /**
   * The one chosen bean, or null; while it is null the confirm button stays dimmed and a tap on it
   * only shows a toast.
   */
  private var selectedDevice: InstallDeviceTypeBean.Device? = null

  // 跳入来源：FROM_BIND 需要绑定，FROM_RESULT 不用绑定，直接返回
  private var fromType = 0

  private val binding: ChoseInstallDeviceActivityBinding by lazy {
    ChoseInstallDeviceActivityBinding.inflate(layoutInflater)
  }
  /**
   * Both ids come from the launch bundle and are passed unchanged to the bind request and the
   * success screen.
   */
  private var deviceId: String = ""
  private var deviceType: String = ""

  override fun restoreArguments(bundle: Bundle) {
    super.restoreArguments(bundle)
    fromType = bundle.getInt("from")
    deviceId = bundle.getString("deviceId", "")
    deviceType = bundle.getString("deviceType", "")
    // The bundle holds only the string returned by RuntimeHelper.cacheData; if takeCached yields
    // null, devices stays empty and restoreSelection shows the empty state.
    val strList = bundle.getString("deviceList", "")
    if (!TextUtils.isEmpty(strList)) {
      val list =
        RuntimeHelper.takeCached(strList) as List<InstallDeviceTypeBean.Device>?
      if (list != null) {
        devices.clear()
        devices.addAll(list)
      }
    }
  }

  override fun initData() {
    super.initData()
    restoreSelection()
  }

  override fun bindListeners() {
    super.bindListeners()
    binding.confirmTv.setOnClickListener(this)
    binding.addCarTv.setOnClickListener(this)
    adapter.setOnItemClickListener(this)
  }

  override fun unbindListeners() {
    super.unbindListeners()
    binding.confirmTv.setOnClickListener(null)
    binding.addCarTv.setOnClickListener(null)
    adapter.setOnItemClickListener(null)
  }

  override fun createContentView(): View {
    prepareContentView()
    return binding.root
  }

  override fun getTitleText(): String {
    return getString(R.string.Text_2531_L)
  }

  override fun saveState(bundle: Bundle) {
    super.saveState(bundle)
    // Restores into the same flow the screen was opened with.
    bundle.putInt("from", fromType)
    bundle.putString("deviceId", deviceId)
    bundle.putString("deviceType", deviceType)
    // An empty list writes no key, so on restore getString returns "" and the cache lookup is
    // skipped.
    if (!devices.isNullOrEmpty()) {
      bundle.putString(
        "deviceList",
        RuntimeHelper.cacheData(devices)
      )
    }
  }

  override fun initViews() {
    beforeInitViews()
    setDarkMode(isDarkMode)
    super.initViews()
    binding.recyclerView.layoutManager = LinearLayoutManager(this)
    binding.recyclerView.adapter = adapter
    (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    binding.recyclerView.addItemDecoration(
      CommonDecoration.ofVertical(
        DensityUtils.dpToPx(
          this, 5f
        )
      )
    )
    // Starts dimmed; restoreSelection or the first onItemClick enables it.
    updateConfirmButton(false)
    // In result mode nothing is bound, so the description is hidden and the confirm label is
    // replaced.
    if (fromType == FROM_RESULT) {
      binding.descTv.visibility = View.GONE
      binding.confirmTv.text = getString(R.string.BT_01)
    }
    applyDarkTheme()
  }

  override fun onClick(v: View?) {
    // When AppInfo.isTablet() is true, taps on confirm and add-car do nothing.
    if (!AppInfo.isTablet()) {
      when (v?.id) {
        R.id.confirmTv -> {
          if (selectedDevice == null) {
            ToastEvents.showRes(R.string.Text_1152_L)
            return
          }
          if (fromType == FROM_BIND) {
            // 进入绑定流程
            bindDevice()
          } else {
            //直接返回数据
            val intent = Intent()
            // putExtra only accepts the bean because Device is Parcelable or Serializable; the
            // caller gets it under "data" with its request code.
            intent.putExtra("data", selectedDevice)
            setResult(RESULT_OK, intent)
            finish()
          }
        }

        R.id.addCarTv -> {
          IntentUtils.startAddCar(this)
        }

        else -> {}
      }
    }
  }

  override fun onDestroy() {
    // Clears the flag on the chosen bean so that object does not keep a stale selection after the
    // screen closes.
    selectedDevice?.isSelected = false
    super.onDestroy()
  }

  override fun onItemClick(item: InstallDeviceTypeBean.Device, position: Int) {
    // Tapping the already selected row does nothing; there is no way to deselect.
    if (selectedDevice == item) {
      return
    }
    // Only the first selection needs to enable the button.
    if (selectedDevice == null) {
      updateConfirmButton(true)
    }
    selectedDevice?.let {
      it.isSelected = false
      // indexOf matches by equals; if the old bean is no longer in the list, no row is refreshed.
      // Example: with row 2 selected, a tap on row 0 clears and refreshes row 2, then marks and
      // refreshes row 0.
      val index = devices.indexOf(it)
      if (index != -1) {
        adapter.notifyItemChanged(index)
      }
    }
    item.isSelected = true
    selectedDevice = item
    adapter.notifyItemChanged(position)
  }

  private fun bindDevice() {
    // The loading dialog is dismissed in both callbacks unless the activity is already finishing.
    showLoadingDialog()
    CarManager.bindNctGova(
      deviceId,
      selectedDevice?.sn ?: "",
      deviceType,
      object : HttpCallback<NctBindSuccessBean?>() {
        override fun onResult(result: ApiResult<NctBindSuccessBean?>) {
          // A result that arrives after the screen started finishing is dropped, so no navigation
          // happens.
          if (isFinishing) {
            return
          }
          dismissLoading()
          // The order is: report the bound car, close any open TyChoseInstallDeviceTypeActivity,
          // open the success screen, then finish this one.
          IntentUtils.onCarBound()
          // 关闭预绑定车型选择页面
          ActivityStack.finishClass(TyChoseInstallDeviceTypeActivity::class.java)
          TyBindSuccessActivity.launch(
            applicationContext,
            deviceId,
            result.getData()?.getSn() ?: "",
            result.getData()?.getProdtype() ?: deviceType
          )
          finish()
        }

        override fun onError(msg: String, errorCode: Int) {
          if (isFinishing) {
            return
          }
          dismissLoading()
          ToastEvents.showText(msg)
        }
      })
  }

  /**
   * Only dark mode overrides the layout's colours.
   */
  private fun applyDarkTheme() {
    if (!isDarkMode) {
      return
    }
    binding.choseInstallTitle.setTextColor(AppInfo.getColor(this, R.color.dark_text_color))
    binding.contentRootView.setBackgroundColor(AppInfo.getColor(this, R.color.app_bg_dark))
    binding.confirmTv.setTextColor(ColorUtils.getColor(R.color.white))
    binding.confirmTv.background = AppInfo.getDrawable(this, R.drawable.rect_303133_r10)
  }

  /**
   * The list is swapped for the empty layout; in dark mode the text is recoloured and add-car gets
   * a solid drawable built from 23dp and the dark-on-dark colour.
   */
  private fun showEmptyState() {
    binding.emptyLayout.visibility = View.VISIBLE
    binding.recyclerView.visibility = View.GONE
    if (isDarkMode) {
      val iWhiteColor = AppInfo.getColor(this, R.color.i_white)
      binding.chooseDeviceEmptyMsgTv.setTextColor(iWhiteColor)
      binding.addCarTv.setTextColor(iWhiteColor)
      val drawable = ShapeDrawableFactory.createSolidDrawable(
        DensityUtils.dpToPxFloat(this, 23f),
        AppInfo.getColor(this, R.color.app_bg_dark_on_darkbg)
      )
      binding.addCarTv.background = drawable
    }
  }

  /**
   * One device is preselected only if canBind is true. With several devices, the first bean
   * already flagged isSelected (for example, after restore) becomes the selection. Example: a
   * single device with canBind false leaves nothing selected and the button dimmed.
   */
  private fun restoreSelection() {
    if (devices.isEmpty()) {
      showEmptyState()
    } else {
      // 只有一个且可绑定的时候，默认是选中的
      if (devices.size == 1) {
        if (devices[0].canBind) {
          selectedDevice = devices[0]
          selectedDevice?.isSelected = true
          updateConfirmButton(true)
        }
      } else {
        selectedDevice = devices.find { it.isSelected }
        if (selectedDevice != null) {
          updateConfirmButton(true)
        }
      }
      // onItemClick maps the old selection to a row through devices.indexOf, which relies on the
      // adapter showing the rows in this list's order.
      adapter.setData(devices)
    }
  }

  /**
   * The change is only visual (alpha 1 against 0.4 plus text colour); the button stays clickable
   * and onClick checks for a selection.
   */
  private fun updateConfirmButton(enable: Boolean) {
    if (enable) {
      binding.confirmTv.alpha = 1f
      binding.confirmTv.setTextColor(
        AppInfo.getColor(
          this,
          if (isDarkMode) R.color.i_white else R.color.light_text_color
        )
      )
    } else {
      binding.confirmTv.alpha = 0.4f
      binding.confirmTv.setTextColor(
        AppInfo.getColor(
          this,
          if (isDarkMode) R.color.i_white_alpha40 else R.color.light_text_color_40
        )
      )
    }
  }

  //region Launcher
  companion object {
    /**
     * FROM_BIND equals 0, the default of both fromType and getInt, so a bundle without "from" runs
     * the bind flow.
     */
    private const val FROM_BIND = 0
    private const val FROM_RESULT = 1

    /**
     * Opens in result mode; the chosen device comes back through the caller's activity result for
     * requestCode.
     */
    fun start(
      activity: Activity,
      deviceId: String,
      deviceType: String,
      list: List<InstallDeviceTypeBean.Device>?,
      requestCode: Int
    ) {
      startForResult(
        activity,
        deviceId,
        deviceType,
        list,
        FROM_RESULT,
        requestCode
      )
    }

    /**
     * The list goes into the bundle as the string from RuntimeHelper.cacheData, and only when it
     * is non-empty.
     */
    fun startForResult(
      activity: Activity, deviceId: String,
      deviceType: String, list: List<InstallDeviceTypeBean.Device>?,
      type: Int, requestCode: Int
    ) {
      val bundle = Bundle()
      bundle.putString("deviceId", deviceId)
      bundle.putString("deviceType", deviceType)
      if (!list.isNullOrEmpty()) {
        bundle.putString(
          "deviceList",
          RuntimeHelper.cacheData(list)
        )
      }
      bundle.putInt("from", type)
      activity.startActivityForResult(
        IntentUtils.createIntent(
          activity,
          ChoseInstallDeviceActivity::class.java,
          bundle
        ), requestCode
      )
    }

    /**
     * Opens in bind mode with request code 0; binding and navigation to the success screen happen
     * inside this screen.
     */
    fun startWithList(
      context: Activity,
      list: List<InstallDeviceTypeBean.Device>?,
      deviceId: String,
      deviceType: String
    ) {
      startForResult(context, deviceId, deviceType, list, FROM_BIND, 0)
    }
  }
  //endregion
}
