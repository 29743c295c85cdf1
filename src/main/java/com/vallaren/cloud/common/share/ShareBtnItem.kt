/*
 * Builds the ordered button lists for the share panels, where each button pairs a SharePlatform
 * with an icon resource and a label. Every fixed-list function passes an ordered platform list to
 * buildItems, which runs each entry through buildItem. buildItem only makes a button for the
 * platforms its current AppEnvironment.IS_DOMESTIC branch knows, and returns null for the rest.
 * buildItems drops those nulls, so a list can come back shorter than requested. The string path
 * runs customItems, then getShareItemsFromString, then getShareItemsByPlatforms, then
 * SharePlatform.fromName, then buildItem. Most @JvmStatic functions are aliases of a few shared
 * lists.
 */
package com.vallaren.cloud.common.share

import android.content.Context
import com.vallaren.cloud.R
import config.AppEnvironment

/**
 * One panel button: the platform it shares to, a drawable resource id for its icon, and its label
 * text. All three are read-only after construction.
 */
class ShareBtnItem(val shareMedia: SharePlatform, val icon: Int, val title: CharSequence) {
    companion object {
        /**
         * Both region branches name only platforms that buildItem's matching branch handles, so
         * either way all five buttons appear, with the album last.
         */
        fun getDefaultShareItems(context: Context): List<ShareBtnItem> {
            return if (AppEnvironment.IS_DOMESTIC) {
                buildItems(
                    context, arrayListOf(
                        SharePlatform.WEIXIN_CIRCLE,
                        SharePlatform.WEIXIN,
                        SharePlatform.QQ,
                        SharePlatform.SINA,
                        SharePlatform.SAVE_ALBUM
                    )
                )
            } else {
                buildItems(
                    context, arrayListOf(
                        SharePlatform.WHATSAPP,
                        SharePlatform.INSTAGRAM,
                        SharePlatform.TIKTOK,
                        SharePlatform.TWITTER,
                        SharePlatform.SAVE_ALBUM
                    )
                )
            }
        }

        /** The default panel ([getDefaultShareItems]) under the names the pages use. */
        @JvmStatic
        fun defaultItems(context: Context): List<ShareBtnItem> = getDefaultShareItems(context)

        /**
         * Same list as getDefaultShareItems, as are the next three aliases.
         */
        @JvmStatic
        fun getDefaultItems(context: Context): List<ShareBtnItem> = getDefaultShareItems(context)

        @JvmStatic
        fun createDefaultItems(context: Context): List<ShareBtnItem> = getDefaultShareItems(context)

        @JvmStatic
        fun createShareItems(context: Context): List<ShareBtnItem> = getDefaultShareItems(context)

        @JvmStatic
        fun createItems(context: Context): List<ShareBtnItem> = getDefaultShareItems(context)

        /**
         * The panel a share way names as platform names ("wx,pyq,..."), in that order; the default
         * panel when it names none.
         */
        @JvmStatic
        fun customItems(context: Context, shareWay: String): List<ShareBtnItem> =
            getShareItemsFromString(context, shareWay) ?: getDefaultShareItems(context)

        /** The buttons for [platformList] (platform names), in order; null for an empty list. */
        @JvmStatic
        fun createList(context: Context, platformList: List<String>): List<ShareBtnItem>? =
            getShareItemsByPlatforms(context, platformList)

        /** Links (profile, post, circle, invitation): the link platforms and copy. */
        @JvmStatic
        fun personalShareItems(context: Context): List<ShareBtnItem> = getWeixinSinaCopyItems(context)

        /**
         * Same list as personalShareItems; so are niuTeamItems and inviteShareItems below.
         */
        @JvmStatic
        fun articleBottomItems(context: Context): List<ShareBtnItem> = getWeixinSinaCopyItems(context)

        @JvmStatic
        fun niuTeamItems(context: Context): List<ShareBtnItem> = getWeixinSinaCopyItems(context)

        @JvmStatic
        fun inviteShareItems(context: Context): List<ShareBtnItem> = getWeixinSinaCopyItems(context)

        /** A circle's QR code picture: the picture platforms and the album. */
        @JvmStatic
        fun niuTeamQrcodeShareItems(context: Context): List<ShareBtnItem> = getDefaultShareItems(context)

        /**
         * This list has no region branch. Outside domestic, buildItem handles only COPY among
         * these four, so the result is a single copy button.
         */
        fun getCopyShareItems(context: Context): List<ShareBtnItem> {
            return buildItems(
                context, arrayListOf(
                    SharePlatform.WEIXIN_CIRCLE,
                    SharePlatform.WEIXIN,
                    SharePlatform.QQ,
                    SharePlatform.COPY
                )
            )
        }

        /**
         * Not region-branched either. Outside domestic only SAVE_ALBUM survives buildItem, so one
         * album button comes back.
         */
        fun getWeixinQqAlbumItems(context: Context): List<ShareBtnItem> {
            return buildItems(
                context,
                arrayListOf(SharePlatform.WEIXIN, SharePlatform.QQ, SharePlatform.SAVE_ALBUM)
            )
        }

        /**
         * The non-domestic list is the same as the default panel's. The domestic list is the
         * default one without QQ.
         */
        fun getWeixinSinaAlbumItems(context: Context): List<ShareBtnItem> {
            return if (AppEnvironment.IS_DOMESTIC) {
                buildItems(
                    context, arrayListOf(
                        SharePlatform.WEIXIN_CIRCLE,
                        SharePlatform.WEIXIN,
                        SharePlatform.SINA,
                        SharePlatform.SAVE_ALBUM
                    )
                )
            } else {
                buildItems(
                    context, arrayListOf(
                        SharePlatform.WHATSAPP,
                        SharePlatform.INSTAGRAM,
                        SharePlatform.TIKTOK,
                        SharePlatform.TWITTER,
                        SharePlatform.SAVE_ALBUM
                    )
                )
            }
        }

        /**
         * The non-domestic branch has three buttons: WhatsApp, Twitter and copy.
         */
        fun getWeixinSinaCopyItems(context: Context): List<ShareBtnItem> {
            return if (AppEnvironment.IS_DOMESTIC) {
                buildItems(
                    context, arrayListOf(
                        SharePlatform.WEIXIN_CIRCLE,
                        SharePlatform.WEIXIN,
                        SharePlatform.SINA,
                        SharePlatform.COPY
                    )
                )
            } else {
                buildItems(
                    context, arrayListOf(
                        SharePlatform.WHATSAPP,
                        SharePlatform.TWITTER,
                        SharePlatform.COPY
                    )
                )
            }
        }

        /**
         * The domestic order puts WEIXIN before WEIXIN_CIRCLE, which is the reverse of the other
         * lists. Outside domestic it returns an empty list, not null.
         */
        fun getWeixinItems(context: Context): List<ShareBtnItem> {
            return if (AppEnvironment.IS_DOMESTIC) {
                buildItems(
                    context, arrayListOf(
                        SharePlatform.WEIXIN,
                        SharePlatform.WEIXIN_CIRCLE,
                        SharePlatform.SINA,
                        SharePlatform.COPY
                    )
                )
            } else {
                arrayListOf()
            }
        }

        /**
         * The album button comes first here. Outside domestic the result is an empty list.
         */
        fun getAlbumItems(context: Context): List<ShareBtnItem> {
            return if (AppEnvironment.IS_DOMESTIC) {
                buildItems(
                    context, arrayListOf(
                        SharePlatform.SAVE_ALBUM,
                        SharePlatform.WEIXIN,
                        SharePlatform.WEIXIN_CIRCLE,
                        SharePlatform.SINA
                    )
                )
            } else arrayListOf()
        }

        /**
         * Only an empty string returns null. A non-empty string whose names all fail to resolve
         * gives an empty list, and customItems does not fall back for that.
         */
        fun getShareItemsFromString(context: Context, shareWay: String): List<ShareBtnItem>? {
            if (shareWay.isEmpty()) {
                return null
            }
            // The pieces are not trimmed, so "wx, pyq" hands " pyq", with its leading space, to
            // fromName.
            val shareWays = shareWay.split(",")
            return getShareItemsByPlatforms(context, shareWays.toMutableList())
        }

        /**
         * Null only for an empty list. Names that fromName cannot resolve, or that buildItem has
         * no button for in the current region, are skipped. Order is kept, and a name given twice
         * yields two buttons.
         */
        fun getShareItemsByPlatforms(context: Context, platformList: List<String>): List<ShareBtnItem>? {
            if (platformList.isEmpty()) {
                return null
            }

            val dataList = ArrayList<ShareBtnItem>()
            platformList.forEach {
                val platform = SharePlatform.fromName(it)
                if (null != platform) {
                    val item = buildItem(platform, context)
                    if (null != item) {
                        dataList.add(item)
                    }
                }
            }
            return dataList
        }

        /**
         * The default panel without the trailing SAVE_ALBUM button, for either region.
         */
        fun getShareItemsWithoutAlbum(context: Context): List<ShareBtnItem> {
            return if (AppEnvironment.IS_DOMESTIC) {
                buildItems(
                    context, arrayListOf(
                        SharePlatform.WEIXIN_CIRCLE,
                        SharePlatform.WEIXIN,
                        SharePlatform.QQ,
                        SharePlatform.SINA
                    )
                )
            } else {
                buildItems(
                    context, arrayListOf(
                        SharePlatform.WHATSAPP,
                        SharePlatform.INSTAGRAM,
                        SharePlatform.TIKTOK,
                        SharePlatform.TWITTER
                    )
                )
            }
        }

        /**
         * Keeps the requested order and silently drops platforms buildItem rejects. A new
         * ArrayList is made on each call.
         */
        private fun buildItems(context: Context, list: List<SharePlatform>): ArrayList<ShareBtnItem> {
            val dataList = ArrayList<ShareBtnItem>()
            list.forEach {
                val item = buildItem(it, context)
                if (null != item) {
                    dataList.add(item)
                }
            }

            return dataList
        }

        /**
         * The region flag decides which platforms get a button. Domestic handles WEIXIN_CIRCLE,
         * WEIXIN, QQ, QZONE, SINA, SAVE_ALBUM and COPY; the other branch handles SAVE_ALBUM, COPY,
         * WHATSAPP, TWITTER, INSTAGRAM and TIKTOK. Any other platform gives null. Labels are read
         * from the given context on each call.
         */
        private fun buildItem(item: SharePlatform, context: Context): ShareBtnItem? {
            return if (AppEnvironment.IS_DOMESTIC) {
                when (item) {
                    SharePlatform.WEIXIN_CIRCLE -> ShareBtnItem(
                        item,
                        R.mipmap.niu_wechatzone,
                        context.getString(R.string.E_15_C_10)
                    )
                    SharePlatform.WEIXIN -> ShareBtnItem(
                        item,
                        R.mipmap.niu_wechat,
                        context.getString(R.string.E_14_C_10)
                    )
                    SharePlatform.QQ -> ShareBtnItem(
                        item,
                        R.mipmap.niu_qq,
                        context.getString(R.string.E_16_C_10)
                    )
                    // None of the fixed lists here ask for QZONE, so this button is reachable only
                    // through the platform-name path.
                    SharePlatform.QZONE -> ShareBtnItem(
                        item,
                        R.mipmap.niu_qzone,
                        context.getString(R.string.E_17_C_10)
                    )
                    SharePlatform.SINA -> ShareBtnItem(
                        item,
                        R.mipmap.niu_weibo,
                        context.getString(R.string.E_18_C_10)
                    )
                    SharePlatform.SAVE_ALBUM -> ShareBtnItem(
                        item,
                        R.mipmap.niu_save_pic,
                        context.getString(R.string.E_19_C_10)
                    )
                    SharePlatform.COPY -> ShareBtnItem(
                        item,
                        R.mipmap.niu_copylink,
                        context.getString(R.string.C8_8_Title_01_10)
                    )
                    else -> null
                }
            } else {
                when (item) {
                    // SAVE_ALBUM and COPY use the same icon and label in both regions.
                    SharePlatform.SAVE_ALBUM -> ShareBtnItem(
                        item,
                        R.mipmap.niu_save_pic,
                        context.getString(R.string.E_19_C_10)
                    )
                    SharePlatform.COPY -> ShareBtnItem(
                        item,
                        R.mipmap.niu_copylink,
                        context.getString(R.string.C8_8_Title_01_10)
                    )
                    SharePlatform.WHATSAPP -> ShareBtnItem(
                        item,
                        R.mipmap.niu_whatsapp,
                        context.getString(R.string.B2_8_Title_07_10)
                    )
                    SharePlatform.TWITTER -> ShareBtnItem(
                        item,
                        R.mipmap.niu_x,
                        context.getString(R.string.B2_8_Title_09_10)
                    )
                    SharePlatform.INSTAGRAM -> ShareBtnItem(
                        item,
                        R.mipmap.niu_instagram,
                        context.getString(R.string.B2_8_Title_10_10)
                    )
                    SharePlatform.TIKTOK -> ShareBtnItem(
                        item,
                        R.mipmap.niu_tiktok,
                        context.getString(R.string.B2_8_Title_11_10)
                    )
                    else -> null
                }
            }
        }
    }
}
