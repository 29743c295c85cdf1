/*
 * Shows the current user's earned medals in a grid, with a held count and a total count above it.
 * initViews sets the bold italic font on both counters, attaches a MedalAdapter to the grid and
 * opens the medal detail screen on tap. loadData calls loadMedals, which shows a loading dialog,
 * requests the user's medals and fills the adapter and counters on success. medalsAdapter is
 * lateinit, so initViews must assign it before a tap or a successful response reads it.
 */
package com.vallaren.cloud.modules.achievement

import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.TextView

import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.manager.MedalApi
import com.vallaren.cloud.modules.achievement.adapter.MedalAdapter
import com.vallaren.cloud.modules.achievement.bean.MedalListBean
import com.vallaren.cloud.utils.ActivityNavigator
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult as ApiResponse
import toast.ToastUtils
import app.ui2.FontLoader

/**
 * 已获得勋章列表
 */
class MyAchievementActivity : BaseActivityNew() {

    /**
     * Assigned in initViews and shared by the grid click listener and the load callback.
     */
    lateinit var medalsAdapter: MedalAdapter //我的勋章列表

    override fun getLayoutId(): Int {
        initWindowStyle()
        return R.layout.meda_my_achievement_main_actiity
    }

    override fun getTitleText(): String = getString(R.string.E_11_C_16)

    override fun initViews() {
        initBaseViews()

        val myTypeFace = FontLoader.getDinBoldItalicFont(applicationContext)

        val my_achieve_hold = findViewById<TextView>(R.id.text_myachieve_hold)
        my_achieve_hold.typeface = myTypeFace
        val my_achieve_total = findViewById<TextView>(R.id.text_myachieve_total)
        my_achieve_total.typeface = myTypeFace
        medalsAdapter = MedalAdapter()
        findViewById<GridView>(R.id.gridview_myachieve_medals).adapter = medalsAdapter
        findViewById<GridView>(R.id.gridview_myachieve_medals).onItemClickListener =
                object : AdapterView.OnItemClickListener {
                    override fun onItemClick(
                            parent: AdapterView<*>?,
                            itemView: View?,
                            i: Int,
                            l: Long
                    ) {
                        // Sends the adapter item at the tapped position, with the application
                        // context and a true flag.
                        ActivityNavigator.toMedalDetail(
                                applicationContext,
                                medalsAdapter.getItem(i),
                                true
                        )
                    }


                }
    }

    override fun loadData() {
        loadMedals()
    }


    private fun loadMedals() {
        showLoadingDialog()
        MedalApi.getMyMedals(object : ResponseCallback<MedalListBean>() {
            override fun onError(msg: String, status: Int) {
                // A finishing activity skips the toast and the dismissal, so a closing screen gets
                // no more view work.
                if (isFinishing) {
                    return
                }
                ToastUtils.show(msg)
                dismissLoading()
            }

            override fun onSuccess(result: ApiResponse<MedalListBean>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                result.data?.apply {
                    // A null badgelist becomes an empty list, so the grid is emptied rather than
                    // keeping earlier items.
                    medalsAdapter.setItems(this.badgelist ?: arrayListOf())  //勋章列表
                    findViewById<TextView>(R.id.text_myachieve_hold).text =
                            (this.userbadgecount).toString()    //当前用户获得勋章
                    // The total is the adapter's count after setItems, which is the size of
                    // badgelist; for example, userbadgecount 5 and 12 listed medals read "5" and
                    // "/12".
                    findViewById<TextView>(R.id.text_myachieve_total).text =
                            "/" + medalsAdapter.getCount() //勋章总数
                }
            }
        })
    }

}
