package com.vallaren.cloud.modules.servicestore.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.BranchesListBean
import com.vallaren.cloud.modules.servicestore.view.ServiceStoreItemView

/**
 * The stores near the user, one ServiceStoreItemView each; a row's phone and address report to
 * the page's listener.
 */
class ServiceStoreAdapter : BaseAdapter() {

    private val branches = ArrayList<BranchesListBean>()
    private var itemListener: ServiceBranchItemListener? = null

    fun setItemListener(listener: ServiceBranchItemListener?) {
        itemListener = listener
    }

    fun setData(list: List<BranchesListBean>) {
        val copy = ArrayList(list)
        branches.clear()
        branches.addAll(copy)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = branches.size

    override fun getItem(position: Int): BranchesListBean = branches[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView as? ServiceStoreItemView ?: ServiceStoreItemView(parent.context)
        val branch = branches[position]
        view.bindBranch(branch, true)
        itemListener?.let { listener ->
            view.findViewById<View>(R.id.phoneLayout).setOnClickListener { listener.onPhoneCallClickListener(branch) }
            view.findViewById<View>(R.id.addressTv).setOnClickListener { listener.onSiteAddressClickListener(branch) }
        }
        return view
    }
}
