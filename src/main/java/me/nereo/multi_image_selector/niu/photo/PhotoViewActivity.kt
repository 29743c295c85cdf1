/*
 * Shows a full-screen preview of the images in ImageSelectorManager's current show list. A pager
 * shows the images and a horizontal strip shows the selected ones, and the user can select or
 * deselect the shown image and then confirm. onCreate hides the status bar and sets the layout.
 * Then initData reads the lists and the start position, setupViews wires the pager and strip, and
 * bindClickListeners wires the controls; the adapters need the lists, so this order must hold.
 * Selecting changes Image.isSelected and selectedList together, and the number label, strip and
 * confirm button are redrawn from them. Back and confirm each post a LiveEventBus event and
 * finish.
 */
package me.nereo.multi_image_selector.niu.photo

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallaren.utils.DensityUtils
import toast.ToastUtils
import me.nereo.multi_image_selector.R
import me.nereo.multi_image_selector.bean.Image
import me.nereo.multi_image_selector.common.CustomAlertDialog
import com.vallaren.widget.util.clickWithTrigger
import app.ui.hide as gone
import app.ui.show as visible
import me.nereo.multi_image_selector.databinding.ActivityPhotoViewBinding
import me.nereo.multi_image_selector.niu.ImageSelectorManager

import com.vallaren.liveeventbus.LiveEventBus

class PhotoViewActivity : AppCompatActivity() {
    /**
     * Selected images in selection order; an image's number label is its index here plus one, and
     * the strip's adapter is built from this list.
     */
    private lateinit var selectedList: MutableList<Image>

    private lateinit var photoLists: MutableList<Image>
    private var currentPosition = 0
    /**
     * Index in selectedList of the image the screen opens on, if that image is selected; otherwise
     * it stays 0. Used to center the strip at start.
     */
    private var selectedPosition = 0
    private var selectedCount = 0
    /**
     * Strip index last passed to scrollToCenter as the target; it is fed back as the next call's
     * third argument and then replaced by the new target.
     */
    private var centeredPosition = 0
    /**
     * True if any image already in selectedList is a video when the screen opens. It is set only
     * in initData, and it hides the select control on every page and keeps the count off the
     * confirm label.
     */
    private var hasVideo: Boolean = false

    private lateinit var photoPagerAdapter: PhotoPagerAdapter
    private lateinit var photoViewListAdapter: PhotoViewListAdapter

    /**
     * Inflated on first access, which is setContentView in onCreate, so every later use sees the
     * same views.
     */
    private val binding: ActivityPhotoViewBinding by lazy {
        inflateBinding()
    }

