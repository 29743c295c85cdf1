/*
 * A horizontal footer layout that binds its children once inflation finishes and fills the version
 * label with a fixed prefix followed by the SDK version from CommonUtils.
 */
package com.vallaren.cloud.main.myinfo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.vallaren.cloud.base.BaseFragmentNew
import com.vallaren.cloud.databinding.MyInfoMainFooterLayoutBinding
import com.vallaren.cloud.utils.CommonUtils

class MyInfoFooterLayout : LinearLayout, View.OnClickListener {

    private lateinit var viewBinding: MyInfoMainFooterLayoutBinding

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // bind(this) needs the child views to already exist, so it runs here and not in a
        // constructor; viewBinding is lateinit, so reading it before inflation finishes throws.
        viewBinding = MyInfoMainFooterLayoutBinding.bind(this)
        viewBinding.versionView.text = "NIU ${CommonUtils.getSdkVersion()}"
    }


    fun refresh(){
    }

    override fun onClick(v: View?) {

    }

    fun setVisibleState(visible: Boolean) {
    }
    fun bindHost(host: BaseFragmentNew) {

    }

}
