/*
 * Shows a request result screen and, depending on where the user came from, adds one bottom
 * action. start packs title, data, flag, mode and a source code into the intent. initView looks up
 * the two bottom views, and initData reads "from" and passes it to bindResultAction. Only the NFC
 * failure source gets an action that does something: it opens a help page. The two button sources
 * show a label whose handler is empty.
 */
package com.vallaren.cloud.modules.family

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.url.ApiEndpoints
import com.vallaren.cloud.R
import com.vallaren.cloud.common.activity.CommonRequestResultActivity
import com.vallaren.cloud.utils.AppNavigator

class FamilyCommonResultActivity : CommonRequestResultActivity() {
    companion object {
        /**
         * Of these extras, only "from" is read in this class.
         */
        fun start(context: Context, title: String?, data: String?, flag: Int, mode: String?, from: Int) {
            val intent = AppNavigator.createIntent(
                context,
                FamilyCommonResultActivity::class.java
            )
            intent.putExtra("title", title)
            intent.putExtra("data", data)
            intent.putExtra("flag", flag)
            intent.putExtra("_mode", mode)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }

        /**
         * These are the values accepted for the from argument of start; each selects one bottom
         * action in bindResultAction.
         */
        const val SOURCE_NFC_FAIL: Int = 1
        const val SOURCE_SHARE_WX: Int = 2
        const val SOURCE_INVITE_REG: Int = 3
    }

    /**
     * These fields are nullable because they are filled in initView. bindResultAction uses safe
     * calls, so if a lookup returned null that action is simply skipped.
     */
    private var bottomTextView: TextView? = null
    private var bottomButton: TextView? = null

    override fun getLayoutId(): Int = R.layout.family_comm_result_activity

    override fun initView() {
        super.initView()
        bottomTextView = findViewById<TextView?>(R.id.tvBottomTxt)
        bottomButton = findViewById<TextView?>(R.id.tvBottomBtn)
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // A missing "from" extra gives -1, which matches no branch, so this code leaves both
        // bottom views unchanged.
        val from = getIntent().getIntExtra("from", -1)
        bindResultAction(from)
    }

    private fun bindResultAction(from: Int) {
        when (from) {
            SOURCE_NFC_FAIL -> {
                // The NFC failure case uses the text link, while the two other sources use the
                // bottom button.
                bottomTextView?.visibility = View.VISIBLE
                bottomTextView?.setText(getString(R.string.Text_2340_L))
                bottomTextView?.setOnClickListener(View.OnClickListener { view: View? ->
                    this@FamilyCommonResultActivity.onTextClick(
                        view
                    )
                })
            }
            SOURCE_SHARE_WX -> {
                bottomButton?.visibility = View.VISIBLE
                bottomButton?.setText(getString(R.string.Text_2355_L))
                bottomButton?.setOnClickListener(View.OnClickListener { view: View? ->
                    this@FamilyCommonResultActivity.onButtonClick(
                        view
                    )
                })
            }
            SOURCE_INVITE_REG -> {
                bottomButton?.visibility = View.VISIBLE
                bottomButton?.setText(getString(R.string.Text_2401_L))
                bottomButton?.setOnClickListener(View.OnClickListener { view: View? ->
                    this@FamilyCommonResultActivity.onOtherButtonClick(
                        view
                    )
                })
            }
        }
    }

    private fun onTextClick(@Suppress("unused") view: View?) {
        AppNavigator.openWebPage(
            getApplicationContext(),
            ApiEndpoints.nfcKeyFaqUrl(),
            ""
        )
    }

    // No action
    private fun onButtonClick(@Suppress("unused") view: View?) {
    }

    // No action
    private fun onOtherButtonClick(@Suppress("unused") view: View?) {
    }
}
