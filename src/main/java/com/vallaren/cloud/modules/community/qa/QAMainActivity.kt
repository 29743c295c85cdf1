/*
 * Shows a Q&A screen for one category: a pager of question lists switched only by tabs, a title
 * that opens a category picker, search, a popup menu, and an ask button. initViews works out the
 * category from the launch intent or the stored choice, then builds the views, tabs and popup.
 * When the picker returns a new category, the tabs are rebuilt if the number of tabs changes;
 * otherwise the existing list fragments are just told the new id. Visible time is summed between
 * onStart and onStop and reported for the category it was spent on, both when the category changes
 * and on destroy.
 */
package com.vallaren.cloud.modules.community.qa

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.BbsCommonTabTitleBinding
import com.vallaren.cloud.databinding.QaMainActivityBinding
import com.vallaren.cloud.databinding.QaMainPopupBinding
import com.vallaren.cloud.modules.community.bean.CategoryInfo
import com.vallaren.cloud.modules.community.qa.model.QAMainViewModel
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.store.CarStorage
import com.vallaren.cloud.store.UserStore
import com.vallaren.cloud.utils.AppRouter
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.ResourceUtils
import com.vallaren.cloud.utils.getColorCompat
import com.vallaren.cloud.utils.getDrawableCompat
import com.vallaren.widget.util.setOnClick
import com.vallaren.cloud.utils.setOnClickThen
import com.vallaren.utils.DensityUtils
import com.vallaren.widget.util.setOnSingleClick

class QAMainActivity : BaseMVVMActivity<QaMainActivityBinding, QAMainViewModel>(), StatisticsPage {

    /**
     * Each of the three lists is created once, on first access, with its own first argument and
     * the category at that moment. Later category changes reach them through their arguments or
     * setCategoryId, never by recreating them.
     */
    private val firstFragment by lazy {
        QAListFragment.newInstance(1, categoryName, categoryId)
    }

    private val secondFragment by lazy {
        QAListFragment.newInstance(2, categoryName, categoryId)
    }

    private val thirdFragment by lazy {
        QAListFragment.newInstance(3, categoryName, categoryId)
    }

    /**
     * Only the lists actually handed to the pager. The first list is included only for the ALL
     * category, and setupTabs rebuilds this on every call.
     */
    private val fragments by lazy {
        ArrayList<QAListFragment>()
    }

    /**
     * lateinit: it must be assigned before any lazy fragment is first read, because their
     * initialisers capture it.
     */
    private lateinit var categoryName: String
    private var categoryId: Int = CategoryInfo.ALL.id
    private lateinit var launcher: ActivityResultLauncher<Intent>

    private var popupWindow: PopupWindow? = null

