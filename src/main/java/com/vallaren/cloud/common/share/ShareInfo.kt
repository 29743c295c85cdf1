package com.vallaren.cloud.common.share

/**
 * 描述分享信息
 * @param sharePlatform 分享平台
 */
class ShareInfo(val sharePlatform : SharePlatform) {

    /**
     * 是否被选中
     */
    var selected = false

    /**
     * 分享标题
     */
    var title = ""

    /**
     * 分享副标题
     */
    var subtitle = ""

    /**
     * 分享的图标
     */
    var iconUrl = ""

    /**
     * 分享的链接
     */
    var shareUrl = ""

    /**
     * 分享的描述
     */
    var description = ""

    /** The platform shared to; same as [sharePlatform]. */
    val platform: SharePlatform
        get() = sharePlatform

    /** The page path of a WeChat mini program share. */
    var path = ""

    // The names other pages set the same values by (null becomes "").

    /** Same as [iconUrl]: the picture shown with the share. */
    var imageUrl: String?
        get() = iconUrl
        set(value) { iconUrl = value ?: "" }

    /** Same as [description]. */
    var desc: String?
        get() = description
        set(value) { description = value ?: "" }

    /** Same as [path]: the mini program page. */
    var miniProgramPath: String?
        get() = path
        set(value) { path = value ?: "" }

    /** Same as [shareUrl]. */
    var url: String?
        get() = shareUrl
        set(value) { shareUrl = value ?: "" }
}
