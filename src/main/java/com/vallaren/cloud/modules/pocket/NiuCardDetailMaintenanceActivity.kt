/*
 * Shows the maintenance details of one vehicle, identified by a serial number read from the
 * intent. initData asks MaintenanceDetailModel to load the detail and observes its detail value.
 * Each emission fills the card header, rebuilds the warranty rows, stores the preferred store and
 * then redraws the store section from it. The preferred store is shared between that observer and
 * onClick, so the store actions do nothing until a detail with a store has arrived. Dark-mode
 * overrides are applied on top of the layout's default styling, both in applyTheme and in each
 * generated warranty row.
 */
package com.vallaren.cloud.modules.pocket

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.vallaren.cloud.R
import com.vallaren.cloud.analytics.Analytics
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import config.ThemeManager
import com.vallaren.cloud.databinding.ActivityNiuCardDetailMaintenanceBinding
import com.vallaren.cloud.dialog.CallDialogHelper
import com.vallaren.cloud.dialog.NavigationDialog
import app.url.ApiEndpoints
import com.vallaren.cloud.modules.servicestore.bean.PreferredStore
import com.vallaren.cloud.modules.pocket.bean.WarrantyCard
import com.vallaren.cloud.modules.pocket.model.MaintenanceDetailModel
import com.vallaren.cloud.utils.ActivityUtils
import com.vallaren.cloud.utils.Navigator
import com.vallaren.cloud.utils.PayManager
import com.vallaren.cloud.utils.QrCodeUtils
import com.vallaren.view.ViewUtils
import com.vallaren.utils.DensityUtils

