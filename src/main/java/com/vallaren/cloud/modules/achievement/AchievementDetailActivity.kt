/*
 * Shows one medal's detail through the binding's root view, which also plays video and danmaku.
 * initData takes the medal from the Serializable "data" extra and the "isMaster" flag, then binds
 * both to the view. Only when the status is not -1 and isMaster is set does it load leave messages
 * and route four LiveData streams into the view. onResume always loads the detail on the first
 * resume and reloads on later ones only under a stricter rule. The view's share action supplies an
 * image path, and onShareResult either saves that image to the album or shares it.
 */
package com.vallaren.cloud.modules.achievement

import android.os.Bundle
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.common.share.ShareBtnItem
import com.vallaren.cloud.common.share.ShareInfo
import com.vallaren.cloud.common.share.SharePlatform
import com.vallaren.cloud.databinding.AchievementDetailActivityBinding
import com.vallaren.cloud.manager.FileManager
import com.vallaren.cloud.modules.achievement.bean.MedalBean
import com.vallaren.cloud.modules.achievement.model.AchievementDetailModel
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.statistic.StatisSink
import com.vallaren.utils.ColorUtils
import toast.ToastUtils as ToastHelper
class AchievementDetailActivity : BaseMVVMActivity<AchievementDetailActivityBinding, AchievementDetailModel>(), StatisSink {

    /**
     * Replaced by the "data" extra when present; otherwise it stays a default MedalBean.
     */
    private var medal: MedalBean =MedalBean()

    // 是否是自己主动查看的勋章
    private var isMaster = false

    /**
     * Set by the view's share action. It is the source file for album saves and the shareUrl for
     * every other platform.
     */
    private var imagePath: String = ""

    /**
     * True only until the first onResume has loaded the detail.
     */
    private var needLoad: Boolean = true

    override fun getShareChannels(): List<ShareBtnItem> {
        return ShareBtnItem.createDefaultItems(this)
    }

    override fun getPageBackgroundColor() : Int = ColorUtils.instance.getColor(R.color.color_1d2024)

    override fun getViewModelClass(): Class<AchievementDetailModel> {
        return AchievementDetailModel::class.java
    }

    override fun onShareResult(shareMedia: SharePlatform, fileSharePath: Any?) {
        super.onShareResult(shareMedia, fileSharePath)
        EventTracker.trackAchievementShareChannel(shareMedia.name)
        // SAVE_ALBUM copies the image to a new picture file with a timestamped name instead of
        // sharing it. All other platforms go through startShare.
        if (shareMedia == SharePlatform.SAVE_ALBUM) {
            val saveFile = FileManager.getPictureFilePath("medal_share_img_${FileManager.getTimestampString()}")
            FileManager.saveImage(this, imagePath, saveFile)
            ToastHelper.show(R.string.E2_1_Text_02)
        } else {
            val shareInfo = ShareInfo(shareMedia)
            shareInfo.shareUrl = imagePath
            startShare(shareInfo, shareCallback)
        }
    }

    override fun onPause() {
        super.onPause()
        binding().root.pauseVideo()
    }

    override fun onResume() {
        super.onResume()
        binding().root.resumeVideo()
        // For example, after returning from another screen, the detail reloads only if status is
        // not -1, the viewer is the master and exchangeStatus is not 1.
        if (needLoad) {
            viewModel.loadDetail(medal.typeid)
            needLoad = false
        } else if (medal.status != -1 && isMaster && medal.exchangeStatus != 1) {
            viewModel.loadDetail(medal.typeid)
        }
    }

    override fun initData(bundle: Bundle?) {
        (intent.getSerializableExtra("data") as MedalBean?)?.let {
            medal = it
        }
        isMaster = intent.getBooleanExtra("isMaster", false)
        binding().root.bind(medal, isMaster)
        // For status -1 or a non-master viewer, no messages load and no observers attach, so the
        // view keeps the state that bind gave it.
        if (medal.status != -1 && isMaster) {
            viewModel.loadLeaveMessages(medal.typeid)
            viewModel.leaveMessages.observe(this) { datas ->
                binding().root.startDanmaku(datas) {
                    viewModel.submitLeaveMessage(it)
                }
            }
            viewModel.allMessages.observe(this) {
                binding().root.addLeaveMessages(it)
            }
            viewModel.leaveMsgStatus.observe(this) {
                binding().root.updateActionButton(it)
            }
            viewModel.exchangeStatus.observe(this) {
                binding().root.updateStatusButton(it)
            }
        }
    }

    override fun initView() {
        binding().root.bindShareAction {
            this.imagePath = it
            // An empty path opens no share dialog.
            if (imagePath.isNotEmpty()) {
                showShareDialog()
            }
        }
        // The view both checks and requests permission only through this callback.
        binding().root.setPermissionCallBack(object : AchievementDetailView.PermissionCallBack {
            override fun isPermissionGranted(): Boolean = isLocationEnabled()
            override fun requestPermission() {
                showPermissionRequest(createDefaultMediaImageParams())
            }
        })
    }

    override fun createViewBinding(): AchievementDetailActivityBinding {
        return AchievementDetailActivityBinding.inflate(layoutInflater)
    }


}
