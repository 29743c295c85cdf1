/*
 * Exposes the drafts stored through DraftDao as a paging stream cached in the ViewModel's scope,
 * and deletes drafts through the same dao. Each delete runs in a coroutine, and once its rows are
 * removed it posts one DraftEvent, so observers can tell a single-item delete from a batch delete.
 */
package com.vallaren.cloud.modules.community.draft.vm

import android.app.Application

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn

import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.modules.community.room.NiuRoomDatabase
import com.vallaren.cloud.modules.community.bbs.bean.PublishBean
import com.vallaren.cloud.modules.community.draft.adapter.DraftBoxAdapter
import com.vallaren.cloud.modules.community.room.DraftDao

import kotlinx.coroutines.launch

/**
 * -----------------------------------------------------
 * @Description 草稿箱 ViewModel
 * <p>
 * -----------------------------------------------------
 */
class DraftBoxViewModel(val app: Application) : BaseViewModel(app) {
    private val dao: DraftDao = NiuRoomDatabase.getDatabase(app).draftDao();

    val events = SingleLiveEvent<DraftEvent>()

    /**
     * Pages hold 60 items, with at most 200 kept in memory. With the default prefetch distance
     * equal to pageSize, 60 + 2×60 = 180 stays within the 200 maxSize that PagingConfig requires.
     * cachedIn lets collectors share one loaded stream.
     */
    val pagingFlow = Pager(
        config = PagingConfig(
            pageSize = 60,
            enablePlaceholders = true,
            maxSize = 200
        )
    ) { dao.getDraftPagingSource() }.flow.cachedIn(viewModelScope)


    /**
     * 删除草稿箱
     */
    fun deleteChoices(choiceData: List<PublishBean>) {
        // An empty selection launches nothing and posts no event.
        if (choiceData.isEmpty()) {
            return;
        }
        scope().launch {
            // Deletes run one after another, and DEL_ALL is posted once, only after the last id is
            // removed.
            choiceData.forEach {
                dao.deleteById(it.id)
            }
            events.value = DraftEvent.DEL_ALL
        }
    }

    fun deleteItem(publishBean: PublishBean) {
        scope().launch {
            dao.deleteById(publishBean.id)
            // The event is posted only after the dao delete returns.
            events.value = DraftEvent.DEL_ITEM
        }

    }

    fun attachAdapter(adapter: DraftBoxAdapter) {
    }

    enum class DraftEvent {
        REFRESHED,
        LOADED,
        DEL_ITEM,
        DEL_ALL
    }

}
