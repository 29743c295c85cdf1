/*
 * Runs the drafts' SQL by hand over Room's connection API. bindAll writes a PublishBean's fifteen
 * fields into statement slots 1 to 15, and read takes them back from result columns 0 to 14, both
 * in COLUMNS order. The insert and update adapters share bindAll. Writes run through
 * performSuspending as write transactions, while the paging source reads one page per SELECT and
 * listens to the invalidation tracker so that any change to publish_draft makes the list load
 * again.
 */
package com.vallaren.cloud.modules.community.room

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.vallaren.cloud.modules.community.bbs.bean.PublishBean

/**
 * Implementation of DraftDao over the publish_draft table. The columns are bound and read in the
 * order of COLUMNS; medias, articleDetailBean and topicBeans are stored as JSON.
 */
class DraftDao_Impl(private val db: RoomDatabase) : DraftDao {

    /**
     * The converters hold no state of their own, so one instance of each serves every statement.
     */
    private val lists = ListConverters()
    private val beans = BeanConverters()

    /**
     * Slot numbers must follow COLUMNS exactly; adding a column means renumbering here, in read,
     * in the UPDATE text and in the WHERE slot 16.
     */
    private fun bindAll(statement: SQLiteStatement, entity: PublishBean) {
        // id goes in slot 1 even on insert, where nullif turns an id of 0 into NULL.
        statement.bindLong(1, entity.id)
        // type, artDetId and group_id are Ints widened to Long here; read narrows them back with
        // toInt.
        statement.bindLong(2, entity.type.toLong())
        statement.bindLong(3, entity.time)
        statement.bindLong(4, entity.artDetId.toLong())
        // coverImage and the four activity fields are nullable columns and go through bindText;
        // content, group_name and the JSON columns are NOT NULL and are bound directly.
        bindText(statement, 5, entity.coverImage)
        statement.bindText(6, entity.content)
        // medias and topicBeans are stored as JSON text; an empty list is stored as [].
        statement.bindText(7, lists.toImages(entity.medias))
        bindText(statement, 8, beans.toArticleDetail(entity.articleDetailBean))
        statement.bindText(9, lists.toTopics(entity.topicBeans))
        statement.bindLong(10, entity.group_id.toLong())
        statement.bindText(11, entity.group_name)
        bindText(statement, 12, entity.activityTimeStart)
        bindText(statement, 13, entity.activityTimeEnd)
        bindText(statement, 14, entity.activityAddress)
        bindText(statement, 15, entity.activityPerson)
    }

    /**
     * Binds SQL NULL for a null value and the text otherwise, matching the columns the schema lets
     * be null.
     */
    private fun bindText(statement: SQLiteStatement, index: Int, value: String?) {
        if (value == null) statement.bindNull(index) else statement.bindText(index, value)
    }

    /**
     * nullif(?, 0) turns an id of 0 into NULL, so AUTOINCREMENT assigns the next id. Any other id
     * is inserted as given, and the insert aborts with a constraint error if that id already
     * exists.
     */
    private val insertAdapter = object : EntityInsertAdapter<PublishBean>() {
        override fun createQuery() =
            "INSERT OR ABORT INTO `publish_draft` ($COLUMNS) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: PublishBean) = bindAll(statement, entity)
    }

    /**
     * Every column, id included, is set from the bean, and the row is found through slot 16, the
     * same id. An id that is not in the table updates no row.
     */
    private val updateAdapter = object : EntityDeleteOrUpdateAdapter<PublishBean>() {
        override fun createQuery() =
            "UPDATE OR ABORT `publish_draft` SET `id` = ?,`type` = ?,`time` = ?,`artDetId` = ?,`coverImage` = ?,`content` = ?," +
                "`medias` = ?,`articleDetailBean` = ?,`topicBeans` = ?,`group_id` = ?,`group_name` = ?,`activityTimeStart` = ?," +
                "`activityTimeEnd` = ?,`activityAddress` = ?,`activityPerson` = ? WHERE `id` = ?"

        // bindAll fills slots 1 to 15 for the SET list, then slot 16 takes the id for the WHERE
        // clause.
        override fun bind(statement: SQLiteStatement, entity: PublishBean) {
            bindAll(statement, entity)
            statement.bindLong(16, entity.id)
        }
    }

    /**
     * Runs in a write transaction and returns the id the row was given, which for a bean with id 0
     * is the one AUTOINCREMENT picked.
     */
    override suspend fun insert(draft: PublishBean): Long =
        performSuspending(db, false, true) { insertAdapter.insertAndReturnId(it, draft) }

    override suspend fun update(draft: PublishBean) {
        performSuspending(db, false, true) { updateAdapter.handle(it, draft) }
    }

