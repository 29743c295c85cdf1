/*
 * Runs a permission request for a fragment. A subclass builds PermissionRequestParams with one of
 * the create methods and passes it to showPermissionRequestDialog, which stores it in
 * requestParams and shows an explanation dialog. Confirming flattens the groups and may show a
 * rationale dialog first, then launches the system request. The result maps go through
 * isAllPermissionGrant to grantedPermissionSuccess or grantedPermissionFailed, and a failure leads
 * to a denied dialog or to the app settings screen, whose return re-checks the grant state. Every
 * later step reads requestParams, and the outcome reaches the subclass only through
 * onPermissionGranted, onPermissionDenied and onRationaleCancelled, each with that request's code.
 */
package com.vallaren.cloud.base

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.DialogUtils
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.utils.DeviceUtils
import config.AppEnvironment

abstract class BaseRequestPermissionFragment : BaseFragmentNew(), PermissionResultHandler {
    /**
     * Set only by showPermissionRequestDialog and read by every result path. While it is null,
     * failure, rationale and settings results do nothing, and success reports request code 0.
     */
    private var requestParams: PermissionRequestParams? = null
    /**
     * Registered as a property initializer, so registration happens while the fragment is
     * constructed, as the Activity Result API requires. It handles plain requests and also the
     * follow-up background location request.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            onPermissionResult(results)
        }

    /**
     * Used only on Android Q and later, when handleLocationAboveAndroidQ rewrote the list, so that
     * its result can trigger the separate background location request.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private val backgroundPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            onBackgroundPermissionResult(results)
        }
    /**
     * The returned ActivityResult is not inspected; onSettingsResult re-checks the actual grant
     * state instead.
     */
    private val settingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onSettingsResult(result)
        }

    /**
     * Receives the stored request code, or 0 when no parameters were stored.
     */
    protected open fun onPermissionGranted(requestCode: Int) {}

    /**
     * Called when the denied dialog or the rationale dialog is cancelled. Also called when the app
     * returns from settings without every permission granted.
     */
    protected open fun onPermissionDenied(requestCode: Int) {}

    /**
     * Called when the left button of the explanation dialog is clicked. Also called on dismissal
     * when the dialog's dismissed property is false.
     */
    protected open fun onRationaleCancelled(requestCode: Int) {}

    @Deprecated("Deprecated Initialization")
    protected fun initLegacy() {}


    /**
     * 创建通知权限申请参数
     *
     * @return 申请通知权限申请参数
     */
    protected fun createNotificationParams(): PermissionRequestParams {
        // Uses request code 2, the same code createPermissionParams uses, so the hooks receive 2
        // for both.
        val params = PermissionRequestParams(
            2,
            applicationContext
        )
        params.description = getString(R.string.Text_1599_L)
        val permissionGroups: MutableList<Array<String>> = mutableListOf()
        permissionGroups.add(PermissionGroups.PermissionSetsDefaults.notificationPermissions())
        params.permissionGroups = permissionGroups
        return params
    }

    /**
     * 创建通知权限申请参数
     *
     * @return 申请通知权限申请参数
     */
    protected fun createPermissionParams(tips: String): PermissionRequestParams {
        // Same as createNotificationParams, except that the caller's text becomes the description.
        // The permission group is still the notification set.
        val params = PermissionRequestParams(
            2,
            applicationContext
        )
        params.description = tips
        val permissionGroups: MutableList<Array<String>> = mutableListOf()
        permissionGroups.add(PermissionGroups.PermissionSetsDefaults.notificationPermissions())
        params.permissionGroups = permissionGroups
        return params
    }

    /**
     * 创建相册权限申请参数
     *
     * @return 相册权限申请参数
     */
    protected fun createImageParams(): PermissionRequestParams {
        return createMediaParams(1)
    }

    /**
     * 创建视频权限申请参数
     *
     * @return 视频权限申请参数
     */
    protected fun createVideoParams(): PermissionRequestParams {
        // Uses request code 4, which createMediaImageParams treats specially on Android 14 and
        // later.
        return createMediaParams(4)
    }

    /**
     * @param requestCode 权限申请请求码
     *
     * @return 媒体文件公共权限申请参数
     */
    protected fun createMediaParams(requestCode: Int): PermissionRequestParams {
        // Builds a single group of the default media permissions with the image description.
        // createMediaImageParams falls back to it below Android 13.
        val params = PermissionRequestParams(requestCode, applicationContext)
        params.description = getString(R.string.request_media_image_permission)
        val permissionGroups: MutableList<Array<String>> = mutableListOf()
        permissionGroups.add(PermissionGroups.PermissionSetsDefaults.mediaPermissions())
        params.permissionGroups = permissionGroups
        return params
    }

    /**
     * @param requestCode 权限申请请求码
     *
     * @return 媒体文件公共权限申请参数(参数区分海外版本)
     */
    protected fun createMediaImageParams(requestCode: Int): PermissionRequestParams {
        if (!DeviceUtils.isAndroid13OrLater()) {
            return createMediaParams(requestCode)
        }
        val params = PermissionRequestParams(requestCode, applicationContext)
        params.description = getString(R.string.request_media_image_permission)
        val permissionGroups: MutableList<Array<String>> = mutableListOf()
        // On Android 14 and later, except for request code 4, READ_MEDIA_VISUAL_USER_SELECTED is
        // added so that a partial grant is possible; areMediaPermissionsGranted then counts that
        // partial grant as granted. The overseas build drops READ_MEDIA_VIDEO in both branches.
        // Example: Android 14, code 3, not overseas gives images, video and user-selected; Android
        // 13, code 3, overseas gives images only.
        val contacts = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && 4 != requestCode) {
            if (AppEnvironment.IS_OVERSEAS) {
                arrayOf(
                    android.Manifest.permission.READ_MEDIA_IMAGES,
                    android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                )
            } else {
                arrayOf(
                    android.Manifest.permission.READ_MEDIA_IMAGES,
                    android.Manifest.permission.READ_MEDIA_VIDEO,
                    android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                )
            }
        } else {
            if (AppEnvironment.IS_OVERSEAS) {
                arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES,
                    android.Manifest.permission.READ_MEDIA_VIDEO)
            }
        }
        permissionGroups.add(contacts)
        params.permissionGroups = permissionGroups
        return params
    }

    /**
     * 创建相册权限申请参数
     *
     * @return 相册权限申请参数
     */
    protected fun createMediaImageDefaultParams(): PermissionRequestParams {
        // Uses request code 3, so on Android 14 and later the user-selected permission is
        // included.
        return createMediaImageParams(3)
    }

    /**
     * 创建定位权限申请参数
     *
     * @return 定位权限申请参数
     */
    protected fun createLocationParams(): PermissionRequestParams {
        // Requests only coarse location, through createCoarseLocationParams, with the fixed
        // location text.
        val tips = getString(R.string.check_location_permission)
        return createCoarseLocationParams(tips)
    }

    /**
     * 创建精确定位与大致定位权限申请参数
     *
     * @return 定位权限申请参数
     */
    protected fun createLocationParamsWithTips(tips: String): PermissionRequestParams {
        // Uses request code 5, shared with createCoarseLocationParams. Fine and coarse sit in one
        // group, so both are requested together, and handleLocationAboveAndroidQ has nothing to
        // add on Android 12 and later.
        val params = PermissionRequestParams(5, applicationContext)
        params.description = tips
        val permissionGroups: MutableList<Array<String>> = mutableListOf()
        val locationSet = arrayOf(
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
        )
        permissionGroups.add(locationSet)
        params.permissionGroups = permissionGroups
        return params
    }

    /**
     * 创建大致定位权限申请参数
     *
     * @return 大致定位权限申请参数
     */
    protected fun createCoarseLocationParams(tips: String): PermissionRequestParams {
        val params = PermissionRequestParams(5, applicationContext)
        params.description = tips
        val permissionGroups: MutableList<Array<String>> = mutableListOf()
        val locationSet = arrayOf(
            android.Manifest.permission.ACCESS_COARSE_LOCATION
        )
        permissionGroups.add(locationSet)
        params.permissionGroups = permissionGroups
        return params
    }

    /**
     * 创建录音权限申请参数
     *
     * @return 录音权限申请参数
     */
    protected fun createAudioParams(): PermissionRequestParams {
        val params = PermissionRequestParams(9, applicationContext)
        params.description = getString(R.string.request_record_audio_permission)
        val permissionGroups: MutableList<Array<String>> = mutableListOf()
        permissionGroups.add(arrayOf(android.Manifest.permission.RECORD_AUDIO))
        params.permissionGroups = permissionGroups
        return params
    }

    /**
     * 权限申请结果监听
     *
     * @param resultMap 权限申请结果
     */
    private fun onPermissionResult(resultMap: Map<String, Boolean>) {
        // resultMap comes from RequestMultiplePermissions. A denied image or video entry still
        // counts as granted on Android 14 and later when user-selected media access is held.
        if (isAllPermissionGrant(applicationContext, resultMap)) {
            grantedPermissionSuccess()
        } else {
            grantedPermissionFailed()
        }
    }

    /**
     * 前台定位授予后，若缺少后台定位权限则继续申请
     *
     * @param resultMap 权限申请结果
     */
    private fun onBackgroundPermissionResult(resultMap: Map<String, Boolean>) {
        // Trace: on Q and later, requestPermission turns [ACCESS_BACKGROUND_LOCATION] into
        // [ACCESS_COARSE_LOCATION]. Once that is granted and background location is still missing,
        // background location is requested alone through permissionLauncher, whose result then
        // goes to onPermissionResult.
        if (isAllPermissionGrant(applicationContext, resultMap)) {
            if (DeviceUtils.hasBackgroundLocationPermission(applicationContext)) {
                grantedPermissionSuccess()
            } else {
                permissionLauncher.launch(arrayOf(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION))
            }
        } else {
            grantedPermissionFailed()
        }
    }

    override fun isAllPermissionGrant(
        context: Context,
        resultMap: Map<String, Boolean>,
    ): Boolean {
        return PermissionResultHandler.PermissionHelper.areMediaPermissionsGranted(
            this,
            context,
            resultMap
        )
    }

    /**
     * 授权失败
     */
    override fun grantedPermissionFailed() {
        // Results can arrive after the fragment is detached. The dialogs and the settings launch
        // need an attached fragment, so nothing is reported in that case.
        if (!isAdded()) {
            return
        }
        // With settingsOpened set, the user is sent straight to settings; otherwise the denied
        // dialog offers that step. With no stored parameters, no hook is called.
        requestParams?.let { params ->
            if (params.settingsOpened) {
                openAppSettings()
            } else {
                showSystemPermissionDeniedDialog(params)
            }
        }
    }

    /**
     * 权限授予成功
     */
    override fun grantedPermissionSuccess() {
        if (!isAdded()) {
            return
        }
        val requestCode = requestParams?.requestCode ?: 0
        onPermissionGranted(requestCode)
    }

    /**
     * 跳转系统设置页面
     */
    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", applicationContext.packageName, null)
        }
        // 处理无Activity的情况
        try {
            // If launching the details page throws, the general settings screen is launched
            // instead. Its return also reaches onSettingsResult.
            settingsLauncher.launch(intent)
        } catch (e: Exception) {
            // 降级方案：跳转系统设置主页
            Intent(Settings.ACTION_SETTINGS).also { fallbackIntent ->
                fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                settingsLauncher.launch(fallbackIntent)
            }
        }
    }

    /**
     * 系统设置返回结果处理
     *
     * @param result 返回结果
     */
    private fun onSettingsResult(result: ActivityResult) {
        // The settings result code is ignored; the stored permissions are re-checked against the
        // current grant state. A missing activity is reported as denied, and with no stored
        // parameters nothing is reported.
        requestParams?.let { params ->
            if (mActivity == null) {
                onPermissionDenied(params.requestCode)
                return@let
            }
            // Uses the parameter overload, which flattens every group and returns true when
            // permissionGroups is null.
            if (isAllPermissionGrant(mActivity, requestParams!!)) {
                grantedPermissionSuccess()
            } else {
                onPermissionDenied(requestParams!!.requestCode)
            }
        }
    }

    /**
     * 显示系统权限被拒绝提示窗
     */
    private fun showSystemPermissionDeniedDialog(params: PermissionRequestParams) {
        // Confirm opens app settings, and cancel reports denial with the stored request code. The
        // texts come from the parameters' message, description, settingRoute and
        // confirmButtonText.
        DialogUtils.show2(
            mActivity,
            params.message,
            params.description,
            params.settingRoute,
            params.confirmButtonText,
            false,
            object : DialogUtils.OnDialogClickListener {
                override fun onConfirm() {
                    openAppSettings()
                }

                override fun onCancel() {
                    onPermissionDenied(params.requestCode)
                }

            })
    }

    /**
     * 显示权限申请说明弹窗，确认后开始申请权限
     *
     * @param permissionRequestParams 权限申请参数
     */
    protected fun showPermissionRequestDialog(permissionRequestParams: PermissionRequestParams) {
        // Stored before anything else, because every result path reads requestParams. A new call
        // replaces the previous request.
        requestParams = permissionRequestParams
        val dialog = TwoButtonMsgDialog(mActivity)
        dialog.setTitleVisibility(if (permissionRequestParams.rationaleShown) View.VISIBLE else View.GONE)
        if (permissionRequestParams.rationaleShown) {
            dialog.setTitle(permissionRequestParams.title)
        }
        dialog.setMessage(permissionRequestParams.description)
        dialog.swapButtonTexts()
        // The right button starts the request, and the left one reports cancellation with this
        // request's code.
        dialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(view: View) {
                onRationaleCancelled(permissionRequestParams.requestCode)
            }

            override fun onRightClick(view: View) {
                requestPermissionsIfNeeded()
            }
        })
        dialog.setOnDismissListener { di -> onRationaleDialogDismissed(dialog, this, permissionRequestParams, di) }
        dialog.show()
    }

    /**
     * 请求权限申请前检测是否需要显示提示
     *
     * @param activity 上下文
     * @param permissions 权限申请集合
     *
     * @return false: 直接申请权限 true：弹窗提示
     */
    override fun shouldShowPermissionRationale(
        activity: Activity,
        permissions: MutableList<String>,
    ): Boolean {
        // May show the rationale dialog itself and return true; see
        // PermissionHelper.shouldShowRationale.
        return PermissionResultHandler.PermissionHelper.shouldShowRationale(
            this,
            activity,
            permissions
        )
    }

    /**
     * 权限申请前的提示框
     */
    override fun showRationaleDialog(permissions: Array<String>) {
        if (!isAdded()) {
            return
        }
        // Confirm requests exactly the permissions passed in, which shouldShowRationale may have
        // stripped of background location, and cancel reports denial. With no stored parameters,
        // no dialog appears and the request stops here.
        requestParams?.let { params ->
            DialogUtils.show2(
                mActivity,
                params.title,
                params.description,
                "",
                params.cancelButtonText,
                true,
                object : DialogUtils.OnDialogClickListener {
                    override fun onConfirm() {
                        requestPermission(permissions)
                    }

                    override fun onCancel() {
                        onPermissionDenied(params.requestCode)
                    }
                })
        }
    }

    /**
     * 执行系统权限申请请求
     *
     * @param permissions 权限申请集合
     */
    override fun requestPermission(permissions: Array<String>) {
        // On Android Q and later, a rewritten location list goes to backgroundPermissionLauncher.
        // An unchanged list, a missing activity or an older release uses permissionLauncher.
        // Example: on Android 12, [ACCESS_FINE_LOCATION] becomes [ACCESS_FINE_LOCATION,
        // ACCESS_COARSE_LOCATION] and uses the background launcher.
        if (mActivity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val modifiedPermissions = handleLocationAboveAndroidQ(mActivity, permissions)
            modifiedPermissions?.let {
                if (it.isNotEmpty()) {
                    backgroundPermissionLauncher.launch(it)
                    return
                }
            }
        }
        permissionLauncher.launch(permissions)
    }

    /**
     * @return true：所有权限均已授予
     */
    override fun isAllPermissionGrant(
        context: Context,
        permissionRequestParams: PermissionRequestParams,
    ): Boolean {
        return PermissionResultHandler.PermissionHelper.isAllPermissionGranted(
            this,
            context,
            permissionRequestParams
        )
    }

    /**
     * 处理后台定位权限：移除后台定位并补充前台定位权限，无需调整时返回 null
     *
     * @param context
     * @param permissions
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    override fun handleLocationAboveAndroidQ(
        context: Context,
        permissions: Array<String>,
    ): Array<String>? {
        return PermissionResultHandler.PermissionHelper.resolveBackgroundLocationPermissions(
            this,
            context,
            permissions
        )
    }

    private fun requestPermissionsIfNeeded() {
        // Flattens all groups into one list. With no activity, parameters or groups, nothing
        // happens.
        mActivity?.let { activity ->
            val allPermissions = requestParams?.permissionGroups?.flatMap { it.toList() } ?: return
            // The rationale check gets a copy, so its removal of background location does not
            // reach the direct request below. When it returns true, it has already shown the
            // rationale dialog, whose confirm performs the request.
            if (!shouldShowPermissionRationale(activity, allPermissions.toMutableList())) {
                requestPermission(allPermissions.toTypedArray())
            }
        }
    }

    private fun onRationaleDialogDismissed(
        dialog: TwoButtonMsgDialog,
        fragment: BaseRequestPermissionFragment,
        permissionRequestParams: PermissionRequestParams,
        di: DialogInterface
    ) {
        if (!dialog.dismissed) {
            fragment.onRationaleCancelled(permissionRequestParams.requestCode)
        }
    }

    private fun shouldShowPermissionRationale(requestCode: String) : Boolean {
        // Checks the fragment's own rationale flag for the single string passed as requestCode.
        // When the flag is set, it shows the rationale dialog for that string alone.
        if (shouldShowRequestPermissionRationale((requestCode))) {
            showRationaleDialog(arrayOf(requestCode))
            return true
        }
        return false
    }

}
