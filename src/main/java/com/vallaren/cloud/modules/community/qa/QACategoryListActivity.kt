/*
 * Lets the user pick Q&A categories, either finishing at once with a single category (single mode)
 * or building up a set that is returned on back (multi mode). initViews reads the intent extras
 * into singleMode, allSelect and selectedMap, builds the list with its header view, then
 * loadPageData subscribes to the "qa_category_click" bus event and loads the list from the
 * ViewModel. selectedMap is the shared selection state: the same map object is passed to the
 * adapter and set on the header view, and header clicks, bus events and the back handler all read
 * or change it. The result goes back through setResult, as one CategoryInfo under
 * KEY_SELECT_SINGLE_INFO or as a list under KEY_SELECT_ID_LIST.
 */
package com.vallaren.cloud.modules.community.qa

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.CommonTitleBarListBinding
import com.chad.library.adapter.base.entity.node.BaseNode
import com.vallaren.cloud.modules.community.bean.CategoryInfo
import com.vallaren.cloud.modules.community.qa.adapter.CategoryHeaderNode
import com.vallaren.cloud.modules.community.qa.adapter.QACategoryAdapter
import com.vallaren.cloud.modules.community.qa.model.QACategoryViewModel
import com.vallaren.cloud.modules.community.view.QACategoryHeaderView
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.utils.ResourceUtils
import com.vallaren.cloud.view.recyclerview.LinearItemDecoration
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils

