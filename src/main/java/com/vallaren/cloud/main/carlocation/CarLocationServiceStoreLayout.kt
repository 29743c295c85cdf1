/*
 * Shows one service store as a card and routes taps on it to store actions. onFinishInflate looks
 * up the child views, bindBranch fills them from a BranchesListBean and keeps that bean, and
 * onClick uses the kept bean to open the store detail, a call dialog or a route dialog. bindBranch
 * must run only after inflation, because the child view fields are lateinit and are set nowhere
 * but onFinishInflate. Click listeners are attached in onAttachedToWindow. Taps do nothing on
 * tablets or before any bean has been bound.
 */
package com.vallaren.cloud.main.carlocation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.BranchesListBean
import config.AppEnvironment
import com.vallaren.cloud.dialog.CallConfirmDialogs
import com.vallaren.cloud.dialog.RoutePlanningDialog
import com.vallaren.cloud.modules.servicestore.ServiceStoreHelper
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.SpeedUnitUtils
import com.vallaren.cloud.view.TagCloudView
import com.vallaren.utils.CommonUtils
import java.text.MessageFormat

class CarLocationServiceStoreLayout : RelativeLayout, View.OnClickListener {
    lateinit var niuBranchesImg: ImageView
    lateinit var textCarLocationShopTitle: TextView
    lateinit var callPhone: LinearLayout
    lateinit var ratingbar_rl: LinearLayout
    lateinit var ratingbarScore: TextView
    lateinit var ratingbar: RatingBar
    lateinit var serviceMaintenanceNumber: TextView
    lateinit var tag_cloud_view: TagCloudView
    lateinit var branchesKm: TextView
    lateinit var branchesAddress: TextView

    /**
     * Stays null until bindBranch runs, and onClick ignores every tap while it is null.
     */
    private var branchesListBean: BranchesListBean? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    fun bindBranch(branchesListBean: BranchesListBean) {
        this.branchesListBean = branchesListBean
        // Tags, store type icon and rating appear only when AppEnvironment.IS_DOMESTIC is true;
        // otherwise they are set to GONE so they take no space in the card.
        if (AppEnvironment.IS_DOMESTIC) {
            tag_cloud_view.visibility = View.VISIBLE
            // The spread operator copies the tags array into a list for setTags.
            val tagList = listOf(*branchesListBean.tags)
            tag_cloud_view.setTags(tagList)

            niuBranchesImg.visibility = View.VISIBLE
            ratingbar_rl.visibility = View.VISIBLE

            // 显示门店类型
            niuBranchesImg.setBackgroundResource(
                ServiceStoreHelper.getStoreTypeIcon(
                    branchesListBean.store_type
                )
            )

            //显示服务评分
            ratingbar.rating = branchesListBean.validStarScore
            ratingbarScore.text = branchesListBean.starShow

            //显示服务维修次数
            val quality = resources.getString(R.string.PN_79)
            // MessageFormat inserts servicequantity into the placeholder of the PN_79 string
            // pattern.
            serviceMaintenanceNumber.text = MessageFormat.format(quality, branchesListBean.servicequantity)

        } else {
            tag_cloud_view.visibility = View.GONE
            niuBranchesImg.visibility = View.GONE
            ratingbar_rl.visibility = View.GONE
        }

        textCarLocationShopTitle.setText(branchesListBean.name)

        val isBit8Clear = AppSettingsStore.isBit8Clear()
        var distance = branchesListBean.distance
        // When isBit8Clear returns false, the distance first passes through
        // SpeedUnitUtils.roundValue; the same flag also picks the unit symbol appended below, so
        // the number and its unit stay consistent.
        if (!isBit8Clear) {
            distance = SpeedUnitUtils.roundValue(distance)
        }
        // The text is the distance formatted to one decimal place, followed directly by the unit
        // symbol with no space between them.
        var ds =
            CommonUtils.formatFloatOneDecimal(distance) + SpeedUnitUtils.getUnitSymbol("mileage", isBit8Clear)

        branchesKm.setText(ds)
        branchesAddress.setText(branchesListBean.address)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The card itself is registered too, so a tap anywhere outside the phone and address views
        // opens the store detail.
        callPhone.setOnClickListener(this)
        branchesAddress.setOnClickListener(this)
        this.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (!AppInfo.isTablet()) {
            branchesListBean?.let {
                this@CarLocationServiceStoreLayout.run {
                    // Inside run, this is the layout, so this branch handles a tap on the card
                    // background rather than on a child view.
                    if (v == this) {
                        AppNavigator.openServiceStoreDetail(context, it.id, null, false)
                    } else if (v?.id == R.id.callPhone)  // 联系电话
                    {
                        // Passes the bean's contact_number and two localized strings to the call
                        // confirmation dialog.
                        CallConfirmDialogs.showNumberDialog(
                            context, it.contact_number, resources.getString(
                                R.string.PN_94
                            ), resources.getString(R.string.C11_9_Text_01_64)
                        )
                    } else if (v?.id == R.id.branches_address) {
                        // 定位到服务店
                        RoutePlanningDialog(context, it.lat, it.lng,).show()
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        callPhone.setOnClickListener(null)
        branchesAddress.setOnClickListener(null)
        this.setOnClickListener(this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        niuBranchesImg = findViewById(R.id.niu_branches_img)
        textCarLocationShopTitle = findViewById(R.id.text_car_location_shop_title)
        callPhone = findViewById(R.id.callPhone)
        ratingbar_rl = findViewById(R.id.ratingbar_rl)
        // These three views are looked up inside ratingbar_rl, so they must be its descendants in
        // the layout.
        ratingbarScore = ratingbar_rl.findViewById(R.id.ratingbar_score)
        ratingbar = ratingbar_rl.findViewById(R.id.ratingbar)
        serviceMaintenanceNumber = ratingbar_rl.findViewById(R.id.service_maintenance_number)
        tag_cloud_view = findViewById(R.id.tag_cloud_view)
        branchesKm = findViewById(R.id.branches_km)
        branchesAddress = findViewById(R.id.branches_address)

    }


}
