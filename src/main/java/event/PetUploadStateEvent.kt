/*
 * Mutable data class holding pet and size ids, a state code, two counts and a progress value.
 * matchesPetAndSize compares the ids, and the other helpers read or set state.
 */
package event

data class PetUploadStateEvent(
        var petId: Int = 0,
        var sizeId: Int = 0,
        var state: Int = 0,
        var hasUploadCount: Int = 0,
        var needUploadCount: Int = 0,
        var uploadProgress: Int = 0,
        var petBgId: Int? = null,
) {
    /**
     * Both ids must match, and petBgId plays no part.
     */
    fun matchesPetAndSize(petId: Int, sizeId: Int): Boolean {
        return this.petId == petId && this.sizeId == sizeId
    }

    fun isStateIdle(): Boolean {
        return state == STATE_0
    }

    fun isStateUploading(): Boolean {
        return state == STATE_1
    }

    fun isStateDone(): Boolean {
        return state == STATE_3
    }

    /**
     * There is no setter for STATE_1 or STATE_3 and no check for STATE_2, so those go through
     * state directly.
     */
    fun setStateZero() {
        state = STATE_0
    }

    fun setStateTwo() {
        state = STATE_2
    }

    override fun toString(): String {
        return "PetUploadStateEvent(petId=$petId, sizeId=$sizeId, state=$state, hasUploadCount=$hasUploadCount" +
                ", needUploadCount=$needUploadCount, uploadProgress=$uploadProgress,petBgId=$petBgId)"
    }

    companion object {
        const val STATE_0 = 0
        const val STATE_1 = 1
        const val STATE_2 = 2
        const val STATE_3 = 3
    }
}