class QACategoryListActivity : BaseMVVMActivity<CommonTitleBarListBinding, QACategoryViewModel>(),
    StatisticsPage {

    /**
     * Callers use the public keys to read the result Intent; the private keys exist only between
     * createIntent and initViews.
     */
    companion object {
        const val REQ_CODE = 100
        const val KEY_SELECT_ID_LIST = "key_select_id_list"
        const val KEY_SELECT_SINGLE_INFO = "key_select_single_info"

        private const val KEY_SINGLE_MODE = "key_single_mode"
        private const val KEY_ALL_SELECT = "key_all_select"
        private const val KEY_CURRENT_SELECT = "key_current_select"

        /**
         * @param context 上下文
         * @param singleMode true-单选模式（全部、热门分类、全部分类，任一分类选择就返回），false-多选模式
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            singleMode: Boolean,
            allSelect: Boolean = false,
            currentSelectList: ArrayList<CategoryInfo> = ArrayList(),
        ): Intent {
            return Intent(context, QACategoryListActivity::class.java)
                .putExtra(KEY_SINGLE_MODE, singleMode)
                .putExtra(KEY_ALL_SELECT, allSelect)
                .putExtra(KEY_CURRENT_SELECT, currentSelectList)
        }
    }

    /**
     * Read once in initViews; the header view copies this value when it is created, so it must be
     * set before the header is first requested.
     */
    private var singleMode = false
    private var allSelect = false
    /**
     * Keyed by category id, so a repeated id keeps only the last CategoryInfo. mutableMapOf keeps
     * insertion order, which is the order the multi-select result is returned in.
     */
    private val selectedMap = mutableMapOf<Int, CategoryInfo>()

    /**
     * Lazy so the adapter and header are built on first use, after initViews has filled
     * selectedMap and singleMode.
     */
    private val adapterLazy = lazy { QACategoryAdapter(selectedMap) }
    private val headerLazy = lazy { createHeaderView() }

    override fun getViewModelClass(): Class<QACategoryViewModel> {
        return QACategoryViewModel::class.java
    }

    override fun getTitleText(): String {
        return ResourceUtils.getString(R.string.Text_2932_L, this)
    }

    override fun createViewBinding(): CommonTitleBarListBinding {
        return CommonTitleBarListBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        super.initViews()
        getBinding().incTitleBar.baseTitleBarV2.updateTheme(true);
        hideRightButton()
        showBackButton()
        setTitleLineVisible(false)

        singleMode = intent.getBooleanExtra(KEY_SINGLE_MODE, false)
        allSelect = intent.getBooleanExtra(KEY_ALL_SELECT, false)
        // Returns null when the extra is absent, and the map then starts empty. With the default
        // from createIntent it is an empty list.
        val selectList = intent.getSerializableExtra(KEY_CURRENT_SELECT) as ArrayList<CategoryInfo>?
        selectList?.forEach {
            selectedMap[it.id] = it
        }
        // Must come after the extras are read: this call creates the lazy header, which captures
        // singleMode and selectedMap at that moment.
        setupRecyclerView(getBinding())
        loadPageData()
    }

    private fun loadPageData() {
        // In single mode any click event ends the screen with that category. Otherwise the event's
        // select flag decides whether the id is added or removed, and the header redraws that
        // item. For example, {id=7, select=false} drops key 7.
        LiveEventBus.get<CategoryInfo>("qa_category_click")
            .observe(this) {
                if (singleMode) {
                    finishWithResult(it)
                } else {
                    if (it.select) {
                        selectedMap[it.id] = it
                    } else {
                        selectedMap.remove(it.id)
                    }
                    getHeaderView().updateItem(it)
                }
            }

        // The emitted value is dereferenced with !!, so this observer expects a non-null result.
        // Each emission replaces the adapter's whole list and resets the header's hot list along
        // with the allSelect flag.
        getViewModel().loadCategoryList(selectedMap)
            .observe(this) {
                getHeaderView().setCategories(it!!.hotList, allSelect)
                getAdapter().setList(convertToItems(it.items))
            }
    }

    /**
     * Produces one CategoryHeaderNode per category in input order. An empty input gives an empty
     * list.
     */
    private fun convertToItems(list: List<CategoryInfo>): List<BaseNode> {
        val items = mutableListOf<BaseNode>()
        list.forEach {
            items.add(CategoryHeaderNode(it))
        }
        return items
    }

    private fun getAdapter() = adapterLazy.value
    private fun getHeaderView() = headerLazy.value

    private fun createHeaderView(): QACategoryHeaderView {
        val headerView = QACategoryHeaderView(this)
        headerView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        headerView.isSingleMode = singleMode
        headerView.selectedMap = selectedMap

        // In either mode this finishes with CategoryInfo.ALL as the single-info result, even in
        // multi mode.
        headerView.setOnAllClick { _, _ ->
            finishWithResult(CategoryInfo.ALL)
        }

        // finish() does not return from the lambda, so the statistic is still tracked after the
        // result is set. Multi mode updates the map the same way as the bus handler, then redraws
        // the whole adapter so the list reflects the header's change.
        headerView.setOnItemClick { _, info ->
            if (singleMode) {
                finishWithResult(info)

                StatisticTracker.trackQaCategoryClick(info.title)
            } else {
                if (info.select) {
                    selectedMap[info.id] = info
                } else {
                    selectedMap.remove(info.id)
                }
                getAdapter().notifyDataSetChanged()
            }
        }
        return headerView
    }

    private fun setupRecyclerView(listBinding: CommonTitleBarListBinding) {
        listBinding.root.setBackgroundColor(Color.WHITE)
        // The header is attached before the adapter is set on the RecyclerView, so it appears in
        // the first layout.
        getAdapter().addHeaderView(getHeaderView())

        val list = listBinding.recyclerView
        val padding = list.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
        list.addItemDecoration(
            LinearItemDecoration(
                DensityUtils.dp2px(
                    this,
                    0.5f,
                ),
                padding,
                0,
                ColorUtils.getColor(R.color.black_8),
            ),
        )
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = getAdapter()
    }

    override fun onLeftClick(view: View?) {
        onBackPressed()
    }

    /**
     * Multi mode always reports RESULT_OK with every currently selected category, even if nothing
     * changed. Single mode sets no result here.
     */
    override fun onBackPressed() {
        if (!singleMode) {
            val list = ArrayList<CategoryInfo>()
            list.addAll(selectedMap.values)
            val data = Intent().putExtra(KEY_SELECT_ID_LIST, list)
            setResult(Activity.RESULT_OK, data)
        }
        super.onBackPressed()
    }

    /**
     * Shared by the bus handler and both header click paths. The caller reads the result with
     * KEY_SELECT_SINGLE_INFO.
     */
    private fun finishWithResult(info: CategoryInfo) {
        val data = Intent().putExtra(KEY_SELECT_SINGLE_INFO, info)
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
