/*
 * Converts localized labels for profession, income, car ownership and car purpose into numeric
 * code strings, shows picker dialogs for three of those fields, and saves the chosen codes. A
 * screen calls a show* method, and the dialog's callback maps the picked index back to its label
 * and passes it to an OnOptionSelectedListener. The caller converts that label with the matching
 * *ToCode method, and saveUserInfo stores the codes in LoginStore and sends them through UserApi.
 * The picker lists and the when-branches are built from the same string resources and format
 * arguments, so they must be edited together.
 */
package com.vallaren.cloud.modules.user

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.ItemPickerDialog
import com.vallaren.cloud.manager.TextLookup
import com.vallaren.cloud.manager.UserApi
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import toast.ToastUtils
import picker.PickerOptions
import listener.PickerCallback
import java.text.MessageFormat
import java.util.HashMap

class UserInfoPickers {

    /**
     * Each dialog is built on its first show and reused afterwards; its items, title, callback and
     * pre-selection are set only at that first build.
     */
    private var professionDialog: ItemPickerDialog<String>? = null
    private var incomeDialog: ItemPickerDialog<String>? = null
    private var hasCarDialog: ItemPickerDialog<String>? = null

    /**
     * Returns the label of the first code that TextLookup resolves to non-empty text, adding "..."
     * when more than one code was given. If none resolve, the last lookup was empty, so the result
     * is "". Null or empty input also returns "" at once.
     */
    fun getFirstLabel(context: Context, commaSeparatedCodes: String?): String {
        if (TextUtils.isEmpty(commaSeparatedCodes)) return ""
        val codes = commaSeparatedCodes?.split(",")?.toTypedArray() ?: emptyArray()
        var label = ""
        for (code in codes) {
            label = TextLookup.getLevelLabel(context, code)
            if (!TextUtils.isEmpty(label)) break
        }
        // The suffix depends only on the code count: for "1,2" where only 2 resolves, the result
        // is still that label followed by "...".
        if (label.isNotEmpty() && codes.size > 1) {
            label = "$label..."
        }
        return label
    }

    /**
     * Compares against the two strings showHasCarPicker lists: the first maps to "1", the second
     * to "2", and any other label to "".
     */
    fun hasCarToCode(context: Context, hasCarLabel: String): String {
        return when (hasCarLabel) {
            context.getString(R.string.A3_18_Text_07_30) -> "1"
            context.getString(R.string.A3_18_Text_08_30) -> "2"
            else -> ""
        }
    }

    /**
     * The last option maps to "0" rather than "7". An unknown label gives "", which saveUserInfo
     * still stores and sends as purpose.
     */
    fun carPurposeToCode(context: Context, carPurposeLabel: String): String {
        return when (carPurposeLabel) {
            context.getString(R.string.A3_19_Text_02) -> "1"
            context.getString(R.string.A3_19_Text_03) -> "2"
            context.getString(R.string.A3_19_Text_04) -> "3"
            context.getString(R.string.A3_19_Text_05) -> "4"
            context.getString(R.string.A3_19_Text_06) -> "5"
            context.getString(R.string.A3_19_Text_07) -> "6"
            context.getString(R.string.C10_1_Title_02_20) -> "0"
            else -> ""
        }
    }

    /**
     * Labels are rebuilt with MessageFormat using the same arguments as showIncomePicker, so a
     * picked label matches its branch only while both calls stay identical. For example, the 7000
     * to 10000 range gives "3" and the final option gives "0".
     */
    fun incomeToCode(context: Context, incomeLabel: String): String {
        return when (incomeLabel) {
            MessageFormat.format(context.getString(R.string.A3_18_Text_10_30), "4000") -> "1"
            MessageFormat.format(context.getString(R.string.A3_18_Text_09_30), "4000", "7000") -> "2"
            MessageFormat.format(context.getString(R.string.A3_18_Text_09_30), "7000", "10000") -> "3"
            MessageFormat.format(context.getString(R.string.A3_18_Text_09_30), "10000", "15000") -> "4"
            MessageFormat.format(context.getString(R.string.A3_18_Text_09_30), "15000", "20000") -> "5"
            MessageFormat.format(context.getString(R.string.A3_18_Text_11_30), "20000") -> "6"
            context.getString(R.string.A3_18_Text_12_30) -> "0"
            else -> ""
        }
    }

