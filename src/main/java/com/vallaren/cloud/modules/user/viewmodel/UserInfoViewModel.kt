/*
 * Backs the user profile screen: the caller seeds userInfoLiveData with setUserInfo, and later
 * edits change that same UserInfoBean2 in place. Each edit, whether from the server refresh, the
 * birthday or gender picker, or an avatar upload, writes the new value to LoginStore, updates the
 * bean, calls notifyObservers and posts an AccountUpdateEvent carrying a bit for the changed
 * field. The birthday and gender edits then send the value to UserApi without waiting for a reply.
 * The gender dialog is cached across calls and rebuilt when the Context changes.
 */
package com.vallaren.cloud.modules.user.viewmodel

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.dialog.ItemPickerDialog
import com.vallaren.cloud.dialog.TimePickerDialog
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.manager.TextLookup
import com.vallaren.cloud.manager.UserApi
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.AppNavigator2
import com.vallaren.cloud.utils.DateTimeUtils
import com.vallaren.cloud.utils.http.NiuHttpClient
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser
import picker.DatePickerOptions
import picker.PickerOptions
import app.url.ApiEndpoints
import event.AccountUpdateEvent
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils as TUtil
import api.ApiResult
import java.util.Calendar
import java.lang.ref.WeakReference

class UserInfoViewModel(mApplication: Application) : BaseViewModel(mApplication) {

    /**
     * Holds the bean shared by all edit paths; it stays null until setUserInfo is called.
     */
    val userInfoLiveData: SingleLiveEvent<UserInfoBean2> = SingleLiveEvent()

    fun loadUserInfo() {
        val headers = HashMap<String, Any?>()
        // The server identifies the user by the uid from LoginStore, sent as the userid header.
        headers["userid"] = LoginStore.getInstance().uid

        NiuHttpClient.getInstance()
            .getWithParamsResult(
                ApiEndpoints.appApiUrl("v5/user/info"),
                headers,
                FastJsonObjectParser(SimpleUserInfo::class.java),
                object : ResponseCallback<SimpleUserInfo>() {
                    override fun onError(msg: String, status: Int) {

                    }

                    override fun onResult(result: ApiResult<SimpleUserInfo>) {
                        // The response is merged into the bean already held, so if setUserInfo has
                        // not run yet or data is null, the result is dropped with no update and no
                        // event.
                        result.data?.let { data ->
                            userInfoLiveData.value?.let { value ->
                                var flag = 0
                                // A field is copied only when the server sent it and it differs
                                // from the current value, and each copy sets that field's bit:
                                // nickname 1, avatar 0x80, sex 0x10, signature 0x200.
                                if (data.nickname != null && !TextUtils.equals(
                                        value.nickName,
                                        data.nickname
                                    )
                                ) {
                                    flag = flag or 1
                                    value.nickName = data.nickname
                                    LoginStore.getInstance().nickname = data.nickname
                                }
                                if (data.avatar != null && !TextUtils.equals(
                                        value.headUrl,
                                        data.avatar
                                    )
                                ) {
                                    flag = flag or 0x80
                                    value.headUrl = data.avatar
                                    LoginStore.getInstance().headimg = data.avatar
                                }
                                if (data.sex != null && !TextUtils.equals(value.gen, data.sex)) {
                                    flag = flag or 0x10
                                    value.gen = data.sex
                                    LoginStore.getInstance().gender = data.sex
                                }
                                if (data.desc != null && !TextUtils.equals(
                                        value.signature,
                                        data.desc
                                    )
                                ) {
                                    flag = flag or 0x200
                                    value.signature = data.desc
                                    LoginStore.getInstance().personalSignature = data.desc
                                }
                                // One event covers all changes and is skipped when nothing
                                // changed; for example, a new nickname and sex give 1 or 0x10 =
                                // 17.
                                if (flag > 0) {
                                    userInfoLiveData.notifyObservers()
                                    EventBus.getDefault().post(AccountUpdateEvent(flag))
                                }
                            }
                        }
                    }
                })
    }

    fun setUserInfo(data: UserInfoBean2) {
        userInfoLiveData.value = data
    }

