/*
 * Lets the user pick the weekdays an appointment repeats on and returns the choice to the calling
 * screen. A caller launches it through start with a list of 0/1 flags, one per weekday, which
 * initViews shows as rows in RepeatAdapter. Tapping a row flips its flag and rebinds it, and each
 * bind copies the row's flag into checkAll. On back, checkAll is compared with the received flags,
 * and only a changed list is returned as RESULT_OK under "index".
 */
package com.vallaren.cloud.modules.tempCtl

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.TempCtlAppointmentRepeatActivityBinding
import com.vallaren.cloud.view.recyclerview.SpaceItemDecoration
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils

class TempCtlAppointmentRepeatActivity : BaseActivityNew() {

    companion object {

        /**
         * checkArr should hold one 0 or 1 per weekday in row order, where 1 means selected; the
         * result reaches the caller's onActivityResult with the same requestCode.
         */
        fun start(activity: Activity, checkArr: ArrayList<Int>?,  requestCode: Int) {
            val intent = Intent(activity, TempCtlAppointmentRepeatActivity::class.java)
            intent.putExtra("index", checkArr)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private lateinit var binding: TempCtlAppointmentRepeatActivityBinding

    private var isDarkMode = false
    private var adapter: RepeatAdapter? = null
    /**
     * Flags received at launch, kept so that back can tell whether anything changed; stays empty
     * when no list was passed.
     */
    private var originalIndexes: ArrayList<Int> = arrayListOf()


    override fun createContentView(): View? {
        binding = TempCtlAppointmentRepeatActivityBinding.inflate(layoutInflater)
        return binding.root
    }


    override fun getTitleText() = getString(R.string.Text_3933_L)


    /**
     * A result is set only when the bound flags differ element by element from the launch flags.
     * For example, [1,0,0,0,0,0,0] with row 2 tapped becomes [1,0,1,0,0,0,0] and is returned;
     * otherwise the screen closes without setting a result.
     */
    override fun handleBackPressed(): Boolean {
        val checkArr = adapter?.getSelectedStates() as ArrayList<Int>?
        NiuLog.i("TempCtlAppointmentRepeatActivity", "checkArr $checkArr")
        if (checkArr == null) {
            return super.handleBackPressed()
        }
        if (checkArr == originalIndexes) {
            return super.handleBackPressed()
        }
        val intent = Intent()
        intent.putExtra("index", checkArr)
        setResult(Activity.RESULT_OK, intent)
        return super.handleBackPressed()
    }


    override fun applyDarkMode() {
        isDarkMode = true
        binding.root.setBackgroundResource(R.color.app_bg_dark)
    }


    override fun initViews() {
        super.initViews()
        setDarkMode(isDarkMode)
        initTitleBar()
        val checkArr: ArrayList<Int>? = intent.getSerializableExtra("index") as ArrayList<Int>?
        if (checkArr != null) {
            originalIndexes = checkArr
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(SpaceItemDecoration(DensityUtils.dpToPx(this, 1f), 0))
        // With no item animator, notifyItemChanged after a tap rebinds the row in place instead of
        // running the default change animation.
        binding.recyclerView.itemAnimator = null
        val adapter = RepeatAdapter()
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>?, _: View?, position: Int ->
            adapter.toggleSelection(position)
        }
        adapter.setList(checkArr)
        this.adapter = adapter
    }


    override fun onLeftClick(v: View?) {
        onBackPressedDispatcher.onBackPressed()
    }

    private inner class RepeatAdapter :
        BaseQuickAdapter<Int, BaseViewHolder>(R.layout.temp_ctl_appointment_repeat_layout) {
        /**
         * One flag per weekday, written by bind calls rather than read from data, so a row's flag
         * lands here only once that row has been bound.
         */
        private val checkAll = mutableListOf(0, 0, 0, 0, 0, 0, 0)

        private val weekName = intArrayOf(
            R.string.Text_3934_L,
            R.string.Text_3935_L,
            R.string.Text_3936_L,
            R.string.Text_3937_L,
            R.string.Text_3938_L,
            R.string.Text_3939_L,
            R.string.Text_3940_L
        )

        override fun convert(holder: BaseViewHolder, item: Int) {
            update(holder, item)
        }

        /**
         * index is the row's 0/1 flag, while the label and the checkAll slot come from the
         * holder's adapter position; any position past 6 has no entry in weekName.
         */
        protected fun update(holder: BaseViewHolder, index: Int) {
            if (isDarkMode) {
                val colorUtils = ColorUtils.instance
                holder.setBackgroundColor(
                    R.id.tempCtlAppointmentRepeatLayout,
                    colorUtils.getColor(R.color.color_303133)
                )
                holder.setTextColor(R.id.tempCtlAppointmentRepeatTv, colorUtils.getColor(R.color.i_white))
            }
            val position = holder.absoluteAdapterPosition
            holder.setText(R.id.tempCtlAppointmentRepeatTv, weekName[position])
            if (index == 0) {
                holder.setVisible(R.id.tempCtlAppointmentRepeatIv, false)
                checkAll[position] = 0
            } else {
                holder.setVisible(R.id.tempCtlAppointmentRepeatIv, true)
                checkAll[position] = 1
            }
        }


        fun getSelectedStates(): List<Int> = checkAll

        /**
         * Flips the flag in the adapter's data and rebinds the row, which updates its check icon
         * and its slot in checkAll.
         */
        fun toggleSelection(position: Int) {
            if (data[position] == 0) {
                data[position] = 1
            } else {
                data[position] = 0
            }
            notifyItemChanged(position)
        }
    }
}
