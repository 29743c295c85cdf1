/*
 * Shows the weekly riding rankings for one car, whose serial is restored from the saved bundle
 * under "sn" and saved back there. initViews builds a two-page ViewPager with one
 * CyclingRankingWeeklyFragment per ranking type and binds the tab strip to it. loadData fetches
 * the user's rank through CarManager.getSnRank, keeps it in rankData and pushes it to both
 * fragments. Each page switch rebuilds the header line from the kept rankData, with no new
 * request. carSn must be set before initViews and loadData run, since both read it.
 */
package com.vallaren.cloud.modules.cycling

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.base.LayoutProviderFragmentPagerAdapter
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.CyclingRankingActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.cycling.bean.UserRankNew
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import toast.ToastUtils as ToastHelper
import api.ApiResult

/**
 * 骑行排行页面
 */
class CyclingRankingActivity : BaseActivityNew(), View.OnClickListener {

    /**
     * Inflated on first access; createContentView hands its root to the base class, and the
     * listener methods use the same instance.
     */
    private val binding by lazy {
        CyclingRankingActivityBinding.inflate(layoutInflater)
    }

    private var carSn = ""
    /**
     * Looked up in initViews; null when no car matches carSn, and then updateRankTitle leaves out
     * the car name.
     */
    private var carInfo: CarManageBean? = null
    /**
     * Latest rank response, kept so page switches can rebuild the title without another request.
     */
    private var rankData: UserRankNew? = null

    /**
     * Kept so the network callback can reach the fragments; both stay null until initViews runs,
     * and the safe calls then skip them.
     */
    private var mileageFragment: CyclingRankingWeeklyFragment? = null
    private var staminaFragment: CyclingRankingWeeklyFragment? = null

    override fun restoreState(savedInstanceState: Bundle) {
        super.restoreState(savedInstanceState)
        savedInstanceState.let {
            carSn = it.getString("sn") ?: ""
        }
    }

    override fun loadData() {
        super.loadData()
        loadUserRank()
    }

    // 加载页面数据
    private fun loadUserRank() {
        CarManager.getSnRank(carSn, object : HttpCallback<UserRankNew>() {
            override fun onError(errorMsg: String, errorCode: Int) {
                // Every callback checks isFinishing so no toast or view update happens on a
                // closing activity.
                if (!isFinishing) {
                    ToastHelper.showToast(errorMsg)
                }
            }

            override fun onResult(result: ApiResult<UserRankNew>) {
                if (!isFinishing) {
                    rankData = result.data
                    // With no data, both fragments reset to their empty state and the header text
                    // is left as it was.
                    if (rankData == null) {
                        mileageFragment?.initMyRankingView()
                        staminaFragment?.initMyRankingView()
                    } else {
                        // The title is built from the current page before the fragments show the
                        // same data.
                        rankData?.run {
                            updateRankTitle(this)
                            mileageFragment?.showMyRank(this)
                            staminaFragment?.showMyRank(this)
                        }
                    }
                }
            }
        })
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.leftIcon.setOnClickListener(this)
        binding.rightMoreIcon.setOnClickListener(this)
        // 监听切换
        binding.viewPager.addOnPageChangeListener(pageChangeListener)
    }

    /**
     * Removal only works because pageChangeListener is the same instance that bindListeners added.
     */
    override fun unbindListeners() {
        super.unbindListeners()
        binding.leftIcon.setOnClickListener(null)
        binding.rightMoreIcon.setOnClickListener(null)
        binding.viewPager.removeOnPageChangeListener(pageChangeListener)
    }

    override fun createContentView(): View? {
        setImmersiveMode()
        return binding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.E_95_C_16)
    }

    override fun saveState(outState: Bundle) {
        super.saveState(outState)
        outState.putString("sn", carSn)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.leftIcon -> finish()
            // applicationContext is passed here, not the activity.
            R.id.rightMoreIcon -> IntentUtils.startRankingMoreActivity(applicationContext)
        }
    }

    override fun initViews() {
        super.initViews()

        setDarkStatusBar(false)

        carInfo = CarManager.getInstance().getCarBySn(carSn)

        val fragments = ArrayList<CyclingRankingWeeklyFragment>()
        // Page 0 gets type 1 and page 1 type 2; updateRankTitle reads the mileage date for index 0
        // and the stamina date otherwise, so this order must match pageTitles.
        mileageFragment = CyclingRankingWeeklyFragment.newInstance(carInfo, 1)
        staminaFragment = CyclingRankingWeeklyFragment.newInstance(carInfo, 2)
        fragments.add(mileageFragment!!)
        fragments.add(staminaFragment!!)

        // pagerTitle
        val pageTitles = arrayOf(getString(R.string.B_55_C_16), getString(R.string.B_56_C_16))
        val adapter = LayoutProviderFragmentPagerAdapter(supportFragmentManager, fragments, pageTitles)
        binding.viewPager.setAdapter(adapter)
        // With the limit equal to the page count (2), neither fragment is torn down when swiping.
        binding.viewPager.offscreenPageLimit = fragments.size
        // Starting on page 0 means the first title uses the mileage date.
        binding.viewPager.currentItem = 0
        binding.tabStrip.setTypeface(Typeface.DEFAULT)
        binding.tabStrip.setViewPager(binding.viewPager)

    }

    /**
     * Joins date, city and car name with " · ", skipping the separator after an empty part; e.g.
     * date "W12", city "C", skuName "S" gives "W12 · C · S", and an empty date gives "C · S".
     */
    private fun updateRankTitle(rankData: UserRankNew?) {
        if (rankData == null) {
            return
        }
        val builder = StringBuilder()
        if (binding.viewPager.currentItem == 0) {
            builder.append(rankData.mileageRankDate)
            builder.append(if (TextUtils.isEmpty(rankData.mileageRankDate)) "" else " · ")
            builder.append(rankData.rankCity)
            builder.append(if (TextUtils.isEmpty(rankData.rankCity)) "" else " · ")
        } else {
            builder.append(rankData.staminaRankDate)
            builder.append(if (TextUtils.isEmpty(rankData.staminaRankDate)) "" else " · ")
            builder.append(rankData.rankCity)
            builder.append(if (TextUtils.isEmpty(rankData.rankCity)) "" else " · ")
        }
        if (carInfo != null) {
            // Falls back to the serial when skuName is empty.
            builder.append(if (TextUtils.isEmpty(carInfo?.skuName)) carInfo?.sn else carInfo?.skuName)
        }

        // 更新标题信息
        binding.rankInfoText.text = builder.toString()
    }

    /**
     * 切换监听
     */
    inner class PagerChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            // Only page selection matters here; the other two callbacks are left empty.
            updateRankTitle(rankData)
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    private val pageChangeListener = PagerChangeListener()
}
