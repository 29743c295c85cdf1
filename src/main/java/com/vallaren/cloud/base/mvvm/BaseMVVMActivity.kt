/*
 * Base for view-binding pages that own a ViewModel: it builds the binding, gets the ViewModel and
 * routes that ViewModel's loading-dialog and toast events to this activity. Its Bluetooth and
 * location checks stop at the first unmet condition and then show a permission request or one
 * shared two-button dialog. Work resumes through onActivityResult and the permission callbacks.
 * The activity is a CoroutineScope whose Job lives from onCreate to onDestroy, and it registers
 * with EventBus only when eventBusEnable returns true.
 */
package com.vallaren.cloud.base.mvvm

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.vallaren.blesdk.util.BleSdkUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseRequestPermissionActivity
import com.vallaren.cloud.base.mvvm.bean.DialogBean
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.utils.DeviceUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import app.ble.device.BleDeviceManager
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils

abstract class BaseMVVMActivity<V : ViewBinding, VM : BaseViewModel> : BaseRequestPermissionActivity(), CoroutineScope {

    /**
     * The JvmName on the getter and setter keeps the generated accessors from clashing with
     * getBinding and setBinding below, which have the same JVM signatures; viewModel is renamed
     * for the same reason.
     */
    @get:JvmName("bindingValue") @set:JvmName("bindingValue")
    protected lateinit var binding: V
    @get:JvmName("viewModelValue") @set:JvmName("viewModelValue")
    protected lateinit var viewModel: VM

    /*
     * The pages read the binding and the view model under other names too.
     */
    fun binding(): V = binding

    fun viewModel(): VM = viewModel

    /**
     * All these aliases read the same lateinit field, so each of them throws until
     * createContentView has run.
     */
    protected val mViewBinding: V
        get() = binding

    protected val viewBinding: V
        get() = binding

    protected val dataBing: V
        get() = binding

    protected val mViewModel: VM
        get() = viewModel


    /**
     * The value is read both when registering in onCreate and when unregistering in onDestroy, so
     * an override should return the same value for the whole life of the activity.
     */
    open fun eventBusEnable(): Boolean = false

    private var msgDialog: TwoButtonMsgDialog? = null
    /**
     * Creates one dialog on first use and then reuses it; the Bluetooth and location prompts both
     * reconfigure this same instance, so the later call overwrites the texts and the listener.
     */
    private val msgInstance: TwoButtonMsgDialog
        get() {
            if (msgDialog == null) {
                msgDialog = TwoButtonMsgDialog(this).apply {
                    swapButtonTexts()
                    selectButton(false)
                }
            }
            return msgDialog!!
        }

    protected abstract fun getViewModelClass(): Class<VM>
    protected abstract fun createViewBinding(): V

    /**
     * The binding is assigned first because the return reads binding.root; the ViewModel is set up
     * before returning so its observers exist as soon as the view does.
     */
    override fun createContentView(): View {

        binding = createViewBinding()

        initViewModel()

        return binding.root
    }

    private fun initViewModel() {
        // A ViewModelProvider scoped to this activity returns the same instance across
        // configuration changes; as a lifecycle observer, the ViewModel gets this activity's
        // lifecycle events until onDestroy removes it.
        viewModel = ViewModelProvider(this).get(getViewModelClass())
        observeLoadingDialog(viewModel)
        observeToast(viewModel)
        lifecycle.addObserver(viewModel)
    }

    /**
     * Protected so pages can also route the dialog events of further view models; with this
     * activity as owner, delivery stops once it is destroyed.
     */
    protected fun observeLoadingDialog(viewModel: BaseViewModel) {
        viewModel.getDialogEvent().observe(this) { handleLoadingState(this@BaseMVVMActivity, it) }
    }

    private fun handleLoadingState(activity: BaseMVVMActivity<*, *>, bean: DialogBean) {
        if (bean.show) {
            activity.showLoadingDialog(bean.msg, bean.msg2, bean.cancelable)
        } else {
            activity.dismissLoading()
        }
    }

    private fun observeToast(viewModel: BaseViewModel) {
        viewModel.getToastEvent().observe(this) { message ->
            showToast(message)
        }
    }

    private fun showToast(message: String) {
        ToastUtils.show(message)
    }
    /**
     * Request code 5 goes to the Bluetooth hook and 6 to the general hook; other codes reach only
     * the base implementation.
     */
    override fun onPermissionGranted(requestCode: Int) {
        super.onPermissionGranted(requestCode)
        when (requestCode) {
            5 -> onBlePermissionGranted()
            6 -> onPermissionGranted()
        }
    }

