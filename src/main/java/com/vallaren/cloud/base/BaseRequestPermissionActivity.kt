/*
 * Runs the runtime-permission flow for the activities that extend it. A page builds a
 * PermissionRequestParams with one of the creators (request code, text, permission groups) and
 * shows it in a reused two-button explanation dialog. Confirming flattens the groups and launches
 * the system request; on Android Q and later, location requests use a separate launcher that can
 * follow up with background location. Each result re-checks the grant and ends in
 * grantedPermissionSuccess or grantedPermissionFailed. A failure offers or opens the app settings,
 * and returning from them re-checks the same parameters, so every callback reads the single shared
 * permissionParams that the latest request wrote.
 */
package com.vallaren.cloud.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.DialogUtils
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.view.ViewUtils
import com.vallaren.utils.DeviceUtils
import com.vallaren.utils.PermissionUtils
import config.AppEnvironment

abstract class BaseRequestPermissionActivity : BaseActivityNew(), PermissionResultHandler {

    /**
     * Handles every plain request and the background-location follow-up; the whole result map must
     * be granted, as judged by isAllPermissionGrant, for the success path.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { resultMap ->
            if (isAllPermissionGrant(this, resultMap)) {
                grantedPermissionSuccess()
            } else {
                grantedPermissionFailed()
            }
        }

    /**
     * Used only from requestPermission on Q and later, when handleLocationAboveAndroidQ returns a
     * non-empty array.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private val locationPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { resultMap ->
            if (isAllPermissionGrant(this, resultMap)) {
                // Background location already held means nothing more is needed, so success is
                // reported at once.
                if (DeviceUtils.hasBackgroundLocationPermission(this)) {
                    grantedPermissionSuccess()
                } else {
                    val list = flattenPermissions()
                    // Background location is asked as a second, separate launch, only if the
                    // current parameters listed it; that launch's result then goes through
                    // permissionLauncher's callback.
                    if (list != null && list.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        permissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION))
                    } else {
                        grantedPermissionSuccess()
                    }
                }
            } else {
                grantedPermissionFailed()
            }
        }

    //设置页返回结果
    private val settingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _: ActivityResult ->
            permissionParams?.let {
                // Runs when the user comes back from either settings screen. It re-checks the
                // stored parameters rather than the returned ActivityResult, and does nothing if
                // permissionParams was cleared meanwhile.
                if (isAllPermissionGrant(this, it)) {
                    grantedPermissionSuccess()
                } else {
                    // A refusal after the settings trip goes straight to onPermissionDenied,
                    // without offering settings again.
                    onPermissionDenied(it.requestCode)
                }
            }
        }

    /**
     * The request in progress. Each show or init call overwrites it, and the launchers, dialogs
     * and success code all read it, so a later request replaces the earlier one's code.
     */
    private var permissionParams: PermissionRequestParams? = null

    /**
     * Created on first use and then reused, so each show call rebinds its texts and listeners.
     */
    private var rationaleDialog: TwoButtonMsgDialog? = null

    /**
     * Theme hint for the follow-up dialogs: null maps to "", true to "dark" and false to "light".
     */
    private var isDarkTheme: Boolean? = null

    /**
     * Has an empty body; calling it has no effect.
     */
    @Deprecated("Deprecated Initialization")
    protected fun legacyInit() {}