    /**
     * Follows the order of showProfessionPicker's list, except the fifth option maps to "0".
     */
    fun professionToCode(context: Context, professionLabel: String): String {
        return when (professionLabel) {
            context.getString(R.string.A3_18_Text_02_30) -> "1"
            context.getString(R.string.A3_18_Text_03_30) -> "2"
            context.getString(R.string.A3_18_Text_04_30) -> "3"
            context.getString(R.string.A3_18_Text_05_30) -> "4"
            context.getString(R.string.A3_18_Text_06_30) -> "0"
            else -> ""
        }
    }

    /**
     * current and listener are used only on the first call. Later calls reopen the cached dialog
     * with its original pre-selection and callback.
     */
    fun showProfessionPicker(activity: Activity, current: String, listener: OnOptionSelectedListener) {
        if (professionDialog == null) {
            professionDialog = ItemPickerDialog<String>(activity)
            val list = ArrayList<String>()
            list.add(activity.getString(R.string.A3_18_Text_02_30))
            list.add(activity.getString(R.string.A3_18_Text_03_30))
            list.add(activity.getString(R.string.A3_18_Text_04_30))
            list.add(activity.getString(R.string.A3_18_Text_05_30))
            list.add(activity.getString(R.string.A3_18_Text_06_30))
            professionDialog?.setItems(list)
            professionDialog?.setTitle(activity.getString(R.string.A3_18_Title_04_40))
            val options = PickerOptions()
            options.callback = ProfessionPickListener(list, listener)
            // indexOf returns -1 when current is not one of the options, for example an empty
            // string.
            options.selectedIndexes = intArrayOf(list.indexOf(current))
            professionDialog?.setPickerOptions(options)
        }
        professionDialog?.show()
    }

    /**
     * Items are formatted exactly as incomeToCode formats them, so a picked label converts back to
     * its code.
     */
    fun showIncomePicker(activity: Activity, current: String, listener: OnOptionSelectedListener) {
        if (incomeDialog == null) {
            incomeDialog = ItemPickerDialog<String>(activity)
            val list = ArrayList<String>()
            list.add(MessageFormat.format(activity.getString(R.string.A3_18_Text_10_30), "4000"))
            list.add(MessageFormat.format(activity.getString(R.string.A3_18_Text_09_30), "4000", "7000"))
            list.add(MessageFormat.format(activity.getString(R.string.A3_18_Text_09_30), "7000", "10000"))
            list.add(MessageFormat.format(activity.getString(R.string.A3_18_Text_09_30), "10000", "15000"))
            list.add(MessageFormat.format(activity.getString(R.string.A3_18_Text_09_30), "15000", "20000"))
            list.add(MessageFormat.format(activity.getString(R.string.A3_18_Text_11_30), "20000"))
            list.add(activity.getString(R.string.A3_18_Text_12_30))
            incomeDialog?.setItems(list)
            incomeDialog?.setTitle(activity.getString(R.string.A3_18_Title_05_40))
            val options = PickerOptions()
            options.callback = IncomePickListener(list, listener)
            options.selectedIndexes = intArrayOf(list.indexOf(current))
            incomeDialog?.setPickerOptions(options)
        }
        incomeDialog?.show()
    }

