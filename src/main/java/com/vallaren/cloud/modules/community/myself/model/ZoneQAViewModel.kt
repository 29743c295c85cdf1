/*
 * Loads a user's questions (type 6) or answers (type 7) page by page from ZoneQARepository and
 * publishes each page through LiveData. Items from every non-empty page are also added to a list
 * for that type, which getListByType returns. Each type keeps its own page counter, and that
 * counter advances only when a page comes back non-empty. refresh resets both counters and both
 * lists, then loads the first page.
 */
package com.vallaren.cloud.modules.community.myself.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.modules.community.bean.QAAnswerInfo
import com.vallaren.cloud.modules.community.bean.QAInfo
import com.vallaren.log.NiuLog as Logger
import repository.ZoneQARepository
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map

class ZoneQAViewModel(app: Application) : BaseViewModel(app) {

    private val TAG = ZoneQAViewModel::class.java.simpleName
    private var questionPage = 1
    private var answerPage = 1

    private var answerList: MutableList<QAAnswerInfo>? = null
    private var questionList: MutableList<QAInfo>? = null

    // Receives the first page of a list
    private val answerLiveData = MutableLiveData<List<Any>>()
    // Receives every following page
    private val questionLiveData = MutableLiveData<List<Any>>()

    // type 6: questions, type 7: answers
    fun getListByType(type: Int): List<Any>? {
        return if (type == 6) {
            questionList
        } else if (type == 7) {
            answerList
        } else null
    }

    fun getQuestionLiveData(): MutableLiveData<List<Any>> {
        return questionLiveData
    }
    fun getAnswerLiveData(): MutableLiveData<List<Any>> {
        return answerLiveData
    }

    fun loadList(uId:String, type: Int) {
        if (type == 6) {
            loadQuestions(uId)
        } else if (type == 7) {
            loadAnswers(uId)
        }
    }

    /**
     * Both types are reset here, so refreshing one type also restarts the other type's paging and
     * drops its cached list.
     */
    fun refresh(uId:String, type: Int) {
        questionPage = 1
        answerPage = 1
        answerList = null
        questionList = null
        loadList(uId, type)
    }

    /**
     * load answers list
     */
    private fun loadAnswers(uId:String) {
        ZoneQARepository.getUserAnswers(uId, answerPage).map {
            // The page is checked before the increment below, so page 1 goes to answerLiveData;
            // after a non-empty first page answerPage becomes 2, and later pages go to
            // questionLiveData.
            val liveData = if (answerPage == 1) answerLiveData else questionLiveData
            liveData.value = if (!it.isNullOrEmpty()) {
                answerPage++
                if (answerList == null) answerList = ArrayList()
                answerList!!.addAll(it)
                // Only this page is published, not the accumulated answerList.
                it as MutableList<Any>
            } else {
                // A null or empty page publishes an empty list and leaves answerPage unchanged, so
                // the next call requests the same page again.
                ArrayList<Any>()
            }
        }.catch { e ->
            Logger.e(TAG, "load a list error : $e")
        }.launchIn(scope)
    }

    /**
     * load question list
     */
    private fun loadQuestions(uId: String) {
        ZoneQARepository.getUserQuestions(uId, questionPage).map {
            // The routing is the same as in loadAnswers, but keyed on questionPage.
            val liveData = if (questionPage == 1) answerLiveData else questionLiveData
            liveData.value = if (!it.isNullOrEmpty()) {
                questionPage++
                if (questionList == null) questionList = ArrayList()
                questionList!!.addAll(it)
                it as MutableList<Any>
            } else {
                ArrayList<Any>()
            }
        }.catch { e ->
            Logger.e(TAG, "load q list error : $e")
        }.launchIn(scope)
    }
}
