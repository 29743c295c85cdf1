/*
 * Data class carrying an integer type and two optional untyped values, with helpers that test the
 * type against fixed sets.
 */
package event

data class PetChangeEvent(
        val type: Int,
        val value: Any? = null,
        val value2: Any? = null,
) {
    /**
     * TYPE_3 and TYPE_5 are in both groups, TYPE_4 only in this one, TYPE_2 only in group B, and
     * TYPE_1 in neither.
     */
    fun isInGroupA(): Boolean {
        return type == TYPE_3 || type == TYPE_5 || type == TYPE_4
    }

    fun isInGroupB(): Boolean {
        return type == TYPE_3 || type == TYPE_5 || type == TYPE_2
    }

    val isTypeFour: Boolean
        get() = type == TYPE_4

    override fun toString(): String {
        return "PetChangeEvent(type=$type, value=$value,value2=$value2)"
    }

    companion object {
        const val TYPE_1 = 1

        const val TYPE_2 = 2

        const val TYPE_3 = 3
        const val TYPE_4 = 4

        const val TYPE_5 = 5
    }
}