    /**
     * Stores the parameters first, because the right button and every later result read them from
     * permissionParams. The right button passes no theme, which resets isDarkTheme to null.
     */
    fun showPermissionRequest(permissionRequestParams: PermissionRequestParams) {
        permissionParams = permissionRequestParams
        // The button swap and selection are applied only when the dialog is first built, not on
        // reuse.
        val dialog = rationaleDialog ?: TwoButtonMsgDialog(this).also {
            rationaleDialog = it
            it.swapButtonTexts()
            it.selectButton(false)
        }
        // The title is shown only when rationaleShown is true; otherwise it is hidden and the old
        // title text is left in place.
        dialog.setTitleVisibility(if (permissionRequestParams.rationaleShown) View.VISIBLE else View.GONE)
        if (permissionRequestParams.rationaleShown) {
            dialog.setTitle(permissionRequestParams.title)
        }
        dialog.setMessage(permissionRequestParams.description)
        dialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(view: View) {
                onRationaleDismissed(permissionRequestParams.requestCode)
            }

            override fun onRightClick(view: View) {
                prepareLaunchPermission()
            }
        })
        // Closing the dialog another way, such as back or an outside tap, also counts as dismissal
        // unless the dialog reports dismissed as true.
        dialog.setOnDismissListener { dialogInterface: DialogInterface? ->
            if (rationaleDialog?.dismissed != true) {
                onRationaleDismissed(permissionRequestParams.requestCode)
            }
        }
        dialog.show()
    }

    /**
     * Same flow as showPermissionRequest, but darkMode is carried on to prepareLaunchPermission,
     * so the failure and rationale dialogs that follow use the matching theme.
     */
    protected fun showPermissionRequestWithRationale(
        permissionRequestParams: PermissionRequestParams,
        darkMode: Boolean
    ) {
        permissionParams = permissionRequestParams
        val dialog = rationaleDialog ?: TwoButtonMsgDialog(this).also {
            rationaleDialog = it
            it.swapButtonTexts()
            it.selectButton(false)
        }
        dialog.setTitleVisibility(if (permissionRequestParams.rationaleShown) View.VISIBLE else View.GONE)
        if (permissionRequestParams.rationaleShown) {
            dialog.setTitle(permissionRequestParams.title)
        }
        dialog.setMessage(permissionRequestParams.description)
        dialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onRightClick(view: View) {
                prepareLaunchPermission(darkMode)
            }

            override fun onLeftClick(view: View) {
                onRationaleDismissed(permissionRequestParams.requestCode)
            }
        })
        dialog.setOnDismissListener { dialogInterface: DialogInterface? ->
            if (rationaleDialog?.dismissed != true) {
                onRationaleDismissed(permissionRequestParams.requestCode)
            }
        }
        // Automatic theme updates are turned off so that the forced dark mode stays in effect.
        dialog.setAutoUpdateTheme(false)
        dialog.setDarkMode(darkMode)
        dialog.show()
    }

    /**
     * Both launches go through settingsLauncher, so the return from either screen re-checks the
     * permissions.
     */
    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", packageName, null)
        }
        // If the app-details screen cannot be started, the general settings screen is opened
        // instead.
        try {
            settingsLauncher.launch(intent)
        } catch (e: Exception) {
            settingsLauncher.launch(Intent("android.settings.SETTINGS").apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    /**
     * Collects every permission from all groups, in order, to ask shouldShowPermissionRationale.
     * When that returns true, nothing is requested here.
     */
    private fun prepareLaunchPermission(isDarkTheme: Boolean? = null) {
        this.isDarkTheme = isDarkTheme
        permissionParams?.permissionGroups?.let { group: Iterable<Array<String>> ->
            val requestedPermissions = mutableListOf<String>()
            for (groups in group) {
                requestedPermissions.addAll(groups.toList())
            }
            if (!shouldShowPermissionRationale(this, requestedPermissions)) {
                flattenPermissions()?.let { permissions ->
                    requestPermission(permissions)
                }
            }
        }
    }

    /**
     * Skipped while finishing or when no parameters are stored.
     */
    override fun grantedPermissionFailed() {
        if (isFinishing) {
            return
        }
        val requestParams = permissionParams ?: return
        // With settingsOpened set, the app settings open directly. Otherwise a dialog offers
        // them first.
        if (requestParams.settingsOpened) {
            openAppSettings()
        } else {
            // The theme string follows isDarkTheme, so after a showPermissionRequest confirm it is
            // "", and after the dark-mode variant it is "dark" or "light".
            DialogUtils.showWithTheme(
                this,
                requestParams.message,
                requestParams.description,
                requestParams.settingRoute,
                requestParams.confirmButtonText,
                false,
                isDarkTheme.let {
                    when {
                        it == null -> ""
                        it -> "dark"
                        else -> "light"
                    }
                },
                object : DialogUtils.OnDialogClickListener {
                    override fun onConfirm() {
                        openAppSettings()
                    }

                    override fun onCancel() {
                        onPermissionDenied(requestParams.requestCode)
                    }
                })
        }
    }

    /**
     * Start of a chain of open hooks: onRequestPermissionSuccess, onRequestGranted,
     * onRequestPermissionGranted, onReqCodeResult, onPermissionResult, and finally
     * onItemClickWithPermission. Overriding any link without calling super stops the calls below
     * it.
     */
    protected open fun onPermissionGranted(i: Int) {
        onRequestPermissionSuccess(i)
    }

    /** The permissions of request i were granted (same as onPermissionGranted). */
    protected open fun onRequestPermissionSuccess(i: Int) {
        onRequestGranted(i)
    }

    protected open fun onRequestGranted(requestCode: Int) {
        onRequestPermissionGranted(requestCode)
    }

    protected open fun onRequestPermissionGranted(requestCode: Int) {
        onReqCodeResult(requestCode)
    }

    protected open fun onReqCodeResult(requestCode: Int) {
        onPermissionResult(requestCode)
    }

    protected open fun onPermissionResult(requestCode: Int) {
        onItemClickWithPermission(requestCode)
    }

    /** The item the page asked permission for (its request code) may now go ahead. */
    protected open fun onItemClickWithPermission(id: Int) {}

    /**
     * Reached on cancel in the settings-offer or rationale dialog, or on refusal after returning
     * from settings; it passes the code on to onRequestPermissionCancel.
     */
    protected open fun onPermissionDenied(i: Int) {
        onRequestPermissionCancel(i)
    }

    /** The permissions of request i were refused (same as onPermissionDenied). */
    protected open fun onRequestPermissionCancel(i: Int) {}

    /**
     * With no stored parameters the code reported is 0, which none of the creators here uses.
     */
    override fun grantedPermissionSuccess() {
        if (isFinishing) {
            return
        }
        onPermissionGranted(permissionParams?.requestCode ?: 0)
    }

    /**
     * This override and the ones below it call the PermissionResultHandler defaults directly.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    override fun handleLocationAboveAndroidQ(
        context: Context,
        permissions: Array<String>
    ): Array<String>? {
        return super<PermissionResultHandler>.handleLocationAboveAndroidQ(context, permissions)
    }

    override fun isAllPermissionGrant(
        context: Context,
        permissionRequestParams: PermissionRequestParams
    ): Boolean {
        return super<PermissionResultHandler>.isAllPermissionGrant(context, permissionRequestParams)
    }

    override fun isAllPermissionGrant(
        context: Context,
        map: Map<String, Boolean>
    ): Boolean {
        return super<PermissionResultHandler>.isAllPermissionGrant(context, map)
    }

    /**
     * Uses requestWriteImagePermissionCode (4). On Android 14 and later, that code leaves out
     * READ_MEDIA_VISUAL_USER_SELECTED.
     */
    fun createMediaImageParams(): PermissionRequestParams {
        return createMediaImageParams(requestWriteImagePermissionCode)
    }

    /**
     * Code 7, a single group with POST_NOTIFICATIONS.
     */
    fun createNotificationParams(): PermissionRequestParams {
        return PermissionRequestParams(7, this).apply {
            description = getString(R.string.request_notification_permission)
            permissionGroups = ArrayList<Array<String>>(1).apply {
                add(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
            }
        }
    }

    /**
     * Concatenates the groups in order and keeps duplicates. It returns null when there are no
     * parameters or no groups, and an empty array when the groups are empty.
     */
    private fun flattenPermissions(): Array<String>? {
        return permissionParams?.permissionGroups?.let { group: Iterable<Array<String>> ->
            val allPermissions = mutableListOf<String>()
            for (groups in group) {
                allPermissions.addAll(groups.toList())
            }
            allPermissions.toTypedArray()
        }
    }

    /**
     * Launches the given array as it is, without updating permissionParams, so the result is
     * reported under whatever request code is stored at that moment.
     */
    override fun requestPermission(permissions: Array<String>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The return inside let exits the method, so the elvis launch runs only when the
            // location array is null or empty. Example: an answer of [FINE, COARSE] goes to
            // locationPermissionLauncher, and an empty answer sends the original array to
            // permissionLauncher.
            handleLocationAboveAndroidQ(this, permissions)?.takeIf { locationArray -> locationArray.isNotEmpty() }
                ?.let { locationArray ->
                    locationPermissionLauncher.launch(locationArray)
                    return
                } ?: permissionLauncher.launch(permissions)
        } else {
            permissionLauncher.launch(permissions)
        }
    }

    override fun shouldShowPermissionRationale(
        context: Activity,
        permissions: MutableList<String>
    ): Boolean {
        return super<PermissionResultHandler>.shouldShowPermissionRationale(context, permissions)
    }

    /**
     * Confirming sends the same array through requestPermission again. Cancelling reports a denial
     * under the stored code, and nothing happens if no parameters are stored.
     */
    override fun showRationaleDialog(permissions: Array<String>) {
        if (isFinishing) {
            return
        }
        permissionParams?.let { permissionParams ->
            DialogUtils.showWithTheme(
                this,
                permissionParams.title,
                permissionParams.description,
                "",
                permissionParams.cancelButtonText,
                true,
                isDarkTheme.let {
                    when {
                        it == null -> ""
                        it -> "dark"
                        else -> "light"
                    }
                },
                object : DialogUtils.OnDialogClickListener {
                    override fun onConfirm() {
                        requestPermission(permissions)
                    }

                    override fun onCancel() {
                        onPermissionDenied(permissionParams.requestCode)
                    }
                })
        }
    }

    /**
     * Does nothing if the dialog was never created.
     */
    protected fun dismissRationaleDialog() {
        rationaleDialog?.dismiss()
    }

    /**
     * Returns ViewUtils.instance.isStoragePermitted(this) for this activity.
     */
    fun isLocationEnabled(): Boolean {
        return ViewUtils.instance.isStoragePermitted(this)
    }

    /**
     * Hook that is empty by default. It is called from the left button and from the dismiss
     * listener of both rationale-dialog variants.
     */
    protected open fun onRationaleDismissed(code: Int) {

    }

    /**
     * Gives fine plus coarse location under code 5.
     */
    protected fun createDefaultLocationParams(): PermissionRequestParams {
        return createLocationParams(getString(R.string.check_location_permission))
    }

    /**
     * Also fine plus coarse location under code 5, with the Bluetooth wording.
     */
    protected fun createBleLocationParams(): PermissionRequestParams {
        return createLocationParamsWithFlag(getString(R.string.request_location_permission_for_ble), false)
    }

    /**
     * Reading the user's images (the image-read request code).
     */
    protected fun createDefaultMediaImageParams(): PermissionRequestParams {
        return createMediaImageParams(requestImagePermissionCode)
    }

    /**
     * On Android 13 and later, code 3 on Android 14 and later also includes
     * READ_MEDIA_VISUAL_USER_SELECTED.
     */
    protected fun createDefaultMediaParams(): PermissionRequestParams {
        return createMediaParams(requestImagePermissionCode)
    }

    /**
     * Code 8, a single group with NEARBY_WIFI_DEVICES.
     */
    protected fun createNearbyWifiParams(): PermissionRequestParams {
        return PermissionRequestParams(8, this).apply {
            description = getString(R.string.request_near_wifi_devices_permission)
            permissionGroups = ArrayList<Array<String>>(1).apply {
                add(arrayOf(Manifest.permission.NEARBY_WIFI_DEVICES))
            }
        }
    }

    protected fun createLocationParams(tips: String): PermissionRequestParams {
        return createLocationParamsWithFlag(
            tips,
            false
        )
    }

    /**
     * Uses the text from R.string.Text_1599_L.
     */
    protected fun createDefaultBluetoothParams(): PermissionRequestParams {
        return createBluetoothParams(getString(R.string.Text_1599_L))
    }

    /**
     * Code 2, the same value as requestCameraPermissionCode, with the group returned by
     * PermissionGroups.defaults.cameraPermissions().
     */
    protected fun createBluetoothParams(tips: String): PermissionRequestParams {
        return PermissionRequestParams(2, this).apply {
            description = tips
            permissionGroups = ArrayList<Array<String>>(1).apply {
                add(PermissionGroups.defaults.cameraPermissions())
            }
        }
    }

    /**
     * Code 9, a single group with RECORD_AUDIO.
     */
    protected fun createRecordAudioParams(): PermissionRequestParams {
        return PermissionRequestParams(9, this).apply {
            description = getString(R.string.request_record_audio_permission)
            permissionGroups = ArrayList<Array<String>>(1).apply {
                add(arrayOf(Manifest.permission.RECORD_AUDIO))
            }
        }
    }

    /** Same as createBlePermissionRequestParams (scanning for and connecting to the car). */
    protected fun createBleScanParams(tips: String?): PermissionRequestParams =
        createBlePermissionRequestParams(tips)

    /**
     * Code 6; BLUETOOTH_SCAN and BLUETOOTH_CONNECT are in one group, so they are asked together.
     */
    protected fun createBlePermissionRequestParams(tips: String? = null): PermissionRequestParams {
        return PermissionRequestParams(6, this).apply {
            // TextUtils.isEmpty is true for null as well as "", so the !! branch is reached only
            // with non-empty text.
            description = if (TextUtils.isEmpty(tips)) getString(R.string.check_ble_permission) else tips!!
            permissionGroups = ArrayList<Array<String>>(1).apply {
                add(arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT))
            }
        }
    }

    protected fun createAdaptiveLocationParams(tips: String): PermissionRequestParams? {
        // Returns null when LoginFlowHelper.redirectToPrivacyIfNeeded reports true, so callers
        // must handle the missing request.
        if (LoginFlowHelper.redirectToPrivacyIfNeeded(this)) {
            return null
        }
        // Below Android 12 (S) this asks for fine plus coarse location; from S onward it asks for
        // coarse only.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            createLocationParams(tips)
        } else {
            createCoarseLocationParams(tips)
        }
    }

    protected fun createLocationParamsWithFlag(
        tips: String,
        alternate: Boolean
    ): PermissionRequestParams {
        return PermissionRequestParams(requestLocationPermissionCode, this).apply {
            description = tips
            permissionGroups = ArrayList<Array<String>>(1).apply {
                // alternate false gives the fixed fine and coarse pair, and true gives
                // PermissionGroups.defaults.locationPermissions(). Both use code 5.
                if (!alternate) {
                    add(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
                } else {
                    add(PermissionGroups.defaults.locationPermissions())
                }
            }
        }
    }

    /**
     * Code 5 with coarse location only.
     */
    protected fun createCoarseLocationParams(tips: String): PermissionRequestParams {
        return PermissionRequestParams(requestLocationPermissionCode, this).apply {
            description = tips
            permissionGroups = ArrayList<Array<String>>(1).apply {
                add(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION))
            }
        }
    }

    /**
     * Code 5 with fine location only.
     */
    protected fun createFineLocationParams(tips: String): PermissionRequestParams {
        return PermissionRequestParams(requestLocationPermissionCode, this).apply {
            description = tips
            permissionGroups = ArrayList<Array<String>>(1).apply {
                add(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
            }
        }
    }

    /**
     * This method and createMediaImageParams call each other on opposite answers of
     * DeviceUtils.isAndroid13OrLater(). While that check gives the same answer both times, at most
     * one hop happens.
     */
    protected fun createMediaParams(code: Int): PermissionRequestParams {
        if (!DeviceUtils.isAndroid13OrLater()) {
            return createMediaImageParams(code)
        }
        return PermissionRequestParams(code, this).apply {
            description = getString(R.string.request_media_image_permission)
            permissionGroups = ArrayList<Array<String>>(1).apply {
                var permissions: Array<String>
                // Example: code 3 on Android 14 and not overseas gives IMAGES, VIDEO and
                // VISUAL_USER_SELECTED. Code 4 on the same device falls to the else branch and
                // gives IMAGES plus VIDEO.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && code != requestWriteImagePermissionCode) {
                    permissions = if (AppEnvironment.IS_OVERSEAS) {
                        arrayOf(
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                        )
                    } else {
                        arrayOf(
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                        )
                    }
                } else {
                    permissions = if (AppEnvironment.IS_OVERSEAS) {
                        arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
                    } else {
                        arrayOf(
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                        )
                    }
                }
                add(permissions)
            }
        }
    }

    /**
     * Below Android 13 this gives the storage group from PermissionGroups.defaults, under the
     * given code.
     */
    protected fun createMediaImageParams(code: Int): PermissionRequestParams {
        return if (DeviceUtils.isAndroid13OrLater()) {
            createMediaParams(code)
        } else PermissionRequestParams(code, this).apply {
            description = getString(R.string.request_media_image_permission)
            permissionGroups = ArrayList<Array<String>>(1).apply {
                add(PermissionGroups.defaults.storagePermissions())
            }
        }
    }

    /*
     * More names the pages use for the permission steps above.
     */

    protected fun getStoragePermissions(): Array<String> = PermissionGroups.defaults.storagePermissions()

    /**
     * Both this property and permissions return getStoragePermissions().
     */
    protected val storagePermission: Array<String>
        get() = getStoragePermissions()

    /** The media (image picking) permissions. */
    protected val permissions: Array<String>
        get() = getStoragePermissions()

    /**
     * Only CAMERA, unlike the group that createBluetoothParams uses.
     */
    protected fun getCameraPermissions(): Array<String> = arrayOf(Manifest.permission.CAMERA)

    /**
     * Returns requestStoragePermissionCode (1); getMediaImagePermissionCode below returns 3.
     */
    protected fun getStorageRequestCode(): Int = requestStoragePermissionCode

    protected fun getMediaImagePermissionCode(): Int = requestImagePermissionCode

    /**
     * The storage permissions as a list.
     */
    protected fun getPermissionList(): List<String> = getStoragePermissions().toList()

    /**
     * These three skip the explanation dialog and go straight to requestPermission(Array). The Int
     * overloads further down go through showPermissionRequest instead.
     */
    protected fun requestAppPermissions(permissions: Array<String>) = requestPermission(permissions)

    protected fun requestPermissionList(permissions: List<String>) = requestPermission(permissions.toTypedArray())

    protected fun requestStoragePermission(permissions: Array<String>) = requestPermission(permissions)

    /** Asks for the media permissions with their explanation; the result comes back under code. */
    protected fun requestStoragePermission(code: Int) = showPermissionRequest(createMediaImageParams(code))

    protected fun requestMediaImagePermission(code: Int) = requestStoragePermission(code)

    protected fun requestPermission(code: Int) = requestStoragePermission(code)

    protected fun hasStoragePermission(): Boolean = PermissionUtils.hasStoragePermission(this)

    protected fun isStoragePermitted(): Boolean = hasStoragePermission()

    protected fun hasLocationPermission(): Boolean = PermissionUtils.hasLocationPermission(this)

    /**
     * Only sets the parameters (code 1) and shows nothing, so later direct requests report under
     * code 1.
     */
    protected fun initStoragePermissions() {
        permissionParams = createMediaImageParams(requestStoragePermissionCode)
    }

    /**
     * Sets the Bluetooth scan and connect parameters (code 6) with the default text.
     */
    protected fun initPermissions() {
        permissionParams = createBlePermissionRequestParams()
    }

    /** Readies a fresh request: the previous one's parameters and dialog are dropped. */
    protected fun preparePermissionRequest() = resetPermissionState()

    /**
     * After this, success reports code 0, grantedPermissionFailed returns early and the settings
     * return does nothing.
     */
    protected fun resetPermissionState() {
        permissionParams = null
        dismissRationaleDialog()
    }

    /**
     * These two are aliases for the fine and coarse creators, all under code 5.
     */
    protected fun buildFineLocationRequest(tips: String): PermissionRequestParams = createFineLocationParams(tips)

    protected fun buildCoarseLocationRequest(tips: String): PermissionRequestParams = createCoarseLocationParams(tips)

    /**
     * Declared nullable but never returns null here.
     */
    protected fun createPermissionTip(tips: String): PermissionRequestParams? = createLocationParams(tips)

    protected fun showPermissionTip(params: PermissionRequestParams) = showPermissionRequest(params)

    /**
     * Fixed request codes; the creators also use the literal codes 6 to 9, and 2 for the Bluetooth
     * parameters.
     */
    companion object {
        const val requestCameraPermissionCode = 2
        const val requestImagePermissionCode = 3
        const val requestLocationPermissionCode = 5
        const val requestStoragePermissionCode = 1
        const val requestWriteImagePermissionCode = 4
    }
}
