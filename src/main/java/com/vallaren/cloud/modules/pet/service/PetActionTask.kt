/*
 * Pairs a pet's cached transfer state with the optional list of actions to upload for it.
 */
package com.vallaren.cloud.modules.pet.service

import com.vallaren.blesdk.ble.sendfile.PetCacheData
import com.vallaren.cloud.modules.pet.helper.PetAction

data class PetActionTask(
    var petCacheData: PetCacheData,
    var petActionList: List<PetAction>? = null
)
