/*
 * Mutable float point with a link to the next point, so points can form a chain.
 */
package com.vallaren.view.rating

data class VertexF(
    var x: kotlin.Float = 0f,
    var y: kotlin.Float = 0f,
    var next: VertexF? = null
) {
    fun getNextVertex(): VertexF? = next

    fun getXCording(): kotlin.Float = x

    fun getYCording(): kotlin.Float = y
}
