package com.vallaren.cloud.modules.community.detail.adapter

import com.vallaren.cloud.modules.community.bbs.bean.ArticleDetailBean

/**
 * The row above a moment's comments: the moment's like, comment and share bar.
 */
class CommentHeaderItem(val detail: ArticleDetailBean)
