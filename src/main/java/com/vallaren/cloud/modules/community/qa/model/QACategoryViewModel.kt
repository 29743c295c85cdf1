/*
 * Loads the topic category list from the repository and marks the categories that are already
 * selected before publishing the list. Each call returns a new LiveData, which is filled once the
 * flow emits a non-null list inside the view model's scope. Errors are only logged, so the
 * LiveData then stays without a value. Selection is matched by category id against the keys of the
 * caller's map.
 */
package com.vallaren.cloud.modules.community.qa.model

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.modules.community.bean.CategoryInfo
import com.vallaren.cloud.modules.community.bean.CategoryListInfo
import com.vallaren.log.NiuLog as Logger
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import repository.QARepository

/**
 * @description: qa category viewModel
 */
class QACategoryViewModel(app: Application): BaseViewModel(app) {

    private val logTag = QACategoryViewModel::class.simpleName

    /**
     * Recurses into children, so parent entries are never marked. Only leaves (null or empty
     * children) get select, set to true if their id is a key in the map and false otherwise.
     * Example: a group with children 3 and 5 and map key 5 leaves the group as is, sets 3 to false
     * and sets 5 to true.
     */
    private fun applySelectionTo(info: CategoryInfo, map: Map<Int, CategoryInfo>) {
        info.children?.takeIf { !it.isNullOrEmpty() }?.let {
            it.forEach { item->
                applySelectionTo(item,map)
            }
        } ?: kotlin.run {
            info.select = map.containsKey(info.id)
        }
    }
    /**
     * 加载话题分类列表
     */
    fun loadCategoryList(currentSelectList: Map<Int, CategoryInfo>): LiveData<CategoryListInfo?> {
        val data = MutableLiveData<CategoryListInfo?>()
        QARepository.getCategoryList().let {
            it.map { categoryList ->
                Logger.d(logTag, "category list -> $categoryList")
                categoryList?.takeUnless { it ==null }?.let {
                    //当前选中的列表
                    it.hotList?.takeIf { !it.isNullOrEmpty() }?.let {
                        // Hot entries are only switched on here, never cleared, unlike leaves
                        // under items.
                        it.forEach { info ->
                            if (currentSelectList.containsKey(info.id)) {
                                info.select = true
                            }
                        }
                    }
                    it.items?.takeIf { !it.isNullOrEmpty() }?.let {
                        it.forEach { info ->
                            //多层遍历话题分类列表，设置选中状态
                            applySelectionTo(info, currentSelectList)
                        }
                    }
                    // Set from the flow's collector; a null list posts nothing.
                    data.value = it
                }

            }.catch {
                Logger.d(logTag, "load category list error  --> $it")
            }.launchIn(scope())

        }
        return data
    }
}
