/*
 * Handles the response of the user-info request for the personal info fragment. A failure is only
 * logged. On success, it pushes follower, following and post counts into the fragment's header. It
 * then copies changed profile fields into the LoginStore singleton and sets one bit for each
 * tracked field that changed. If any bit was set, it notifies the fragment once.
 */
package com.vallaren.cloud.main.myinfo

import android.text.TextUtils
import com.vallaren.cloud.modules.community.myself.bean.UserInfoBean
import com.vallaren.cloud.modules.community.myself.bean.UserRelationshipSummary
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import event.AccountUpdateEvent
import api.ApiResult

class UserInfoCallback(private val fragment: MyInfoFragmentV4): ResponseCallback<UserInfoBean>() {

    override fun onError(message: String, code: Int) {
        NiuLog.warn(fragment.TAG, "getUsersInfoApi fail: $message")
    }

    override fun onResult(result: ApiResult<UserInfoBean>) {
        // The response can arrive after the fragment has been removed. Returning here keeps the
        // callback from writing to the header or to LoginStore in that case.
        if (!fragment.isAdded){
            return
        }
        result.data?.let { userInfo ->
            // 更新关注和粉丝数量
            val relationship = UserRelationshipSummary()
            relationship.fanscount = userInfo.fans_count // 粉丝数量
            relationship.followcount = userInfo.follow_count // 关注数量
            // For example, 3 articles and 2 awhile entries give a post count of 5.
            relationship.articlecount = userInfo.article_count + userInfo.awhile_count // 发布数量 = 文章数 + 片刻
            relationship.followState = userInfo.follow_type // 关注状态
            fragment.myInfoHeaderLayout.setRelationshipSummary(relationship)
            // 更新用户信息
            var updateFlags = 0
            val loginStore = LoginStore.getInstance()
            // 用户昵称
            if (userInfo.user_nick_name != null && !TextUtils.equals(userInfo.user_nick_name, loginStore.nickname)) {
                updateFlags = updateFlags or 0x01
                loginStore.nickname = userInfo.user_nick_name
            }
            // 用户头像
            if (userInfo.user_profile_photo != null && !TextUtils.equals(userInfo.user_profile_photo, loginStore.headimg)) {
                updateFlags = updateFlags or 0x80
                loginStore.headimg = userInfo.user_profile_photo
            }
            // 用户性别
            if (userInfo.user_gender != null && !TextUtils.equals(userInfo.user_gender, loginStore.gender)) {
                updateFlags = updateFlags or 0x10
                loginStore.gender = userInfo.user_gender
            }
            // 个性签名
            if (userInfo.user_signature != null && !TextUtils.equals(userInfo.user_signature, loginStore.personalSignature)) {
                // A signature change is stored but sets no bit, so a change to the signature alone
                // does not notify the fragment.
                loginStore.personalSignature = userInfo.user_signature
            }

            // 通知登录信息更新，主要关注用户信息有变动的情况
            if (updateFlags > 0) {
                fragment.onAccountUpdateSuccess(AccountUpdateEvent(updateFlags))
            }
        }
    }
}
