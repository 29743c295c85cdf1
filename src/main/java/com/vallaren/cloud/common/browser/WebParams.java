/*
 * Holds the options for an in-app web page: the URL, theme, caching and zoom flags, and the title
 * bar layout with its left and right icon actions. Defaults show the bar, the title and both
 * icons, with back on the left and close on the right, and the url and title start as empty
 * strings. copyCustomTitleBar merges only the title bar fields from another instance and reports
 * whether anything changed, so a caller can redraw only when needed; url, lightMode, noCache,
 * zoomControlEnable and onlyDefaultTitle keep their values.
 */
package com.vallaren.cloud.common.browser;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class WebParams {
    /**
     * 图标点击行为：返回
     */
    public static final String iconActionBack = "back";

    /**
     * 图标点击行为：关闭
     */
    public static final String iconActionClose = "close";

    /**
     * 是否是白天模式
     */
    private boolean lightMode=true;

    /**
     * 是否不使用缓存
     */
    private boolean noCache=false;

    /**
     * 是否支持缩放功能
     */
    private boolean zoomControlEnable=true;

    /**
     * 待加载的url地址
     */
    private String url="";
    /**
     * 是否显示自带标题栏
     */
    private boolean showTitleBar=true;

    /**
     * 是否显示标题
     */
    private boolean showTitle =true;
    /**
     * 要显示的title
     */
    private String title="";
    /**
     * 是否只显示默认标题
     */
    private boolean onlyDefaultTitle;
    /**
     * 左边图标是否显示
     */
    private boolean leftIconVisible =true;
    /**
     * 点左边返回/close图标返回操作行为
     */
    private String leftIconAction= iconActionBack;

    /**
     * 右边图标是否显示
     */
    private boolean rightIconVisible =true;
    /**
     * 右边图标点击事件行为
     */
    private  String rightIconAction= iconActionClose;

    /**
     * E.g. if only other.title differs, title is copied and true is returned; identical title bar
     * fields return false. Strings compare with TextUtils.equals, so two nulls count as equal, and
     * other must be non-null.
     */
    public boolean copyCustomTitleBar(WebParams other) {
        boolean needRefresh = false;
        if (showTitleBar != other.showTitleBar) {
            showTitleBar = other.showTitleBar;
            needRefresh = true;
        }
        if (showTitle != other.showTitle) {
            showTitle = other.showTitle;
            needRefresh = true;
        }
        if (!TextUtils.equals(title, other.title)) {
            title = other.title;
            needRefresh = true;
        }
        if (leftIconVisible != other.leftIconVisible) {
            leftIconVisible = other.leftIconVisible;
            needRefresh = true;
        }

        if (!TextUtils.equals(leftIconAction, other.leftIconAction)) {
            leftIconAction = other.leftIconAction;
            needRefresh = true;
        }
        if (rightIconVisible != other.rightIconVisible) {
            rightIconVisible = other.rightIconVisible;
            needRefresh = true;
        }
        if (!TextUtils.equals(rightIconAction, other.rightIconAction)) {
            rightIconAction = other.rightIconAction;
            needRefresh = true;
        }
        return needRefresh;
    }

    public String getLeftIconAction() {
        return leftIconAction;
    }

    public String getRightIconAction() {
        return rightIconAction;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLeftIconVisible() {
        return leftIconVisible;
    }

    public boolean isRightIconVisible() {
        return rightIconVisible;
    }

    public boolean isLightMode() {
        return lightMode;
    }

    public boolean isNoCache() {
        return noCache;
    }

    public boolean isZoomControlEnable() {
        return zoomControlEnable;
    }
    /**
     * Not merged by copyCustomTitleBar, so only setOnlyDefaultTitle changes it.
     */
    public boolean isOnlyDefaultTitle() {
        return onlyDefaultTitle;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    /**
     * Any string is stored; the defined values are iconActionBack and iconActionClose.
     */
    public void setLeftIconAction(String leftIconAction) {
        this.leftIconAction = leftIconAction;
    }

    public void setLeftIconVisible(boolean leftIconVisible) {
        this.leftIconVisible = leftIconVisible;
    }

    public void setLightMode(boolean lightMode) {
        this.lightMode = lightMode;
    }

    public void setNoCache(boolean noCache) {
        this.noCache = noCache;
    }

    public void setOnlyDefaultTitle(boolean onlyDefaultTitle) {
        this.onlyDefaultTitle = onlyDefaultTitle;
    }

    /**
     * Any string is stored; the default is iconActionClose, and iconActionBack is the other
     * defined value.
     */
    public void setRightIconAction(String rightIconAction) {
        this.rightIconAction = rightIconAction;
    }

    public void setRightIconVisible(boolean rightIconVisible) {
        this.rightIconVisible = rightIconVisible;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    /**
     * A null title is stored as given and matches another null in copyCustomTitleBar.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Not merged by copyCustomTitleBar; null is stored as given in place of the empty-string
     * default.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setZoomControlEnable(boolean zoomControlEnable) {
        this.zoomControlEnable = zoomControlEnable;
    }
}
