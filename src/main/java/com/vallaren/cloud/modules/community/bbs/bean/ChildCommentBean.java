package com.vallaren.cloud.modules.community.bbs.bean;

/**
 * 评论子评论
 */
public class ChildCommentBean extends CommentBean {
}
