/*
 * Lets the user choose a preferred service store while binding the vehicle whose serial arrives in
 * the intent, then binds it and, if a store was chosen, saves that store before opening the bind
 * result. The integer pageType picks which one of several panels is visible, and updateUI redraws
 * the screen from it. loadData chooses the first step from pageType: draw a static panel, load one
 * branch by storeId, or fetch nearby branches from the stored location. After that, view model
 * events drive the screen: the branch list, then branch detail, then bind result, then save
 * result. List clicks and EventBus picks go through selectShop. back() steps back through the
 * panels before it finishes the activity.
 */
package com.vallaren.cloud.modules.bind

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.bean.BindDeviceResult
import com.vallaren.cloud.bean.BranchesListBean
import com.vallaren.cloud.databinding.PreferredStoreActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.bind.adapter.PreferredStoreListAdapter
import com.vallaren.cloud.modules.bind.model.PreferredStoreModel
import com.vallaren.cloud.modules.servicestore.SearchShopActivity
import com.vallaren.cloud.modules.servicestore.ServiceStoreDetailActivity
import com.vallaren.cloud.modules.servicestore.ServiceStoreMainActivity
import com.vallaren.cloud.modules.servicestore.bean.PreferredStore
import com.vallaren.cloud.store.LocationStore
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.AppNavigator2
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.cloud.utils.StatusBarHelper
import com.vallaren.cloud.view.TagCloudView
import com.vallaren.cloud.view.recyclerview.SpaceItemDecoration
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.DeviceUtils
import com.vallaren.utils.NumberUtils
import config.ThemeManager
import event.BranchesListHolder
import app.common.DeviceType
import place.StatusHolder
import java.text.MessageFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PreferredStoreActivity : BaseMVVMActivity<PreferredStoreActivityBinding,PreferredStoreModel>(),View.OnClickListener {
    private val logTag = PreferredStoreActivity::class.simpleName
    /**
     * Read once when the activity is built, so applyPageTheme and the list adapter ignore a theme
     * change while the screen is open; setFeatureTags asks ThemeManager again on each call.
     */
    private val darkMode: Boolean = ThemeManager.getInstance().isDark()

    /**
     * Current panel, always one of the EXTRA_TYPE_* values or an unknown value that updateUI
     * treats as the list; initViews replaces this default with the intent's "type" extra, which
     * itself defaults to 5.
     */
    private var pageType = 6

    /**
     * Serial from the intent; passed to bindCar, saveStore, the activation screen and CarManager
     * lookups.
     */
    private var sn:String? = ""

    private var storeListAdapter: PreferredStoreListAdapter? = null

    /**
     * Read from the "bundle" extra; hasStoreId treats null, empty and "0" as having no store.
     */
    private var storeId:String? = null
    private var extSource = 1
    /**
     * Copied into qrScanned of every PreferredStore built here and never changed in this class.
     */
    private var qrScanType = 2
    /**
     * Branch whose details the shop info panel shows; set by selectShop and replaced by the detail
     * loaded in the branch event.
     */
    private var selectedBranch : BranchesListBean?= null

    /**
     * Kept from the bind event so the save observer can pass it to openBindResult after the store
     * has been saved.
     */
    private var bindResult:BindDeviceResult? = null
    /**
     * When non-null at bind time, the bind observer saves this store before opening the result
     * instead of opening it at once.
     */
    private var selectedStore :PreferredStore? = null

    /**
     * True once a branch list has arrived or a store was picked from the service store screens;
     * canGoBackToList uses it so back returns to the list rather than finishing.
     */
    private var pickedFromService : Boolean = false
    companion object {
        const val EXTRA_TYPE_SCAN = 1
        const val EXTRA_TYPE_ONLINE = 2
        const val EXTRA_TYPE_NO_INFO = 3
        const val EXTRA_TYPE_SHOP_INFO = 4
        const val EXTRA_TYPE_NO_CAR_INFO = 5
        const val EXTRA_TYPE_NEAREST_STORES = 6
        const val EXTRA_TYPE_RMS_SHOP_INFO = 7

        /**
         * Each extra key here is read back in initViews; the store id travels under the key
         * "bundle".
         */
        fun open(context: Context, sn: String, type: Int, storeId: String, ext_source: Int) {
            val intent = Intent(context, PreferredStoreActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("ext_source", ext_source)
            intent.putExtra("type", type)
            intent.putExtra("bundle", storeId)
            AppNavigator.prepareIntent(context, intent)
            context.startActivity(intent)
        }
    }

    /**
     * Example: on shop info (4) with pickedFromService true, back clears the list selection and
     * shows the list (6). On the list with storeId "123", it moves to the RMS panel (7) and clears
     * pickedFromService. A further back on 7 then finishes. With storeId "0", back on the list
     * finishes at once.
     */
    fun back() {
        if (canGoBackToList()) {
            storeListAdapter?.setSelectedPosition(-1)
            pageType = EXTRA_TYPE_NEAREST_STORES
            updateUI()
        } else if (pageType != EXTRA_TYPE_RMS_SHOP_INFO && hasStoreId()){
            pageType = EXTRA_TYPE_RMS_SHOP_INFO
            pickedFromService = false
            updateUI()
        }
        else {
            finish()
        }
    }

    override fun getViewModelClass(): Class<PreferredStoreModel> {
        return PreferredStoreModel::class.java
    }

    override fun handleBackPressed(): Boolean {
        // Every back press goes through back(), which decides between changing panel and
        // finishing.
        back()
        return true
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnBack -> back()
            R.id.btnSubmit -> {
               // Binding runs whether or not a store is selected; the bind observer decides
               // afterwards whether to save a store.
               getViewModel().bindCar(this,sn,extSource)
                if (pageType == EXTRA_TYPE_NO_INFO) {
                    EventTracker.trackWarrantyNoServiceStore(sn?:"")
                }
            }
            // Both buttons lead to the no-info panel, whose submit button binds without a store
            // unless one was chosen earlier.
            R.id.storeScanShopNo, R.id.storeNoneListBtn ->{
                pageType = EXTRA_TYPE_NO_INFO
                updateUI()
            }

            R.id.bindStoreMoreListBtn ->{
                openBindMoreList()
            }

            R.id.shopInfoOthersBtn ->{
                // pageType is set before loading so that the list observer's updateUI call draws
                // the list panel.
                pageType = EXTRA_TYPE_NEAREST_STORES
                loadByLocation()
            }
        }
    }

    override fun createViewBinding(): PreferredStoreActivityBinding {
        return PreferredStoreActivityBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // The theme is applied before the extras are read because it only styles views and does
        // not depend on them.
        super.initViews()
        applyPageTheme()
        sn = intent.getStringExtra("sn")
        extSource = intent.getIntExtra("ext_source", 1)
        pageType = intent.getIntExtra("type", 5)
        storeId  = intent.getStringExtra("bundle")
        // appendColons appends on each call, so it must run only once per view inflation.
        appendColons()
    }

    override fun bindListeners() {
        super.bindListeners()
        getBinding().backButton.setOnClickListener(this)
        getBinding().submitButton.setOnClickListener(this)
        getBinding().scanCode.storeScanShopNo.setOnClickListener(this)
        getBinding().storeListLayout.storeNoneListBtn.setOnClickListener(this)
        getBinding().storeListLayout.bindStoreMoreListBtn.setOnClickListener(this)
        getBinding().rmsShopInfo.shopInfoOthersBtn.setOnClickListener(this)
        //事件订阅
        EventBus.getDefault().register(this)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        getBinding().backButton.setOnClickListener(null)
        getBinding().submitButton.setOnClickListener(null)
        getBinding().scanCode.storeScanShopNo.setOnClickListener(null)
        getBinding().storeListLayout.storeNoneListBtn.setOnClickListener(null)
        getBinding().storeListLayout.bindStoreMoreListBtn.setOnClickListener(null)
        getBinding().rmsShopInfo.shopInfoOthersBtn.setOnClickListener(null)
        EventBus.getDefault().unregister(this)
    }


    override fun observeViewModel(intentArgs: Bundle?) {
        super.observeViewModel(intentArgs)
        // updateUI runs before the empty check, so the current panel is drawn even when no stores
        // came back. An empty or null list shows the empty layout in place of the list.
        getViewModel().getBranchListEvent().observe(this,Observer createActiveSuccess@ {
            pickedFromService = true
            updateUI()
            if (it.isNullOrEmpty()) {
                showNoStoreState()
                return@createActiveSuccess
            }

            showStoreList(it)

        })
        // The loaded detail replaces the branch from the list. Switching to shop info makes
        // updateUI call updateShopInfoPanel, which rebuilds selectedStore from this detail.
        getViewModel().getBranchEvent().observe(this,Observer {
            selectedBranch = it
            pageType = EXTRA_TYPE_SHOP_INFO
            updateUI()

        })
        // A non-empty sn means the bind succeeded. In that case either the result opens at once,
        // or, when a store is selected, the store is saved first and the save observer opens the
        // result. A non-empty type instead sends the user to the activation screen, and this
        // activity stays open on that path.
        getViewModel().getBindResultEvent().observe(this, Observer {
            bindResult = it
            if (!TextUtils.isEmpty(it.sn)) {
                //没有选择商店，直接绑定
                if(selectedStore == null){
                    AppNavigator2.getInstance().openBindResult(applicationContext, bindResult)
                    finish()
                }
                else{
                    getViewModel().saveStore(sn,selectedStore)
                }

            } else if (!TextUtils.isEmpty(it.type)) {
                sn?.let { serial ->
                    BindingActiveActivity.startFromPreferred(
                        applicationContext,
                        serial,
                        DeviceType.isNativeOrGovaFamily(it.productType),
                        true,
                        selectedStore
                    )
                }
            }



        })

        // Last step of bind, then save, then result; it relies on bindResult having been stored by
        // the bind observer.
        getViewModel().getSaveResultEvent().observe(this, Observer{
            AppNavigator2.getInstance().openBindResult(applicationContext, bindResult)
            finish()
        })
    }

    private fun appendColons() {
        getBinding().shopInfo.businessTimeTvTitle.append(":")
        getBinding().shopInfo.telTvTitle.append(":")
        getBinding().shopInfo.shopOwnerTitle.append(":")
    }

    /**
     * Every branch ends in showPanel, which hides all panels and shows one. The submit button is
     * shown for the online, no-info, shop info, no car info and RMS panels, and hidden for scan
     * and list. Values outside the constants fall back to the list.
     */
    private fun updateUI() {
        NiuLog.debug(logTag, "updateUI " + pageType)
        when(pageType){
            EXTRA_TYPE_SCAN -> {
                getBinding().titleText.setText(getString(R.string.Text_1733_L))
                showPanel(getBinding().scanCode.scanCodeLl, false)
            }
            EXTRA_TYPE_ONLINE ->{
                getBinding().titleText.setText(getString(R.string.Text_1733_L))
                showPanel(getBinding().storeOnline.storeOnlineLl, true)
            }
            EXTRA_TYPE_NO_INFO -> {
                getBinding().titleText.setText(getString(R.string.Text_1733_L))
                showPanel(getBinding().shopNo.shopNoLl, true)
            }
            EXTRA_TYPE_SHOP_INFO -> {
                getBinding().titleText.setText(getString(R.string.Text_1733_L))
                showPanel(getBinding().shopInfo.shopInfoLl, true)
                updateShopInfoPanel()
            }
            EXTRA_TYPE_NO_CAR_INFO -> {
                getBinding().titleText.setText(getString(R.string.Text_1733_L))
                getBinding().storeOnline.storeOnlineTitle.setText(getString(R.string.Text_1842_L))
                getBinding().storeOnline.storeOnlineContent.setText(getString(R.string.Text_1918_L))
                showPanel(getBinding().storeOnline.storeOnlineLl, true)
            }
            EXTRA_TYPE_NEAREST_STORES -> {
                getBinding().titleText.setText(getString(R.string.Text_1733_L))
                showPanel(getBinding().storeListLayout.root, false)
            }
            EXTRA_TYPE_RMS_SHOP_INFO -> {
                getBinding().titleText.text = getString(R.string.Text_3216_L)
                showPanel(getBinding().rmsShopInfo.root, true)
            }

            else -> {
                getBinding().titleText.setText(getString(R.string.Text_1733_L))
                showPanel(getBinding().storeListLayout.root, false)
            }
        }
    }

    //判断能否返回列表
    private fun canGoBackToList():Boolean{
        // On the list itself this is always false; elsewhere it is true on the no-info panel or
        // after pickedFromService is set. Example: RMS panel (7) with pickedFromService true gives
        // true, so back shows the list.
        return if(pageType == EXTRA_TYPE_NEAREST_STORES) false else pageType == EXTRA_TYPE_NO_INFO || pickedFromService
    }

    /**
     * The chosen view is also in the hide list, so hiding must come before the final VISIBLE;
     * reversing the order would leave every panel hidden.
     */
    private fun showPanel(view:View,need:Boolean) {
        getBinding().submitButton.visibility = if(need) View.VISIBLE else View.GONE
        getBinding().scanCode.scanCodeLl.visibility = View.GONE
        getBinding().storeOnline.storeOnlineLl.visibility = View.GONE
        getBinding().shopNo.shopNoLl.visibility = View.GONE
        getBinding().shopInfo.shopInfoLl.visibility = View.GONE
        getBinding().storeListLayout.root.visibility = View.GONE
        getBinding().rmsShopInfo.root.visibility = View.GONE
        view.visibility = View.VISIBLE
    }


    /**
     * Only dark mode changes anything here; in light mode the views keep their layout styling.
     */
    private fun applyPageTheme() {
        //状态栏
        StatusBarHelper.applyStatusBarStyle(this, getBinding().statusBar)
        if (darkMode) {
            getBinding().preferredLayout.setBackgroundColor(
                CommonUtils.getColor(this, R.color.color_222222)
            )
            getBinding().backButton.setImageResource(R.mipmap.icon_back_white)
            val color = CommonUtils.getColor(this, R.color.i_white)
            getBinding().titleText.setTextColor(color)
            //扫码
            getBinding().scanCode.storeScanHint.setTextColor(color)
            getBinding().submitButton.setBackgroundResource(R.drawable.rect_303133_r5)
            getBinding().submitButton.setTextColor(color)
            //在线
            getBinding().storeOnline.storeOnlineLl.setBackgroundResource(R.drawable.rect_303133_r5)
            getBinding().storeOnline.storeOnlineTitle.setTextColor(color)
            //商店详情无数据
            getBinding().shopNo.shopNoLl.setBackgroundResource(R.drawable.rect_303133_r10)
            getBinding().shopNo.shopNoTitle.setTextColor(color)

            //商店信息
            getBinding().shopInfo.webSiteName.setTextColor(color)
            getBinding().shopInfo.serviceTagLayout.setmTagColor(CommonUtils.getColor(this, R.color.niu_main_color_red))
            getBinding().shopInfo.shopInfoLl.setBackgroundResource(R.drawable.rect_303133_r5)
            getBinding().shopInfo.shopOwnerTitle.setTextColor(color)
            getBinding().shopInfo.businessTimeTvTitle.setTextColor(color)
            getBinding().shopInfo.telTvTitle.setTextColor(color)

            getBinding().rmsShopInfo.webSiteName.setTextColor(color)
            getBinding().rmsShopInfo.serviceTagLayout.setmTagColor(CommonUtils.getColor(this, R.color.niu_main_color_red))
            getBinding().rmsShopInfo.shopInfoLl.setBackgroundResource(R.drawable.rect_303133_r5)
            getBinding().rmsShopInfo.shopOwnerTitle.setTextColor(color)
            getBinding().rmsShopInfo.businessTimeTvTitle.setTextColor(color)
            getBinding().rmsShopInfo.telTvTitle.setTextColor(color)
            getBinding().rmsShopInfo.shopInfoOthersBtn.setBackgroundResource(R.drawable.rect_303133_r10)
            getBinding().rmsShopInfo.shopInfoOthersBtn.setTextColor(color)

            //列表
            getBinding().storeListLayout.bindStoreMoreListBtn.setTextColor(color)
            getBinding().storeListLayout.bindStoreMoreListBtn.setBackgroundResource(R.drawable.rect_2c2d2e_r10)
            getBinding().storeListLayout.shopNoTitle.setTextColor(color)
            getBinding().storeListLayout.bindStoreEmptyLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateShopInfoPanel() {
        // Rebuilds selectedStore, including the address, from the branch being shown, so a submit
        // from this panel saves that store. Business hours, phone and manager are written only
        // when non-empty; otherwise those views keep their current text.
        selectedBranch?.let { branch ->
            selectedStore = PreferredStore(branch.id,branch.name,branch.address,branch.contact_number,
                branch.lat.toString(),branch.lng.toString())
            selectedStore?.qrScanned = qrScanType

            val panel = getBinding().shopInfo
            val openTimeStart = selectedBranch?.open_time_start
            val openTimeEnd = selectedBranch?.open_time_end
            if ((!TextUtils.isEmpty(openTimeEnd)) && (!TextUtils.isEmpty(openTimeStart))) {
                // Example: start "09:00" and end "18:00" produce "09:00 - 18:00".
                panel.businessTimeTv.text = openTimeStart + " - " + openTimeEnd
            }

            val contactNumber: String? = selectedBranch?.contact_number
            if (!TextUtils.isEmpty(contactNumber)) {
                panel.telTv.text = contactNumber
            }

            val manager: String? = selectedBranch?.manager
            if (!TextUtils.isEmpty(manager)) {
                panel.shopOwnerTv.text = manager
            }
            panel.webSiteName.text = branch.name ?: ""
            panel.scoreRatingBar.rating = branch.validStarScore
            panel.scoreTv.text = branch.starShow

            // MessageFormat puts servicequantity into the placeholder of string PN_79.
            panel.orderCountTv.text = MessageFormat.format(
                getString(R.string.PN_79),
                branch.servicequantity
            )
            panel.placeViewsTv.text = formatViews(branch.views)


            setFeatureTags(branch, panel.tagLayout)
            setServeTags(branch, panel.serviceTagLayout)

            panel.addressTv.text = branch.address ?: ""

        }
    }

    /**
     * Fills the RMS panel the same way updateShopInfoPanel fills the shop info panel, but it
     * leaves selectedStore untouched. Binding from this panel therefore saves a store only if one
     * was set earlier.
     */
    private fun fillShopInfo(branch: BranchesListBean) {
        val panel = getBinding().rmsShopInfo
        val openTimeStart = branch.open_time_start
        val openTimeEnd = branch.open_time_end
        if ((!TextUtils.isEmpty(openTimeEnd)) && (!TextUtils.isEmpty(openTimeStart)) ) {
            panel.businessTimeTv.text = openTimeStart + " - " + openTimeEnd
        }

        val contactNumber: String? = branch.contact_number
        if ((!TextUtils.isEmpty(contactNumber))) {
            panel.telTv.text = contactNumber
        }

        val manager: String? = branch.manager
        if (!TextUtils.isEmpty(manager)) {
            panel.shopOwnerTv.text = manager
        }
        panel.webSiteName.text = branch.name ?: ""
        panel.scoreRatingBar.rating = branch.validStarScore
        panel.scoreTv.text = branch.starShow
        panel.orderCountTv.text = MessageFormat.format(
            getString(R.string.PN_79),
            branch.servicequantity
        )
        panel.placeViewsTv.text = formatViews(branch.views)

        setFeatureTags(branch, panel.tagLayout)
        setServeTags(branch, panel.serviceTagLayout)

        panel.addressTv.text = branch.address ?: ""

    }

    private fun setFeatureTags(branch: BranchesListBean, tagCloudView: TagCloudView) {
        val tags = branch.tags
        // The tags are shown only when the array exists and passes the branch's own isTagsValidate
        // check; otherwise the view is hidden.
        if (tags != null && branch.isTagsValidate(tags)) {
            tagCloudView.visibility = View.VISIBLE
            if (ThemeManager.getInstance().isDark()) {
                tagCloudView.setmSpecifyBackground(R.drawable.breathe_tag_dark_bg)
                tagCloudView.setmTagColor(
                    CommonUtils.getColor(
                        this,
                        R.color.color_888e99
                    )
                )
            } else {
                tagCloudView.setmSpecifyBackground(R.drawable.breathe_tag_bg)
            }
            // The array is copied into a mutable list so that null and empty entries can be
            // removed before display.
            val tagList = tags.toCollection(ArrayList())
            tagList.removeIf { it.isNullOrEmpty() }
            tagCloudView.setTags(tagList)
        } else {
            tagCloudView.visibility = View.GONE
        }
    }

    private fun setServeTags(branch: BranchesListBean, tagCloudView: TagCloudView) {
        val serveTag = branch.serveTag
        // Only null and empty arrays hide the view. An array holding nothing but empty entries
        // still shows the view, with an empty tag list.
        if (serveTag != null && serveTag.isNotEmpty()) {
            tagCloudView.visibility = View.VISIBLE
            val tags = serveTag.toCollection(ArrayList())
            tags.removeIf { it.isNullOrEmpty() }
            tagCloudView.setTags(tags)
        } else {
            tagCloudView.visibility = View.GONE
        }
    }

    private fun formatViews(views: String): String {
        // The views string is parsed with NumberUtils.parseInt and the count is shortened with
        // CommonUtils.formatCount before it goes into string Text_1587_L.
        val count = NumberUtils.parseInt(views)
        return String.format(
            getString(R.string.Text_1587_L),
            CommonUtils.formatCount(count, applicationContext)
        )
    }

    private fun showPanelsAndLoad() {
        // With GPS permission granted, this only asks the view model for a location and draws
        // nothing itself.
        if (DeviceUtils.hasGpsPermission(this)) {
            getViewModel().requestLocation()
            return
        }
        // Without permission, the current panel is drawn with the empty state, and permission is
        // requested with default location params.
        updateUI()
        showNoStoreState()
        showPermissionRequest(createDefaultLocationParams())
    }

    override fun loadData() {
        super.loadData()
        // Online and no car info only need drawing. RMS draws first and then fills its panel when
        // the branch for storeId loads. Every other value, including unknown ones, starts from the
        // stored location.
        when (pageType) {
            EXTRA_TYPE_ONLINE, EXTRA_TYPE_NO_CAR_INFO -> {
                updateUI()
            }
            EXTRA_TYPE_RMS_SHOP_INFO -> {
                updateUI()
                getViewModel().loadBranch(storeId) { fillShopInfo(it) }
            }
            else -> {
                loadByLocation()
            }
        }
    }

    private fun loadByLocation() {
        val location = LocationStore.getInstance().getLocation()
        // Index 0 of the stored location is used as latitude and index 1 as longitude.
        val lat = location[0]
        val lng = location[1]
        // When MetricUtils.isChinaCoordinate rejects the pair, the permission path runs; otherwise
        // nearby branches are fetched, and their arrival triggers the branch list observer.
        if (!MetricUtils.isChinaCoordinate(lat, lng)) {
            showPanelsAndLoad()
        } else {
            getViewModel().loadNearbyBranches(lat, lng)
        }
    }


    override fun onPermissionGranted(requestCode: Int) {
        super.onPermissionGranted(requestCode)
        NiuLog.debug(logTag, "--onRequestPermissionSuccess--$requestCode")
        when(requestCode){
            // Only request code 5 triggers a location request; other codes are only logged.
            5 ->{
                getViewModel().requestLocation()
            }
        }
    }

    override fun onPermissionDenied(requestCode: Int) {
        super.onPermissionDenied(requestCode)
        NiuLog.warn(logTag, "--onRequestPermissionCancel--$requestCode")
        // Denial of request code 2 closes the screen; denial of any other code is only logged.
        if(requestCode == 2){
            finish()
        }
    }

    private fun showNoStoreState() {
        // setVisibilityIfChanged is used for both views, and showStoreList reverses both.
        CommonUtils.setVisibilityIfChanged(getBinding().storeListLayout.bindStoreList,View.GONE)
        CommonUtils.setVisibilityIfChanged(getBinding().storeListLayout.bindStoreEmptyLayout,View.VISIBLE)
    }

    private fun selectShop(shop:BranchesListBean) {
        // The shop info panel is shown at once, but pageType does not change until the detail
        // event arrives, and only then are the fields filled from the loaded detail.
        selectedBranch = shop
        val panel = getBinding().shopInfo
        showPanel(panel.shopInfoLl, true)
        getViewModel().loadBranchDetail(shop.id.toString())
    }

    private fun showStoreList(list:List<BranchesListBean>) {
        // A non-empty list also hides the no-store button, which then stays hidden for later
        // lists.
        CommonUtils.setVisibilityIfChanged(getBinding().storeListLayout.bindStoreList,View.VISIBLE)
        CommonUtils.setVisibilityIfChanged(getBinding().storeListLayout.bindStoreEmptyLayout,View.GONE)
        CommonUtils.setVisibilityIfChanged(getBinding().storeListLayout.storeNoneListBtn,View.GONE)
        // Layout, decoration and the click listener are set only when the adapter is first
        // created. Later calls replace the data and clear the selection.
        if (storeListAdapter == null) {
            storeListAdapter = PreferredStoreListAdapter(darkMode)
            getBinding().storeListLayout.bindStoreList.layoutManager =  LinearLayoutManager(this)
            getBinding().storeListLayout.bindStoreList.addItemDecoration(SpaceItemDecoration(DensityUtil.dpToPx(this, 12f), 0))
            getBinding().storeListLayout.bindStoreList.itemAnimator = null
            getBinding().storeListLayout.bindStoreList.adapter = storeListAdapter
            storeListAdapter!!.setList(list)
            // The tap marks the row, starts the detail load, and sets selectedStore at once, so a
            // submit before the detail arrives still saves this store.
            storeListAdapter!!.setOnItemClickListener { _, _, position ->
                storeListAdapter!!.setSelectedPosition(position)
                val shop = storeListAdapter!!.getItem(position) as BranchesListBean
                selectShop(shop)
                saveSelectedStore(shop)

            }
         } else {
            storeListAdapter!!.setSelectedPosition(-1)
            storeListAdapter!!.setList(list)
         }
    }

    /**
     * Builds the store from the list item without its address; updateShopInfoPanel later replaces
     * it with a copy that includes the address once the detail loads.
     */
    private fun saveSelectedStore(branch:BranchesListBean){
        selectedStore = PreferredStore()
        selectedStore?.id = branch.id
        selectedStore?.name  = branch.name
        selectedStore?.contactNumber = branch.contact_number
        selectedStore?.lat = branch.lat.toString()
        selectedStore?.lng =  branch.lng.toString()
        selectedStore?.qrScanned = qrScanType

    }

    private fun openBindMoreList() {
        // The label stays empty when no car matches sn or its product type fits neither check.
        var label = ""
        val car = CarManager.getInstance().getCarBySn(sn)
        if (car != null) {
            if (DeviceType.isKickScooterAny(car?.productType)) {
                label = "KQi"
            } else if (DeviceType.isGovaFamily(car?.productType)) {
                label = "GOVA"
            }
        }
        val holder = StatusHolder()
        holder.enabled = true
        holder.label = label
        AppNavigator.openMoreStoreList(applicationContext, holder)
    }


    /**
     * Runs on the main thread because it changes views. It sets pickedFromService so that back
     * returns to the list, shows the picked store, and closes the service store screens that were
     * opened for picking.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onPickedServiceStoreEvent(event: BranchesListHolder) {
        pickedFromService = true
        selectShop(event.branchesListBean)

        // 关闭服务商店的主页面、详情页面和搜索页面
        val stack = ActivityStack.instance
        stack.finishClass(ServiceStoreMainActivity::class.java)
        stack.finishClass(ServiceStoreDetailActivity::class.java)
        stack.finishClass(SearchShopActivity::class.java)
    }

    private fun hasStoreId(): Boolean {
        // Example: null, "" and "0" all give false, while "42" gives true.
        return !TextUtils.isEmpty(storeId) && !TextUtils.equals("0",storeId)
    }
}