    private fun setupViews() {
        // 初始化ViewPager
        photoPagerAdapter = PhotoPagerAdapter(this, photoLists)
        binding.viewPager.adapter = photoPagerAdapter
        binding.viewPager.currentItem = currentPosition

        // The strip is shown only when there is more than one image; with one image, setScrollable
        // is not called.
        if (photoLists.size > 1) {
            binding.rvPhotoList.visibility = View.VISIBLE
            binding.viewPager.setScrollable(false)
        } else {
            binding.rvPhotoList.visibility = View.GONE

        }

        // 初始化RecycleView
        val layoutManager = CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvPhotoList.layoutManager = layoutManager
        photoViewListAdapter = PhotoViewListAdapter(selectedList!!)
        binding.rvPhotoList.adapter = photoViewListAdapter
        photoViewListAdapter.setOnItemClickListener { adapter, view, position -> onListItemClick(layoutManager, adapter, view, position) }
        // Center the strip on the opening image's index in selectedList, which is index 0 when
        // that image is unselected.
        layoutManager.scrollToCenter(binding.rvPhotoList, RecyclerView.State(), centeredPosition, selectedPosition)
        if (centeredPosition != selectedPosition) {
            centeredPosition = selectedPosition
        }

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            @SuppressLint("SetTextI18n")
            override fun onPageSelected(position: Int) {
                currentPosition = position
                val image = photoLists!![position]
                updateSelectState(image)

                photoViewListAdapter.setSelectedImage(image)
                // Only a selected image has an index in selectedList; for any other image indexOf
                // would give -1.
                if (image.isSelected) {
                    binding.rvPhotoList.smoothScrollToPosition(selectedList!!.indexOf(image))
                }

                // With nothing selected, whether the button is enabled depends on whether the
                // current page is a video. So the button is refreshed per page only in that case,
                // outside free select and selectMode 1.
                if (!ImageSelectorManager.getInstance().isFreeSelect && ImageSelectorManager.getInstance().selectMode != 1 && ImageSelectorManager.getInstance().selectedList.size == 0) {
                    updateConfirmButton()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    private fun onListItemClick(layoutManager: CenterLayoutManager, adapter: BaseQuickAdapter<*, *>,
                                view: View, position: Int) {
        photoViewListAdapter.setSelectedImage(selectedList[position])
        // Jump the pager to the same image without animation, then recenter the strip on the
        // tapped item.
        binding.viewPager.setCurrentItem(photoLists.indexOf(selectedList[position]), false)
        layoutManager.scrollToCenter(binding.rvPhotoList, RecyclerView.State(), centeredPosition, position)
        if (centeredPosition != position) {
            centeredPosition = position
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        val params = binding.layoutTopBar.layoutParams as ConstraintLayout.LayoutParams
        // The top bar is 60dp in pixels plus the status bar height, because hideStatusBar lets the
        // layout draw under the status bar.
        params.height = DensityUtils.dp2px(this, 60f) + DensityUtils.getStatusBarHeight(this)

        photoLists = ImageSelectorManager.getInstance().currentShowList

        // An empty list ends the screen before currentPosition is used to index into it.
        if (photoLists!!.isEmpty()) {
            ToastUtils.show("图片获取失败")
            finish()
            return
        }

        // 获取选择索引 第几张图
        currentPosition = intent.getIntExtra(EXTRA_PHOTO_POSITION, 0)

        // 实时选中的图片列表
        selectedList = ImageSelectorManager.getInstance().selectedList

        // 判断列表中是否包含视频
        for (image in selectedList) {
            if (image.isVideo) {
                hasVideo = true
            }
        }

        selectedCount = selectedList!!.size
        // If the opening image is unselected, selectedPosition stays 0.
        if (photoLists!![currentPosition].isSelected) {
            selectedPosition = selectedList!!.indexOf(photoLists!![currentPosition])
        }

        // 更新是否选中的布局
        updateSelectState(photoLists!![currentPosition])
        // 确定按钮的内容更新
        updateConfirmButton()
        // 初始化界面控件
        setupViews()
    }


    private fun init(savedInstanceState: Bundle?) {
        initData()
        bindClickListeners()
    }

    /**
     * Hides the select control for videos, or for every page when hasVideo is set. Shows the
     * 1-based selection number, so the third image in selectedList shows 3.
     */
    private fun updateSelectState(image: Image) {
        if (hasVideo || image.isVideo) {
            binding.layoutSelect.gone()
        } else {
            binding.layoutSelect.visible()
        }
        if (image.isSelected) {
            // 选中
            binding.viewUnselected.visibility = View.GONE
            binding.tvSelectedIndex.visibility = View.VISIBLE
            binding.tvSelectedIndex.text = (selectedList!!.indexOf(image) + 1).toString()
        } else {
            // 未选中
            binding.viewUnselected.visibility = View.VISIBLE
            binding.tvSelectedIndex.visibility = View.GONE
        }

    }

    @SuppressLint("SetTextI18n")
    private fun bindClickListeners() {
        // 返回
        binding.ivBack.clickWithTrigger {
            // 刷新被全部图片选中的图片
            LiveEventBus.with<Any>("img_select_refresh_select").post("")
            finish()
        }

        // 选择control
        binding.layoutSelect.clickWithTrigger {
            // Toggles the selection of the image on the current page.
            val image = photoLists!![currentPosition]
            if (image.isSelected) {//图片是选中状态
                image.isSelected = false
                binding.viewUnselected.visibility = View.VISIBLE
                binding.tvSelectedIndex.visibility = View.GONE
                // Removing it through the adapter also redraws the strip.
                photoViewListAdapter.remove(image)
            } else {
                // 执行选择
                if (selectedList!!.size >= ImageSelectorManager.getInstance().maxSelectNum) {
                    // 到达选择上限
                    showMaxSelectionTip()
                    // At the limit nothing changes and the confirm button is not refreshed.
                    return@clickWithTrigger

                } else {
                    image.isSelected = true
                    binding.viewUnselected.visibility = View.GONE
                    binding.tvSelectedIndex.visibility = View.VISIBLE
                    selectedList!!.add(image)
                    // The new image is last, so its number equals the list size: with two already
                    // selected, it shows 3.
                    binding.tvSelectedIndex.text = selectedList!!.size.toString()
                    photoViewListAdapter.notifyDataSetChanged()
                }
            }
            // Refresh the confirm button's count after either change.
            updateConfirmButton()
        }

        // 确定
        binding.tvConfirm.clickWithTrigger {
            val mode = ImageSelectorManager.getInstance().selectMode
            // With nothing selected, the current image is added only in free select mode, or when
            // it is a video and selectMode is not 1. Otherwise the event is posted with an empty
            // selection.
            if (selectedList.isEmpty()) {
                // 未选择时，自由选取或非单选模式下的视频直接加入当前项
                if (ImageSelectorManager.getInstance().isFreeSelect ||
                        (photoLists!![currentPosition].isVideo && mode != 1)) {
                    selectedList.add(photoLists!![currentPosition])
                }
            }

            // 完成选择
            LiveEventBus.with<Any>("img_select_confirm_click").post("")
            finish()
        }
    }

    private fun updateConfirmButton() {
        val selectorManager = ImageSelectorManager.getInstance()
        val maxSelectNum: Int = selectorManager.maxSelectNum
        val selectNums = selectorManager.selectedList.size
        // Example: with 2 of 9 selected and neither a video nor free select, the label is the
        // BT_01 text followed by (2/9). Without a count, the button is enabled only in free select
        // or on a video page, the cases where confirm adds the current image.
        if (hasVideo || selectorManager.isFreeSelect || selectNums == 0) {
            binding.tvConfirm.text = getString(R.string.BT_01)
            binding.tvConfirm.isEnabled = selectorManager.isFreeSelect || photoLists!![currentPosition].isVideo
        } else {
            binding.tvConfirm.text =
                    getString(R.string.BT_01) + "(" + selectNums + "/" + maxSelectNum + ")"
            binding.tvConfirm.isEnabled = true
        }
    }

    private fun showMaxSelectionTip() {
        val customAlertDialog = CustomAlertDialog(this)
        customAlertDialog.setType(8)
        customAlertDialog.setMessage("最多只能选择" + ImageSelectorManager.getInstance().maxSelectNum + "张图片")
        customAlertDialog.show()
    }

    private fun hideStatusBar() {
        val window = window
        // Lollipop and later lay the content out under a transparent status bar; KitKat only gets
        // a translucent one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = option
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        supportActionBar?.hide()
    }

    private fun inflateBinding() = ActivityPhotoViewBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideStatusBar()
        setContentView(binding.root)
        init(savedInstanceState)
    }

    companion object {
        private const val EXTRA_PHOTO_POSITION = "photo_list_position"

        @JvmStatic
        fun start(context: Context, index: Int) {
            val intent = Intent(context, PhotoViewActivity::class.java)
            intent.putExtra(EXTRA_PHOTO_POSITION, index)
            context.startActivity(intent)
        }
    }
}

// The layout's views under the names this screen gives them.
private val ActivityPhotoViewBinding.viewPager get() = vpPhotoView
private val ActivityPhotoViewBinding.rvPhotoList get() = rvPhotoView
private val ActivityPhotoViewBinding.layoutTopBar get() = csPhotoViewTop
private val ActivityPhotoViewBinding.layoutSelect get() = csPhotoNumber
private val ActivityPhotoViewBinding.viewUnselected get() = ivPhotoCircle
private val ActivityPhotoViewBinding.tvSelectedIndex get() = tvPhotoNumber
private val ActivityPhotoViewBinding.ivBack get() = ivPhotoBack
private val ActivityPhotoViewBinding.tvConfirm get() = tvPhotoConfirm
