/*
 * Lists a car's dashboard skins vertically, with a horizontal, page-snapping preview of the chosen
 * skin's images, and lets the user apply one. The car serial comes in the launch bundle under "sn"
 * and is saved and restored under the same key. loadData fetches the skins and marks the one
 * flagged selected as both current and saved choice. Tapping a row moves the selection and
 * refreshes the preview; the title-bar button is enabled only when the choice differs from the
 * saved skin. Pressing it sends the skin id and, on success, returns the skin name as the activity
 * result.
 */
package com.vallaren.cloud.modules.carmanager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.config.Dimens
import config.ThemeManager
import com.vallaren.cloud.databinding.DashBoardSkinSettingActivityBinding
import com.vallaren.cloud.settings.AppConfig
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carmanager.adapter.DashBoardSkinSettingAdapter
import com.vallaren.cloud.modules.carmanager.adapter.DbSkinPreviewAdapter
import com.vallaren.cloud.modules.carmanager.bean.DashBoardSkinBean
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.ClipboardUtils
import com.vallaren.utils.DensityUtils
import toast.ToastUtils
class DashBoardSkinSettingActivity : BaseActivityNew() {
    /**
     * Skin currently highlighted in the list; it drives the preview, and its id is what applySkin
     * sends.
     */
    private var selectedSkin: DashBoardSkinBean? = null
    /**
     * Set after a successful apply and cleared 3.5 s later; while set, applySkin returns at once.
     */
    private var applied = false
    private var carSn = ""
    /**
     * Read once when the activity is constructed, so a theme change later does not restyle this
     * screen.
     */
    private val darkMode = ThemeManager.getHolder().get().isDarkMode
    private val skinAdapter: DashBoardSkinSettingAdapter
    private val previewAdapter = DbSkinPreviewAdapter()
    /**
     * Last skin known to be active on the car, either from the load or from a successful apply;
     * updateRightTitleEnabled compares against it.
     */
    private var savedSkin: DashBoardSkinBean? = null

    private lateinit var viewBind: DashBoardSkinSettingActivityBinding

    /**
     * Runs after the field initializers above, so darkMode is already set when the adapter
     * receives it.
     */
    init {
        this.skinAdapter = DashBoardSkinSettingAdapter(darkMode)
    }


    override fun getTitleText(): String {
        return getString(R.string.Text_1250_C)
    }

    override fun createContentView(): View? {
        prepareLayout()
        viewBind = DashBoardSkinSettingActivityBinding.inflate(layoutInflater)
        return viewBind.root
    }

    override fun saveState(bundle: Bundle) {
        super.saveState(bundle)
        // Same key that launch writes and restoreState reads, so carSn survives recreation.
        bundle.putString("sn", carSn)
    }

    override fun initViews() {
        super.initViews()
        setTitleBarRightVisibility(View.VISIBLE)
        setTitleBarTitle(getString(R.string.BT_25))
        // Starts disabled because nothing differs from the saved skin until the user taps a row.
        setTitleBarRightEnabled(false)
        val layoutManager = LinearLayoutManager(this)
        //指定布局
        viewBind.recyclerView.layoutManager = layoutManager
        viewBind.recyclerView.adapter = skinAdapter
        viewBind.recyclerView.setHasFixedSize(true)
        val previewManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        viewBind.preview.layoutManager = previewManager
        viewBind.preview.setHasFixedSize(true)
        viewBind.preview.adapter = previewAdapter
        // PagerSnapHelper settles the preview on one whole image per swipe, which lets the
        // indicator show one dot per page.
        val snapHelper: SnapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(viewBind.preview)
        val padding: Float = DensityUtils.dp2px(this, 4f).toFloat()
        viewBind.indicator.setIndicatorColors(
            ViewUtils.getColor(this, R.color.d_gray_100),
            0x7C828C80
        )
        viewBind.indicator.setIndicatorDimensions(padding, padding, padding, padding)
        viewBind.indicator.attachRecyclerView(viewBind.preview)
        if (darkMode) {
            viewBind.contentRootView.setBackgroundColor(ViewUtils.getColor(this, R.color.app_bg_dark))
        }
        val targetParams = viewBind.preview.layoutParams
        // Nine times the 4dp padding is taken off the screen width. For example, a 1080 px screen
        // at density 3 gives 12 px padding, 108 px inset and a 972 px preview width.
        val initPad = padding * 9
        val previewWid = (Dimens.screenWidth - initPad).toInt()
        // Keeps the 2560 by 960 image proportion: 972 / 2560 * 960 = 364.5, truncated to 364 px.
        targetParams.height = (previewWid / 2560f * 960f).toInt()
        val previewHeight = targetParams.height
        previewAdapter.setPreviewSize(previewWid, previewHeight)

        if (Dimens.useLocalizedMargin) {
            // Side margins of the title: 94dp for fr and de, 64dp for sv
            val lang = AppConfig.getAppDefaultLanguage()
            var sideMargin: Int = 0
            if (lang.startsWith("fr") || lang.startsWith("de")) sideMargin = DensityUtils.dp2pxLocale(this, 94f)
            else if (lang.startsWith("sv")) sideMargin = DensityUtils.dp2pxLocale(this, 64f)
            // Zero means the language matched none of the listed prefixes, so the title bar keeps
            // its layout margins.
            if (sideMargin > 0) {
                val margin = viewBind.titleLayout.baseTitleBarLayout.layoutParams as ViewGroup.MarginLayoutParams
                margin.leftMargin = sideMargin
                margin.rightMargin = sideMargin
                // Reassigning layoutParams makes the view request a new layout with the changed
                // margins.
                viewBind.titleLayout.baseTitleBarLayout.layoutParams = margin
            }
        }

    }

