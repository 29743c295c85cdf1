package com.vallaren.cloud.modules.community.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.vallaren.cloud.modules.community.bbs.bean.PublishBean
import java.lang.reflect.InvocationTargetException

/**
 * Changing entities or version 3 without a Migration drops and recreates the tables on upgrade,
 * losing stored PublishBean rows.
 */
@Database(
    entities = [
        PublishBean::class
    ],
    version = 3,
    exportSchema = false
)
@TypeConverters(DateConverters::class, BeanConverters::class, ListConverters::class)
abstract class NiuRoomDatabase : RoomDatabase() {

    abstract fun draftDao(): DraftDao

    companion object {
        /**
         * Only touched inside the synchronized getDatabase, so one database is built per process.
         */
        private var instance: NiuRoomDatabase? = null


        /**
         * Make the database to be a Singleton
         */
        @Synchronized
        @Throws(NoSuchMethodException::class, InvocationTargetException::class)
        fun getDatabase(context: Context): NiuRoomDatabase {
            if (instance == null) {
                // Application context keeps the singleton from holding an Activity. The file is
                // not the app's Niu.db: a second database at another version in the same file
                // would drop the other's tables each time one of them opens it.
                instance = Room.databaseBuilder(
                    context.applicationContext,
                    NiuRoomDatabase::class.java,
                    "NiuCommunity.db"
                ).fallbackToDestructiveMigration().build()
            }
            val database = instance
            return database!!
        }
    }
}
