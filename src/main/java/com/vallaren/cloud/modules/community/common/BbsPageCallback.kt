package com.vallaren.cloud.modules.community.common

/**
 * A page of the community tab: the tab bar asks the page shown to go back to its top and reload
 * (refreshCurrentPage); a city page asks its sub-pages only to scroll to their top (scrollToTop).
 */
interface BbsPageCallback {

    fun refreshCurrentPage() {
    }

    fun scrollToTop() {
    }
}
