/*
 * Offers a bottom sheet of navigation choices for one destination, and a tap hands the destination
 * to an external map app through a URI intent or to an in-app navigator. Everything is built in
 * the constructor: setupLayout asks getOptionKeys which choices apply, addOptionItems lays them
 * out as one rounded card, and addCancelItem appends a separate cancel card. Each row's tag holds
 * its key. onClick reads that tag, offers it first to the optional callback in RouterParams and
 * otherwise dispatches on the key. Coordinates and names are read from RouterParams at tap time,
 * so setLocation and setBranch affect later taps.
 */
package com.vallaren.cloud.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.BranchesListBean
import com.vallaren.cloud.common.Converter
import config.AppEnvironment
import config.ThemeManager
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.MetricUtils
import app.shape.ShapeDrawableFactory
import toast.ToastUtils as ToastHelper
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.DeviceUtils
import com.vallaren.utils.GeoUtil

open class RoutePlanningDialog : BaseBottomDialog, View.OnClickListener {
    private val routerParams: RouterParams
    /**
     * Created in setupLayout. The add helpers use ?. on it, so calling them before it exists would
     * silently add nothing.
     */
    private var container: LinearLayout? = null

    constructor(context: Context, routerParams: RouterParams) : super(context) {
        this.routerParams = routerParams
        setupLayout()
    }

    constructor(context: Context, latitude: Double, longitude: Double) : this(context, RouterParams(latitude, longitude))
    constructor(context: Context, branchesListBean: BranchesListBean) : this(context, RouterParams(branchesListBean))

