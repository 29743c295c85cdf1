package com.vallaren.cloud.modules.smartservice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.SmartServiceHistoryListItemBinding
import com.vallaren.cloud.manager.SmartServiceApi
import com.vallaren.cloud.modules.smartservice.bean.SmartServiceRecordBean
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import toast.ToastUtils

/**
 * The smart service records of the vehicle named by the "sn" extra: each purchase, renewal or
 * exchange with its date and the deadline it gave.
 */
class SmartServiceHistoryActivity : BaseActivityNew() {

    private var sn = ""
    private val adapter = RecordAdapter()

    override fun getLayoutId(): Int = R.layout.smart_service_history_activity

    override fun getTitleText(): String = getString(R.string.C_131_C_24)

    override fun initViews() {
        super.initViews()
        sn = intent.getStringExtra("sn") ?: ""
        findViewById<ListView>(R.id.recordListView).adapter = adapter
    }

    override fun loadData() {
        showLoadingDialog()
        SmartServiceApi.getSmartServiceRecords(sn, object : ResponseCallback<List<SmartServiceRecordBean>>() {
            override fun onSuccess(result: ApiResult<List<SmartServiceRecordBean>>) {
                if (isFinishing) return
                dismissLoading()
                adapter.setRecords(result.data ?: emptyList())
                findViewById<TextView>(R.id.emptyRecordText).visibility = if (adapter.count == 0) View.VISIBLE else View.GONE
            }

            override fun onError(msg: String, status: Int) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showToast(msg)
            }
        })
    }

    private class RecordAdapter : BaseAdapter() {
        private val records = ArrayList<SmartServiceRecordBean>()

        fun setRecords(list: List<SmartServiceRecordBean>) {
            records.clear()
            records.addAll(list)
            notifyDataSetChanged()
        }

        override fun getCount(): Int = records.size

        override fun getItem(position: Int): SmartServiceRecordBean = records[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val binding = convertView?.let { SmartServiceHistoryListItemBinding.bind(it) }
                ?: SmartServiceHistoryListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val record = records[position]
            binding.recordDescText.text = record.desc ?: ""
            binding.recordTimeText.text = DateUtils.formatDate(record.date, "yyyy-MM-dd HH:mm")
            binding.deadlineText.text = record.deadline ?: ""
            binding.lineView.visibility = if (position == records.size - 1) View.INVISIBLE else View.VISIBLE
            return binding.root
        }
    }
}
