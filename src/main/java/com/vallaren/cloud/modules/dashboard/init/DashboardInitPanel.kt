/*
 * Hosts the dashboard start-up animation and runs the Bluetooth info step of initialization.
 * startInit records the bracket id, starts the animation and asks the presenter to begin.
 * loadBleInfo later fetches connection info for that id, and BleInfoCallback reports the result to
 * the presenter's init callback.
 */
package com.vallaren.cloud.modules.dashboard.init

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.config.Dimens
import com.vallaren.cloud.imageurl.CarManager
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo
import com.vallaren.cloud.modules.dashboard.DashboardPresenter
import com.vallaren.cloud.modules.dashboard.data.DashboardDataProvider
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult

/**
 * 仪表盘初始化界面
 *
 */
class DashboardInitPanel : FrameLayout {
    private val animView: DashboardInitAnimView
    private var bracketId: String = ""

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {

        LayoutInflater.from(context).inflate(R.layout.dashboard_init_anim_view, this, true)

        // The inflated layout must have a DashboardInitAnimView as its first child; any other type
        // makes this cast throw.
        animView = getChildAt(0) as DashboardInitAnimView


        // The animation view is a square of 110 density-scaled pixels, centered in this frame. For
        // example, at density 3 it is 330 px.
        val animBackSize = (Dimens.density * 110).toInt()
        val  animLayoutParams = animView.layoutParams as LayoutParams
        animLayoutParams.gravity = Gravity.CENTER
        animView.layoutParams.width = animBackSize
        animView.layoutParams.height = animBackSize
    }




    fun startAnim() {
        animView.playAnim()
    }

    /**
     * Uses the id stored by startInit, so startInit has to be called first; before that the field
     * still holds its initial value.
     */
    fun loadBleInfo(dashboardPresenter:DashboardPresenter) {
        CarManager.fetchBleInfo(bracketId, BleInfoCallback(dashboardPresenter,this))
    }

    fun stopAnim() {
        animView.stop()
    }

    fun release() {
        animView.stop()
    }

    fun startInit(bracketId: String, dashboardPresenter: DashboardPresenter) {
        this.bracketId = bracketId
        animView.playAnim()
        dashboardPresenter.requestInit()

    }


    class BleInfoCallback(
        private val dashboardPresenter: DashboardPresenter,
        private val panel: DashboardInitPanel
    ) :  ResponseCallback<BleConnectInfo>() {

        override fun onError(msg: String, status: Int) {
            dashboardPresenter.initCallback().onInitFinished(
                false,
                msg
            )

        }

        override fun onSuccess(result: ApiResult<BleConnectInfo>) {
            val bleConnectInfo = result.getData()
            // A null or unverified result reports failure with a fixed message. A valid one is
            // stored under the panel's bracket id, read when the response arrives, so an id from a
            // later startInit call is used. The connection is then started and success is
            // reported.
            bleConnectInfo.let {
                if (it == null || !it.verify()) {
                    dashboardPresenter.initCallback().onInitFinished(
                        false,
                        panel.context.getString(R.string.Text_1398_L)
                    )
                } else {
                    DashboardDataProvider.setBleConnectInfo(
                        panel.bracketId,
                        it
                    )
                    DashboardDataProvider.startConnect()
                    dashboardPresenter.initCallback().onInitFinished(true)
                }
            }
        }
    }


}
