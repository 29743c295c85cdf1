package com.vallaren.cloud.modules.community.detail.adapter

/**
 * The row under a detail page's comments when there are none: it invites the first comment.
 */
class CommentFooterItem
