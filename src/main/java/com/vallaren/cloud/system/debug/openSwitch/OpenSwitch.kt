/*
 * Debug panel entry that lists saved pages and launches any of them by class name. Each click
 * reloads the list from OpenSwitchKt.getOpenPages() into a new OpenListDialog. Its buttons go in
 * the dialog's content area, or in a 450dp scroll view when more than eight pages exist. The
 * dialog always starts with a save button that opens a name-input dialog, and adds a clear button
 * when entries exist. Clearing calls OpenSwitchKt.init() and leaves only the save button.
 */
package com.vallaren.cloud.system.debug.openSwitch

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.OneButtonDialog
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.DensityUtils
import devtools.DebugPanel
import kit.BaseKit

class OpenSwitch : BaseKit() {
	companion object OpenSwitchCompanion {
		const val TAG: String = "OpenSwitchTag"
	}

	private var context: Context? = null
	private var dialog: OneButtonDialog? = null

	private fun showOpenListDialog() {
		// The list is reloaded from OpenSwitchKt each time the dialog opens.
		val pageBeans = OpenSwitchKt.getOpenPages()
		dialog = OpenListDialog(ActivityStack.getTopActivity(), pageBeans)
		dialog!!.show()
	}

	override fun onClick(context: Context?) {
		this.context = context!!
	}

	override fun onClickWithReturn(activity: Activity): Boolean {
		showOpenListDialog()
		return false
	}

	override fun getIcon(): Int {
		return R.mipmap.app_icon
	}

	override fun getName(): Int {
		return R.string.debug_open_switch
	}

	class OpenListDialog(context: Context?, list: List<OpenPageBean>?) :
		OneButtonDialog(context) {
		/**
		 * Built on first use, so the EditText and its dialog are created only when the save button
		 * is first pressed; on confirm, the clear button is added only if the save button is the
		 * list's only child.
		 */
		private val inputNameDialog: Lazy<InputNameDialog> =
			lazy {
				val inputView: EditText = EditText(context)
				val inputNameDialog: InputNameDialog = InputNameDialog(inputView, context)
				inputNameDialog.setTitle("输入页面名称")
				inputNameDialog.setConfirmButtonTextValue(context?.getString(R.string.BT_01))
				inputNameDialog.setConfirmCallback { v: View? ->
					val openName = inputView!!.getText()
					val pageButton = createCustomButton(openName.trim().toString())
					if (listLayout.childCount == 1) {
						listLayout.addView(clearButton.value)
					}
					listLayout.addView(pageButton)
				}
				inputNameDialog
			}

		private val scrollLayout: Lazy<LinearLayout> =
			lazy {
				val scrollView = ScrollView(context)
				scrollView.layoutParams = LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					DensityUtils.dpToPx(context, 450f)
				)
				scrollView.isFillViewport = true
				val scrollLayout = LinearLayout(context)
				scrollLayout.layoutParams = FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT
				)
				scrollLayout.orientation = LinearLayout.VERTICAL
				scrollView.addView(scrollLayout)
				contentLayout.addView(scrollView)
				scrollLayout
			}

		/**
		 * Chosen once at construction. With nine saved pages, the scroll layout is built and
		 * attached to contentLayout; with eight or fewer, buttons go straight into contentLayout.
		 */
		private val listLayout: LinearLayout =
			if (null != list && list.size > 8) {
				//列表过长则使用滚动窗口
				scrollLayout.value
			} else {
				this.contentLayout
			}

		private val saveButton =
			createButton("保存当前页面") {
				inputNameDialog.value.show()
			}

		private val clearButton: Lazy<Button> =
			lazy {
				createButton("清除所有记录") {
					OpenSwitchKt.init()
					listLayout.removeAllViews()
					listLayout.addView(saveButton)
				}
			}

		/**
		 * Runs after the property initializers above, so listLayout and saveButton already exist
		 * here.
		 */
		init {
			setTitle("跳转指定页面")
			listLayout.addView(saveButton)
			val size = list?.size
			NiuLog.info(TAG, "jump list " + list + " " + size)
			list?.let {
				if (it.isNotEmpty()) {
					listLayout.addView(clearButton.value)
				}
				for (bean in it) {
					listLayout.addView(createOpenButton(bean.pageName, bean.pageClassName))
				}
			}
		}

		private fun createCustomButton(pageName: String): Button? {
			return null
		}

		private fun createOpenButton(pageName: String, pageClassName: String): Button {
			// The component pairs the app's own package with the saved class name, so the class
			// must be an activity declared in this app's manifest.
			val pkg: String = context.getPackageName()
			NiuLog.info(TAG, "generateOpenBtn: packageName $pkg, className $pageClassName")
			val startIntent = Intent()
			startIntent.setComponent(ComponentName(pkg, pageClassName))
			// Launching the page also dismisses this dialog and closes the debug panel.
			return createButton(pageName) {
				context.startActivity(startIntent)
				dismiss()
				DebugPanel.close()
			}
		}

		internal class InputNameDialog(text: EditText?, context: Context?) :
			OneButtonDialog(context) {
			init {
				replaceContent(text)
			}
		}

		private fun createButton(text: String, listener: ((View) -> Unit)? = null): Button {
			val button = Button(context)
			button.layoutParams = LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtils.dpToPx(button.context, 40f)
			)
			button.text = text
			if (listener != null) {
				button.setOnClickListener { view -> listener(view) }
			}
			return button
		}
	}
}
