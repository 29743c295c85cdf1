/*
 * Lists the share channels, including the local copy and save-to-album actions, and converts them
 * to and from other forms. fromName() turns an exact constant name into a value, and two methods
 * give each channel an integer under two different numbering schemes.
 */
package com.vallaren.cloud.common.share;

import androidx.annotation.Nullable;

public enum  SharePlatform {

    //微信小程序
    WX_MINI_PROGRAM,
    //新浪微博
    SINA,
    //QQ空间
    QZONE,
    //qq
    QQ,
    //微信
    WEIXIN,
    //微信朋友圈
    WEIXIN_CIRCLE,
    //facebook
    FACEBOOK,
    //instagram
    INSTAGRAM,
    //抖音
    TIKTOK,
    //推特
    TWITTER,
    //whatsapp
    WHATSAPP,
    //复制
    COPY,
    // 小红书
    XHS,
    DY,
    // 保存到相册 本地功能
    SAVE_ALBUM;

    /**
     * Covers all 15 constants; unlike valueOf it returns null instead of throwing for null,
     * unknown or differently cased names, so "weixin" gives null.
     */
    @Nullable
    public static SharePlatform fromName(String name) {
        if (WX_MINI_PROGRAM.name().equals(name)) {
            return WX_MINI_PROGRAM;
        } else if (SINA.name().equals(name)) {
            return SINA;
        } else if (QZONE.name().equals(name)) {
            return QZONE;
        } else if (QQ.name().equals(name)) {
            return QQ;
        } else if (WEIXIN.name().equals(name)) {
            return WEIXIN;
        } else if (WEIXIN_CIRCLE.name().equals(name)) {
            return WEIXIN_CIRCLE;
        } else if (XHS.name().equals(name)) {
            return XHS;
        } else if (DY.name().equals(name)) {
            return DY;
        } else if (FACEBOOK.name().equals(name)) {
            return FACEBOOK;
        } else if (TWITTER.name().equals(name)) {
            return TWITTER;
        } else if (WHATSAPP.name().equals(name)) {
            return WHATSAPP;
        } else if (TIKTOK.name().equals(name)) {
            return TIKTOK;
        } else if (INSTAGRAM.name().equals(name)) {
            return INSTAGRAM;
        } else if (SAVE_ALBUM.name().equals(name)) {
            return SAVE_ALBUM;
        } else if (COPY.name().equals(name)) {
            return COPY;
        }
        return null;
    }

    /**
     * QQ and QZONE share 1 and SINA is 5, the reverse of toLibPlatform(); COPY, SAVE_ALBUM, XHS
     * and DY fall to 0. Example: WEIXIN_CIRCLE gives 3.
     */
    public int getPlatformCode() {
        int platformCode;
        switch (this) {
            case QQ:
            case QZONE:
                platformCode = 1;
                break;
            case WEIXIN:
                platformCode = 2;
                break;
            case WEIXIN_CIRCLE:
                platformCode = 3;
                break;
            case SINA:
                platformCode = 5;
                break;
            case WX_MINI_PROGRAM:
                platformCode = 4;
                break;
            case TWITTER:
                platformCode = 9;
                break;
            case INSTAGRAM:
                platformCode = 7;
                break;
            case TIKTOK:
                platformCode = 8;
                break;
            case WHATSAPP:
                platformCode = 6;
                break;
            case FACEBOOK:
                platformCode = 10;
                break;
            default:
                platformCode = 0;
                break;
        }

        return platformCode;
    }

    /**
     * The platform number of the social share library: 1 Weibo, 2 WeChat, 3 WeChat Moments, 4
     * WeChat mini program, 5 QQ, 6 WhatsApp, 7 Instagram, 8 TikTok, 9 Twitter, 10 Facebook; 0 for
     * the local channels (copy, save), which the library does not handle.
     */
    public int toLibPlatform() {
        // TIKTOK and DY share 8 and QQ and QZONE share 5, while XHS, COPY and SAVE_ALBUM return 0.
        // Example: QZONE returns 5 here but 1 from getPlatformCode().
        switch (this) {
            case SINA:
                return 1;
            case WEIXIN:
                return 2;
            case WEIXIN_CIRCLE:
                return 3;
            case WX_MINI_PROGRAM:
                return 4;
            case QQ:
            case QZONE:
                return 5;
            case WHATSAPP:
                return 6;
            case FACEBOOK:
                return 10;
            case INSTAGRAM:
                return 7;
            case TWITTER:
                return 9;
            case TIKTOK:
            case DY:
                return 8;
            default:
                return 0;
        }
    }
}
