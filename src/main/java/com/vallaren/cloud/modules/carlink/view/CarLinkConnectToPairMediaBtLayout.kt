/*
 * Shows the screen that guides the user through pairing the car's media Bluetooth, and turns the
 * pair button's taps into pairing retries or a trip to the system Bluetooth settings. The view
 * binding is created in onFinishInflate; after that, bindPairState stores the action listener,
 * applies the theme, builds the title and loads the car picture. The pair button's tag is the
 * shared state: "1" means pairing is in progress. setLoadingState writes that tag,
 * isPairingStarted reads it, and onClick branches on it. Hiding the view with GONE closes the
 * power-off dialog and resets the button to idle.
 */
package com.vallaren.cloud.modules.carlink.view

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.CarLinkConnectTopairMediaBtBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carlink.CarLinkConnectActivity
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog
import api.ApiResult

/**
 * 蓝牙配对界面
 */
class CarLinkConnectToPairMediaBtLayout : ConstraintLayout, View.OnClickListener {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Receives onRetryPair from both the button and the dialog's right button; stays null until
     * bindPairState is called.
     */
    private var listener: CarLinkConnectActivity.ConnectActionListener? = null
    /**
     * Created on first use by getOrCreateDialog and reused after that; setVisibility(GONE)
     * dismisses it.
     */
    private var dialog: TwoButtonMsgDialog? = null
    /**
     * Null until onFinishInflate; every method that uses it returns early or does nothing while it
     * is null.
     */
    private var binding: CarLinkConnectTopairMediaBtBinding? = null
    private val logTag = "CarLinkConnectPairMediaBtLayout"

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binds to this view's own inflated children, so the XML layout must already contain the
        // expected child ids.
        binding = CarLinkConnectTopairMediaBtBinding.bind(this)
    }

    private fun getOrCreateDialog():TwoButtonMsgDialog{
        if(dialog == null){
            dialog = TwoButtonMsgDialog(context).apply {
                setTitle(R.string.Text_3354_L)
                setMessageText(R.string.Text_3340_L)
                setLeftText(R.string.BT_02)
                setRightText(R.string.BT_01)
                resetButtons()
                // Only the right button's callback is overridden here. It reads the listener when
                // tapped, so a listener set by a later bindPairState is the one that gets called.
                setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
                    override fun onRightClick(v: View?) {
                        this@CarLinkConnectToPairMediaBtLayout.listener?.onRetryPair()
                    }
                })
            }
        }
        // The branch above assigns the dialog when it is absent, so it is non-null at this point.
        return dialog!!
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Only GONE resets state; INVISIBLE or VISIBLE leave the dialog and the pairing state as
        // they are.
        if(visibility == GONE){
            dialog?.dismiss()
            setLoadingState(false)
        }
    }

    /**
     * First tries the locally cached car for the current serial number. If that gives no usable
     * image URL, it requests the car detail from the server and loads the image from the response
     * instead. An error is only logged and the image is left unchanged.
     */
    private fun loadCarImage(imageView: ImageView,isDarkMode:Boolean){
        val carSN = VehicleStore.getInstance().sn
        val carBean = CarManageApi.getInstance().getCarBySn(carSN)
        val imgUrl = carBean?.getCarImage(isDarkMode)
        if(NiuLog.isPrinterSet()){
            NiuLog.info(logTag,"downloadCarImageView imgUrl=$imgUrl")
        }
        if(ImageMediaUtils.isImageUrl(imgUrl)){
            // The requested size comes from the view's layout params, so it reflects the values
            // set in XML rather than the measured size.
            val imageUrlQuality = ImageMediaUtils.buildImageQualityUrl(imgUrl,100,imageView.layoutParams.width,imageView.layoutParams.height)
            ImageLoader.getInstance().loadInto(context,imageUrlQuality,imageView)
        }else{
            CarManageApi.requestCarDetail(carSN, true, object : ResponseCallback<CarManageBean>(){
                override fun onError(msg: String, code: Int) {
                    NiuLog.warn(logTag,"requestScooterDeviceDetails onError")
                }

                override fun onResult(result: ApiResult<CarManageBean>) {
                    NiuLog.info(logTag,"requestScooterDeviceDetails success")
                    val carBean = result.data
                    val imgUrl2 = carBean?.getCarImage(isDarkMode)
                    if(NiuLog.isPrinterSet()){
                        NiuLog.info(logTag,"downloadCarImageView imgUrl2=$imgUrl2")
                    }
                    if(ImageMediaUtils.isImageUrl(imgUrl2)){
                        val imageUrlQuality = ImageMediaUtils.buildImageQualityUrl(imgUrl2,100,imageView.layoutParams.width,imageView.layoutParams.height)
                        ImageLoader.getInstance().loadInto(context,imageUrlQuality,imageView)
                    }
                }
            })
        }
    }

    fun bindPairState(isDarkMode:Boolean,listener:CarLinkConnectActivity.ConnectActionListener?){
        this.listener = listener
        // The listener is stored even when the binding is missing; the rest of the binding work is
        // skipped.
        val bindingValue = this.binding?:return
        // Only dark mode changes the backgrounds, icons and colours, and the light look comes from
        // the XML. Calling again with false after true does not undo the dark styling.
        if(isDarkMode){
            bindingValue.firstCardLayout.setBackgroundResource(R.drawable.rect_131313_r10)
            bindingValue.secondCardLayout.setBackgroundResource(R.drawable.rect_131313_r10)
            bindingValue.pairTip1Item.setIcon(R.mipmap.carlink_connect_pairbt_tips_1_dark)
            bindingValue.pairTip2Item.setIcon(R.mipmap.carlink_connect_pairbt_tips_2_dark)
            bindingValue.pairBtn.setBackgroundResource(R.drawable.rect_303133_r10)
            val textColor = CommonUtils.getColor(context,R.color.dark_text_color)
            bindingValue.tipsText.setTextColor(textColor)
        }
        //第二行文字使用小字体
        val txt1 = context.getString(R.string.Text_3356_L)
        val txt2 = context.getString(R.string.Text_3357_L)
        val ss = SpannableString("$txt1\n$txt2")
        // The span starts at the newline and runs to the end. For example, if txt1 has 5 chars and
        // txt2 has 3, the whole string is 9 long and chars 5 to 9 are shrunk.
        ss.setSpan(RelativeSizeSpan(0.75f),txt1.length,ss.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)//设置开始和结束位置以及标志位，0.75f 是字体大小的缩小比例
        bindingValue.titleText.text = ss
        bindingValue.mediaPairedImg.setImageResource(if(isDarkMode) R.mipmap.car_link_connect_media_paired_dark else R.mipmap.car_link_connect_media_paired_light)
        bindingValue.bimodalPairImg.setImageResource(if(isDarkMode) R.mipmap.carlink_connect_bimodal_bt_pair_pic_dark else R.mipmap.carlink_connect_bimodal_bt_pair_pic)
        // Fills the second tip's format string with the name returned by CarBleController.
        bindingValue.pairTip2Item.setText(String.format(context.getString(R.string.Text1_3362_L), CarBleController.getInstance().getBleName()))
        bindingValue.pairBtn.setOnClickListener(this)
        loadCarImage(bindingValue.carlinkToPairBtCarImg,isDarkMode)
    }

    fun isPairingStarted():Boolean{
        // True only after setLoadingState(true) and before the next setLoadingState(false).
        return binding?.pairBtn?.tag == "1"
    }

    /**
     * Both branches check the tag first, so repeated calls with the same value leave the views
     * untouched.
     */
    fun setLoadingState(isLoading:Boolean){
        val bindingValue = this.binding?:return
        if(isLoading){
            if(bindingValue.pairBtn.tag != "1") {
                //标记为配对中
                bindingValue.pairBtn.tag = "1"
                bindingValue.idleStateView.visibility = View.GONE
                bindingValue.pairingStateView.visibility = View.VISIBLE
                bindingValue.pairBtnText.setText(R.string.Text_3366_L)
                bindingValue.pairBtnText.setCompoundDrawables(CommonUtils.getDrawable(context,R.drawable.ic_start_ble),null,null,null)
            }
        }else{
            if(bindingValue.pairBtn.tag != null) {
                bindingValue.pairBtn.tag = null
                //恢复初始状态
                bindingValue.idleStateView.visibility = View.VISIBLE
                bindingValue.pairingStateView.visibility = View.GONE
                bindingValue.pairBtnText.setText(R.string.Text_3358_L)
                bindingValue.pairBtnText.setCompoundDrawables(null,null,null,null)
            }
        }
    }

    override fun onClick(v: View?) {
        // On tablets, taps are ignored entirely.
        if(!CommonUtils.isTablet()) {
            val bindingValue = this.binding ?: return
            if (bindingValue.pairBtn.tag == "1") {
                // While pairing is in progress, a tap opens the system Bluetooth settings; this
                // cast requires the view's context to be an Activity.
                AppNavigator.toBluetoothSettings(context as Activity)
            } else {
                //先检查电门状态
                val activity = context as? CarLinkConnectActivity
                // For HID-supported devices, the power state is checked first. A result of 1
                // retries pairing, and any other value shows the power-off dialog.
                if (CarBleController.getInstance().isHidSupportedDevice()) {
                    activity?.showLoadingDialog()
                    BleDeviceCommands.checkPowerOn(false) { onPowerOn ->
                        activity?.dismissLoading()
                        if (onPowerOn == 1) {
                            listener?.onRetryPair()
                        } else {
                            getOrCreateDialog().show()
                        }
                    }
                } else {
                    // Devices that are not HID-supported retry pairing right away, with no power
                    // check.
                    listener?.onRetryPair()
                }
            }
        }
    }
}
