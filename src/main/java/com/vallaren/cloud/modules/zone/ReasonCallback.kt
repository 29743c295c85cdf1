/*
 * Sends the reason string passed to onFailure on to ZoneArticleFragment.reportArticle for the
 * given fragment.
 */
package com.vallaren.cloud.modules.zone

import com.vallaren.cloud.common.DeleteCallback

class ReasonCallback(private val fragment: ZoneArticleFragment) : DeleteCallback<String> {
    override fun onFailure(reason: String) {
        ZoneArticleFragment.reportArticle(fragment, reason)
    }

}
