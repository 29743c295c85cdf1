/*
 * Loads the badge list and flattens it into header and medal items for the sectioned adapter. It
 * then publishes that list, the number of badges the user owns, and a "/ total" label. The loading
 * dialog is shown before the request and dismissed in both callbacks. Flattening runs on the IO
 * dispatcher, which is why results use postValue.
 */
package com.vallaren.cloud.modules.achievement.model

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.manager.UserApi
import com.vallaren.cloud.modules.achievement.bean.AchievementListBean
import com.vallaren.cloud.modules.achievement.bean.MedalBean
import com.vallaren.cloud.utils.http.ResponseCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import api.ApiResult

class AchievementViewModel(mApplication: Application) : BaseViewModel(mApplication) {
    var medals = SingleLiveEvent<List<MedalBean>>()
    var badgeCount = SingleLiveEvent<Int>()
    var badgeCountText = SingleLiveEvent<String>()
    fun loadMedals() {
        showLoadingDialog()
        UserApi.getAchievementList(object : ResponseCallback<AchievementListBean>() {
            override fun onResult(result: ApiResult<AchievementListBean>) {
                dismissLoading()
                viewModelScope.launch(Dispatchers.IO) {
                    val list = ArrayList<MedalBean>()
                    var count = 0
                    result.data?.badgeList?.let {
                        for (i in it.indices) {
                            val bean = it[i]
                            val medalBean = MedalBean()
                            // Each group becomes a synthetic header item with groupType 1,
                            // followed by its medals.
                            medalBean.groupType = 1
                            medalBean.groupName = bean.badgeType
                            // The first group gets headLine false, so the adapter hides the
                            // divider above the top header.
                            medalBean.headLine = i != 0
                            list.add(medalBean)
                            list.addAll(bean.badgeList)
                            // The total counts every medal across all groups. For example, groups
                            // of 4 and 6 give a 12-item list (2 headers and 10 medals) and the
                            // label "/ 10".
                            count += bean.badgeList.size  // 累计徽章数量
                        }
                    }
                    result.data?.let {
                        badgeCount.postValue(it.userBadgeCount)
                    }
                    // With null data, the list is empty, the label reads "/ 0", and badgeCount is
                    // not posted.
                    badgeCountText.postValue("/ $count")
                    medals.postValue(list)
                }
            }

            override fun onError(msg: String, code: Int) {
                showToast(msg)
                dismissLoading()
            }
        })
    }
}
