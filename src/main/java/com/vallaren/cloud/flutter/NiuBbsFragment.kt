/*
 * Subclasses BaseFragmentNew: view setup defers to the base class, the layout id is 0, and the
 * permission, refresh and load methods have empty bodies.
 */
package com.vallaren.cloud.flutter

import android.os.Bundle
import android.view.View
import com.vallaren.cloud.base.BaseFragmentNew

class NiuBbsFragment : BaseFragmentNew() {
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return 0
    }

    fun requestPermission(permissionReqCode: Int) {
    }

    fun refreshPage() {
    }

    fun loadPage() {
    }
}
