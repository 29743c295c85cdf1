/*
 * Declares a card with no layout of its own: clicks and refresh() do nothing, and all other
 * behaviour comes from NiuStateCardChildCardView2.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2

@SuppressLint("ViewConstructor")
class NiuStateCardHubIlgView(context: Context, cardBean: NiuStateCardBean2) : NiuStateCardChildCardView2(context, cardBean) {

    override fun onCardClicked(v: View) {
    }

    fun refresh() {
    }

}