    fun showBirthdayPicker(context: Context) {
        val datePickerOptions = DatePickerOptions()
        val maxCalendar = Calendar.getInstance()
        val minCalendar = Calendar.getInstance()
        // The selectable range runs from 120 years before today, on the same month and day, up to
        // today.
        minCalendar.set(
            maxCalendar.get(Calendar.YEAR) - 120,
            maxCalendar.get(Calendar.MONTH),
            maxCalendar.get(Calendar.DAY_OF_MONTH)
        )
        datePickerOptions.minDate = minCalendar
        datePickerOptions.maxDate = maxCalendar

        // Today is preselected unless the stored birthday parses as yyyy-MM-dd, in which case that
        // date is preselected; a parse failure falls back to today.
        var defaultCalendar = maxCalendar
        val birthday = LoginStore.getInstance().birthday
        if (birthday != null && birthday.isNotEmpty()) {
            val calendar = Calendar.getInstance()
            val birthDate = DateTimeUtils.parseDate(birthday, "yyyy-MM-dd");
            if (birthDate != null) {
                calendar.setTime(birthDate)
                defaultCalendar = calendar
            }
        }
        datePickerOptions.selected = defaultCalendar
        // The chosen date is reformatted as yyyy-MM-dd. An empty result skips every update;
        // otherwise the bit 32 event and the local bean change happen before updateBirthday is
        // called.
        datePickerOptions.onDateSelected = { date, _ ->
            val birthday = DateTimeUtils.formatDateLocale(date, "yyyy-MM-dd")
            if (!TextUtils.isEmpty(birthday)) {
                LoginStore.getInstance().birthday = birthday
                EventBus.getDefault().post(AccountUpdateEvent(32))
                userInfoLiveData.value?.birthday = birthday
                userInfoLiveData.notifyObservers()
                UserApi.updateBirthday(birthday)
            }
        }
        val dialog = TimePickerDialog(context, datePickerOptions);
        dialog.setTitle(R.string.A3_17_Title_04_40)
        dialog.show()
    }

    /**
     * The weak reference does not keep the Context alive; once it is cleared, get() returns null,
     * so the identity check fails and the dialog is rebuilt.
     */
    private var itemPickerDialog: ItemPickerDialog<String>? = null
    private var itemPickerContext: WeakReference<Context>? = null

    fun showGenderPicker(context: Context) {
        val options = PickerOptions()
        // Picker index 0 maps to gender "1" and index 1 to "2"; any other index falls back to "1",
        // which is then stored locally and sent as an Int.
        options.onSelected = { selectedIndex ->
            val gender = when (selectedIndex[0]) {
                0 -> {
                    "1"
                }
                1 -> {
                    "2"
                }
                else -> {
                    "1"
                }
            }
            LoginStore.getInstance().gender = gender
            EventBus.getDefault().post(AccountUpdateEvent(16))
            userInfoLiveData.value?.gen = gender
            userInfoLiveData.notifyObservers()
            UserApi.updateGender(gender.toInt())
        }
        options.columnCount = 3
        // The dialog is built once per Context and reused, so its title, items and Context come from
        // the first call with that Context. Options are replaced on every call.
        if (itemPickerDialog == null || itemPickerContext?.get() !== context) {
            itemPickerDialog = ItemPickerDialog(context)
            itemPickerContext = WeakReference(context)
            itemPickerDialog?.setTitle(R.string.A3_17_Title_03_40)
            val items = ArrayList<String>(2)
            items.add(TextLookup.getShortOptionLabel(context, "1")) // 男
            items.add(TextLookup.getShortOptionLabel(context, "2")) // 女
            itemPickerDialog?.setItems(ArrayList(items))
        }
        // Reverse mapping for the initial selection: stored "2" selects index 1, while "1", an
        // empty value or anything else selects index 0.
        var initSelected = 0
        val gender = LoginStore.getInstance().gender
        if (!TextUtils.isEmpty(gender)) {
            initSelected = when (gender) {
                "1" -> {
                    0
                }
                "2" -> {
                    1
                }
                else -> {
                    0
                }
            }
        }
        options.selectedIndexes = intArrayOf(initSelected)
        // This call's options, with its onSelected handler and initial index, are set on the
        // dialog and refresh is called before it is shown.
        itemPickerDialog?.setPickerOptions(options)
        itemPickerDialog?.refresh()
        itemPickerDialog?.show()
    }

    fun uploadHead(headPath: String) {
        // A loading dialog is shown here and dismissed in both callbacks, and the local file at
        // headPath is deleted whether the upload succeeds or fails.
        showSimpleDialog(mApplication.getString(R.string.C_9_L), true)
        UserApi.uploadAvatar(headPath,object :ResponseCallback<String?>(){
            override fun onError(msg: String, status: Int) {
                dismissLoading()
                TUtil.showToast(msg)
                ImageMediaUtils.deleteSandboxCacheFile(headPath)
            }

            override fun onResult(result: ApiResult<String?>) {
                dismissLoading()
                ImageMediaUtils.deleteSandboxCacheFile(headPath)
                // data may be null here; TextUtils.isEmpty treats null and empty alike, so both
                // show the E1_2_Text_03 toast, and the !! below only runs on a non-empty value.
                result.data.let {
                    if (TextUtils.isEmpty(it)) {
                        TUtil.showToastRes(R.string.E1_2_Text_03)
                    } else {
                        LoginStore.getInstance().headimg = it
                        EventBus.getDefault().post(
                            AccountUpdateEvent(128))
                        userInfoLiveData.value?.headUrl = it!!
                        userInfoLiveData.notifyObservers()
                        AppNavigator2.getInstance().onTypeChanged(2)
                    }
                }
            }
        })
    }
}