    private var tabMediator: TabLayoutMediator? = null
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    override fun initViews() {
        // A missing name falls back to the localized label; the same string is used later as the
        // ALL title.
        categoryName = intent.getStringExtra(KEY_CATEGORY_NAME) ?: ResourceUtils.getString(R.string.Text_2930_L, this)
        categoryId = intent.getIntExtra(KEY_CATEGORY_ID, CategoryInfo.ALL.id)
        // An intent carrying ALL, which is also the default in start(), is replaced by the stored
        // category. The !! throws if either stored value is null.
        if (CategoryInfo.ALL.id == categoryId) {
            val pair = CarStorage.getInstance().getQaCategory()
            categoryId = pair.first!!
            categoryName = pair.second!!
        }
        super.initViews()

        immerse(false)

        // The AndroidX result API requires registration before the activity reaches STARTED, so
        // the launcher is created here rather than on click. Results that are not RESULT_OK, or
        // that have no data, are ignored.
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                it.data?.apply {
                    applyCategoryResult(this)
                }
            }
        }
        setupViews(dataBing)
        setupPopup()

        StatisticTracker.tracker.trackQaMainShow()
    }

    /**
     * The popup is built once and reused. Each entry runs its action first and then dismisses the
     * popup.
     */
    private fun setupPopup() {
        val popupBinding = QaMainPopupBinding.inflate(LayoutInflater.from(this))
        popupBinding.momentText.setOnClickThen(
            {
                IntentUtils.startAskQuestion(this)
                StatisticTracker.tracker.trackPopupAskClick()
            },
            {
                popupWindow?.dismiss()
            }
        )
        popupBinding.sobotText.setOnClickThen(
            {
                AppRouter.getInstance().startCustomerService(this)
                StatisticTracker.tracker.trackPopupServiceClick()
            },
            {
                popupWindow?.dismiss()
            }
        )
        popupWindow = PopupWindow(popupBinding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            // A non-null background together with outside-touchable lets a tap outside the popup
            // dismiss it.
            setBackgroundDrawable(BitmapDrawable())
            isTouchable = true
            isFocusable = true
            isOutsideTouchable = true

            // Undoes the 0.4 dimming set when the popup was opened, however the popup is closed.
            setOnDismissListener {
                setWindowAlpha(1f)
            }
        }
    }

    private fun setupViews(dataBing: QaMainActivityBinding) {
        val backButton = dataBing.backButton
        val drawable = backButton.context.getDrawableCompat(R.drawable.ic_arrow_left)?.apply {
            setTint(getColorCompat(R.color.black))
        }
        backButton.setImageDrawable(drawable)
        backButton.setOnSingleClick {
            finish()
        }
        // A blank name leaves the title that the layout already shows.
        if (categoryName.isNotBlank()) {
            dataBing.titleText.text = categoryName
        }
        dataBing.titleText.setOnSingleClick {
            // Opens the picker with the current category as the only preselected item. The third
            // argument tells the picker whether that category is ALL.
            launcher.launch(
                QACategoryListActivity.createIntent(
                    this,
                    true,
                    categoryId == CategoryInfo.ALL.id,
                    arrayListOf(CategoryInfo(categoryId, categoryName, null)))
            )
            StatisticTracker.tracker.trackCategoryClick()
        }
        dataBing.searchButton.setOnClick {
            QASearchActivity.start(this)
            StatisticTracker.tracker.trackSearchClick()
        }
        dataBing.moreButton.setOnSingleClick {
            // The isShowing check stops a second click from re-showing the popup and dimming the
            // window again. The popup is shifted 137.5dp to the left of the button.
            popupWindow?.apply {
                if (!isShowing) {
                    showAsDropDown(
                        it, -DensityUtils.dp2px(this@QAMainActivity, 137.5f), 0,
                        Gravity.BOTTOM
                    )
                    setWindowAlpha(0.4f)
                }
            }
        }
        dataBing.startQaButton.setOnClick {
            IntentUtils.startAskQuestion(this)
            StatisticTracker.tracker.trackAskButtonClick()
        }
        setupTabs(dataBing.tblType, dataBing.vpPages)
    }

    private fun applyCategoryResult(data: Intent) {
        // Does nothing when the extra is missing, is not a CategoryInfo, or has the same id as
        // now.
        val categoryInfo = data.getSerializableExtra("key_select_single_info") as? CategoryInfo
        if (categoryInfo != null && categoryId != categoryInfo.id) {
            // Switching to or from ALL changes the tab count between 3 and 2, so the pager must be
            // rebuilt. For example, going from ALL to id 5 drops the first tab. Going from 5 to 7
            // keeps the same two tabs, so those fragments only get the new id.
            if (categoryId == CategoryInfo.ALL.id || categoryInfo.id == CategoryInfo.ALL.id) {
                categoryId = categoryInfo.id
                setupTabs(dataBing.tblType, dataBing.vpPages)
            } else {
                categoryId = categoryInfo.id
                fragments.forEach {
                    it.setCategoryId(categoryId)
                }
            }

            // The time already spent is reported under the old name before the name is changed.
            // The counter then restarts so the next report covers only the new category.
            StatisticTracker.tracker.trackStayTime(stayTime, categoryName)
            resumeTime = System.currentTimeMillis()
            stayTime = 0
            // ALL gets the localized label rather than the picker's title.
            categoryName = if (categoryId == CategoryInfo.ALL.id) {
                ResourceUtils.getString(R.string.Text_2930_L, this)
            } else {
                categoryInfo.title
            }
            // Only logged-in users persist the choice that initViews reads back on the next
            // launch.
            if (UserStore.getInstance().isLoggedIn()) {
                CarStorage.getInstance().saveQaCategory(categoryId, categoryName)
            }
            dataBing.titleText.text = categoryName
            // A rebuild or a new id shows the first tab again.
            if (dataBing.tblType.tabCount > 0 && dataBing.tblType.selectedTabPosition != 0) {
                dataBing.tblType.getTabAt(0)?.select()
            }
        }
    }

    private fun setWindowAlpha(alpha: Float) {
        val lp = window.attributes
        lp.alpha = alpha
        // The attributes are assigned back to the window, because changing the fetched object
        // alone does not take effect.
        window.attributes = lp
    }

    private fun allFragments(): List<QAListFragment> = listOf(firstFragment, secondFragment, thirdFragment)

    private fun setupTabs(layout: TabLayout, pager: ViewPager2) {
        fragments.clear()
        // Must follow the same ALL test as buildTabTitles, since one position indexes both lists.
        if (categoryId == CategoryInfo.ALL.id) {
            fragments.add(firstFragment)
        }
        fragments.add(secondFragment)
        fragments.add(thirdFragment)

        fragments.forEach {
            // Writes the id under the same key the intent uses. This happens only for fragments
            // that already have an arguments Bundle.
            it.arguments?.putInt(KEY_CATEGORY_ID, categoryId)
        }

        // 设置ViewPager2的适配器
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = fragments.size
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }
        // Swiping is disabled, so pages change only through the tabs.
        pager.isUserInputEnabled = false
        layout.tabRippleColor = null

        val tabTitles = buildTabTitles()
        // The old mediator and listener are removed first. Otherwise repeated rebuilds would stack
        // listeners and fire each tracking event several times.
        tabMediator?.detach()
        tabSelectedListener?.let { layout.removeOnTabSelectedListener(it) }
        // 将TabLayout和ViewPager2进行绑定
        tabMediator = TabLayoutMediator(layout, pager) { tab, position ->
            // 设置Tab的自定义标题

            configureTab(layout, tabTitles, tab, position)

        }
        tabMediator?.attach()

        // 设置TabLayout的监听器
        val listener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tracking is chosen by comparing the displayed text with the localized titles, so
                // a title that matches none of them is not tracked.
                tab?.customView?.findViewById<TextView>(R.id.tab_subtitle)?.let {
                    it.setTextColor(ContextCompat.getColor(this@QAMainActivity, R.color.niu_dark))
                    val title = it.text
                    if (title == ResourceUtils.getString(R.string.Text_2127_L, this@QAMainActivity)) {
                        StatisticTracker.tracker.trackFirstTabClick()
                    } else if (title == ResourceUtils.getString(R.string.Text_2944_L, this@QAMainActivity)) {
                        StatisticTracker.tracker.trackSecondTabClick()
                    } else if (title == ResourceUtils.getString(R.string.Text_2945_L, this@QAMainActivity)) {
                        StatisticTracker.tracker.trackThirdTabClick()
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.tab_subtitle)?.let {
                    it.setTextColor(ContextCompat.getColor(this@QAMainActivity, R.color.niu_gray))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        }
        tabSelectedListener = listener
        layout.addOnTabSelectedListener(listener)
    }

    private fun buildTabTitles(): List<String> {
        // With ALL there are three titles; otherwise the first one is dropped to match the two
        // fragments.
        return if (categoryId == CategoryInfo.ALL.id) {
            listOf(
                ResourceUtils.getString(R.string.Text_2127_L, this),
                ResourceUtils.getString(R.string.Text_2944_L, this),
                ResourceUtils.getString(R.string.Text_2945_L, this)
            )
        } else {
            listOf(
                ResourceUtils.getString(R.string.Text_2944_L, this),
                ResourceUtils.getString(R.string.Text_2945_L, this)
            )
        }
    }

    private fun configureTab(
        layout: TabLayout,
        tabTitles: List<String>,
        tab: TabLayout.Tab,
        position: Int
    ) {
        val tabBinding = BbsCommonTabTitleBinding.inflate(this.layoutInflater, layout, false)
        tabBinding.tabSubtitle.text = tabTitles[position]
        tabBinding.tabSubtitle.setTextColor(
            if (position == 0) {
                ContextCompat.getColor(this, R.color.niu_dark)
            } else {
                ContextCompat.getColor(this, R.color.niu_gray)
            }
        )
        tabBinding.tabSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        tab.customView = tabBinding.root
    }

    private var resumeTime = 0L
    /**
     * Whole seconds. Each visible interval is truncated on its own, so 2.9s adds 2.
     */
    private var stayTime = 0

    override fun onStart() {
        super.onStart()
        resumeTime = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        // Adds the interval since the last onStart or category change.
        stayTime += ((System.currentTimeMillis() - resumeTime) / 1000).toInt()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reports the total for whichever category is current when the screen closes.
        StatisticTracker.tracker.trackStayTime(stayTime, categoryName)
    }

    override fun getViewModelClass(): Class<QAMainViewModel> {
        return QAMainViewModel::class.java
    }

    override fun createViewBinding(): QaMainActivityBinding {
        return QaMainActivityBinding.inflate(layoutInflater)
    }

    companion object {
        private const val KEY_CATEGORY_NAME = "key_category_name"
        /**
         * Also used as the key inside each list fragment's arguments in setupTabs.
         */
        private const val KEY_CATEGORY_ID = "key_category_id"

        /**
         * 启动此页面
         * @param context 上下文
         * @param categoryName 分类名字
         * @param categoryId 分类id
         */
        @JvmStatic
        fun start(context: Context, categoryName: String = "", categoryId: Int = CategoryInfo.ALL.id) {
            // With the defaults, a blank name and ALL, initViews replaces both with the stored
            // category.
            val intent = IntentUtils.createIntent(context, QAMainActivity::class.java)
            intent.putExtra(KEY_CATEGORY_NAME, categoryName)
            intent.putExtra(KEY_CATEGORY_ID, categoryId)
            context.startActivity(intent)
        }
    }
}
