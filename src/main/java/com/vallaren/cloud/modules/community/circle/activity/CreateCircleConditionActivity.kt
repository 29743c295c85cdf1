/*
 * Gates creating a circle or applying to become a circle owner behind an agreement and a
 * server-side check. initViews reads the "from" mode and circle id, builds a statement whose help
 * link opens the circle help and whose leading text toggles the agree checkbox, and wires the
 * button; loadPactList fills the owner pact list. The button runs submitCheck once isAgreed is
 * set, and otherwise shows a dialog whose accept button sets it and submits. A passing check opens
 * CreateCircleActivity in create or apply-owner mode and finishes this page, while a failing one
 * hands the unmet items to ConditionDialog.
 */
package com.vallaren.cloud.modules.community.circle.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import api.CircleApi
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.BbsCreateConditionCircleActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.modules.community.bean.CreateCheckListBean
import com.vallaren.cloud.modules.community.circle.adapter.OwnerPactAdapter
import com.vallaren.cloud.modules.community.circle.bean.OwnerPactListBean
import com.vallaren.cloud.modules.community.circle.dialog.ConditionDialog
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.utils.ColorUtils as ResourceUtils
import com.vallaren.utils.spanny.ClickSpan
import http.HttpResult
import toast.ToastUtils

/**
 * 创建圈子条件
 */
