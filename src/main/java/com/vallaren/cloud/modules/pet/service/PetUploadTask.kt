/*
 * Bundles one action task and one background task under a task id, which defaults to a fresh
 * random UUID string.
 */
package com.vallaren.cloud.modules.pet.service

import java.util.UUID

data class PetUploadTask(
    val taskId: String = UUID.randomUUID().toString(),
    val petActionTask: PetActionTask,
    val petBgTask: PetBgTask
) {
    override fun toString(): String {
        return "PetUploadTask(taskId=$taskId,petActionTask=$petActionTask,petBgTask=$petBgTask)"
    }
}
