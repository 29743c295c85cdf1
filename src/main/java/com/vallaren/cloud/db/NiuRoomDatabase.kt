/*
 * Lazily builds and caches one Room database file, Niu.db, holding the StatisRecord table, and
 * hands out its DAO. Callers go through getDatabase so that they all share the same instance.
 */
package com.vallaren.cloud.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.vallaren.cloud.statistic.StatisRecordDao
import com.vallaren.cloud.statistic.bean.StatisRecord

/**
 * 数据库连接
 */
@Database(
    entities = [StatisRecord::class],
    version = 5,
    exportSchema = false
)
abstract class NiuRoomDatabase : RoomDatabase(){
    companion object{
        private var instance: NiuRoomDatabase? = null
        /**
         * Synchronized makes the null check and the build one step, so two threads cannot build
         * two databases.
         */
        @Synchronized
        fun getDatabase(context: Context): NiuRoomDatabase {
            if(instance == null){
                // The application context keeps an Activity from being held by the cached
                // instance. With destructive fallback, a version change that has no migration
                // drops the existing records.
                instance = Room.databaseBuilder(context.applicationContext, NiuRoomDatabase::class.java, "Niu.db")
                    .fallbackToDestructiveMigration().build()
            }
            return  instance!!

        }
    }

    abstract fun getStatisRecordDao(): StatisRecordDao
}
