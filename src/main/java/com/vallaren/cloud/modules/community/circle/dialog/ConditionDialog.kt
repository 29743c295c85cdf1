/*
 * A modal dialog that shows a list of CreateCheckBean conditions in a vertical RecyclerView
 * through DialogConditionAdapter, and displays itself as soon as it is constructed. The
 * constructor stores the list and the public-type code before calling showDialog, because
 * showDialog reads both of them. The type code picks the header text, and the single button
 * dismisses the dialog.
 */
package com.vallaren.cloud.modules.community.circle.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.BaseDialog
import com.vallaren.cloud.modules.community.bean.CreateCheckBean
import com.vallaren.cloud.modules.community.circle.adapter.DialogConditionAdapter
import com.vallaren.utils.DensityUtils

/**
 * The activity must be non-null, because the !! here and on the field throw a NullPointerException
 * otherwise.
 */
class ConditionDialog(activity: Activity?, passList: List<CreateCheckBean>, publicType: Int) :
    BaseDialog(activity!!) {
    private var activity: Activity = activity!!
    private var publicType: Int? = 0
    private var checkList: List<CreateCheckBean>? = null

    init {
        checkList = passList
        this.publicType = publicType
        showDialog()
    }

    fun showDialog() {
        val mDialogView: View =
            LayoutInflater.from(getContext()).inflate(R.layout.bbs_circle_condition_dialog, null)
        val button: Button = mDialogView.findViewById(R.id.CreateCircleBtn)
        val recyclerView: RecyclerView = mDialogView.findViewById(R.id.condition_rcy)
        // Only types 1 and 2 replace the header text; any other value keeps the text set in the
        // layout.
        publicType?.let {
            when (it) {
                1 -> {
                    mDialogView.findViewById<TextView>(R.id.pop_circle_public)
                        .setText(R.string.Text_2184_L)
                }
                2 -> {
                    mDialogView.findViewById<TextView>(R.id.pop_circle_public)
                        .setText(R.string.Text_2111_L)
                }
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = DialogConditionAdapter()
        // The width is the screen width minus 20dp. For example, on a 1080 px screen at density 3
        // this is 1080 − 60 = 1020 px. The height comes from getLayoutHeight.
        var params = ViewGroup.LayoutParams(
            DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(activity, 20f),
            getLayoutHeight()
        )
        (recyclerView.adapter as DialogConditionAdapter).setList(checkList)
        button.setOnClickListener { this.dismiss() }
        setContentView(mDialogView, params)
        show()
    }
}
