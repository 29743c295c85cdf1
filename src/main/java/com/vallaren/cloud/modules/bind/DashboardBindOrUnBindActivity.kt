/*
 * Lets the user bind or unbind a device identified by a serial number, with the mode chosen by a
 * boolean intent extra. start() packs the serial, model name and mode into the intent, and the
 * lazy properties read them back on first use. Both modes send the request through
 * viewModel.bindDashboard. The result arrives as a string from viewModel.getEvent(): an empty
 * string means success, and any other text is the error message to display. The observer then
 * either switches the screen to its result panel or shows a toast, posts a ManageEvent to EventBus
 * and closes.
 */
package com.vallaren.cloud.modules.bind

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.DashboardBindActivityBinding
import com.vallaren.cloud.dialog.BaseDialog2
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.event.ManageEvent
import com.vallaren.cloud.modules.bind.model.DashboardBindViewModel
import com.vallaren.cloud.modules.dashboard.widget.SimpleTextWatcher
import com.vallaren.cloud.navigation.Navigator
import toast.ToastUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class DashboardBindOrUnBindActivity :
    BaseMVVMActivity<DashboardBindActivityBinding, DashboardBindViewModel>() {

    companion object {
        /**
         * 绑定或解绑
         * @param sn 序列号
         * @param model 型号名称
         * @param context
         * @param bind true = 绑定，false = 解绑
         */
        @JvmOverloads
        fun start(sn: String, model: String, context: Context, bind: Boolean? = true) {
            // The extra keys written here must match the ones read by the lazy properties below,
            // or the activity opens with an empty serial and the default bind mode.
            val intent =
                Navigator.createIntent(context, DashboardBindOrUnBindActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("extra_mode", model)
            intent.putExtra("data", bind)
            context.startActivity(intent)
        }
    }

    private val sn by lazy { intent.getStringExtra("sn") ?: "" }
    private val model by lazy { intent.getStringExtra("extra_mode") ?: "" }
    /**
     * If the extra is missing, this defaults to true, so the screen opens in bind mode.
     */
    private val bind by lazy { intent.getBooleanExtra("data", true) }
    /**
     * The dialog is only built the first time the unbind confirm button is tapped, so bind-mode
     * sessions never create it.
     */
    private val confirmDialog by lazy {
        val dialog = ConfirmDialog(this)
        dialog.setContentText(getString(R.string.Text_1521_L))
        dialog.setTitleVisibility(View.GONE)
        dialog.setLeftButtonText(R.string.BT_02)
        dialog.setRightButtonText(R.string.BT_01)
        dialog
    }

    override fun getViewModelClass(): Class<DashboardBindViewModel> {
        return DashboardBindViewModel::class.java
    }

    override fun createViewBinding(): DashboardBindActivityBinding {
        return DashboardBindActivityBinding.inflate(layoutInflater)
    }

    override fun getTitleText(): String {
        return getString(if (bind) R.string.A_6_C_24 else R.string.A_118_C_32)
    }

    override fun initViews() {
        // Unbind mode needs no name, so the name input is hidden and the confirm button starts
        // fully opaque. In bind mode it stays dimmed until the text watcher sees input.
        if (!bind) {
            binding.nameGroup.visibility = View.GONE
            binding.confirmTv.setText(R.string.E_102_C_38)
            binding.confirmTv.alpha = 1f
        }
    }

    override fun setListeners() {
        binding.nameEdit.addTextChangedListener(object : SimpleTextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The alpha change only dims the button and does not disable it, so the empty
                // check in the click listener is what actually blocks a nameless bind.
                if (s.isNotEmpty()) {
                    binding.confirmTv.alpha = 1f
                    binding.nameClearIv.visibility = View.VISIBLE
                } else {
                    binding.confirmTv.alpha = 0.4f
                    binding.nameClearIv.visibility = View.GONE
                }
            }

        })
        binding.nameClearIv.setOnClickListener {
            binding.nameEdit.setText("")
        }

        binding.confirmTv.setOnClickListener {
            if (bind) {
                val name = binding.nameEdit.text
                if (name.isEmpty()) {
                    ToastUtils.show(R.string.A_49_L)
                    return@setOnClickListener
                }
                // The two-argument call is the bind request. Its outcome reaches the getEvent()
                // observer in initData().
                viewModel.bindDashboard(sn, name.toString())
            } else {
                confirmDialog.show()
                // The listener is attached again on every tap, each time replacing the previous
                // one on the same lazily created dialog.
                confirmDialog.setOnDialogButtonListener(object :
                    BaseDialog2.DialogButtonListener {
                    override fun onLeftClick(leftBtn: View?) {
                        confirmDialog.dismiss()
                    }

                    override fun onRightClick(rightBtn: View?) {
                        confirmDialog.dismiss()
                        // Passing false with empty name fields makes this an unbind request for
                        // the same serial.
                        viewModel.bindDashboard(sn, "", "", false)
                    }
                })
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.typeTv.text = model
        binding.bindIdTv.text = sn

        viewModel.getEvent()
            .observe(this) {
                // Each event is a string: empty means the request succeeded, and non-empty is an
                // error text, which is also shown as the device line in the failure panel.
                if (bind) {
                    if (it.isEmpty()) {
                        binding.bindGroup.visibility = View.GONE
                        binding.completeGroup.visibility = View.VISIBLE
                        binding.cancelTv.visibility = View.GONE
                        binding.bindIcon.setImageResource(R.mipmap.icon_success)
                        binding.tipDescTv.visibility = View.VISIBLE
                        binding.nameGroup.visibility = View.GONE
                        binding.tipDeviceTv.text = model
                        binding.tipTv.setText(R.string.A4_6_Header_01_32)
                        binding.completeTv.setText(R.string.BT_01)
                        // nameEdit still holds the name typed before the bind, even though its
                        // group is now hidden, so the posted event carries that name with code 40.
                        binding.completeTv.setOnClickListener {
                            val eventData = CarManageBean()
                            eventData.sn = sn
                            eventData.skuName = model
                            eventData.name = binding.nameEdit.text.toString()
                            eventData.productType = "smartphone_shelf"
                            EventBus.getDefault()
                                .post(ManageEvent(40, eventData))
                            Navigator.back(this)
                        }
                    } else {
                        binding.bindGroup.visibility = View.GONE
                        binding.completeGroup.visibility = View.VISIBLE
                        binding.cancelTv.visibility = View.VISIBLE
                        binding.tipDescTv.visibility = View.GONE
                        binding.nameGroup.visibility = View.GONE
                        binding.tipDeviceTv.text = it
                        binding.tipTv.setText(R.string.A_39_C_20)
                        binding.completeTv.setText(R.string.BT_07)
                        binding.bindIcon.setImageResource(R.drawable.ic_option_fail)
                        binding.cancelTv.setOnClickListener {
                            Navigator.back(this)
                        }
                        // On failure, the complete button retries the same bind with the unchanged
                        // serial and name, and the next result comes through this same observer.
                        binding.completeTv.setOnClickListener {
                            viewModel.bindDashboard(
                                sn,
                                binding.nameEdit.text.toString()
                            )
                        }
                    }
                } else {
                    // In unbind mode, the toast always shows; the code-41 event and the close
                    // happen only on success.
                    ToastUtils.show(
                        if (it.isEmpty()) getString(R.string.A_142_L) else it
                    )
                    if (it.isNotEmpty()) return@observe
                    val eventData = CarManageBean()
                    eventData.sn = sn
                    EventBus.getDefault().post(ManageEvent(41, eventData))
                    // finish() runs about 1000 ms after the code-41 event is posted, while the
                    // success toast is on screen.
                    launch {
                        delay(1000L)
                        finish()
                    }
                }
            }

    }

}
