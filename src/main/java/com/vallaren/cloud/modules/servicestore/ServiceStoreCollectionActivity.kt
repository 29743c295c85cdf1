/*
 * Hosts a MyCollectionSiteSortModeFragment in R.id.container, set up from intent extras, and
 * implements ServiceBranchItemListener to handle branch-row actions. start() writes the extras
 * isPickMode, storeId and type only when they differ from their defaults, and initData() reads
 * them back with the same defaults: false, 0 and "all". A row action opens a call dialog, the
 * store detail page, or a route-planning dialog that is reused. In pick mode, choosing a store
 * goes through ChooseServiceStoreTipDialog, whose callback posts the branch on EventBus and closes
 * the screen.
 */
package com.vallaren.cloud.modules.servicestore

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.BranchesListBean
import com.vallaren.cloud.databinding.ServiceStoreCollectionActivityBinding
import com.vallaren.cloud.dialog.CallConfirmDialogs
import com.vallaren.cloud.dialog.RoutePlanningDialog
import com.vallaren.cloud.modules.servicestore.adapter.ServiceBranchItemListener
import com.vallaren.cloud.modules.servicestore.dialog.ChooseServiceStoreTipDialog
import com.vallaren.cloud.modules.servicestore.fragment.MyCollectionSiteSortModeFragment
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.ViewColorHelper
import config.ThemeManager
import event.BranchesListHolder
import org.greenrobot.eventbus.EventBus

class ServiceStoreCollectionActivity : BaseActivityNew(), ServiceBranchItemListener, ChooseServiceStoreTipDialog.Callback2 {

    /**
     * Created together with the activity; initData configures it before the transaction, and the
     * isAdded check shows it rather than adding it a second time.
     */
    private val siteSortFragment = MyCollectionSiteSortModeFragment()
    /**
     * Built on the first address tap and then reused; later taps only replace its branch.
     */
    private var routePlanningDialog: RoutePlanningDialog? = null
    /**
     * Overwritten from the "type" extra in initData; "online_repair" adds a step in
     * chooseServiceStoreCallback.
     */
    private var storeType = "all"
    private var pickMode: Boolean = false

    /**
     * A null bean is ignored; otherwise a confirmation dialog is shown for its contact_number.
     */
    override fun onPhoneCallClickListener(bean: BranchesListBean?) {
        bean?.let {
            CallConfirmDialogs.showCallDialog(
                this, it.contact_number,
                resources.getString(R.string.PN_94),
                getString(R.string.C11_9_Text_01_64)
            )
        }
    }

    override fun onSiteItemClickListener(bean: BranchesListBean?) {
        // Always opens the detail page with type "all" and non-pick mode, whatever this screen's
        // storeType is.
        bean?.let { IntentUtils.startServiceStoreDetail(this, it.getId(), "all", false) }
    }

    override fun onSiteAddressClickListener(branchesListBean: BranchesListBean) {
        // The first tap creates the dialog with this branch; later taps swap the branch through
        // setBranch, and the dialog is shown in both cases.
        routePlanningDialog?.let { routePlanningDialog ->
            routePlanningDialog.setBranch(branchesListBean)
        } ?: run {
            routePlanningDialog = RoutePlanningDialog(this, branchesListBean)
        }
        routePlanningDialog?.show()
    }

    override fun initData() {
        super.initData()
        initStatusBar()
        val isDarkMode = ThemeManager.getInstance().isDark
        setStatusBarDarkMode(isDarkMode)
        pickMode = intent.getBooleanExtra("isPickMode", false)
        storeType = intent.getStringExtra("type") ?: "all"
        siteSortFragment.setPickMode(pickMode)
        // A default of 0 matches start(), which leaves out the extra when storeId is 0.
        siteSortFragment.setSelectStoreId(intent.getLongExtra("storeId", 0))
        siteSortFragment.setServiceStoreType(storeType)
        val transaction = supportFragmentManager.beginTransaction()
        if (!siteSortFragment.isAdded) {
            transaction.add(R.id.container, siteSortFragment)
        } else {
            transaction.show(siteSortFragment)
        }
        // Commits even if the activity state has already been saved; such a change is not kept if
        // that state is restored.
        transaction.commitAllowingStateLoss()
        if (isDarkMode) {
            ViewColorHelper.applyColors(findViewById<View>(R.id.container))
        }
    }

    override fun createContentView(): View? {
        initWindowStyle()
        return ServiceStoreCollectionActivityBinding.inflate(layoutInflater).root
    }

    override fun onShopChooseClickListener(bean: BranchesListBean?) {
        // Passes "online_repair" whatever storeType is, and passes this activity as Callback2 so
        // the choice comes back to chooseServiceStoreCallback.
        ChooseServiceStoreTipDialog.show3(this, "online_repair", bean!!, this)
    }

    override fun chooseServiceStoreCallback(branchesListBean: BranchesListBean) {
        // Outside pick mode, a confirmed choice does nothing.
        if (!pickMode) {
            return
        }
        if ("online_repair" == storeType) {
            // Example: in pick mode with type "online_repair", this runs first, then the event is
            // posted, then the screen finishes.
            IntentUtils.handleOnlineRepairStoreChosen(this)
        }
        EventBus.getDefault().post(BranchesListHolder(branchesListBean))
        finish()
    }

    override fun getPageTitle(): String {
        return getString(R.string.PN_77)
    }

    companion object {
        fun start(ctx: Context, storeType: String, isPickMode: Boolean = false, storeId: Long = 0) {
            val intent = IntentUtils.createIntent(ctx, ServiceStoreCollectionActivity::class.java)
            // Each extra is written only for a non-default value: for example, start(ctx, "",
            // false, 0) sends none, and initData falls back to false, 0 and "all".
            if (isPickMode) {
                intent.putExtra("isPickMode", true)
            }
            if (storeId != 0L) {
                intent.putExtra("storeId", storeId)
            }
            if (!TextUtils.isEmpty(storeType)) {
                intent.putExtra("type", storeType)
            }
            ctx.startActivity(intent)
        }
    }
}
