/*
 * Holds one page of messages as returned for a list request: the item list plus the paging offset
 * and page size. The offset and page size are kept as strings exactly as received. toString
 * renders the page as JSON through JsonUtils2.
 */
package com.vallaren.cloud.modules.message.bean;

import androidx.annotation.Keep;

import com.vallaren.cloud.utils.JsonUtils2;

import java.util.List;

/**
 * @Description: 消息列表bean
 */
@Keep
public class MessageListBean {

    //消息列表
    private List<MessageBean> items;

    //消息偏移量
    private String offset;

    //消息每页长度
    private String pagesize;

    public List<MessageBean> getItems() {
        return items;
    }

    public void setItems(List<MessageBean> items) {
        this.items = items;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    /**
     * Serializes the whole page, including every item, through JsonUtils2.
     */
    @Override
    public String toString() {
        return JsonUtils2.toJsonString(this);
    }
}