    protected open fun onBlePermissionGranted() {
    }
    protected open fun onPermissionGranted() {
    }

    protected fun setBinding(binding: V) {
        this.binding = binding
    }
 fun getBinding(): V {
        return binding
    }

    fun getViewModel(): VM {
        return viewModel
    }
    protected fun setViewModel(viewModel: VM) {
        this.viewModel = viewModel
    }
    /**
     * The data steps of BaseActivityNew, so the pages' hooks on them run (the pages that set up
     * everything here override it).
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
    }
    /**
     * 检查蓝牙使用条件
     */
    protected fun checkBleRequirements(): Boolean {
        // The checks run in a fixed order: support, Bluetooth permission, adapter on, location
        // permission, GPS on. The first failure prompts the user and returns false, so the caller
        // must check again after the prompt is resolved.
        if (!BleSdkUtils.isSupportBle(this.applicationContext)) {
            ToastUtils.showRes(R.string.Text_2549_L)
            return false
        }

        if (!DeviceUtils.hasBluetoothPermission(this.applicationContext)) {
            showPermissionRequest(createBlePermissionRequestParams())
            return false
        }

        if (!BleSdkUtils.isBlueEnable()) {
            showBluetoothDisabledDialog()
            return false
        }

        if (!DeviceUtils.hasAllLocationPermissions(this.applicationContext)) {
            showPermissionRequest(createBleLocationParams())
            return false
        }

        if (!DeviceUtils.isGpsEnabled(this.applicationContext)) {
            showLocationDisabledDialog()
            return false
        }

        return true
    }
    /**
     * 检查地图定位条件
     */
    protected fun checkLocationRequirements(): Boolean {
        if (!DeviceUtils.hasAllLocationPermissions(this.applicationContext)) {
            showPermissionRequest(createDefaultLocationParams())
            return false
        }

        if (!DeviceUtils.isGpsEnabled(this.applicationContext)) {
            showLocationDisabledDialog()
            return false
        }

        return true
    }   /**
     * 蓝牙开启后的回调
     */
    protected open fun onBluetoothEnabled() {
        BleDeviceManager.getInstance().postBluetoothState(true)
    }

    /**
     * 定位服务开启后的回调
     */
    protected open fun onLocationEnabled() {
        // 子类可重写实现自定义逻辑
    }

    protected fun showBluetoothDisabledDialog()  {
        msgInstance.apply {
            setTitle(R.string.Text_1358_L)
            setMessageText(R.string.Text_1857_L)
            setLeftText(R.string.BT_02)
            setRightText(R.string.BT_01)
            setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener{
                override fun onLeftClick(leftBtn: View) {

                }

                override fun onRightClick(rightBtn: View) {
                    AppNavigator.requestEnableBluetooth(this@BaseMVVMActivity)
                }

            })
            show()
        }
    }


    protected fun showLocationDisabledDialog()  {

        msgInstance.apply {
            setTitle(R.string.A_194_C_20)
            setMessageText(R.string.A_202_L)
            setLeftText(R.string.BT_02)
            setRightText(R.string.BT_01)
            setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener{
                override fun onLeftClick(leftBtn: View) {

                }

                override fun onRightClick(rightBtn: View) {
                    AppNavigator.openLocationSettings(this@BaseMVVMActivity)
                }

            })
            show()
        }


    }

    /**
     * resultCode is ignored: for 332 or 333 the current GPS or Bluetooth state is read again, so
     * the hook runs only if that service is on now.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            332 -> {
                if (DeviceUtils.isGpsEnabled(this.applicationContext)) {
                    // 地图定位条件满足后的回调
                    onLocationEnabled()
                }
            }
            333 -> {
                if (BleSdkUtils.isBlueEnable()) {
                    onBluetoothEnabled()
                }
            }
        }
    }
    /**
     * Coroutines launched from the activity run on the main thread as children of job, so
     * cancelling job in onDestroy cancels all of them.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private lateinit var job: Job

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so that coroutineContext, which reads the lateinit job,
        // works for anything super.onCreate triggers.
        job = Job()
        super.onCreate(savedInstanceState)
        // The isRegistered guard avoids a second registration, which EventBus rejects with an
        // exception.
        if (eventBusEnable() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
        lifecycle.removeObserver(viewModel)
        // Dismissed here so the shared dialog does not stay attached to the window of a destroyed
        // activity.
        msgDialog?.dismiss()

        if (eventBusEnable() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
