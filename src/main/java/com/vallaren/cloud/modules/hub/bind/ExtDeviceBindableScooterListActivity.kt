/*
 * Lists the scooters an external device can be bound to and returns the chosen one's name to the
 * caller. start passes the device id in the "id" extra and opens the screen for a result.
 * initViews rejects an empty id, initData fetches the bindable scooters through CarManager behind
 * a loading dialog, and showCars builds the adapter once the list arrives. The confirm button
 * reads the adapter's choice and finishes with RESULT_OK and a "name" extra.
 */
package com.vallaren.cloud.modules.hub.bind

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.ExtDeviceChooseCarActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.hub.bind.bean.ExtDeviceBindableScooterBean
import com.vallaren.cloud.utils.ClickUtils
import com.vallaren.cloud.utils.IntentFactory
import com.vallaren.cloud.utils.http.ResponseCallback as ResultCallback
import com.vallaren.utils.DensityUtil as DimenUtils
import theme.ThemeHolder
import com.vallaren.log.NiuLog as Logger
import toast.ToastUtils
import api.ApiResult
import app.shape.ShapeDrawableFactory

/**
 * 外设绑定的车列表
 */
class ExtDeviceBindableScooterListActivity : BaseActivityNew() {
    /**
     * 外设ID
     */
    private var extDeviceId: String = ""

    private val tag = ExtDeviceBindableScooterListActivity::class.java.simpleName

    /**
     * This stays null until the first successful response with data, so confirm does nothing
     * before the list loads.
     */
    private var carAdapter: ExtDeviceBindCarAdapter? = null

    private lateinit var binding: ExtDeviceChooseCarActivityBinding

    override fun getTitleText(): String =
        getString(R.string.Text_1151_L)

    override fun createContentView(): View {
        binding = ExtDeviceChooseCarActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initViews() {
        // A missing or empty id shows a toast and closes the screen before any views are set up.
        extDeviceId = intent.getStringExtra("id") ?: ""
        if (extDeviceId.isEmpty()) {
            ToastUtils.show(R.string.B44_Text_01)
            finish()
            return
        }
        setupViews()
        applyTheme()
    }

    override fun initData(savedInstanceState: Bundle?) {
        val resultCallback = object : ResultCallback<List<ExtDeviceBindableScooterBean>>() {
            override fun onSuccess(result: ApiResult<List<ExtDeviceBindableScooterBean>>) {
                // Responses that arrive after the screen has begun finishing are dropped, and so
                // is the dialog dismissal.
                if (isFinishing) {
                    return
                }
                dismissLoading()
                val list = result.data
                // A success without data closes the loading dialog but shows no list.
                if (list != null) {
                    Logger.d(tag, "size " + list.size)
                    showCars(list)
                }
            }

            override fun onError(error: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.show(error)
            }
        }
        showLoadingDialog()
        // 接口
        CarManager.getBindableScooters(extDeviceId, resultCallback)
    }

    private fun showCars(list: List<ExtDeviceBindableScooterBean>) {
        binding.deviceListView.layoutManager = LinearLayoutManager(this)
        carAdapter = ExtDeviceBindCarAdapter()
        carAdapter!!.setList(list)
        binding.deviceListView.adapter = carAdapter
        // selectItem ignores taps on rows that cannot be bound, and its return value is not used
        // here.
        carAdapter!!.setOnItemClickListener { adapter, view, position ->
            carAdapter!!.selectItem(position)
        }
    }

    override fun initListeners() {
        binding.confirmButton.setOnClickListener { v: View? ->
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            if (carAdapter == null) return@setOnClickListener
            val bean = carAdapter!!.getSelectedItem() ?: return@setOnClickListener
            // The returned name prefers the SKU name, then the nick name, then the serial number;
            // with an empty SKU name and an empty nick name, sn is returned. The row itself shows
            // the nick name or sn instead.
            var bindName = bean.skuName

            if (bindName.isEmpty()) {
                bindName = bean.nickName
            }

            if (bindName.isEmpty()) {
                bindName = bean.sn
            }

            val intent = Intent().putExtra("name", bindName)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * In light mode only the status bar is set and the layout keeps its own colors; dark mode
     * repaints the root, the button text and a 10 dp rounded button background.
     */
    override fun applyTheme() {
        val isDark = ThemeHolder.instance.isDarkMode()
        setStatusBarDark(isDark)
        if (!isDark) return
        binding.root.setBackgroundColor(ClickUtils.getColor(this, R.color.color_222222))
        val color = ClickUtils.getColor(this, R.color.i_white)
        binding.confirmButton.setTextColor(color)
        binding.confirmButton.setBackground(
            ShapeDrawableFactory.createSolidDrawable(
                DimenUtils.dpToPxF(this, 10f), ClickUtils.getColor(
                    this, R.color.color_303133
                )
            )
        )
    }

    override fun clearListeners() {
        // The adapter may still be null if no list was loaded, so the safe call is needed.
        carAdapter?.setOnItemClickListener(null)
        binding.confirmButton.setOnClickListener(null)
    }

    companion object {
        /**
         * 启动绑定外设页
         */
        fun start(activity: Activity, extDeviceId: String, requestCode: Int) {
            val intent = IntentFactory.create(activity, ExtDeviceBindableScooterListActivity::class.java)
            intent.putExtra("id", extDeviceId)
            activity.startActivityForResult(intent, requestCode)
        }


    }
}
