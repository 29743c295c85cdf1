package com.vallaren.cloud.modules.community.myself.bean

import com.vallaren.cloud.modules.community.bbs.bean.ImageBean

/**
 * Des:发送举报参数
 * @param bereporter_id  被举报用户id
 * @param reason_type  举报类型
 * @param reason_content 举报内容
 * @param images 举报图片
 */
data class SendReportParams(
    val bereporter_id: String,
    val reason_type: Int,
    val reason_content: String,
    val images: List<ImageBean>?
)
