/*
 * Gathers the helpers for a vehicle's pet feature: building action lists from the tar files on
 * disk, reading and writing the per-sn JSON caches in DeviceLocalCache, showing themed dialogs,
 * and estimating upload time. allPetActions holds one shared PetAction per flag. getActionsForPet
 * rewrites those instances' imgCount and imgTarPath in place, so the lookups that return them see
 * the data of the last pet scanned. A single PetSelDialog is cached with the context and sn it was
 * built for. Its item callback asks the view model to obtain a pet, and a non-null result closes
 * the dialog and opens the learn page. Upload records are cleared on success or reset, while the
 * chosen pet and background ids are written into the cached status.
 */
package com.vallaren.cloud.modules.pet.helper

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.pet.PetDataBean
import com.vallaren.cloud.bean.pet.PetDataBean.PetBgData
import com.vallaren.cloud.bean.pet.PetDataBean.PetItemData
import com.vallaren.cloud.bean.pet.PetObtainBean
import com.vallaren.cloud.bean.pet.PetStatusBean
import com.vallaren.cloud.cache.DeviceLocalCache
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonDialog.OnButtonClickListener
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.modules.pet.dialog.PetSelDialog
import com.vallaren.cloud.modules.pet.model.PetViewModel
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.cloud.utils.ZipUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.NumberUtils
import config.ThemeManager
import event.PetChangeEvent
import event.PetUploadStateEvent
import kotlin.random.Random
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils as ToastHelper
object PetHelper {

    private const val TAG = "PetHelper"

    /**
     * Created on the first getPetViewModel call and then reused for the life of the process.
     */
    private var petViewModel: PetViewModel? = null
    /**
     * The cached selection dialog and the context and sn it was built with; getPetSelectDialog
     * compares against the last two to decide whether to rebuild it.
     */
    private var petSelDialog: PetSelDialog? = null
    private var petSelContext: Context? = null
    private var petSelSn: String? = null

    /**
     * Selectors for getActionByType and the dialog builders; each method maps only some of them
     * and sends the rest to its default case.
     */
    const val TYPE_ZERO = 0
    const val TYPE_ONE = 1
    const val TYPE_TWO = 2
    const val TYPE_THREE = 3
    const val TYPE_FOUR = 4
    const val TYPE_FIVE = 5
    const val TYPE_SIX = 6

    /**
     * One instance per action flag, shared by every caller; the random list below holds separate
     * instances, so changes made to one list never reach the other.
     */
    private val allPetActions: ArrayList<PetAction> = ArrayList()
    private val randomPetActions: ArrayList<PetAction> = ArrayList()

    init {
        // Fourteen single-bit flags, 1 through 8192, which match bits 0 to 13 scanned by
        // countSelectedActions.
        allPetActions.addAll(
            mutableListOf(
                PetAction(1),
                PetAction(2),
                PetAction(4),
                PetAction(8),
                PetAction(16),
                PetAction(32),
                PetAction(64),
                PetAction(128),
                PetAction(256),
                PetAction(512),
                PetAction(1024),
                PetAction(2048),
                PetAction(4096),
                PetAction(8192),
            )
        )
        // The pool for TYPE_SIX, flags 64 through 4096.
        randomPetActions.addAll(
            mutableListOf(
                PetAction(64),
                PetAction(128),
                PetAction(256),
                PetAction(512),
                PetAction(1024),
                PetAction(2048),
                PetAction(4096),
            )
        )
    }

    /**
     * Resolves to the "pet" folder under the app's external files dir; each pet's files sit in a
     * subfolder named by its dir name.
     */
    fun getPetRootDir(context: Context): String {
        return context.getExternalFilesDir("pet")?.absolutePath.toString()
    }

    /**
     * Builds root/dirName/action, for example .../pet/cat/action when dirName is "cat".
     */
    fun getActionDir(context: Context, dirName: String): String {
        return getPetRootDir(context) + "/" + dirName + "/action"
    }

