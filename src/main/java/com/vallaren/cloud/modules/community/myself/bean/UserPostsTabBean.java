package com.vallaren.cloud.modules.community.myself.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 个人主页的帖子分类标签：类型、名称、数量与子标签。Two tabs are equal when their type and name
 * are, so a new count alone keeps the same tab.
 */
@Keep
public class UserPostsTabBean {
    public int type;
    public String name = "";
    public int num;
    public List<UserPostsTabBean> children = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserPostsTabBean)) return false;
        UserPostsTabBean that = (UserPostsTabBean) o;
        return type == that.type && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, name);
    }
}
