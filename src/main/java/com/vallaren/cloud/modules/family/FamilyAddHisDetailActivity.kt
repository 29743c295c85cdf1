package com.vallaren.cloud.modules.family

import android.content.Context
import android.content.Intent
import android.view.View
import app.ui.loadUrl
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.FamilyAddHisDetailActivityBinding
import com.vallaren.cloud.modules.family.bean.AddHisInfo
import com.vallaren.cloud.modules.family.model.FamilyAddHisDetailViewModel
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.utils.AccountFormatUtils

/**
 * One request to share the vehicle, opened from the binding history: who asked, how to reach them
 * and what happened so far. A request still waiting ("0") can be agreed to, declined, or its sender
 * blocked; each answer goes to the server, the history reloads and the page closes.
 */
class FamilyAddHisDetailActivity : BaseMVVMActivity<FamilyAddHisDetailActivityBinding, FamilyAddHisDetailViewModel>() {

    private lateinit var info: AddHisInfo

    override fun createViewBinding(): FamilyAddHisDetailActivityBinding {
        return FamilyAddHisDetailActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<FamilyAddHisDetailViewModel> {
        return FamilyAddHisDetailViewModel::class.java
    }

    override fun getContentView(): View {
        return binding.root
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.Text_2377_L)
    }

    override fun initViews() {
        super.initViews()
        info = intent.getSerializableExtra("data") as AddHisInfo? ?: AddHisInfo()
        with(binding) {
            ivHeader.loadUrl(info.avatar, R.mipmap.ic_default_avatar)
            tvName.text = info.nickname
            btnlPhone.setLeftText(R.string.A2_1_Title_02_24)
            btnlPhone.setRightText(AccountFormatUtils.formatWithCountryCode(info.phone ?: "", info.countryCode ?: ""))
            btnlEmail.setLeftText(R.string.E1_2_Title_04_20)
            btnlEmail.setRightText(info.email)
            btnlTime.visibility = View.GONE
            val desc = info.desc
            llDesc.visibility = if (desc.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvDesc.text = desc?.joinToString("\n") { it.desc } ?: ""
            // Only a request that is still waiting can be answered.
            groupBtn.visibility = if (info.status == "0") View.VISIBLE else View.GONE
            btnPass.setText(R.string.A_169_C_12)
            btnRefuse.setText(R.string.Text_2422_L)
            btnAddBlack.setText(R.string.Text_1022_L)
            btnPass.setOnClickListener { answer("1") }
            btnRefuse.setOnClickListener { answer("0") }
            btnAddBlack.setOnClickListener {
                viewModel.addToBlackList(info.sn_id, info.applyUserId) { onAnswered() }
            }
        }
    }

    /**
     * Sends the owner's answer: "1" agrees, "0" declines.
     */
    private fun answer(status: String) {
        viewModel.loadHistoryDetail(info.id, info.sn_id, status) { onAnswered() }
    }

    private fun onAnswered() {
        LiveEventBus.with<Any>("key_add_his_refresh").post("")
        finish()
    }

    companion object {
        fun start(context: Context, info: AddHisInfo) {
            val intent = Intent(context, FamilyAddHisDetailActivity::class.java)
            intent.putExtra("data", info)
            context.startActivity(intent)
        }
    }
}
