/*
 * Declares Room operations on the statis_record table: one insert, reads of all rows, of a
 * count-limited slice or of rows above an id, and deletes by exact id, by id ceiling or by entity
 * list.
 */
package com.vallaren.cloud.statistic;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.vallaren.cloud.statistic.bean.StatisRecord;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface StatisRecordDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(@NotNull StatisRecord record);

    /**
     * This query and deleteUpToId both key on id, so rows above a saved id can be read and later
     * everything at or below it removed.
     */
    @Query("SELECT * FROM statis_record WHERE id > :startId LIMIT :counts")
    @NotNull
    List<StatisRecord> queryAfterId(long startId, int counts);

    @Query("SELECT * FROM statis_record")
    @NotNull
    List<StatisRecord> getAll();

    @Query("SELECT * FROM statis_record LIMIT :counts")
    @NotNull
    List<StatisRecord> queryLimit(int counts);

    @Query("DELETE FROM statis_record WHERE id <= :id")
    void deleteUpToId(long id);

    @Delete
    void deleteRecords(@NotNull List<? extends StatisRecord> records);

    @Query("DELETE FROM statis_record WHERE id = :id ")
    void deleteById(long id);
}
