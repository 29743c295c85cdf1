/*
 * Shows a non-cancelable dialog where the user picks one pet from a three-column grid. setData
 * hands the list to the adapter, and showDialog clears any earlier choice before showing. The
 * choice is kept in selectedItem and mirrored into each item's isSelected flag, so the adapter can
 * draw it. Tapping a grid cell selects it by position and updates the confirm button's text and
 * opacity. Confirm passes the chosen item to the listener and leaves the dialog open, or shows a
 * prompt when nothing is chosen; the close icon dismisses the dialog.
 */
package com.vallaren.cloud.modules.pet.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.pet.PetDataBean
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.PetSelDialogBinding
import com.vallaren.cloud.dialog.BaseDialog
import com.vallaren.cloud.modules.pet.adapter.PetBlindPreAdapter
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import toast.ToastUtils as ToastHelper
/**
 * 盲盒选择宠物弹窗
 */
class PetSelDialog(context: Context, private val listener: ValueCallback2<PetDataBean.PetItemData>? = null) : BaseDialog(context, R.style.my_dialog),
    View.OnClickListener {

    private val binding by lazy {
        PetSelDialogBinding.inflate(layoutInflater)
    }

    /**
     * Created in initRecyclerView during construction, so setData and selectItem can use it once
     * the constructor returns.
     */
    private var adapter: PetBlindPreAdapter?=null

    /**
     * The same list reference is passed to the adapter, and selectItem reads the adapter's data
     * rather than this field.
     */
    private var petList:MutableList<PetDataBean.PetItemData>?=null

    /**
     * A null value means no choice; it controls the confirm button's look and what a confirm click
     * does.
     */
    private var selectedItem: PetDataBean.PetItemData?=null

    init {
        initWindow()
    }

    private fun initRecyclerView() {
        adapter = PetBlindPreAdapter(isDarkMode,true)
        // The grid has three columns.
        val gridLayoutManager = GridLayoutManager(context, 3)
        binding.rvPet.layoutManager = gridLayoutManager
        binding.rvPet.adapter = adapter

        // A tap is a user choice, so isAuto is false and the tapped item stays selected.
        adapter?.setOnItemClickListener { _, _, position ->
            selectItem(position,false)
        }
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        binding.tvConfirm.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)
    }

    /**
     * 初始化页面
     */
    private fun initWindow() {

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

        setCancelable(false)

        // Listeners are bound before the grid is set up; the adapter and its click handler are
        // created last.
        bindClickListeners()
        // 初始化recyclerview
        initRecyclerView()
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun selectItem(index:Int,isAuto:Boolean) {
        selectedItem = adapter?.data?.getOrNull(index)

        // 自动调用时清空选中项
        if (isAuto){
            selectedItem=null
        }

        adapter?.data?.let {
            for (item in it) {
                item.isSelected = (selectedItem?.let { item.petId == it.petId } ?: false)
            }
        }
        // A full refresh is used because any item's flag may have changed, not just the tapped
        // one.
        adapter?.notifyDataSetChanged()

        updateConfirmButton()
    }

    /**
     * Only the text and opacity change, so the button still receives clicks while dimmed, and
     * onClick answers those with a prompt.
     */
    private fun updateConfirmButton() {
        if (selectedItem!=null){
            binding.tvConfirm.text = context.getString(R.string.Text_4001_L)

            binding.tvConfirm.alpha = 1.0f

        }else{
            binding.tvConfirm.text = context.getString(R.string.Text_4053_L)

            binding.tvConfirm.alpha = 0.5f
        }
    }

    /**
     * The selection is not reset here; showDialog is what clears it before each display.
     */
    fun setData(data: MutableList<PetDataBean.PetItemData>) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info("PetSelDialog", "refreshData data=$data")
        }
        petList=data
        adapter?.setList(petList)
    }


    /**
     * @param highlight Boolean true 使用白色文字与深色背景, false 恢复默认样式
     */
    fun setHighlighted(highlight: Boolean) {

        if (highlight){
            val textColor = CommonUtils.getColor(context,R.color.white)
            binding.tvHint.setTextColor(textColor)
            binding.tvHint2.setTextColor(textColor)

            binding.ivTitle.colorFilter =
                TextStyleUtils.createTintFilter(
                    CommonUtils.getColor(
                        context,
                        R.color.white
                    )
                )
            // The close icon gets a light grey tint, separate from the white used for the title.
            binding.ivClose.colorFilter =TextStyleUtils.createTintFilter(
                CommonUtils.getColor(
                    context,
                    R.color.color_D9D9D9
                )
            )

            val background = CommonUtils.getDrawable(context, R.drawable.icon_ele_pet_blind_sel_bg)
            background?.let {
                it.colorFilter =
                    TextStyleUtils.createTintFilter(
                        CommonUtils.getColor(
                            context,
                            R.color.color_303133
                        )
                    )
            }

            binding.llMain?.let {
                it.background = background
            }
        }else {
            val textColor = CommonUtils.getColor(context,R.color.l_black)
            binding.tvHint.setTextColor(textColor)
            binding.tvHint2.setTextColor(textColor)

            binding.ivTitle.colorFilter =null
            binding.ivClose.colorFilter=null

            // The background is fetched again without a tint, so it replaces the dark-tinted one.
            val background = CommonUtils.getDrawable(context, R.drawable.icon_ele_pet_blind_sel_bg)

            binding.llMain?.let {
                it.background = background
            }
        }
    }


    /**
     * Index 0 has no effect here because isAuto forces the selection to null, so the dialog always
     * opens with nothing chosen.
     */
    fun showDialog() {
        selectItem(0,true)
        super.show()
    }

    override fun onClick(view: View?) {

        when (view?.id) {
            R.id.ivClose->{
                dismiss()
            }
            R.id.tvConfirm -> {
                // The dialog stays open after handing over the choice, and nothing happens when no
                // listener was given.
                if (selectedItem!=null){
                    listener?.accept(selectedItem!!)
                }else{
                    // 要求选择一个
                    ToastHelper.show(context.getString(R.string.Text_4053_L))
                }
            }
        }

    }
}
