/*
 * Shows a dialog that lists CheckItems in a RecyclerView through a DialogAdapter, with a title
 * chosen by mode and one button that closes it. Creating an instance is enough to inflate, size
 * and show the dialog, because the init block calls setupView.
 */
package com.vallaren.cloud.modules.community.circleactivity.enrollment.dialog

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
import com.vallaren.cloud.modules.community.circle.bean.CircleUserBean
import com.vallaren.cloud.modules.community.circleactivity.adapter.DialogAdapter
import com.vallaren.cloud.modules.community.circleactivity.enrollment.bean.CheckItems
import com.vallaren.utils.DensityUtils

class CondiDialog(
    context: Activity,
    passList: List<CheckItems>,
    mode: Int
) : BaseDialog(context) {


    var checkItems: List<CheckItems>? = null

    // 1 and 2 select which title text is shown
    var mode: Int? = 0

    var selectedUser: CircleUserBean? = null

    /**
     * Property initializers run first and leave checkItems null and mode 0. These assignments must
     * come before setupView, or it would pick no title and give the adapter a null list.
     */
    init {
        this.checkItems = passList
        this.mode = mode
        setupView()
    }

    private fun onCreateClick(it: View) {
        dismiss()
    }

    fun setupView() {
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.bbs_circle_condition_dialog, null)

        val btnCreate = contentView.findViewById<Button>(R.id.CreateCircleBtn)
        val contentRv = contentView.findViewById<RecyclerView>(R.id.condition_rcy)

        // Any other mode keeps the title text from the layout.
        if (mode == 1){
            contentView.findViewById<TextView>(R.id.pop_circle_public).setText(R.string.Text_2184_L)
        }else if (mode == 2){
            contentView.findViewById<TextView>(R.id.pop_circle_public).setText(R.string.Text_2111_L)
        }

        contentRv.layoutManager = LinearLayoutManager(
            contentRv.context
        )
        contentRv.setAdapter(DialogAdapter())
        // The width is the screen width less DensityUtils.dp2px of 20f. For example, on a
        // 1080-pixel screen where that call returns 60, the dialog is 1020 wide.
        val mWidth =
            DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(getActivity(), 20f)
        val layoutParams = ViewGroup.LayoutParams(
            mWidth, getLayoutHeight()
        )
        val adapter = contentRv.getAdapter() as DialogAdapter
        adapter.setList(checkItems)

        btnCreate.setOnClickListener {
            onCreateClick(it)
        }
        setContentView(contentView, layoutParams)
        show()
    }
}
