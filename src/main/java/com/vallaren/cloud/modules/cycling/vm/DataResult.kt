/*
 * Holds one page load result: a load state, optional data and an optional error message.
 */
package com.vallaren.cloud.modules.cycling.vm

data class DataResult<T>(
    val uiState: PageLoadState,
    val data: T? = null,
    val err: String? = null,
)