class NiuCardDetailMaintenanceActivity :
    BaseMVVMActivity<ActivityNiuCardDetailMaintenanceBinding, MaintenanceDetailModel>(),
    View.OnClickListener {
    /**
     * Filled from the "sn" extra in initData, then used to load the detail, as the analytics id,
     * and as the content of the barcode bitmap.
     */
    private var serialNumber = ""
    private var productType = ""
    /**
     * Null until a detail arrives, and null again whenever a detail carries no store; every store
     * click branch checks it and does nothing while it is null.
     */
    private var preferredStore: PreferredStore? = null
    override fun getViewModelClass(): Class<MaintenanceDetailModel> {
        return MaintenanceDetailModel::class.java
    }

    override fun createViewBinding(): ActivityNiuCardDetailMaintenanceBinding {
        return ActivityNiuCardDetailMaintenanceBinding.inflate(layoutInflater)
    }

    /**
     * Clears the same views registered in bindClickListeners; keep the two lists in step.
     */
    override fun unbindClickListeners() {
        super.unbindClickListeners()
        mViewBinding.btnBack.setOnClickListener(null)
        mViewBinding.tvRight.setOnClickListener(null)
        mViewBinding.shopGo.setOnClickListener(null)
        mViewBinding.shopCall.setOnClickListener(null)
        mViewBinding.tvKnowMore.setOnClickListener(null)
        mViewBinding.shopTitle.setOnClickListener(null)
        mViewBinding.addressTitle.setOnClickListener(null)
        mViewBinding.addressDetail.setOnClickListener(null)
        mViewBinding.onLineServer.setOnClickListener(null)
    }

    @SuppressLint("SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        serialNumber = intent.getStringExtra("sn").toString()
        productType = intent.getStringExtra("productType").toString()
        // The load is requested before the observer is attached; the observer is what turns the
        // result into views.
        mViewModel.loadDetail(serialNumber)
        mViewModel.detail.observe(this) {
            showCardHeader(it.getName(), it.getActiveDate())
            showWarrantyCards(it.getWarrantyCard())
            // Assigned before updateStoreInfo because that method reads this field rather than
            // taking the store as an argument.
            preferredStore = it.getPreferredStore()
            updateStoreInfo(it.getStoreType())
        }
        // Sent once per initData, whether or not the load later succeeds.
        Analytics.maintenanceDetailShow(serialNumber)
    }

    /**
     * Store type 1 shows two fixed resource texts and hides the navigate and call buttons. Any
     * other type shows the preferred store if there is one, or else the no-store message. For
     * example, type 2 with a null store leaves only shopNo visible.
     */
    private fun updateStoreInfo(storeTYpe: Int) {
        if (storeTYpe == 1) {
            mViewBinding.shopNo.visibility = View.GONE
            mViewBinding.shopInfoLayout.visibility = View.VISIBLE
            mViewBinding.addressTitle.text = getString(R.string.Text_1737_L)
            mViewBinding.addressDetail.text = getString(R.string.Text_1738_L)
            mViewBinding.shopGo.visibility = View.GONE
            mViewBinding.shopCall.visibility = View.GONE
        } else {
            if (preferredStore == null) {
                mViewBinding.shopNo.visibility = View.VISIBLE
                mViewBinding.shopInfoLayout.visibility = View.GONE
            } else {
                mViewBinding.shopNo.visibility = View.GONE
                mViewBinding.shopInfoLayout.visibility = View.VISIBLE
                mViewBinding.addressTitle.text = preferredStore?.getName()
                mViewBinding.addressTitle.typeface = Typeface.DEFAULT_BOLD
                mViewBinding.addressDetail.text = preferredStore?.getAddress()
                mViewBinding.shopGo.visibility = View.VISIBLE
                mViewBinding.shopCall.visibility = View.VISIBLE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showCardHeader(nickName: String, activeDate: String) {
        mViewBinding.cardHeader.tvName.text = nickName
        // Hidden when the date is empty, though the formatted text is still assigned below.
        mViewBinding.cardHeader.tvActiveDate.visibility =
            if (TextUtils.isEmpty(activeDate)) View.GONE else View.VISIBLE
        mViewBinding.cardHeader.tvActiveDate.text =
            java.lang.String.format(getString(R.string.Text_1718_L), activeDate)
    }

    /**
     * Runs the base theme work first, then this screen's dark-mode overrides.
     */
    override fun applyTheme() {
        super.applyTheme()
        applyThemeStyle()
    }

    private fun showWarrantyCards(warrantyCard: List<WarrantyCard>?) {
        if (warrantyCard.isNullOrEmpty()) {
            // With no cards the activation date is hidden even if showCardHeader just showed it;
            // this works because the observer calls showCardHeader first.
            mViewBinding.cardHeader.tvActiveDate.visibility = View.GONE
            mViewBinding.warrantyContainer.removeAllViews()
            mViewBinding.barcodeTitle.visibility = View.GONE
            mViewBinding.ivBarcode.visibility = View.GONE
            // Single placeholder row. isAction false shows the question icon instead of a number,
            // so the empty number string lands in a hidden view.
            val view = genView(
                false,
                getString(R.string.Text_1719_L),
                "",
                getString(R.string.Text_1726_L),
                false
            )
            mViewBinding.warrantyContainer.addView(view)
        } else {
            // Clears the rows from any earlier emission so that repeated details do not stack
            // rows.
            mViewBinding.warrantyContainer.removeAllViews()
            mViewBinding.barcodeTitle.visibility = View.VISIBLE
            mViewBinding.ivBarcode.visibility = View.VISIBLE
            // Barcode of the serial number, sized from 200dp and 15dp converted to pixels for this
            // screen's density.
            val bitmap = QrCodeUtils.createCodeBitmap(
                serialNumber,
                DensityUtils.dp2px(this, 200f),
                DensityUtils.dp2px(this, 15f)
            )
            mViewBinding.ivBarcode.setImageBitmap(bitmap)
            // Each row is inserted at the next index of an emptied container, so rows keep list
            // order: cards A and B go to positions 0 and 1.
            var index = 0
            for (filedCard in warrantyCard) {
                val title = filedCard.getFiledName()
                val number = filedCard.getFiledVal()
                val des = filedCard.getWarrantyTo()
                val view = genView(true, title, number, des, filedCard.getIsExpire())
                mViewBinding.warrantyContainer.addView(view, index)
                index++
            }
        }
    }

    /**
     * Status bar adaptation runs in both modes, but the colors change only in dark mode; light
     * mode keeps what the layout defines.
     */
    private fun applyThemeStyle() {
        ActivityUtils.adaptStatusBar(this, mViewBinding.statusBarView)
        if (ThemeManager.getInstance().isDarkMode()) {
            mViewBinding.rootLayout.setBackgroundColor(ViewUtils.getColor(this, R.color.color_222222))
            mViewBinding.btnBack.setImageResource(R.mipmap.icon_back_white)
            mViewBinding.warrantyLayout.setBackgroundResource(R.drawable.rect_171717_r5)
            mViewBinding.shopCardLayout.setBackgroundResource(R.drawable.rect_303133_r5)
            mViewBinding.shopGo.setBackgroundResource(R.drawable.rect_stroke_gray_303133_r5)
            mViewBinding.shopCall.setBackgroundResource(R.drawable.rect_stroke_gray_303133_r5)
            applyDarkTextColor(mViewBinding.tvRight)
            applyDarkTextColor(mViewBinding.shopTitle)
            applyDarkTextColor(mViewBinding.shopNo)
            applyDarkTextColor(mViewBinding.addressTitle)
            applyDarkTextColor(mViewBinding.tvCall)
            applyDarkTextColor(mViewBinding.tvGo)
        }
    }

    /**
     * Checks dark mode itself, so callers such as genView can call it without checking first.
     */
    private fun applyDarkTextColor(target: TextView) {
        if (ThemeManager.getInstance().isDarkMode()) {
            target.setTextColor(ViewUtils.getColor(this, R.color.white))
        }
    }

    /**
     * Builds one warranty row, inflated without a parent so that the container's addView supplies
     * the layout params. isAction true shows the divider and the number and hides the question
     * icon. When it is false, the number is GONE and the divider is INVISIBLE, so the divider
     * still keeps its space. For an expired card, the description is set to red after the dark
     * text color, so red wins in dark mode too.
     */
    @SuppressLint("InflateParams")
    fun genView(
        isAction: Boolean,
        title: String,
        number: String,
        des: String,
        isExpire: Boolean
    ): View {
        val view = LayoutInflater.from(this)
            .inflate(R.layout.layout_item_maintenance_info, null, false)
        val infoNumber = view.findViewById<TextView>(R.id.infoNumber)
        val infoQuestion = view.findViewById<ImageView>(R.id.infoQuestion)
        val infoTitle = view.findViewById<TextView>(R.id.infoTitle)
        val infoDes = view.findViewById<TextView>(R.id.infoDes)
        view.findViewById<View>(R.id.line).visibility = if (isAction) View.VISIBLE else View.INVISIBLE
        infoNumber.visibility = if (isAction) View.VISIBLE else View.GONE
        infoQuestion.visibility = if (isAction) View.GONE else View.VISIBLE
        applyDarkTextColor(infoTitle)
        applyDarkTextColor(infoDes)
        if (isExpire) {
            infoDes.setTextColor(ViewUtils.getColor(this, R.color.color_fc2a30))
        }
        infoTitle.text = localizeTitle(title)
        infoNumber.text = number
        infoDes.text = des
        return view
    }

    // Maps the part names delivered by the server to localized strings
    private fun localizeTitle(title: String): String {
        // Titles not listed here are shown exactly as received.
        return when (title) {
            "电池" -> getString(R.string.Text_1749_L)
            "充电器" -> getString(R.string.Text_1750_L)
            "车架" -> getString(R.string.Text_1721_L)
            "电机" -> getString(R.string.Text_1722_L)
            "整车" -> getString(R.string.Text_1720_L)
            else -> title
        }
    }

    /**
     * Must list the same views as unbindClickListeners; every view here routes to onClick below.
     */
    override fun bindClickListeners() {
        super.bindClickListeners()
        mViewBinding.btnBack.setOnClickListener(this)
        mViewBinding.tvRight.setOnClickListener(this)
        mViewBinding.shopGo.setOnClickListener(this)
        mViewBinding.shopCall.setOnClickListener(this)
        mViewBinding.tvKnowMore.setOnClickListener(this)
        mViewBinding.shopTitle.setOnClickListener(this)
        mViewBinding.addressTitle.setOnClickListener(this)
        mViewBinding.addressDetail.setOnClickListener(this)
        mViewBinding.onLineServer.setOnClickListener(this)
    }

    /**
     * Dispatches by view id; a null view matches no branch.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnBack -> {
                finish()
            }

            R.id.tvRight -> {
                PayManager.getInstance().onTitleRightClick(this)
            }

            R.id.tvKnowMore -> {
                // The care service page tells more about the card.
                Navigator.toWebPage(this, ApiEndpoints.careServiceUrl())
            }

            // Both coordinates must be non-empty before they are parsed as doubles for the
            // navigation dialog; otherwise the tap is ignored.
            R.id.shopGo -> {
                preferredStore?.let {
                    if (!TextUtils.isEmpty(it.getLat()) && !TextUtils.isEmpty(it.getLng())) {
                        val dialog = NavigationDialog(
                            this,
                            it.getLat().toDouble(),
                            it.getLng().toDouble()
                        )
                        dialog.show()
                    }
                }
            }

            // The call dialog opens only when the store has a non-empty contact number.
            R.id.shopCall -> {
                preferredStore?.let {
                    if (!TextUtils.isEmpty(it.getContactNumber())) {
                        CallDialogHelper.showCallDialog(
                            this, it.getContactNumber(), getString(R.string.PN_94),
                            getString(R.string.C1_2_Text_01_64)
                        )
                    }
                }
            }

            // Starts the online service first, then records the click event.
            R.id.onLineServer -> {
                PayManager.getInstance().startOnlineService(this)
                Analytics.onlineServiceClick()
            }

            // Either line of the store address opens the detail page for the preferred store's id,
            // tagged with the source "niu_maintenance".
            R.id.addressTitle, R.id.addressDetail -> {
                preferredStore?.let {
                    Navigator.toStoreDetail(this, it.getId(), "niu_maintenance", false)
                }
            }

            else -> {
            }
        }
    }
}
