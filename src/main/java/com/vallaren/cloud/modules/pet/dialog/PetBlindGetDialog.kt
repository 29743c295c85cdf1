/*
 * Shows a full-width, centered, non-cancelable dialog that announces a newly obtained pet and
 * loops its action video. showWithData fills the hint and starts fetching the video before the
 * dialog appears. The video comes from the pet view model: resolved from the item data when it is
 * given, otherwise downloaded from petActionUrl into that pet's action directory. Both routes
 * report to one callback, which plays the file in ivPetIcon once a non-empty path arrives.
 * setHighlighted switches the hint color, title tint and background between a white-on-dark style
 * and the default one, and the confirm button dismisses the dialog.
 */
package com.vallaren.cloud.modules.pet.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.pet.PetDataBean
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.databinding.PetBlindGetDialogBinding
import com.vallaren.cloud.dialog.BaseDialog
import com.vallaren.cloud.modules.pet.helper.PetHelper
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import java.io.File

/**
 * 获得新宠物弹窗
 */
class PetBlindGetDialog(context: Context) : BaseDialog(context, R.style.my_dialog),
    View.OnClickListener {

    private val logTag = "PetBlindGetDialog"

    /**
     * Inflated on first access, which happens during construction through initWindow.
     */
    private val binding by lazy {
        PetBlindGetDialogBinding.inflate(layoutInflater)
    }

    /**
     * Runs at construction, so the content view and click listener exist before loadPetData,
     * setHighlighted or showWithData are called.
     */
    init {
        initWindow()
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        binding.tvConfirm.setOnClickListener(this)
    }

    /**
     * 初始化页面
     */
    private fun initWindow() {

        // The screen width given here is then overridden by the window layout below, which
        // stretches to the full width and wraps the content height.
        val params = ViewGroup.LayoutParams(
            DensityUtils.getScreenWidth(this.context),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        setContentView(binding.root, params)

        // 设置窗口尺寸、动画与居中显示
        window?.let {
            window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            window!!.setWindowAnimations(R.style.DialogAnimation)
            window!!.setGravity(Gravity.CENTER)

        }

        // With back and outside taps disabled, the confirm button is the only way this dialog
        // closes itself.
        setCancelable(false)

        bindClickListeners()
    }


    /**
     * The hint is the string resource followed directly by petName, with no separator. A non-null
     * data picks the view model lookup and leaves petActionUrl unused; a null data downloads from
     * petActionUrl.
     */
    fun loadPetData(petActionUrl:String,petName:String,data:PetDataBean.PetItemData?=null) {
        binding.tvHint.text = (context.getString(R.string.Text_4055_L) + petName)


        // 视频文件就绪后循环播放
        val callback: BiCallback<String?, Any?> = object : BiCallback<String?, Any?> {
            // t1 is the local video path and t2 is only logged; a null or empty path leaves the
            // view as it is.
            override fun accept(t1: String?, t2: Any?) {
                NiuLog.info(logTag, "refreshData t1=$t1,t2=$t2")
                if (!t1.isNullOrEmpty()) {
                    // The maximum Int loop count makes the video repeat for as long as the dialog
                    // is shown.
                    binding.ivPetIcon.setLoop(Int.MAX_VALUE)
                    binding.ivPetIcon.startPlay(File(t1))
                }
            }
        }
        if (data!=null){
            PetHelper.getPetViewModel().getPetActionMp4(context,data,1,callback)
        }else{
            // Without item data, the file name is derived from petName, for example "cat" plus the
            // extension from PetHelper, and it is stored in that pet's action directory.
            val dirActionPath = PetHelper.getActionDir(context, petName)
            val videoName = petName + PetHelper.getVideoExtension()
            // This debug line is built only when a log printer is set.
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(logTag, "refreshData dirActionPath=$dirActionPath,$videoName")
            }
            PetHelper.getPetViewModel().downloadPetActionMp4(
                dirActionPath,
                videoName,
                petActionUrl,
                callback
            )

        }
    }

    /**
     * @param highlight Boolean true 使用白色文字与深色背景, false 恢复默认样式
     */
    fun setHighlighted(highlight: Boolean) {

        if (highlight) {
            binding.tvHint.setTextColor(
                CommonUtils.getColor(
                    context,
                    R.color.white
                )
            )

            binding.ivTitle.colorFilter =
                TextStyleUtils
                    .createTintFilter(CommonUtils.getColor(context, R.color.white))


            // A drawable is fetched on each call, and the dark tint is applied only if the
            // drawable is not null.
            val background = CommonUtils.getDrawable(context, R.drawable.icon_ele_pet_blind_get_bg)
            background?.let {
                it.colorFilter =
                    TextStyleUtils.createTintFilter(
                        CommonUtils.getColor(
                            context,
                            R.color.color_303133
                        )
                    )

            }

            // When the binding has no llMain, the background step is skipped.
            binding.llMain?.let {
                it.background = background
            }
        } else {

            binding.tvHint.setTextColor(
                CommonUtils.getColor(
                    context,
                    R.color.l_black
                )
            )

            // Clearing the filter restores the title image's own colors.
            binding.ivTitle.colorFilter =
                null


            // The background is fetched again without a tint, so it replaces the dark-tinted one.
            val background = CommonUtils.getDrawable(context, R.drawable.icon_ele_pet_blind_get_bg)

            binding.llMain?.let {
                it.background = background
            }
        }
    }


    /**
     * The load starts before show, so the video may begin playing only after the dialog is already
     * visible.
     */
    fun showWithData(petActionUrl:String,petName:String,data:PetDataBean.PetItemData?=null) {
        loadPetData(petActionUrl,petName,data)
        super.show()
    }


    /**
     * Only tvConfirm is registered with this listener.
     */
    override fun onClick(view: View?) {

        when (view?.id) {
            R.id.tvConfirm -> {
                dismiss()
            }
        }

    }
}