    /**
     * The id is bound to the single placeholder, and use closes the statement even if step throws.
     */
    override suspend fun deleteById(id: Long) {
        performSuspending(db, false, true) { connection ->
            connection.prepare("DELETE FROM publish_draft WHERE id = ?").use {
                it.bindLong(1, id)
                it.step()
            }
        }
    }

    /**
     * Result columns count from 0 while bind slots count from 1, so column i here is slot i+1 in
     * bindAll.
     */
    private fun read(statement: SQLiteStatement): PublishBean = PublishBean().apply {
        id = statement.getLong(0)
        type = statement.getLong(1).toInt()
        time = statement.getLong(2)
        artDetId = statement.getLong(3).toInt()
        // The nullable columns are checked with isNull first, so a NULL comes back as a null
        // field.
        coverImage = if (statement.isNull(4)) null else statement.getText(4)
        content = statement.getText(5)
        // medias and topicBeans go through the list converters, so a stored JSON null comes back
        // as an empty list.
        medias = lists.fromImages(statement.getText(6))
        // A NULL column stays a null bean without the converter being called.
        articleDetailBean = if (statement.isNull(7)) null else beans.fromArticleDetail(statement.getText(7))
        topicBeans = lists.fromTopics(statement.getText(8))
        group_id = statement.getLong(9).toInt()
        group_name = statement.getText(10)
        activityTimeStart = if (statement.isNull(11)) null else statement.getText(11)
        activityTimeEnd = if (statement.isNull(12)) null else statement.getText(12)
        activityAddress = if (statement.isNull(13)) null else statement.getText(13)
        activityPerson = if (statement.isNull(14)) null else statement.getText(14)
    }

    /**
     * Pages of drafts, newest first, read with LIMIT and OFFSET. The source is invalidated when
     * the table changes, so the list loads again after a draft is added, saved or deleted.
     */
    override fun getDraftPagingSource(): PagingSource<Int, PublishBean> = object : PagingSource<Int, PublishBean>() {
        // Watches publish_draft; any write to it marks this source invalid, and Paging then asks
        // getDraftPagingSource for a new one.
        private val observer = object : InvalidationTracker.Observer(arrayOf("publish_draft")) {
            override fun onInvalidated(tables: Set<String>) = invalidate()
        }

        // The observer is added when the source is built and removed once the source is
        // invalidated, so a used-up source lets go of the tracker.
        init {
            db.invalidationTracker.addObserver(observer)
            registerInvalidatedCallback { db.invalidationTracker.removeObserver(observer) }
        }

        // The reload starts about half an initial load before the anchor. With anchorPosition 25
        // and initialLoadSize 30 the key is 25 - 15 = 10; with anchor 5 it would be -10 and is
        // held at 0.
        override fun getRefreshKey(state: PagingState<Int, PublishBean>): Int? =
            state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PublishBean> {
            // The key is a row offset; the first load has none and starts at row 0.
            val key = params.key ?: 0
            // A prepend reads the rows before key, never more than key of them. With key 10 and
            // loadSize 30, limit is 10 and offset is 0; append and refresh read loadSize rows
            // starting at key.
            val limit = if (params is LoadParams.Prepend) minOf(params.loadSize, key) else params.loadSize
            val offset = if (params is LoadParams.Prepend) key - limit else key
            // A read-only connection with no transaction: one SELECT per page.
            val rows = performSuspending(db, true, false) { connection ->
                connection.prepare("SELECT $COLUMNS FROM publish_draft ORDER BY time DESC LIMIT ? OFFSET ?").use {
                    it.bindLong(1, limit.toLong())
                    it.bindLong(2, offset.toLong())
                    val out = mutableListOf<PublishBean>()
                    while (it.step()) out.add(read(it))
                    out
                }
            }
            // prevKey is this page's own offset, which a prepend treats as the end of the rows
            // before it, and it is null at offset 0. nextKey is null once a page comes back short:
            // 12 rows where 30 were asked means the end.
            return LoadResult.Page(
                data = rows,
                prevKey = if (offset == 0) null else offset,
                nextKey = if (rows.size < limit) null else offset + rows.size
            )
        }
    }

    /**
     * The column list for the INSERT and the paged SELECT, in the order that bindAll and read
     * depend on.
     */
    private companion object {
        const val COLUMNS = "`id`,`type`,`time`,`artDetId`,`coverImage`,`content`,`medias`,`articleDetailBean`,`topicBeans`," +
            "`group_id`,`group_name`,`activityTimeStart`,`activityTimeEnd`,`activityAddress`,`activityPerson`"
    }
}
