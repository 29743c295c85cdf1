/*
 * Holds one notification with snake_case public fields and two nested holders. @Keep keeps these
 * names and classes through code shrinking, which matters wherever fields are filled by name.
 */
package com.vallaren.cloud.modules.community.message.bean;

import androidx.annotation.Keep;

/**
 * 点赞与评论消息：谁（user_*）对哪条内容（article 或 comment）做了什么（type）；object_type
 * 说明被操作的是帖子、动态还是评论
 */
@Keep
public class CommunityMsgBean {
    /**
     * Strings and nested objects start as empty values, so readers get those instead of null when
     * nothing assigns them.
     */
    public String user_id = "";
    public String user_nick_name = "";
    public String user_profile_photo = "";
    public long date;
    public int type;
    public int object_type;
    public String comment_content = "";
    public Article article = new Article();
    public Comment comment = new Comment();

    @Keep
    public static class Article {
        public int id;
        public int type;
        public String title = "";
        public String content = "";
        public String cover_image = "";
        public int images_count;
        public boolean is_video;
    }

    @Keep
    public static class Comment {
        public int id;
        public String content = "";
    }
}
