/*
 * Lets the user choose a vehicle purpose in purposeLayout and returns that choice to the caller.
 * The incoming "data" string preselects an option in initViews. Tapping the right title-bar text
 * returns the currently checked value under "data" with RESULT_OK and finishes. saveArguments
 * stores the current choice under the same key, so readArguments restores it after recreation.
 */
package com.vallaren.cloud.modules.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.UserCarPurposeActivityBinding

/**
 * Lets the user choose the vehicle's purpose and returns the choice as the result.
 */
class UserCarPurposeActivity : BaseActivityNew() {

    /**
     * Assigned in createContentView; onRightTextClick and saveArguments read it, so they depend on
     * createContentView having run first.
     */
    private lateinit var viewBinding: UserCarPurposeActivityBinding
    private var selectedPurpose = ""

    override fun onRightTextClick(textview: TextView?) {
        super.onRightTextClick(textview)
        val intent = Intent()
        intent.putExtra("data", viewBinding.purposeLayout.checked)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun readArguments(bundle: Bundle) {
        super.readArguments(bundle);
        // A missing key gives "", which is passed to setCarPurposes as the preselection.
        selectedPurpose = bundle.getString("data", "");
    }

    override fun createContentView(): View? {
        prepareWindow()
        viewBinding = UserCarPurposeActivityBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.A3_19_Header_01_20)
    }

    override fun saveArguments(bundle: Bundle) {
        super.saveArguments(bundle)
        // Saves the value that is checked now, not the one received, so a recreated screen keeps
        // the user's unsaved change.
        bundle.putString("data", viewBinding.purposeLayout.checked)
    }

    override fun initViews() {
        super.initViews()
        setRightText(getString(R.string.BT_01))
        viewBinding.purposeLayout.setCarPurposes(R.drawable.checkbox_red_selector, selectedPurpose)
    }

}
