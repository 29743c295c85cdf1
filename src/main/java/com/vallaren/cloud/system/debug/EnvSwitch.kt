/*
 * Debug panel entry that opens a dialog for choosing the release or test API. The radio buttons
 * start from AppSettings.isFeatureDisabled() and update apiChanged as the user picks. On the left
 * button, ApiDialogListener calls switchEnv only when the pick differs from that stored setting.
 * switchEnv returns at once if no token is held; otherwise it logs out through UserApi and, on
 * success, runs the local logout and finishes every activity except MainActivityNew.
 */
package com.vallaren.cloud.system.debug

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.cloud.main.MainActivityNew
import com.vallaren.cloud.manager.UserApi
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.utils.ActivityStack
import kit.BaseKit
import api.ApiResult

class EnvSwitch: BaseKit() {
	private lateinit var context: Context

	/**
	 * This is the only place context is set, and switchEnv's logout callback reads it, so onClick
	 * must run before that callback or the lateinit access throws.
	 */
	override fun onClick(context: Context?) {
		this.context = context!!
	}

	override fun onClickWithReturn(activity: Activity): Boolean {
		showSetApiDialog()
		return false
	}

	override fun getIcon(): Int {
		return R.mipmap.app_icon
	}

	override fun getName(): Int {
		return R.string.debug_env_switch
	}

	private fun switchEnv(switchTest: Boolean? = null) {
		val loginStore = LoginStore.getInstance()
		//如果未登录则不提示注销
		if (loginStore.isTokenMissing) {
			return
		}
		UserApi.logout(object : HttpCallback<String>() {
			override fun onError(msg: String, code: Int) {
			}

			override fun onResult(result: ApiResult<String>) {
				LoginFlowHelper.doLogout(context, true)
				ActivityStack.finishAllExcept(MainActivityNew::class.java)
			}
		})
	}

	private fun showSetApiDialog() {
		val dialog: SetApiDialog =
			SetApiDialog(ActivityStack.getTopActivity())
		dialog.setOnButtonClickListener(
			ApiDialogListener(dialog, this)
		)
		dialog.show()
	}

	class SetApiDialog(context: Context?) :
		TwoButtonDialog(context), RadioGroup.OnCheckedChangeListener {
		private var apiChanged: Boolean
		/**
		 * True when the current pick differs from the stored setting: for example, a stored false
		 * with Test chosen gives true.
		 */
		val isApiChanged: Boolean
			get() = apiChanged != AppSettings.isFeatureDisabled()
		val isTestSelected: Boolean
			get() = apiChanged

		init {
			setTitle("API选择")
			val content: View = View.inflate(context, R.layout.dialog_api_map_change, null)
			setContent(content, LinearLayout.LayoutParams(-1, -2))
			val group = content.findViewById<RadioGroup>(R.id.rg_api_map)
			val rbRelease = content.findViewById<RadioButton>(R.id.rb_release)
			val rbTest = content.findViewById<RadioButton>(R.id.rb_test)
			this.apiChanged = AppSettings.isFeatureDisabled()
			if (this.apiChanged) {
				rbTest.isChecked = true
				rbRelease.isChecked = false
			} else {
				rbTest.isChecked = false
				rbRelease.isChecked = true
			}
			group.setOnCheckedChangeListener(this)
		}

		fun setApi(test: Boolean) {
			this.apiChanged = test
		}

		/**
		 * Any checked id other than the two buttons counts as release.
		 */
		override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
			when (checkedId) {
				R.id.rb_release -> {
					this.apiChanged = false
				}

				R.id.rb_test -> {
					this.apiChanged = true
				}

				else -> {
					this.apiChanged = false
				}
			}
		}
	}

	internal class ApiDialogListener(
		private val dialog: SetApiDialog,
		private val envSwitch: EnvSwitch
	) :
		TwoButtonDialog.OnButtonClickListener {
		override fun onLeftClick(leftBtn: View) {
			if (dialog!!.isApiChanged) {
				envSwitch!!.switchEnv(dialog!!.isTestSelected)
			}
		}

		override fun onRightClick(rightBtn: View) {
		}
	}
}
