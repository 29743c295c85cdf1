/*
 * Shows one medal in a detail view that fades in through start and fades out on finish. initData
 * binds the medal from the "data" extra as the owner's view and clears its badge through UserApi.
 * Unless the status is -1, it then loads the detail and the leave messages and routes three
 * LiveData streams into the view. It shares AchievementDetailModel with AchievementDetailActivity
 * but does not observe exchangeStatus. Sharing works the same way: the view hands over an image
 * path, and onShareResult saves it to the album or passes it to startShare.
 */
package com.vallaren.cloud.modules.achievement

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.common.share.ShareInfo
import com.vallaren.cloud.common.share.SharePlatform
import com.vallaren.cloud.databinding.AchievementNewViewBinding
import com.vallaren.cloud.manager.FileManager
import com.vallaren.cloud.manager.UserApi
import com.vallaren.cloud.modules.achievement.bean.MedalBean
import com.vallaren.cloud.modules.achievement.model.AchievementDetailModel
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.statistic.StatisSink
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.utils.DensityUtils
import app.shape.ShapeDrawableFactory
import toast.ToastUtils as ToastHelper
class AchievementNewActivity : BaseMVVMActivity<AchievementNewViewBinding, AchievementDetailModel>(), StatisSink {

    private var medal: MedalBean = MedalBean()
    private var imagePath: String = ""

    private fun markMedalRead() {//界面有展示勋章，解除角标
        // Null or empty typeid skips the report. Otherwise it runs on every initData, whatever the
        // status.
        if (!medal.typeid.isNullOrEmpty())
            UserApi.reportBadgeStatus(medal.typeid)
    }

    override fun getViewModelClass(): Class<AchievementDetailModel> {
        return AchievementDetailModel::class.java
    }

    override fun finish() {
        super.finish()
        // Set after super.finish so the exit fades with alpha_out, mirroring the alpha_in that
        // start applies.
        overridePendingTransition(0, R.anim.alpha_out)
    }

    override fun onShareResult(shareMedia: SharePlatform, fileSharePath: Any?) {
        EventTracker.trackAchievementShareChannel(shareMedia.name)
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
        binding().detailView.pauseVideo()
    }

    override fun onResume() {
        super.onResume()
        binding().detailView.resumeVideo()
    }

    override fun initData(bundle: Bundle?) {
        (intent.getSerializableExtra("data") as MedalBean?)?.let {
            medal = it
        }
        binding().detailView.bind(medal, true)
        markMedalRead()
        // Status -1 stops after binding and clearing the badge, so no detail, messages or
        // observers are set up.
        if (medal.status == -1) return
        //查询成就详情
        viewModel.loadDetail(medal.typeid)
        //获取勋章留言弹幕列表
        viewModel.loadLeaveMessages(medal.typeid)
        viewModel.leaveMessages.observe(this) { datas ->
            //开始播放弹幕
            binding().detailView.startDanmaku(datas) {
                viewModel.submitLeaveMessage(it)
            }
        }
        //勋章留言弹幕列表
        viewModel.allMessages.observe(this) {
            binding().detailView.addLeaveMessages(it)
        }
        //留言按钮状态
        viewModel.leaveMsgStatus.observe(this) {
            binding().detailView.updateActionButton(it)
        }
    }

    override fun initView() {
        // The background is a solid drawable built from 4dp converted to pixels and color_292929.
        val style = ShapeDrawableFactory.instance.createSolidDrawable(DensityUtils.dpToPxFloat(this, 4f), AppInfo.getColor(this, R.color.color_292929))
        binding().detailView.background = style
        binding().detailView.bindShareAction {
            // A share path can arrive after finishing has begun. It is dropped then, so no dialog
            // opens on a closing screen.
            if (isFinishing) return@bindShareAction
            this.imagePath = it
            if (imagePath.isNotEmpty()) {
                showShareDialog()
            }

        }
    }

    override fun createViewBinding(): AchievementNewViewBinding {
        return AchievementNewViewBinding.inflate(layoutInflater)
    }

    companion object {
        /**
         * The medal goes under "data", the key that initData reads back.
         */
        fun start(context: Context, medalBean: MedalBean) {
            val intent = IntentUtils.createIntent(context, AchievementNewActivity::class.java)
            intent.putExtra("data", medalBean)
            context.startActivity(intent)
            // overridePendingTransition exists only on Activity, so other contexts start the
            // screen without the fade-in.
            if (context is Activity)
                context.overridePendingTransition(R.anim.alpha_in, 0)
        }
    }
}
