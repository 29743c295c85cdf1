package com.vallaren.cloud.modules.community.myself

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.vallaren.cloud.base.mvvm.BaseMVVMFragment
import com.vallaren.cloud.base.mvvm.BaseViewModel

/**
 * A tab of the personal page. The page's pull-to-refresh calls onRefresh of the tab shown, which
 * reloads it from its first page (loadData); the tab's list asks for its next page with onLoadMore.
 */
abstract class ZoneBaseFragment<VB : ViewBinding, VM : BaseViewModel> : BaseMVVMFragment<VB, VM>() {

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        onInitView(view, savedInstanceState)
    }

    protected open fun onInitView(view: View, savedInstanceState: Bundle?) {
    }

    open fun onRefresh() {
        loadData()
    }

    open fun onLoadMore() {
    }

    protected open fun loadData() {
    }
}
