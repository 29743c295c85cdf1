/*
 * Shows a Bluetooth state icon in a title bar, switching between a not-connected image, a
 * connected image and a looping connecting animation. All of these paths end in setImageResource,
 * where resource id 0 stands for the animation. The view's tag remembers the last id, so a
 * repeated call with the same id returns early. refreshBleState queries the manager for the
 * address given through setMac, so setMac must be called first. Detaching from the window or going
 * GONE stops the animation.
 */
package com.vallaren.cloud.modules.hub.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.vallaren.blesdk.util.BleSdkUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.hub.BleConnectManager

class TitleBarBleStateView : AppCompatImageView {

    /**
     * This is built on the first request for the loading image and reused after that.
     */
    private var animationDrawable: AnimationDrawable? = null


    /**
     * The nullable context is forced non-null, so passing null throws during construction.
     */
    constructor(context: Context?) : super(context!!) {
        scaleType = ImageView.ScaleType.CENTER_INSIDE;
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        scaleType = ImageView.ScaleType.CENTER_INSIDE;
    }


    private fun stopLoadingAnimation() {
        if (animationDrawable != null) {
            animationDrawable!!.stop()
        }
    }


    private fun startLoadingAnimation() {
        if (animationDrawable != null) {
            animationDrawable!!.start()
        }
    }

    /**
     * 显示蓝牙未连接图标
     */
    fun showNotConnected(newState: Short) {
        setImageResource(R.mipmap.icon_ble_notconnect)
    }


    /**
     * 根据 ble 状态显示对应图标
     *
     *   6: 显示未连接
     *   8: 显示已连接
     *   其他: 显示连接中动画
     *
     * @param newState
     */
    fun showBleState(newState: Short) {
        if (newState.toInt() == 6) {
            setImageResource(R.mipmap.icon_ble_notconnect)
        } else if (newState.toInt() == 8) {
            setImageResource(R.mipmap.icon_ble_connected_blue)
        } else {
            setImageResource(0)
        }
    }


    /**
     * 刷新蓝牙的状态，根据不同的状态刷新界面图标
     */
    fun refreshBleState() {
        // Unsupported or disabled Bluetooth always shows not connected, whatever the manager
        // reports for the address.
        if (!BleSdkUtils.isSupportBle(context) || !BleSdkUtils.isBlueEnable()) {
            setImageResource(R.mipmap.icon_ble_notconnect)
            return;
        }

        val instance = BleConnectManager
        // Connecting is checked before connected, so an address reported as both shows the
        // animation.
        if (instance.isConnecting(mac)) {
            setImageResource(0)
        } else if (instance.isConnected(mac)) {
            setImageResource(R.mipmap.icon_ble_connected_blue)
        } else {
            setImageResource(R.mipmap.icon_ble_notconnect)
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stopping here keeps the animation from cycling off screen. Reattaching does not restart
        // it until setImageResource(0) is called again.
        stopLoadingAnimation()
    }


    /**
     * This stays empty until setMac is called, so an earlier refreshBleState queries the manager
     * with an empty address.
     */
    private var mac: String = ""

    /**
     * The last resource id is kept in the view's tag. Setting the same id again returns early, so
     * repeated refreshes with 0 do not restart a running loading animation. Any other value stored in
     * the tag is overwritten.
     */
    override fun setImageResource(resId: Int) {
        val tag = tag
        // For example, when showBleState(8) runs twice, the first call stores the connected id in
        // the tag and sets the image. The second call sees the same id and returns without
        // touching the drawable.
        if (tag is Int && resId == (tag as Int)) {
            if (resId == 0) {
                startLoadingAnimation()
            }
            return
        }
        setTag(resId)


        if (resId == 0) { // 当要使用 loading 动画图的时候，请使用 setImageResource(0)
            if (animationDrawable == null) {
                // The cast assumes the drawable resource is an animation list; any other drawable
                // type would throw here.
                animationDrawable =
                    ContextCompat.getDrawable(context, R.drawable.ble_connecting_animation_list2) as AnimationDrawable?
            }
            super.setImageDrawable(animationDrawable)
        } else {
            super.setImageResource(resId)
        }
        // Any real image stops the animation, so it does not keep cycling after a static icon has
        // replaced it.
        if (resId == 0) {
            startLoadingAnimation()
        } else {
            stopLoadingAnimation()
        }
    }

    fun setMac(mac: String) {
        this.mac = mac
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        // INVISIBLE leaves the animation running; only GONE stops it. Making the view visible
        // again does not restart it.
        if (visibility == GONE) {
            stopLoadingAnimation()
        }
    }
}
