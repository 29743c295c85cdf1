package com.vallaren.blesdk.ble.sendfile;

import org.jetbrains.annotations.NotNull;

public final class BleSendFileInfo {
    private final int curPetId;
    private final int needSupplement;
    private final int petId1;
    private final int petId2;
    private final int petId3;
    private final int petId4;

    public BleSendFileInfo(int petId1, int petId2, int petId3, int petId4, int curPetId, int needSupplement) {
        this.petId1 = petId1;
        this.petId2 = petId2;
        this.petId3 = petId3;
        this.petId4 = petId4;
        this.curPetId = curPetId;
        this.needSupplement = needSupplement;
    }

    public final int getCurPetId() {
        return this.curPetId;
    }

    public final int getNeedSupplement() {
        return this.needSupplement;
    }


    public final int getPetId1() {
        return this.petId1;
    }

    public final int getPetId2() {
        return this.petId2;
    }

    public final int getPetId3() {
        return this.petId3;
    }

    /**
     * True if any of the four slots equals petId; the same id may sit in several slots.
     */
    public final boolean isInPetIds(int petId) {
        return this.petId1 == petId || this.petId2 == petId || this.petId3 == petId || this.petId4 == petId;
    }

    /**
     * The current pet counts even when it is in none of the four slots. needSupplement plays no
     * part here.
     */
    public final boolean hasPet(int petId) {
        return isCurrentPet(petId) || isInPetIds(petId);
    }

    public final boolean isCurrentPet(int petId) {
        return this.curPetId == petId;
    }

    @Override
    @NotNull
    public String toString() {
        return "StoredPet(petId1=" + this.petId1 + ", petId2=" + this.petId2 + ", petId3=" + this.petId3 + ", petId4=" + this.petId4 + ", curPetId=" + this.curPetId + ", needSupplement=" + this.needSupplement + ")";
    }

}