    /**
     * Only two options, matching the two branches of hasCarToCode.
     */
    fun showHasCarPicker(activity: Activity, current: String, listener: OnOptionSelectedListener) {
        if (hasCarDialog == null) {
            hasCarDialog = ItemPickerDialog<String>(activity)
            val list = ArrayList<String>()
            list.add(activity.getString(R.string.A3_18_Text_07_30))
            list.add(activity.getString(R.string.A3_18_Text_08_30))
            hasCarDialog?.setItems(list)
            hasCarDialog?.setTitle(activity.getString(R.string.A3_18_Title_06_40))
            val options = PickerOptions()
            options.callback = HasCarPickListener(list, listener)
            options.selectedIndexes = intArrayOf(list.indexOf(current))
            hasCarDialog?.setPickerOptions(options)
        }
        hasCarDialog?.show()
    }

    /**
     * Empty profession, income or hasCar values leave the stored value untouched and are left out
     * of the request. carPurpose is always stored and sent, even when empty.
     */
    fun saveUserInfo(context: Context, profession: String, income: String, hasCar: String, carPurpose: String) {

        if (!TextUtils.isEmpty(profession)) {
            LoginStore.getInstance().setProfession(profession)
        }
        if (!TextUtils.isEmpty(income)) {
            LoginStore.getInstance().setIncome(income)
        }
        if (!TextUtils.isEmpty(hasCar)) {
            LoginStore.getInstance().setHasCar(hasCar)
        }
        LoginStore.getInstance().setCarPurpose(carPurpose)
        val params = HashMap<String, Any>()
        // toInt throws on a non-numeric code, and the catch ends filling at that point. A bad
        // profession therefore also drops income and car_owners, but the request is still sent.
        try {
            if (!TextUtils.isEmpty(profession)) {
                params["profession"] = profession.toInt()
            }
            if (!TextUtils.isEmpty(income)) {
                params["income"] = income.toInt()
            }
            if (!TextUtils.isEmpty(hasCar)) {
                params["car_owners"] = hasCar.toInt()
            }
        } catch (ignored: Exception) {
        }
        params["purpose"] = carPurpose
        // The callback only reports errors; the LoginStore writes above have already happened
        // either way.
        UserApi.updateUserInfo(params, UserInfoSaveCallback())
    }

    /**
     * Receives the picked label text, not a code; the caller converts it.
     */
    fun interface OnOptionSelectedListener {
        fun onSelected(selectedLabel: String)
    }

    /**
     * Maps indexes[0] back to the entry in the same list the dialog was given.
     * ProfessionPickListener and HasCarPickListener work the same way.
     */
    private class IncomePickListener(
        private val incomeList: ArrayList<String>,
         private val listener: OnOptionSelectedListener
    ) : PickerCallback {
        override fun onPicked(indexes: IntArray?) {
            // A null array reports nothing to the listener.
            if (indexes != null) {
                val index = indexes[0]
                val selectedLabel = incomeList[index]
                listener.onSelected(selectedLabel)
            }
        }
    }

    private class ProfessionPickListener(
          private val professionList: ArrayList<String>,
         private val listener: OnOptionSelectedListener
    ) : PickerCallback {
        override fun onPicked(indexes: IntArray?) {
            if (indexes != null) {
                val index = indexes[0]
                val selectedLabel = professionList[index]
                listener.onSelected(selectedLabel)
            }
        }
    }

    private class HasCarPickListener(
          private val carList: ArrayList<String>,
     private val listener: OnOptionSelectedListener
    ) : PickerCallback {
        override fun onPicked(indexes: IntArray?) {
            if (indexes != null) {
                val index = indexes[0]
                val selectedLabel = carList[index]
                listener.onSelected(selectedLabel)
            }
        }
    }

    /**
     * Errors appear as a toast, and a successful result is ignored.
     */
    private class UserInfoSaveCallback : ResponseCallback<String>() {
        override fun onError(msg: String, code: Int) {
            ToastUtils.showError(msg)
        }

        override fun onResult(result: ApiResult<String>) {
        }
    }
}
