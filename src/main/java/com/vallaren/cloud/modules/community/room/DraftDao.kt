/*
 * Room DAO for the draft table. Insert and update take a whole PublishBean, delete goes by id
 * alone, and reading is paged newest first through a PagingSource. The three writes are suspend
 * functions and must be called from a coroutine.
 */
package com.vallaren.cloud.modules.community.room

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.vallaren.cloud.modules.community.bbs.bean.PublishBean

/**
 * 草稿箱：未发表的帖子与动态
 */
@Dao
interface DraftDao {

    /**
     * Returns the id of the new row.
     */
    @Insert
    suspend fun insert(draft: PublishBean): Long

    /**
     * The row is matched by the bean's id; a bean whose id is not in the table changes nothing.
     */
    @Update
    suspend fun update(draft: PublishBean)

    /**
     * An id that is not in the table deletes no row and raises no error.
     */
    @Query("DELETE FROM publish_draft WHERE id = :id")
    suspend fun deleteById(id: Long)

    /**
     * Newest first.
     */
    @Query("SELECT * FROM publish_draft ORDER BY time DESC")
    fun getDraftPagingSource(): PagingSource<Int, PublishBean>
}
