/*
 * Pairs a pet background record with an optional bitmap; both properties are var and can be
 * reassigned.
 */
package com.vallaren.cloud.modules.pet.service

import android.graphics.Bitmap
import com.vallaren.cloud.bean.pet.PetDataBean

data class PetBgTask(var petBg: PetDataBean.PetBgData, var petBgBitmap: Bitmap? = null) {
    override fun toString(): String {
        return "PetActionTask(petBg=$petBg, petBgBitmap=$petBgBitmap)"
    }
}