    private fun addCancelItem() {
        val height: Int = DensityUtil.dpToPx(context, 64f)
        val txtColor: Int = CommonUtils.getColor(context, R.color.main_grey_txt_color)
        val textView = AppCompatTextView(context)
        textView.apply {
            minHeight = height
            gravity = Gravity.CENTER
            setTextColor(txtColor)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            text = getContext().getString(R.string.BT_02)
        }
        val layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
            setMargins(0, DensityUtil.dpToPx(getContext(), 8f), 0, 0)
        }
        textView.layoutParams = layoutParams
        container?.addView(textView, layoutParams)
        // The cancel card sits 8dp below the options, and its drawable follows mapEnabled; the tag
        // "-1" makes onClick only dismiss.
        textView.background = CommonUtils.getDrawable(context, if (routerParams.mapEnabled) R.drawable.rect_fff_r10 else R.drawable.rect_2c2d2e_r10)
        textView.tag = "-1"
        textView.setOnClickListener(this)
    }

    private fun addOptionItems(options: List<String>) {
        val height: Int = DensityUtil.dpToPx(context, 64f)
        val txtColor: Int = CommonUtils.getColor(context, if (routerParams.mapEnabled) R.color.light_text_color else R.color.i_white)
        for (key in options) {
            val textView = AppCompatTextView(context)
            textView.apply {
                minHeight = height
                gravity = Gravity.CENTER
                setTextColor(txtColor)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                setTypeface(Typeface.DEFAULT_BOLD)
                text = getOptionLabel(key)
            }
            val lp = LinearLayout.LayoutParams(-1, -2)
            textView.layoutParams = lp
            container?.addView(textView, lp)

            textView.tag = key
            val bgColor= ColorUtils.getColor(if (routerParams.mapEnabled) R.color.i_white else  R.color.niu_dark)
            // Position is found by comparing the key with first() and last(), so the keys must be
            // distinct. A single option gets all four corners rounded. Otherwise the first row
            // gets the top corners, the last row the bottom corners and middle rows none, and a
            // divider follows every row but the last. Example: ["0","1","2"] gives 0 top-rounded
            // plus divider, 1 flat plus divider, 2 bottom-rounded.
            if (key == options.first()) {
                val roundSize : Float = DensityUtil.dpToPxFloat(getContext(), 13f)
                if ( options.size == 1 ){
                    textView.background = ShapeDrawableFactory.createCornerDrawable(roundSize, roundSize, roundSize, roundSize, bgColor)
                }else{
                    textView.background = ShapeDrawableFactory.createCornerDrawable(roundSize, roundSize, 0f, 0f, bgColor)
                    addDivider()
                }
            } else if (key == options.last()) {
                val roundSize : Float = DensityUtil.dpToPxFloat(getContext(), 13f)
                textView.background = ShapeDrawableFactory.createCornerDrawable(0f, 0f, roundSize, roundSize, bgColor)
            } else {
                textView.setBackgroundColor(bgColor)
                addDivider()
            }
            textView.setOnClickListener(this)
        }
    }

    private fun addDivider() {
        val divider = View(context).apply {
            setBackgroundColor(ColorUtils.getColor(if (routerParams.mapEnabled) R.color.color_C6C6C8 else R.color.color_A6545458))
        }
        val layoutParams = LinearLayout.LayoutParams(-1, 1)
        divider.layoutParams = layoutParams
        container?.addView(divider, layoutParams)
    }

    private fun getOptionKeys(): List<String> {
        // Domestic builds offer keys 1 and 2, with 0 in front when the params came from a branch;
        // other builds offer only 10. The list is built once in the constructor, so setBranch
        // afterwards does not add key 0.
        return if (AppEnvironment.IS_DOMESTIC) {
            if (routerParams.fromBranch) {
                listOf("0", "1", "2")
            } else {
                listOf("1", "2")
            }
        } else {
            listOf("10")
        }
    }

    private fun getOptionLabel(key: String): String {
        // Unknown keys get an empty label.
        return when (key) {
            "0" -> context.resources.getString(R.string.Text_2533_L)
            "1" -> context.resources.getString(R.string.C_62_C_38)
            "2" -> context.resources.getString(R.string.C_63_C_38)
            "10" -> context.resources.getString(R.string.C11_6_Title_01_38)
            else -> ""
        }
    }

    companion object {
        class RouterParams {
            internal var latitude: Double = 0.0
            internal var longitude: Double = 0.0
            internal var destinationName: String = ""
            /**
             * Read from the theme when the params are created. true selects the light colors in
             * every builder below.
             */
            internal var mapEnabled: Boolean = ThemeManager.getInstance().isLight

            internal var fromBranch = false
            internal var branch: BranchesListBean? = null

            /**
             * Receives every tapped key first, including "-1". Returning true dismisses the dialog
             * and skips the built-in handling.
             */
            internal var callback: Converter<String, Boolean>? = null


            constructor(latitude: Double, longitude: Double) {
                this.latitude = latitude
                this.longitude = longitude
            }

            /**
             * Only this constructor sets fromBranch, which is what adds key 0 in domestic builds.
             */
            constructor(branchesListBean: BranchesListBean) {
                branch = branchesListBean
                this.latitude = branchesListBean.lat
                this.longitude = branchesListBean.lng
                this.destinationName = branchesListBean.name
                fromBranch = true
            }
        }
    }


    fun setupLayout() {
        titleLayout.isVisible = false
        subTitleView.isVisible = false
        titleLine.isVisible = false
        // The base dialog's title, subtitle, line and root background are hidden, so only the two
        // cards show.
        rootView.background = null
        container = LinearLayout(context)
        container!!.orientation = LinearLayout.VERTICAL
        val padding: Int = DensityUtil.dpToPx(getContext(), 15f)
        container!!.setPadding(padding, 0, padding, 0)
        // Options go in before the cancel item, so the cancel card ends up last in the column.
        addOptionItems(getOptionKeys())
        addCancelItem()
        val layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
            val bothSides: Int = DensityUtil.dpToPx(getContext(), 8f)
            val bottom: Int = DensityUtil.dpToPx(getContext(), 34f)
            setMargins(bothSides, 0, bothSides, bottom)
        }
        setContentWithParams(container!!, layoutParams)
    }

    override fun onClick(v: View?) {
        // On tablets every tap does nothing, including the cancel card.
        if (CommonUtils.isTablet() || v == null) {
            return
        }
        val key = v.tag?.toString() ?: ""
        if ((routerParams.callback?.convert(key) == true)) {
            dismiss()
            return
        }
        if ("1"==key) {
            // When the app is missing, a toast is shown and the method returns without dismissing,
            // so another option can still be picked.
            if (!DeviceUtils.isPackageInstalled(context, "com.baidu.BaiduMap")) {
                ToastHelper.show(R.string.C3_12_Text_02)
                return
            }
            // Only this branch converts the coordinates, with gcj02ToBd09; keys 2 and 10 pass them
            // unconverted. The name goes through Uri.encode so characters such as | or & cannot
            // split the parameters.
            val destBaidu: DoubleArray = GeoUtil.gcj02ToBd09(routerParams.latitude, routerParams.longitude)
            val dLat = destBaidu[0].toString()
            val dLon = destBaidu[1].toString()
            val uri = StringBuilder("baidumap://map/direction?")
            uri.append("destination=latlng:$dLat,$dLon|name:${Uri.encode(routerParams.destinationName)}")
            uri.append("&mode=riding")

            try {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(uri.toString())
                context.startActivity(intent)
            } catch (e: java.lang.Exception) {
                ToastHelper.show(R.string.C3_12_Text_01)
                e.printStackTrace()
            }
            // Dismisses whether or not startActivity threw; a failure only adds a toast.
            dismiss()
        } else if ("2"==key) {
            if (!DeviceUtils.isPackageInstalled(context, "com.autonavi.minimap")) {
                ToastHelper.show(R.string.C3_12_Text_04)
                return
            }
            val uri = StringBuilder("androidamap://route/plan?")
            uri.append("sourceApplication=")
                .append(getContext().getString(R.string.E6_1_Title_05_30))
                .append("&dlat=${routerParams.latitude}")
                .append("&dlon=${routerParams.longitude}")
                .append("&dname=${Uri.encode(routerParams.destinationName)}")
                .append("&dev=0")
                .append("&t=3")
                .append("&rideType=elebike")
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                // setPackage limits the intent to that one app, so no other handler is offered.
                intent.setPackage("com.autonavi.minimap")
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.data = Uri.parse(uri.toString())
                context.startActivity(intent)
            } catch (e: java.lang.Exception) {
                ToastHelper.show(R.string.C3_12_Text_03)
            }
            dismiss()
        } else if ("10"==key) {
            if (!DeviceUtils.isPackageInstalled(context, "com.google.android.apps.maps")) {
                ToastHelper.show(R.string.C3_12_Text_06)
                return
            }
            try {
                val uri = StringBuilder("google.navigation:q=${routerParams.latitude},${routerParams.longitude}")
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()))
                intent.setPackage("com.google.android.apps.maps")
                context.startActivity(intent)
            } catch (e: java.lang.Exception) {
                ToastHelper.show(R.string.C3_12_Text_05)
            }
            dismiss()
        } else if ("0"==key) {
            val activity = activity
            // In-app navigation needs a live activity, coordinates accepted by isChinaCoordinate
            // and a branch, which is sent as JSON. If any of these is missing, the dialog still
            // dismisses without navigating.
            if (activity != null && MetricUtils.isChinaCoordinate(routerParams.latitude, routerParams.longitude) && routerParams.branch != null) {
                AppNavigator.navigate(activity, routerParams.latitude, routerParams.longitude, JsonUtils2.toJsonString(routerParams.branch))
            }
            dismiss()
        } else if ("-1"==key) {
            dismiss()
        }
    }

    /**
     * Changes the branch and name used by key 0 and the map URIs, but not the coordinates; call
     * setLocation too when they differ.
     */
    fun setBranch(branchesListBean: BranchesListBean) {
        this.routerParams.branch = branchesListBean
        this.routerParams.destinationName = branchesListBean.name
    }

    fun setLocation(latitude: Double, longitude: Double) {
        this.routerParams.latitude = latitude
        this.routerParams.longitude = longitude
    }
}