    override fun onRightTitleClick(rightTitle: TextView?) {
        super.onRightTitleClick(rightTitle)
        applySkin()
    }

    override fun onDestroyCleanup() {
        super.onDestroyCleanup()
        // Drops the activity's listener so the adapter holds no reference to it after destruction.
        skinAdapter.setOnItemClickListener(null)
    }

    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        carSn = bundle.getString("sn", "")
    }

    override fun loadData() {
        super.loadData()
        showLoadingDialog()
        CarManager.loadDashboardSkins(carSn, object : ResponseCallback<List<DashBoardSkinBean>?>() {
            override fun onFailure(
                msg: String, status: Int
            ) {
                // The request may finish after the user has left; touching dialogs or views then
                // is skipped.
                if (isFinishing) return
                dismissLoading()
            }

            override fun onSuccess(result: ApiResult<List<DashBoardSkinBean>?>) {
                if (isFinishing) return
                dismissLoading()
                val beanList = result.data
                if (beanList == null || beanList.isEmpty()) {
                    // An empty or null list is routed into the failure path, which only hides the
                    // loading dialog.
                    onFailure(getString(R.string.N_247_L), 0)
                    return
                }
                // Only the first bean flagged selected is taken; if none is flagged, both
                // selectedSkin and savedSkin stay null and the preview is empty.
                for (bean in beanList) {
                    if (bean!!.isSelected) {
                        selectedSkin = bean
                        savedSkin = bean
                        break
                    }
                }
                skinAdapter.setItems(beanList)
                updatePreview()
            }
        })
    }

    override fun bindListeners() {
        super.bindListeners()
        skinAdapter.setOnItemClickListener(itemClickListener)
    }

    private fun applySkin() {
        // Also blocks a second tap while the post-apply delay is running.
        if (applied) return
        val skin = selectedSkin
        if (skin == null) {
            ToastUtils.show(R.string.PN_100)
            return
        }
        showLoadingDialog(getString(R.string.PN_108), false)
        // The skin id is passed through ClipboardUtils.toPlainText before being sent.
        CarManager.setDashboardSkin(carSn, ClipboardUtils.toPlainText(skin.id), object : ResponseCallback<String?>() {
            override fun onFailure(
                msg: String, status: Int
            ) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.show(R.string.PN_110)
            }

            override fun onSuccess(result: ApiResult<String?>) {
                if (isFinishing) return
                dismissLoading()
                showNotifyMessage(getString(R.string.PN_109))
                setResultData()
                // skin is the value captured when the request started, so a selection changed
                // during the call is not stored as saved.
                savedSkin = skin
                applied = true
                // Allow applying again after a short delay
                viewBind.recyclerView.postDelayed(object : Runnable {
                    public override fun run() {
                        // The runnable can fire after finish, so it checks first.
                        if (isFinishing) return
                        applied = false
                        // Because savedSkin now matches the applied skin, this usually leaves the
                        // button disabled until another row is picked.
                        updateRightTitleEnabled()
                    }
                }, 3500)
                // Update the skin name on the stored car
                val bean: CarManageBean? = CarManager.getInstance().getCarBySn(carSn)
                if (bean != null) {
                    // Uses selectedSkin at response time, not the captured skin.
                    val name: String = selectedSkin?.name ?: ""
                    bean.dashboardSkinName = name
                }
            }
        })
    }

    private fun updatePreview() {
        // A null list clears the preview; the indicator count below falls back to 0 in the same
        // case.
        previewAdapter.setImageUrls(if (selectedSkin != null) selectedSkin!!.skinUrl else null)
        viewBind.indicator.setCount(selectedSkin?.skinUrl?.size ?: 0)
        viewBind.indicator.postInvalidate()
    }

    private val itemClickListener: DashBoardSkinSettingAdapter.OnItemClickListener =
        object : DashBoardSkinSettingAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val items: MutableList<DashBoardSkinBean> = skinAdapter.items
                // Ignores positions outside the current items, such as a click on a stale row.
                if (position >= 0 && position < items.size) {
                    // Clears the old flag first, so at most one bean in the list shows as selected
                    // after the full refresh.
                    if (selectedSkin != null) selectedSkin!!.isSelected = false
                    selectedSkin = items[position]
                    selectedSkin!!.isSelected = true
                    skinAdapter.notifyDataSetChanged()
                    updateRightTitleEnabled()
                    updatePreview()
                }
            }
        }

    private fun setResultData() {
        val data = Intent()
        // The caller receives the skin name, or an empty string, under the "data" extra.
        data.putExtra("data", selectedSkin?.name ?: "")
        setResult(RESULT_OK, data)
    }

    /**
     * Enables the apply button only when the selected skin differs from the saved one.
     */
    private fun updateRightTitleEnabled() {
        // Compares by name, not by object. Two null names, or no selection and no saved skin,
        // count as equal and leave the button disabled.
        val flag: Boolean = (if (selectedSkin != null) selectedSkin!!.name else null) != ((if (savedSkin != null) savedSkin!!.name else null))
        setTitleBarRightEnabled(flag)
    }

    companion object {
        /**
         * The result comes back to activity's onActivityResult with requestCode once a skin has
         * been applied.
         */
        fun launch(activity: Activity, sn: String, requestCode: Int) {
            val bundle = Bundle()
            bundle.putString("sn", sn)
            activity.startActivityForResult(
                Navigator.createIntent(
                    activity, DashBoardSkinSettingActivity::class.java, bundle
                ), requestCode
            )
        }
    }
}
