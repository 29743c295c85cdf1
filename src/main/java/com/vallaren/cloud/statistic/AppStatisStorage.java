/*
 * Stores statistics values in the key-value store named by getName, and the private constructor
 * leaves INSTANCE as the only way in. It holds a bbs visit timestamp, a running bbs visit duration
 * and the last uploaded record id, and each reads back as 0 when it was never set.
 */
package com.vallaren.cloud.statistic;

import com.vallaren.utils.storage.MmkvStore;

import org.jetbrains.annotations.NotNull;

public final class AppStatisStorage extends MmkvStore {

    @NotNull
    public static final AppStatisStorage INSTANCE = new AppStatisStorage();

    private AppStatisStorage() {
    }

    @NotNull
    @Override
    public String getName() {
        return "app_statistic_storage";
    }

    public final void setBbsVisitTime(long time) {
        putLong("bbs_visit_time", time);
    }

    public final long getBbsVisitDuration() {
        return getLong("bbs_visit_duration", 0L);
    }

    public final long getBbsVisitTime() {
        return getLong("bbs_visit_time", 0);
    }

    public final long getLastUploadRecordId() {
        return getLong("lastUploadRecordId", 0L);
    }

    public final void setLastUploadRecordId(long lastUploadRecordId) {
        putLong("lastUploadRecordId", lastUploadRecordId);
    }

    public final void updateBbsVisitTime() {
        setBbsVisitTime(System.currentTimeMillis());
    }

    public final void addBbsVisitDuration(long duration) {
        addBbsVisitDuration(duration, false);
    }

    public final void addBbsVisitDuration(long duration, boolean isKill) {
        setBbsVisitTime(System.currentTimeMillis());
        // With isKill the given duration replaces the stored total instead of adding to it: a
        // stored 300 plus 200 saves 500, but with isKill it saves 200. The timestamp is refreshed
        // first in both cases.
        duration = isKill ? duration : getBbsVisitDuration() + duration;
        putLong("bbs_visit_duration", duration);
    }
}
