/*
 * Pages through the question-and-answer list for a type and publishes each fetched page to
 * listLiveData. refreshQaList resets to page 1 before loading; loadQaList fetches whatever page is
 * current.
 */
package com.vallaren.cloud.modules.community.qa.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.modules.community.bean.QAInfo
import com.vallaren.log.NiuLog as Logger
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import repository.QARepository

/**
 * @description: qa list viewModel
 */
class QAMainViewModel(app: Application) : BaseViewModel(app) {

    private val logTag = QAMainViewModel::class.java.simpleName

    val listLiveData = MutableLiveData<List<QAInfo>>()

    private var page = 1

    /**
     * 刷新问答列表
     */
    fun refreshQaList(type: Int, size:Int){
        page = 1
        loadQaList(type,size)
    }

    /**
     * 加载问答列表
     */
    fun loadQaList(type: Int, size:Int){
        QARepository.getQaList(type,size,page).let {
            it.map {
                // Each page replaces the previous value instead of adding to it, and a null result
                // is published as an empty list. page advances only when the page had entries, so
                // after an empty page the same page is requested again.
                listLiveData.value = it ?: mutableListOf()
                it?.takeUnless { it.isNullOrEmpty() }?.let {
                    page++
                }
            }.catch {
                Logger.d(logTag, "load hot list error --> $it")
            }.launchIn(scope())
        }
    }

}
