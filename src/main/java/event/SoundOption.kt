/*
 * Data class with three required string fields and eleven optional fields, each defaulting to
 * null; equals and hashCode still compare every constructor field.
 */
package event

data class SoundOption(
        val soundId: String,
        val soundFileId: String,
        val soundType: String,
        val type: Int? = null,
        val soundIndex: Int? = null,
        val soundName: String? = null,
        val state: Int? = null,
        val soundSet: Int? = null,
        val soundTime: String? = null,
        val soundWeek: List<String>? = null,
        val yearOfMonth: Int? = null,
        val yearOfDay: Int? = null,
        val monthOfDay: Int? = null,
        val remark: String? = null
) {
    /**
     * Prints only the optional fields except remark; soundId, soundFileId, soundType and remark
     * are left out, unlike the generated data-class toString.
     */
    override fun toString(): String {
        return "SoundOption(type=$type, soundIndex=$soundIndex,soundName=$soundName, state=$state, soundSet=$soundSet" +
                ", soundTime=$soundTime, soundWeek=$soundWeek, yearOfMonth=$yearOfMonth, yearOfDay=$yearOfDay, monthOfDay=" +
                "$monthOfDay)"
    }
}
