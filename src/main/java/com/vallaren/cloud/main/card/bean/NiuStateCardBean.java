/*
 * Holds one status card's settings as read from and written to JSON by fastjson, and orders cards
 * for display. Equality and hashing use only the id, title, url and desc, so two beans that differ
 * only in their flags, reason or card name count as equal. compareTo puts cards with can_show set
 * ahead of those without, and orders cards within the same group by the key CardImageHelper gives
 * for each card id.
 */
package com.vallaren.cloud.main.card.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.main.card.CardImageHelper;

import java.util.Objects;

@Keep
public class NiuStateCardBean implements Comparable<NiuStateCardBean> {

    private String card_id = "";
    /**
     * Mapped to the JSON key can_not_show_reason rather than to the field's own name.
     */
    @JSONField(name = "can_not_show_reason")
    private String reason = "";
    private String title = "";
    private String url = "";
    private String desc = "";
    private boolean can_show;//是否能显示在状态卡片中
    private boolean is_show;//是否显示在当前状态卡片中
    private boolean is_hide;//是否隐藏在当前状态卡片中
    /**
     * Unlike the other strings this has no default value, so it stays null until it is set.
     */
    private String card_name;

    /**
     * Leaves all three flags false and every string except card_name empty.
     */
    public NiuStateCardBean() {
    }

    /**
     * Builds a card that is both showable and shown, with is_hide left false.
     */
    public NiuStateCardBean(String card_id) {
        this.card_id = card_id;
        can_show = true;
        is_show = true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NiuStateCardBean that = (NiuStateCardBean) o;
        if (!Objects.equals(card_id, that.card_id)) return false;
        if (!Objects.equals(title, that.title)) return false;
        if (!Objects.equals(url, that.url)) return false;
        return Objects.equals(desc, that.desc);
    }

    public String getCard_id() {
        return card_id;
    }

    public String getCard_name() {
        return card_name;
    }

    public String getDesc() {
        return desc;
    }

    public String getReason() {
        return reason;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals compares, counting a null field as 0, so beans
        // that are equal always hash alike.
        int result = card_id != null ? card_id.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (desc != null ? desc.hashCode() : 0);
        return result;
    }

    public boolean isCan_show() {
        return can_show;
    }

    /**
     * This annotation and the one on setIs_hide keep the JSON key as is_hide for both reading and
     * writing; is_show is handled the same way below.
     */
    @JSONField(name = "is_hide")
    public boolean isIs_hide() {
        return is_hide;
    }

    @JSONField(name = "is_show")
    public boolean isIs_show() {
        return is_show;
    }

    public void setCan_show(boolean can_show) {
        this.can_show = can_show;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @JSONField(name = "is_hide")
    public void setIs_hide(boolean is_hide) {
        this.is_hide = is_hide;
    }

    @JSONField(name = "is_show")
    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int compareTo(NiuStateCardBean o) {
        // A null argument, or one whose id is empty, makes this card compare greater, so this card
        // sorts after it.
        if (o == null || o.card_id.length() == 0) return 1;

        // Cards with the same can_show value are ordered by sort key; a showable card against a
        // hidden one returns -1, so the showable card sorts first.
        if (can_show && o.can_show) {
            return CardImageHelper.getSortKey(card_id).compareTo(CardImageHelper.getSortKey(o.card_id));
        } else if (can_show == o.can_show) {
            return CardImageHelper.getSortKey(card_id).compareTo(CardImageHelper.getSortKey(o.card_id));
        } else if (can_show && !o.can_show) {
            //可以显示的要排前面
            return -1;
        } else if (!can_show && o.can_show) {
            return 1;
        }
        return 0;
    }
}
