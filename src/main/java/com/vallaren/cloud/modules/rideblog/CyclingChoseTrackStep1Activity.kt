/*
 * Shows the user's vehicles of three product types in a list and lets them pick one to open its
 * track list. Loading first checks the locally known device list through ProductTypeFilter. Only
 * if that list has entries is the vehicle list fetched from the server and filtered by the same
 * three types for the adapter. A tapped vehicle opens the track list with a request code, and an
 * OK result from it is passed back unchanged to whoever opened this screen, which then closes.
 */
package com.vallaren.cloud.modules.rideblog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.Predicate
import config.ThemeManager
import com.vallaren.cloud.product.ProductTypeUtil
import com.vallaren.cloud.imageurl.CarManager
import com.vallaren.cloud.modules.cycling.adapter.CyclingChoseTrackStep1Adapter
import com.vallaren.cloud.util.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import toast.ToastUtils
/**
 * 功能描述：选择轨迹机车
 */
class CyclingChoseTrackStep1Activity : BaseActivityNew() {

    private var adapter = CyclingChoseTrackStep1Adapter()
    private var needResult = false
    /**
     * Request code passed when opening the track list; onActivityResult accepts results for it and
     * for altRequestCode.
     */
    private val requestCode: Int = 1001
    private  val altRequestCode: Int = 1002

    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)
        // Saved here and read back in onRestoreState, so the value survives recreation of the
        // activity.
        outState.putBoolean("needResult", needResult)
    }

    override fun getLayoutId(): Int {
        // Window styling runs as a side step of supplying the layout, before the content view is
        // set.
        applyWindowStyle()
        return R.layout.rideblog_chose_track_step1_activity
    }

    override fun getContentRootView(): View? {
        return findViewById(R.id.contentRootView)
    }

    override fun getTitleText(): String {
        return getString(R.string.E_319_C_20)
    }

    override fun initViews() {
        super.initViews()
        var recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        applyDarkBackground()
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
        super.onRestoreState(savedInstanceState)
        needResult = savedInstanceState.getBoolean("needResult", needResult)
    }

    private fun applyDarkBackground() {
        // Only dark mode changes anything; in light mode the layout's own background and the
        // adapter's default are kept.
        if (ThemeManager.getInstance().isDarkMode()) {
            findViewById<View>(R.id.contentRootView).setBackgroundColor(
                ViewUtils.getColor(
                    this,
                    R.color.color_222222
                )
            )
            adapter.setDark(true)
        }
    }

    override fun initData() {
        super.initData()
        showLoadingDialog()
        val carList = CarManager.getInstance().getDeviceList(ProductTypeFilter())
        // With no matching local device, the network request is skipped and the empty view is
        // shown straight away.
        if (carList.size == 0) {
            // 当前车辆为空
            dismissLoading()
            showEmptyState()
        } else {
            CarManager.requestCarList(false, object : ResponseCallback<List<CarManageBean>>() {
                override fun onError(msg: String, status: Int) {
                    // The response may arrive after the activity has started finishing; returning
                    // early leaves its dialog and views untouched.
                    if (isFinishing) return
                    dismissLoading()
                    ToastUtils.show(msg)
                }

                override fun onSuccess(result: ApiResult<List<CarManageBean>>) {
                    if (isFinishing) return
                    dismissLoading()
                    val carManageBeans: List<CarManageBean>? = result.getData()
                    if (carManageBeans != null) {
                        // Same three product-type checks as ProductTypeFilter, applied to the
                        // server's list; a non-null list with no matching items is set on the
                        // adapter as an empty list rather than showing the empty view.
                        adapter.setItems(carManageBeans.filter { carManageBean ->

                            val type = carManageBean.getProductType()
                            ProductTypeUtil.isMqb(type)
                                    || ProductTypeUtil.isMqbOu(type)
                                    || ProductTypeUtil.isMqbNy(type)

                        })
                    } else {
                        showEmptyState()
                    }
                }

            })
        }
    }

    private fun showEmptyState() {
        // Also called from the network callback, so it checks again for a finishing activity.
        if(isFinishing){
            return
        }
        showEmptyView(R.mipmap.icon_no_device, getString(R.string.C8_3_Text_01))
        // Runs after showEmptyView, so the size and colour set here replace the message's
        // defaults.
        stateView.getEmptyView().findViewById<TextView>(R.id.stateEmptyMsg).apply {
            textSize = 15f
            setTextColor(ViewUtils.getColor(context, R.color.d_gray_100))
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        adapter.setClickListener(object : CyclingChoseTrackStep1Adapter.OnChoseTrackClickListener {
            override fun onItemClick(carBean: CarManageBean) {
                // A vehicle whose serial equals this fixed value opens nothing.
                if (carBean.getSn() != "NNNNNNNNNNNNNNNN") {
                    Navigator.openCarTrackList(
                        this@CyclingChoseTrackStep1Activity,
                        carBean.getSn(),
                        true,
                        needResult,
                        requestCode
                    )
                }
            }

        })
    }

    /**
     * Predicate given to CarManager's device list; it returns true only for the three product
     * types that initData also checks.
     */
    class ProductTypeFilter : Predicate < CarManageBean, Boolean > {
        override fun test (t: CarManageBean): Boolean {
            val type = t.getProductType();
         return  ProductTypeUtil.isMqb(type)
                 || ProductTypeUtil.isMqbOu(type)
                 || ProductTypeUtil.isMqbNy(type)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, and this screen stays open.
        if(resultCode != Activity.RESULT_OK) return;
        // For example, a RESULT_OK for code 1002 sets RESULT_OK here with the same data intent and
        // finishes, so the picked result reaches this activity's caller.
        if (requestCode == this.requestCode || requestCode == altRequestCode) {
            setResult(Activity.RESULT_OK,data);
            finish();
        }
    }
}
