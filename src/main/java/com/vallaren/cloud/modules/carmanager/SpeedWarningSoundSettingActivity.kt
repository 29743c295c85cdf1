/*
 * Lets the user choose the overspeed warning sound for a vehicle identified by a serial number,
 * preview sounds, and save the choice. loadData fetches the list and takes the first item flagged
 * as selected as both initialBean and selectedBean. Item taps move selectedBean, and the title bar
 * save action is enabled only while its name differs from initialBean's. A successful save sets a
 * result carrying the sound name, updates the cached car's ring name and blocks further saves for
 * 3500 ms. One MediaPlayer is reused for all previews and released in onDestroy.
 */
package com.vallaren.cloud.modules.carmanager

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import config.ThemeManager
import com.vallaren.cloud.databinding.SpeedWarningSoundSettingActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carmanager.adapter.SpeedWarningSoundSettingAdapter
import com.vallaren.cloud.modules.carmanager.bean.SpeedWarningSoundBean
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.ClipboardUtils
import toast.ToastUtils
/**
 * 超速提醒
 */
class SpeedWarningSoundSettingActivity : BaseActivityNew() {
    private lateinit var viewBind: SpeedWarningSoundSettingActivityBinding
    /**
     * The sound selected when the list loaded, or the last saved one. It is compared by name with
     * selectedBean to decide whether saving is enabled.
     */
    private var initialBean: SpeedWarningSoundBean? = null
    /**
     * The current choice. Its isSelected flag is kept in step with the list items so the adapter
     * can draw the selection.
     */
    private var selectedBean: SpeedWarningSoundBean? = null
    /**
     * True for 3500 ms after a successful save. saveSoundSetting returns immediately while it is
     * set.
     */
    private var isSoundSaved = false

    /**
     * Created on the first preview and reused for later ones.
     */
    private var mediaPlayer: MediaPlayer? = null

    private val isDarkTheme: Boolean = ThemeManager.getInstance().isDarkMode()
    private val soundAdapter = SpeedWarningSoundSettingAdapter(isDarkTheme)
    /**
     * Read from the "sn" key in restoreStateData and written back in saveStateData. It stays empty
     * if that key is absent.
     */
    private var carSn: String = ""

    private val itemListener : SpeedWarningSoundSettingAdapter.OnSoundItemClickListener = object: SpeedWarningSoundSettingAdapter.OnSoundItemClickListener{
        override fun onItemClick(position: Int) {
            val list = soundAdapter.items
            // Positions outside the adapter's current items are ignored.
            if (position in list.indices) {
                val bean = list[position]
                // Tapping the already selected item changes nothing and triggers no redraw.
                if (bean.id == selectedBean?.id) {
                    return
                }
                // The previous item's flag is cleared before the new one is set, so the adapter
                // redraws the moved selection.
                selectedBean?.isSelected = false
                bean.isSelected = true
                selectedBean = bean
                soundAdapter.notifyDataSetChanged()
                updateRightButtonState()
            }
        }

        override fun onPlayClick(position: Int) {
            val list = soundAdapter.items
            if (position in list.indices) {
                val bean = list[position]
                playPreview(bean.soundSrc)
            }
        }

    }


    companion object {
        /**
         * sn travels in the bundle under "sn". The caller receives the saved sound name under
         * "data" with RESULT_OK.
         */
        fun start(activity: Activity, sn: String, requestCode: Int) {
            val bundle = Bundle().apply {
                putString("sn", sn)
            }
            activity.startActivityForResult(
                Navigator.buildIntent(
                    activity, SpeedWarningSoundSettingActivity::class.java, bundle
                ), requestCode
            )
        }
    }

    override fun unbindListeners() {
        super.unbindListeners()
        // Detaches the listener from the adapter when listeners are unbound.
        soundAdapter.setOnItemClickListener(null)
    }

    override fun createContentView(): View? {
        prepareContentView()
        viewBind = SpeedWarningSoundSettingActivityBinding.inflate(layoutInflater)
        return viewBind.root
    }

    override fun saveStateData(bundle: Bundle) {
        super.saveStateData(bundle)
        bundle.putString("sn", carSn)
    }