    /**
     * 获取当前宠物目录下存在的动作列表
     */
    fun getActionsForPet(context: Context, petBean: PetItemData): List<PetAction> {
        // The result holds only actions with a matching tar, in the sorted order of their paths,
        // not in flag order.
        val petActionList = mutableListOf<PetAction>()
        val dirName = petBean.getDirName()
        val basePath = getPetRootDir(context) + "/" + dirName
        // Every tar below the pet's folder is scanned, including nested ones, so the action
        // subfolder is searched as well.
        val tarPathList: List<String> = ZipUtils.instance.listFilesRecursively(basePath).sorted()
            .filter { it.endsWith(".tar") }
        // Resets every shared action first, so an action whose tar is missing for this pet no
        // longer keeps the path or count of a pet scanned earlier.
        allPetActions.onEach { action ->
            action.imgCount = 0
            action.imgTarPath = null
        }
        for (tarPath in tarPathList) {
            // The file name up to its first dot must equal actionIndexHex. Tar files with any
            // other name are skipped. If two tars share a name, the same instance is added twice
            // and keeps the later path in sorted order.
            val actionIndexStr = tarPath.substring(tarPath.lastIndexOf("/") + 1).split(".")[0]
            val baseAction = allPetActions.firstOrNull { it.actionIndexHex == actionIndexStr }
            if (baseAction == null) continue
            baseAction.imgTarPath = tarPath
            // The frame count comes from the pet's action entry with the same id; with no such
            // entry it is 0.
            baseAction.imgCount =
                petBean.getActions().firstOrNull { it.getActionId() == actionIndexStr }?.getTotal()
                    ?: 0
            petActionList.add(baseAction)
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "refreshPetActionList dirName=$dirName petActionList=$allPetActions")
        }
        return petActionList
    }

    /**
     * 获取下一个宠物动作
     * @param actionIndex 当前动作
     */
    fun getNextAction(actionIndex: Int, petActionList: List<PetAction>): PetAction? {
        // Finds the first action whose index matches and returns the one after it; it returns null
        // when the match is last or when there is no match.
        for ((index, action) in petActionList.withIndex()) {
            if (action.actionIndex != actionIndex) continue
            // 获取下一个索引的动作
            val nextIndex = index + 1
            if (nextIndex < petActionList.size) {
                return petActionList[nextIndex]
            }
            break
        }
        return null
    }

    /**
     * Returns the shared instance, so its imgCount and imgTarPath are those set by the latest
     * getActionsForPet call.
     */
    fun getPetActionByIndex(actionIndex: Int): PetAction? {
        for (index in 0 until allPetActions.size) {
            if (allPetActions[index].actionIndex == actionIndex) {
                return allPetActions[index]
            }
        }
        return null
    }

    fun getActionByType(type: Int): PetAction {
        // Types one to five each get a new instance with a fixed flag. TYPE_SIX gets a shared
        // instance picked at random from the pool. TYPE_ZERO and any unknown type get flag 1.
        return when (type) {
            TYPE_ONE -> PetAction(2)
            TYPE_TWO -> PetAction(16)
            TYPE_THREE -> PetAction(4)
            TYPE_FOUR -> PetAction(8)
            TYPE_FIVE -> PetAction(32)
            TYPE_SIX -> randomPetActions[Random.nextInt(randomPetActions.size)]
            else -> PetAction(1)
        }
    }

    fun getPetStatusCache(sn: String): PetStatusBean? {
        val info = DeviceLocalCache.getPetStatus(sn)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "getPetDataCache sn=$sn,info=$info")
        }
        // A missing or empty cache entry gives null before any parsing. The two getters below
        // follow the same rule.
        if (TextUtils.isEmpty(info)) return null
        return JsonUtils.fromJsonString(info, PetStatusBean::class.java)
    }

    fun getPetDataCache(sn: String): PetDataBean? {
        val info = DeviceLocalCache.getPetDataList(sn)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "getPetDataCache info=$info")
        }
        if (TextUtils.isEmpty(info)) return null
        return JsonUtils.fromJsonString(info, PetDataBean::class.java)
    }

    fun getPetUpDataCache(sn: String): PetUploadStateEvent? {
        val info = DeviceLocalCache.getPetUpData(sn)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "getPetUpDataCache info=$info")
        }
        if (TextUtils.isEmpty(info)) return null
        return JsonUtils.fromJsonString(info, PetUploadStateEvent::class.java)
    }

    fun getValidPetUpData(context: Context, sn: String): PetUploadStateEvent? {
        val petUpData = getPetUpDataCache(sn)
        // An upload still marked as running is rewritten when the handler reports that uploading
        // is unavailable. The new state is saved, so later reads see it without running this check
        // again.
        if (petUpData?.isStateUploading() == true
            && !PetDataHandler.getInstance().isUploadAvailable(context)
        ) {
            petUpData.state = 2
            savePetUpDataCache(sn, petUpData)
        }
        return petUpData
    }

    fun savePetDataCache(sn: String, bean: PetDataBean) {
        // A bean that cannot be serialized is stored as an empty string, and getPetDataCache reads
        // that back as null.
        val jsonStr = JsonUtils.toJsonString(bean) ?: ""
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "savePetDataCache jsonStr=$jsonStr")
        }
        DeviceLocalCache.savePetDataList(sn, jsonStr)
    }

    fun getPetSelectDialog(context: Context, sn: String): PetSelDialog {
        // The dialog is kept and rebuilt when the context or sn changes, so its callbacks always
        // use the current ones. Only the highlight is refreshed each time.
        if (petSelDialog == null || petSelContext !== context || petSelSn != sn) {
            petSelDialog =
                PetSelDialog(context, PetItemCallback(sn, PetObtainCallback(context, sn)))
            petSelContext = context
            petSelSn = sn
        }
        petSelDialog?.setHighlighted(ThemeManager.getInstance().isDark())
        return petSelDialog!!
    }

    /**
     * The title, message and button text are fixed. The confirm button only dismisses the dialog,
     * and the theme is set from isDark because auto update is turned off.
     */
    fun showOneButtonDialog(context: Context, isDark: Boolean, type: Int) {
        val dialog = OneButtonMsgDialog(context)
        val title = context.getString(R.string.Text_4045_L)
        val message = context.getString(R.string.Text_4046_L)
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setConfirmCallback { view ->
            dialog.dismiss()
        }
        dialog.setAutoUpdateTheme(false)
        dialog.setConfirmButtonTextValue(context.getString(R.string.BT_01))
        dialog.setDarkMode(isDark)
        dialog.show()
    }

    fun showTwoButtonDialog(
        context: Context,
        isDark: Boolean,
        type: Int,
        listener: OnButtonClickListener? = null
    ) {
        val dialog = TwoButtonMsgDialog(context)
        // These defaults are shown for every type except TYPE_TWO and TYPE_THREE.
        var title = context.getString(R.string.Text_4121_L)
        var message = context.getString(R.string.Text_4122_L)
        var leftText = context.getString(R.string.BT_02)
        var rightText = context.getString(R.string.Text_4123_L)
        when (type) {
            TYPE_TWO -> {
                title = context.getString(R.string.Text_4124_L)
                message = context.getString(R.string.Text_4125_L)
                leftText = context.getString(R.string.BT_02)
                rightText = context.getString(R.string.Text_4126_L)
            }

            TYPE_THREE -> {
                title = context.getString(R.string.Text_4134_L)
                message = context.getString(R.string.Text_4135_L)
                leftText = context.getString(R.string.BT_02)
                rightText = context.getString(R.string.Text_4136_L)
            }
        }
        dialog.setTitle(title)
        dialog.setMessage(message)
        // Clicks are forwarded to the optional listener; with no listener a click does nothing
        // here.
        dialog.setOnButtonClickListener(object : OnButtonClickListener {
            override fun onLeftClick(v: View?) {
                listener?.onLeftClick(v)
            }

            override fun onRightClick(v: View?) {
                listener?.onRightClick(v)
            }
        })
        // Buttons are reset before their texts are set, so the texts below are the ones shown.
        dialog.resetButtons()
        dialog.setLeftText(leftText)
        dialog.setRightText(rightText)
        dialog.setAutoUpdateTheme(false)
        dialog.setDarkMode(isDark)
        dialog.show()
    }

    fun showConfirmDialog(
        context: Context, isDark: Boolean, type: Int, listener: OnButtonClickListener? = null,
        sucCount: String? = null, sucTime: String? = null, maxSwitchNum: Int? = null,
    ) {
        val dialog = TwoButtonMsgDialog(context)
        var title = context.getString(R.string.Text_4005_L)
        // The default message gets a range built from maxSwitchNum; for example, 5 puts "0-5" into
        // the template.
        var message = String.format(
            context.getString(R.string.Text1_4100_L),
            "0-" + maxSwitchNum
        )
        var leftText = context.getString(R.string.BT_02)
        var rightText = context.getString(R.string.Text_4041_L)
        when (type) {
            TYPE_TWO -> {
                title = context.getString(R.string.Text_4101_L)
                message = context.getString(R.string.Text_4137_L)
                leftText = context.getString(R.string.BT_02)
                rightText = context.getString(R.string.Text_4103_L)
            }

            TYPE_THREE -> {
                title = context.getString(R.string.Text_4045_L)
                message = context.getString(R.string.Text_4105_L)
                leftText = context.getString(R.string.Text_4084_L)
                rightText = context.getString(R.string.Text_4085_L)
            }

            TYPE_FOUR -> {
                title = context.getString(R.string.Text_4045_L)
                // Only TYPE_FOUR uses sucCount and sucTime, and it fills them into its template in
                // that order.
                message = String.format(
                    context.getString(R.string.Text_4109_L),
                    sucCount, sucTime
                )
                leftText = context.getString(R.string.BT_02)
                rightText = context.getString(R.string.Text_4110_L)
            }

            TYPE_FIVE -> {
                title = context.getString(R.string.Text_4111_L)
                message = context.getString(R.string.Text_4113_L)
                leftText = context.getString(R.string.BT_02)
                rightText = context.getString(R.string.Text_4112_L)
            }
        }
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setOnButtonClickListener(object : OnButtonClickListener {
            override fun onLeftClick(v: View?) {
                listener?.onLeftClick(v)
            }

            override fun onRightClick(v: View?) {
                listener?.onRightClick(v)
            }
        })
        dialog.resetButtons()
        dialog.setLeftText(leftText)
        dialog.setRightText(rightText)
        dialog.setAutoUpdateTheme(false)
        dialog.setDarkMode(isDark)
        dialog.show()
    }

    fun isLocalNotification(from: String): Boolean {
        // The match is exact and case-sensitive.
        return "localNotification" == from
    }

    fun getPetViewModel(): PetViewModel {
        if (petViewModel == null) {
            // Built on the application object rather than on a screen's context, so it can outlive
            // any single activity.
            petViewModel = PetViewModel(ActivityStack.application)
        }
        return petViewModel!!
    }

    fun getVideoExtension(): String {
        return ".mp4"
    }

    fun savePetUpDataCache(
        sn: String,
        bean: PetUploadStateEvent? = null,
        clear: Boolean = false
    ) {
        // Clearing, or a bean in the idle or done state, writes an empty string, which
        // getPetUpDataCache reads as "no upload record".
        if (clear || bean?.isStateIdle() == true || bean?.isStateDone() == true) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "savePetUpDataCache clear")
            }
            DeviceLocalCache.savePetUpData(sn, "")
            return
        }
        val jsonStr = JsonUtils.toJsonString(bean) ?: ""
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "savePetUpDataCache jsonStr=$jsonStr")
        }
        DeviceLocalCache.savePetUpData(sn, jsonStr)
    }

    /**
     * Stores the pet and the background now in use on the current vehicle in its local status; a
     * null id keeps the stored one, and without a stored status nothing is kept.
     */
    fun savePetIds(petId: Int? = null, petBgId: Int? = null) {
        val sn = VehicleStore.getInstance().sn ?: return
        val statusBean = getPetStatusCache(sn) ?: return
        if (petId != null) {
            statusBean.selectPetId = petId
        }
        if (petBgId != null) {
            statusBean.selectBgId = petBgId
        }
        savePetStatusCache(sn, statusBean)
    }

    fun savePetStatusCache(sn: String, petStatusBean: PetStatusBean) {
        val jsonStr = JsonUtils.toJsonString(petStatusBean) ?: ""
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "savePetStatusCache sn=$sn,jsonStr=$jsonStr")
        }
        DeviceLocalCache.savePetStatus(sn, jsonStr)
    }

    /**
     * Drops the upload record of every device at once by matching the key fragment, not just one
     * sn. A null key list leaves the cache unchanged.
     */
    private fun clearPetUpDataCache() {
        val keys = DeviceLocalCache.allKeys
        val petUpDataCache = keys?.filter {
            it.contains("pet_up_data_")
        }?.toTypedArray()
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "removeAllPetUpDataCache petUpDataCache=$petUpDataCache")
        }
        if (petUpDataCache == null) return
        DeviceLocalCache.removeKeys(petUpDataCache)
    }

    fun savePetUpRate(type: String, rate: Float) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "refreshPetUpRate type=$type,rate=$rate")
        }
        // Zero or negative rates are ignored, so the last positive rate saved for this type is
        // kept.
        if (rate <= 0) return
        AppDataShare.getInstance().setFloat(type, rate)
    }

    /**
     * Estimates the upload time from the stored rate for the type and a size in bytes. A missing
     * or non-positive rate becomes 10, and a non-positive size becomes 3584. Example: 1228800
     * bytes is 1200 KB; 1200 / 10 / 60 = 2, so the result is 2. With the defaults, 3 / 10 / 60
     * rounds up to 1.
     */
    fun getPetUpMaxTime(type: String, size: Int): Int {
        var kbPerSec = AppDataShare.getInstance().getFloat2(type)
        if (kbPerSec <= 0) kbPerSec = 10f
        val pkgSize = if (size <= 0) (3.5 * 1024).toInt() else size
        // Integer division drops the remainder, so 2047 bytes counts as 1 KB.
        val pkgKb: Int = pkgSize / 1024
        val spendTime: Int = Math.ceil((pkgKb / kbPerSec / 60).toDouble()).toInt()
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(
                TAG,
                "getPetUpMaxTime type=$type,petUpRate=$kbPerSec,sizeKb=$pkgKb,time=$spendTime"
            )
        }
        // The result is never below 1, even when the ceiling gives 0 for an empty package.
        return spendTime.coerceAtLeast(1)
    }

    fun resetPetState(context: Context) {
        // Stops the upload and the self service first. The notification is cancelled 100 ms later
        // on the main thread, while the upload records are cleared right away, before that cancel
        // runs.
        PetDataHandler.getInstance().stopUploadPet(false)
        PetDataHandler.getInstance().stopSelfService(false)
        Handler(Looper.getMainLooper()).postDelayed({
            PetNotifyHelper.cancelPetLocalNotification(context)
        }, 100)
        clearPetUpDataCache()
    }

    fun reportUploadError(
        code: String? = null,
        msg: String? = null,
        showHint: Boolean = false,
        bleEx: NiuBleException? = null
    ) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(
                TAG,
                "uploadPetBgAndActionError code=$code,msg=$msg,showHint=$showHint bleEx=$bleEx"
            )
        }
        // Every call is logged, but a toast appears only when showHint is set and code is
        // non-empty.
        if (!showHint || code.isNullOrEmpty()) return
        val context = ActivityStack.application
        val message = PetErrorCodes.buildErrorMessage(context, code, bleEx)
        // The toast is posted to the main looper, so this can be called from a background thread.
        Handler(Looper.getMainLooper()).post {
            ToastHelper.showToast(message)
        }
    }

    fun onPetUpSuccess(petId: Int? = null, petBgId: Int? = null) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "upPetSuccessEvent petId=$petId,petBgId=$petBgId")
        }
        getPetViewModel().savePet(petId, petBgId)
        // The event type depends on which ids are present. Both ids post type 5 and send a
        // notification; only a pet posts 3; only a background posts 4; neither posts nothing.
        if (petId != null && petBgId != null) {
            EventBus.getDefault().post(PetChangeEvent(5, petId, petBgId))
            PetNotifyHelper.sendPetNotification(
                ActivityStack.application,
                true,
                petId,
                petBgId
            )
        } else if (petId != null) {
            EventBus.getDefault().post(PetChangeEvent(3, petId))
        } else if (petBgId != null) {
            EventBus.getDefault().post(PetChangeEvent(4, value2 = petBgId))
        }
        //本地清除传图记录
        val sn = VehicleStore.getInstance().sn!!
        savePetUpDataCache(sn, clear = true)
        //本地保存表情
        val statusBean = getPetStatusCache(sn)
        // Applies the same id update as savePetIds, and only when a status is already cached.
        if (statusBean != null) {
            if (petBgId != null) {
                statusBean.selectBgId = petBgId
            }
            if (petId != null) {
                statusBean.selectPetId = petId
            }
            savePetStatusCache(sn, statusBean)
        }
    }

    fun getActionName(context: Context, type: Int): String {
        // Types 1, 2 and 3 each have a label; every other value gets the default one.
        return when (type) {
            1 -> {
                context.getString(R.string.Text_4101_L)
            }

            2 -> {
                context.getString(R.string.Text_4036_L)
            }

            3 -> {
                context.getString(R.string.BT_01)
            }

            else -> {
                context.getString(R.string.Text_4005_L)
            }
        }
    }

    /**
     * Counts bits 0 to 13 that are set in both values. Example: mask 0b1011 and flag 0b0011 share
     * bits 0 and 1, so the result is 2.
     */
    fun countSelectedActions(petActionFalg: Int, mask: Int): Int {
        return (0 until 14).count {
            val bit = (1 shl it)
            mask.and(bit) != 0 && petActionFalg.and(bit) != 0
        }
    }

    /**
     * Returns the lowest bit below maxCount that is in mask but not yet selected. Example:
     * selected 0b0001 and mask 0b0111 give 0b0010. A selection of 0 always gives null, even when
     * the mask has free bits.
     */
    fun findAvailableBit(selectPetAction: Int = 0, mask: Int, maxCount: Int): Int? {
        return if (selectPetAction == 0) {
            null
        } else {
            (0 until maxCount).firstNotNullOfOrNull { index ->
                val bit = 1 shl index
                if (mask.and(bit) != 0 && selectPetAction.and(bit) == 0) bit else null
            }
        }
    }

    fun getPetItemById(petId: Int, petDateBean: PetDataBean): PetItemData? {
        if (petDateBean.getPetList().isEmpty()) return null
        // The fold keeps the last item whose id matches. When none match it falls back to the
        // first item, so null comes only from an empty list. Example: ids 3, 7 and 9 with petId 5
        // return the item with id 3.
        return petDateBean.getPetList().fold(petDateBean.getPetList()[0]) { acc, item ->
            if (item.getPetId() == petId) item else acc
        }
    }

    fun getPetBg(bgId: Int, petDateBean: PetDataBean): PetBgData? {
        if (petDateBean.getBgList().isEmpty()) return null
        // Same rule as getPetItemById: the last match wins, otherwise the first background is
        // returned.
        return petDateBean.getBgList().fold(petDateBean.getBgList()[0]) { acc, item ->
            if (item.getBgId() == bgId) item else acc
        }
    }

    fun getPetActionsByMask(mask: Int): List<PetAction> {
        // Keeps the order of allPetActions and returns the shared instances, which carry the image
        // data from the last scan.
        val actions: MutableList<PetAction> = ArrayList()
        for (allPetAction in allPetActions) {
            if (NumberUtils.hasFlag(mask, allPetAction.actionIndex)) {
                actions.add(allPetAction)
            }
        }
        return actions
    }

    fun getAllPetActions(): ArrayList<PetAction> {
        // Returns the live list itself, so any change a caller makes alters every lookup in this
        // object.
        return allPetActions
    }


    private class PetObtainCallback(private val context: Context, private val sn: String) :
        ValueCallback2<PetObtainBean?> {
        override fun accept(bean: PetObtainBean?) {
            // A null result is ignored and leaves the dialog open.
            if (bean == null) return
            // Dismisses whichever dialog is cached when the result arrives, then opens the learn
            // page with the context and sn captured at construction.
            petSelDialog?.dismiss()
            AppNavigator.openPetLearnPage(
                context, sn, bean.petId, "learn"
            )
        }
    }


    /**
     * Bridges a tap on a pet item to the view model's obtain request, passing the obtain callback
     * that finishes the flow.
     */
    private class PetItemCallback(
        private val sn: String,
        private val obtainCallback: PetObtainCallback
    ) : ValueCallback2<PetItemData> {
        /**
         * Uses the sn captured when the shared dialog was built.
         */
        override fun accept(t: PetItemData) {
            getPetViewModel().obtainPet(sn, t.petId, obtainCallback)
        }
    }
}