class CreateCircleConditionActivity : BaseActivityNew(), StatisticsPage {
    private var adapter: OwnerPactAdapter? = null
    private lateinit var binding:BbsCreateConditionCircleActivityBinding
    /**
     * Every change to this flag is followed by setting the checkbox icon through getCheckIcon,
     * which keeps the image in step with it.
     */
    private var isAgreed: Boolean = false
    /**
     * Holds the text "null" when the extra is missing, because toString on a null String? yields
     * that text; such a value matches neither constant.
     */
    private var intentType:String=""
    /**
     * 0 when the extra is missing, as after startFrom, which passes none.
     */
    private var circleId:Int = 0
    override fun createContentView(): View {
        binding = BbsCreateConditionCircleActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getTitleString(): String {
        // Any value other than APPLYOWNER, including the "null" text, gets the create title.
        intentType = intent.getStringExtra("from").toString()
        if (intentType== APPLYOWNER){
            return getString(R.string.Text_2142_L)
        }else{
            return getString(R.string.Text_2104_L)
        }
    }

    override fun initViews() {
        super.initViews()
        enableDefaultBackOption(false)
        addBackOption()
        titleBackground?.setBackgroundColor(Color.WHITE)
        setTitleBarLeftIcon(R.mipmap.icon_back_gray)
        setTitleBarBackgroundColor(ColorUtils.getColor(applicationContext,R.color.light_text_color))
        // Read here too: the base page takes its title from getTitleBarText, so getTitleString may never run.
        intentType = intent.getStringExtra("from").toString()
        circleId=intent.getIntExtra("circle_id",0)
        val statement:String = String.format(getString(R.string.Text_2204_L),getString(R.string.Text_2109_L))
        // The spans need the help text's position; if the formatted statement doesn't contain it,
        // no spans are set and the statement stays plain text.
        val openHelpIndex = statement.indexOf(getString(R.string.Text_2109_L))
        val spanable = SpannableString(statement)
        if (openHelpIndex != -1) {
            spanable.setSpan(
                ClickSpan({ openCreateHelp(it)  },
                    ResourceUtils.getColor(R.color.i_blue)
                ), openHelpIndex, openHelpIndex + getString(
                    R.string.Text_2109_L).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The text before the help link toggles agreement like the checkbox does; text after
            // the link gets no span.
            spanable.setSpan(
                ClickSpan({ toggleAgreeFromSpan(it)  },
                    ResourceUtils.getColor(R.color.main_grey_txt_color)
                ), 0, openHelpIndex , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.mStatementView.movementMethod = LinkMovementMethod.getInstance()
        binding.mStatementView.text = spanable
        // Keeps LinkMovementMethod from tinting the tapped span.
        binding.mStatementView.highlightColor = Color.TRANSPARENT
        binding.mCheckRectIv.setImageResource(getCheckIcon(isAgreed))
        binding.mConditionBtn.setOnClickListener { v: View? -> onAgreeButtonClick(v) }
        binding.mCheckRectIv.setOnClickListener{ toggleAgreement(it) }
        adapter = OwnerPactAdapter()
        binding.mPactRv.layoutManager = LinearLayoutManager(this)
        binding.mPactRv.adapter = adapter
    }

    private fun onAgreeButtonClick(v: View?) {
        if (isAgreed) {
            //已经同过协议
            submitCheck()
        } else {
            showPactDialog()
        }
    }

    private fun showPactDialog() {
        val twoButtonDialog = TwoButtonMsgDialog(this)
        val string:String=String.format(getString(R.string.Text_2108_L),getString(R.string.Text_2109_L))
        val helpIndex: Int = string.indexOf(getString(R.string.Text_2109_L))
        val msg: SpannableString = SpannableString(string)
        if (helpIndex != -1) {
            msg.setSpan(ClickSpan({ openPactHelp(it) }, ResourceUtils.getColor(R.color.i_blue)), helpIndex, helpIndex + getString(R.string.Text_2109_L).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        twoButtonDialog.messageView.movementMethod = LinkMovementMethod.getInstance()
        twoButtonDialog.setTitle(getString(R.string.Text_1998_L))
        twoButtonDialog.setMessage(msg)
        twoButtonDialog.setLeftButtonText(R.string.BT_02)
        twoButtonDialog.setRightButtonText(R.string.A_169_C_12)
        // Both listeners below dismiss the dialog themselves.
        twoButtonDialog.setAutoDismiss(false)
        twoButtonDialog.setButtonClickListener(object: TwoButtonDialog.TwoButtonListener{
            //不同意
            override fun onLeftClick(v: View?) {
                twoButtonDialog.dismiss()
            }

            override fun onRightClick(v: View?) {
                //我已阅读，并同意
                isAgreed = true
                binding.mCheckRectIv.setImageResource(getCheckIcon(isAgreed))
                //自我说明：同意之后
                submitCheck()
                twoButtonDialog.dismiss()
            }

        })
        twoButtonDialog.show()
    }

    private fun submitCheck() {
        CircleApi.checkCreateCondition(object :HttpCallback<CreateCheckListBean>(){
            override fun onFailure(msg: String, code: Int) {
                ToastUtils.showToast(msg)
            }

            override fun onResponse(result: HttpResult<CreateCheckListBean>) {
                var checkList=result.data
                //自我说明： 判断是否通过
                if (checkList!=null&&checkList.pass==1){
                    // Any mode other than CREATECIRCLE, including a missing one, goes to the
                    // apply-owner launch with circleId.
                    if (intentType== CREATECIRCLE){
                        CreateCircleActivity.launchCreate(
                            this@CreateCircleConditionActivity,
                            CreateCircleActivity.getCreateType()
                        )
                    }else{      //自我说明：申请圈主
                        CreateCircleActivity.launchApplyOwner(
                            this@CreateCircleConditionActivity,
                            CreateCircleActivity.getApplyOwnerType(),
                            circleId
                        )
                    }
                    finish()
                }else{
                    ConditionDialog(this@CreateCircleConditionActivity,checkList?.items ?: ArrayList(), 1)
                }
            }

        })
    }

    private fun toggleAgreement(v:View) {
        isAgreed = !isAgreed
        binding.mCheckRectIv.setImageResource(getCheckIcon(isAgreed))
    }

    private fun getCheckIcon(isCheck: Boolean): Int {
        return if(isCheck){
            R.mipmap.checkbox_select
        }else{
            R.mipmap.rect_unchecked
        }
    }

    /**
     * Has the same effect as toggleAgreement, so tapping the statement and tapping the checkbox
     * are interchangeable.
     */
    private fun toggleAgreeFromSpan(v:View){
        isAgreed = !isAgreed
        binding.mCheckRectIv.setImageResource(getCheckIcon(isAgreed))
    }

    private fun openCreateHelp(v: View) {
        IntentUtils.openCircleHelp(this)
    }
    private fun openPactHelp(v: View) {
        IntentUtils.openCircleHelp(this)
    }

    override fun loadPactList() {
        // adapter is only set in initViews; if it is still null when a response arrives, the ?.
        // call skips the update.
        super.loadPactList()
        CircleApi.getOwnerPactList(object : HttpCallback<OwnerPactListBean?>() {
            override fun onFailure(msg: String, code: Int) {
                // Results that arrive while the activity is finishing are dropped, so no toast or
                // list update follows a closed page.
                if (isFinishing) {
                    return
                }
                ToastUtils.showToast(msg)
            }

            override fun onResponse(result: HttpResult<OwnerPactListBean?>) {
                if (isFinishing) {
                    return
                }
                var pactList=result.data
                if (pactList!=null){
                    // An empty or missing item list leaves whatever the adapter already shows.
                    if (!pactList.items.isNullOrEmpty()){
                        adapter?.setList(pactList?.items)
                    }
                }
            }

        })
    }
    companion object {
        const val CREATECIRCLE="createcircle"
        const val APPLYOWNER="applyowner"
        /**
         * Opens the page without a circle id, so circleId stays 0.
         */
        fun startFrom(context: Context, intentType: String) {
            val intent=Intent(context,CreateCircleConditionActivity::class.java)
            intent.putExtra("from",intentType)
            context.startActivity(intent)
        }
        /**
         * Also passes the circle id that submitCheck forwards to the apply-owner launch.
         */
        fun startForCircle(context: Context, intentType: String, circle_id: Int) {
            val intent=Intent(context,CreateCircleConditionActivity::class.java)
            intent.putExtra("from",intentType)
            intent.putExtra("circle_id",circle_id)
            context.startActivity(intent)
        }
    }
}