    override fun restoreStateData(bundle: Bundle) {
        super.restoreStateData(bundle)
        carSn = bundle.getString("sn", "")
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_1246_C)
    }

    override fun initViews() {
        super.initViews()

        setTitleBarRightVisibility(View.VISIBLE)
        setTitleBarRightText(getString(R.string.BT_25))
        // Disabled until the selection differs from the loaded one. updateRightButtonState toggles
        // it afterwards.
        setTitleBarRightEnabled(false)

        viewBind.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBind.recyclerView.adapter = soundAdapter
        viewBind.recyclerView.setHasFixedSize(true)

        if (isDarkTheme) {
            viewBind.contentRootView.setBackgroundColor(ViewUtils.getColor(this, R.color.app_bg_dark))
        }
    }

    override fun onRightActionClick(rightTitle: TextView?) {
        super.onRightActionClick(rightTitle)
        saveSoundSetting()
    }

    override fun loadData() {
        super.loadData()
        showLoadingDialog()
        CarManager.getOverspeedRingList(carSn,object: ResponseCallback<List<SpeedWarningSoundBean>>() {
            override fun onSuccess(result: ApiResult<List<SpeedWarningSoundBean>>) {
                // Responses that arrive after the activity starts finishing skip all UI work.
                if (isFinishing) {
                    return
                }
                dismissLoading()
                val list = result.data
                // Only the first flagged item becomes the initial choice. If none is flagged, both
                // beans stay null, and saving shows a prompt until the user taps an item.
                if (!list.isNullOrEmpty()) {
                    for (bean in list) {
                        if (bean.isSelected) {
                            initialBean = bean
                            selectedBean = bean
                            break
                        }
                    }
                    soundAdapter.setItems(list)
                } else {
                    // A null or empty list goes through the same path as a failed request and
                    // shows a message toast.
                    onError(getString(R.string.N_247_L), 0)
                }
            }

            override fun onError(msg: String, status: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showText(msg)
            }
        })
    }

    override fun bindListeners() {
        super.bindListeners()

        soundAdapter.setOnItemClickListener(itemListener)
    }

    private fun saveSoundSetting() {
        // Repeat taps during the post-save cooldown are dropped.
        if (isSoundSaved) return

        val selected = selectedBean
        if (selected == null) {
            ToastUtils.show(R.string.PN_100)
            return
        }

        showLoadingDialog(getString(R.string.PN_108), false)
        CarManager.setOverspeedRing(carSn, ClipboardUtils.formatId(selected.id).toString(), object: ResponseCallback<String>() {
            override fun onSuccess(result: ApiResult<String>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                showNotifyMessage(getString(R.string.PN_109))
                setResultData()
                // Moving initialBean to the saved choice keeps the button disabled after the
                // cooldown until another sound is picked.
                initialBean = selected
                isSoundSaved = true

                // Re-enable saving after a short delay
                viewBind.recyclerView.postDelayed({
                    if (!isFinishing) {
                        isSoundSaved = false
                        updateRightButtonState()
                    }
                }, 3500)

                // Updates the car entry held by CarManager for this sn, if one exists, with the
                // new ring name.
                CarManager.getInstance().getCarBySn(carSn)?.let { carBean ->
                    carBean.overspeedRingName = selectedBean?.name.orEmpty()
                }
            }

            override fun onError(msg: String, status: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.show(R.string.PN_110)
            }
        })
    }

    private fun playPreview(url: String) {
        try {
            // An empty URL plays nothing.
            if (TextUtils.isEmpty(url)) {
                return
            }
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
            } else {
                if (mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.stop()
                }
                mediaPlayer!!.reset()
            }
            mediaPlayer!!.setDataSource(url)
            mediaPlayer!!.prepare()
            mediaPlayer!!.setOnPreparedListener { mp -> mp.start() }
        } catch (e: Exception) { }
    }

    private fun setResultData() {
        val intent = Intent()
        // When nothing is selected, the result carries an empty name.
        intent.putExtra("data", selectedBean?.name ?: "")
        setResult(RESULT_OK, intent)
    }

    private fun updateRightButtonState() {
        // Names are compared, not ids or objects. If both are null, as before the list loads, the
        // selection counts as unchanged and saving stays disabled.
        if (selectedBean?.name == initialBean?.name) {
            setTitleBarRightEnabled(false)
        } else {
            setTitleBarRightEnabled(true)
        }
    }

    override fun onDestroy() {
        // Releases the shared preview player before the activity is destroyed.
        mediaPlayer?.stop()
        mediaPlayer?.release()
        super.onDestroy()
    }
}
