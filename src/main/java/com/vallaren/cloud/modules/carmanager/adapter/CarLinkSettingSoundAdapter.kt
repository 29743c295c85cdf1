/*
 * Renders a list of sound options, each with a name, an optional background picture, a check mark
 * for the chosen sound type and a play/pause button. Selection comes from the type string set
 * through setCurrentSoundType. Playback state lives in each bean's isPlay flag, which the click
 * handler and clearPlayState rewrite before redrawing every row. Audio goes through an injected
 * MediaPlayerUtil, which either setter supplies; with none set, play and stop do nothing.
 */
package com.vallaren.cloud.modules.carmanager.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.carmanager.bean.SoundBean
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.MediaPlayerUtil
import com.vallaren.image.ImageLoader
import java.io.IOException

class CarLinkSettingSoundAdapter(val isDarkMode: Boolean) : BaseQuickAdapter<SoundBean, BaseViewHolder>(
    R.layout.car_link_setting_sound_view
) {
    /**
     * Sound type of the chosen option. A row shows its check mark and selected background only
     * when its type equals this value. Changing it does not redraw rows by itself.
     */
    private var currentSoundType: String = ""

    /**
     * Shared player for all rows. Calls on it use ?., so with no player, playback is skipped and
     * the row flags are left as they are.
     */
    private var mediaPlayerUtil: MediaPlayerUtil? = null

    fun setSoundPlayer(player: MediaPlayerUtil?) {
        mediaPlayerUtil = player
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun convert(
        holder: BaseViewHolder,
        item: SoundBean,
    ) {
        val itemSoundCl = holder.getView<ConstraintLayout>(R.id.itemSoundCl)
        val itemSoundNameTv = holder.getView<TextView>(R.id.itemSoundNameTv)
        val itemSoundCheckIv = holder.getView<ImageView>(R.id.itemSoundCheckIv)
        val itemSoundOptIv = holder.getView<ImageView>(R.id.itemSoundOptIv)
        val itemSoundBgIv = holder.getView<ImageView>(R.id.itemSoundBgIv)

        itemSoundNameTv.text = item.getSoundName()
        if (!TextUtils.isEmpty(item.getSoundPic())) {
            ImageLoader.getInstance().loadInto(context, item.getSoundPic(), itemSoundBgIv)
        }

        val select = currentSoundType == item.getSoundType()
        val play: Boolean = item.isPlay
        itemSoundCheckIv.visibility = if (select) View.VISIBLE else View.GONE
        applyItemStyle(play, itemSoundOptIv, select, itemSoundCl, itemSoundNameTv)

        itemSoundOptIv.setOnClickListener {
            for (bean in data) {
                // Rows with a different type are reset, so only one type is marked playing; rows
                // that share the clicked type keep their flag. For example, with A playing,
                // tapping B clears A, marks B and plays B's URL; tapping B again stops it.
                if (bean.getSoundType() != item.getSoundType()) {
                    bean.isPlay = false
                }
            }
            item.isPlay = !item.isPlay
            // Redraws all rows, since any of them may have been playing and needs its icon reset.
            notifyDataSetChanged()

            // If play throws an IOException, the play state of all rows is reset.
            if (item.isPlay) {
                startPlay(item.getSoundResourceUrl())
            } else {
                stopPlay()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearPlayState() {
        for (soundBean in data) {
            soundBean.isPlay = false
        }
        notifyDataSetChanged()
    }

    /**
     * Picks the text color, button image and row background from the theme, the play flag and the
     * selection, which gives four combinations per theme.
     */
    private fun applyItemStyle(isPlay: Boolean, ivOpt: ImageView, isSelect: Boolean, bgLinear: ConstraintLayout, tvName: TextView) {
        if (isDarkMode) {
            tvName.setTextColor(
                CommonUtils.getColor(context, R.color.i_white)
            )
            if (isPlay) {
                ivOpt.setImageResource(R.mipmap.car_link_setting_sound_start_dark)
            } else {
                ivOpt.setImageResource(R.mipmap.car_link_setting_sound_pause_dark)
            }
            if (isSelect) {
                bgLinear.setBackgroundResource(R.drawable.rect_1a1b1c_r10)
            } else {
                bgLinear.setBackgroundResource(R.drawable.rect_303133_r10)
            }
        } else {
            tvName.setTextColor(
                CommonUtils.getColor(context, R.color.l_black)
            )
            if (isPlay) {
                ivOpt.setImageResource(R.mipmap.car_link_setting_sound_start_light)
            } else {
                ivOpt.setImageResource(R.mipmap.car_link_setting_sound_pause_light)
            }
            if (isSelect) {
                bgLinear.setBackgroundResource(R.drawable.rect_bg_light2_r10)
            } else {
                bgLinear.setBackgroundResource(R.drawable.rect_fff_r10)
            }
        }
    }

    private fun startPlay(url: String) {
        try {
            mediaPlayerUtil?.play(url)
        } catch (e: IOException) {
            e.printStackTrace()
            clearPlayState()
        }
    }

    private fun stopPlay() {
        mediaPlayerUtil?.stop()
    }

    fun setCurrentSoundType(currentSoundType: String) {
        this.currentSoundType = currentSoundType
    }

    fun setMediaPlayerUtil(mediaPlayerUtil: MediaPlayerUtil) {
        this.mediaPlayerUtil = mediaPlayerUtil
    }
}
