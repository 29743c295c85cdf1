/*
 * Mutable holder for what a share shows: title, cover image, description, link, path, mini-program
 * flag and user name. Both constructors and reset leave every field non-null, using "" and false.
 */
package com.vallaren.cloud.common.share

class ShareContent {
    var title: String
    //分享封面图
    var titleImg: String
    var description: String
    var linkUrl: String
    var path: String
    /**
     * Java callers see this getter as isMiniProgram().
     */
    @get:JvmName("isMiniProgram")
    var miniProgram: Boolean
    var userName: String
    constructor() {
        title = ""
        titleImg = ""
        description = ""
        linkUrl = ""
        miniProgram = false
        path = ""
        userName = ""
    }

    constructor(title: String, titleImg: String,description:String, linkUrl: String, miniProgram: Boolean = false) {
        this.title = title
        this.titleImg = titleImg
        this.description = description
        this.linkUrl = linkUrl
        this.path = ""
        this.miniProgram = miniProgram
        this.userName = ""
    }

    /**
     * Restores the same values as the no-argument constructor, so one instance can be reused.
     */
    fun reset() {
        title = ""
        titleImg = ""
        description = ""
        linkUrl = ""
        path = ""
        miniProgram = false
        userName = ""
    }

}
