/*
 * Immutable snapshot of one pet's cache: its id, size, and two bit masks of actions, those
 * downloaded and all of them. findMissingAction scans action bits from the lowest up and returns
 * the first one that is wanted but absent. The $default helper supplies 0 as the excluded mask
 * when bit 0 of mask is set.
 */
package com.vallaren.blesdk.ble.sendfile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PetCacheData {
    private final int allActions;
    private final int downloadedActions;
    private final int petId;
    private final int petSize;

    /**
     * marker is not read here; excludedActions is replaced only when bit 0 of mask is set.
     */
    public static Integer findMissingAction$default(PetCacheData petCacheData, int excludedActions, int mask, Object marker) {
        if ((mask & 1) != 0) {
            excludedActions = 0;
        }
        return petCacheData.findMissingAction(excludedActions);
    }

    public PetCacheData(int petId, int petSize, int downloadedActions, int allActions) {
        this.petId = petId;
        this.petSize = petSize;
        this.downloadedActions = downloadedActions;
        this.allActions = allActions;
    }

    public final int getPetId() {
        return this.petId;
    }

    public final int getPetSize() {
        return this.petSize;
    }

    public final int getDownloadedActions() {
        return this.downloadedActions;
    }

    public final int getAllActions() {
        return this.allActions;
    }

    /**
     * 返回第一个属于全部动作、未被排除且尚未下载的动作位
     */
    @Nullable
    public final Integer findMissingAction(int excludedActions) {
        // Nothing downloaded yields null, the same as nothing missing, even when allActions has
        // bits set.
        if (this.downloadedActions == 0) {
            return null;
        }
        // Only bits 0-13 are checked. Example: all=0b111, downloaded=0b001 and excluded=0b010
        // returns 4 (bit 2).
        for (int bit = 0; bit < 14; bit++) {
            int action = 1 << bit;
            if ((this.allActions & action) != 0 && (action & excludedActions) == 0 && (this.downloadedActions & action) == 0) {
                return Integer.valueOf(action);
            }
        }
        return null;
    }

    @Override
    @NotNull
    public String toString() {
        return "PetCacheData(petId=" + this.petId + ", petSize=" + this.petSize + ", downloadedActions=" + this.downloadedActions + ", allActions=" + this.allActions + ")";
    }
}
