/*
 * Keeps one process-wide manager for a greenDAO database opened through DbOpenHelper, and hands
 * out a cached read session and a cached write session. getInstance builds the manager once with
 * double-checked locking. Each static session getter goes through it, creates its DaoMaster and
 * session on first use, and returns that same session afterwards.
 */
package com.vallaren.cloud.db;

import android.content.Context;

import com.vallaren.cloud.db.greendao.DaoMaster;
import com.vallaren.cloud.db.greendao.DaoSession;

public class DbManager {

    /**
     * volatile so that a thread which sees a non-null instance also sees its fully built fields
     * under double-checked locking.
     */
    private static volatile DbManager instance;

    private DaoMaster writableDaoMaster;
    private DaoMaster readableDaoMaster;
    private DaoSession writableSession;
    private DaoSession readableSession;
    private DaoMaster.CreateTablesOpenHelper openHelper;

    public DbManager(Context context) {
        // context.getApplicationContext() 是全局上下文
        openHelper = new DbOpenHelper(context.getApplicationContext(), "niu_manager", null);
    }

    /**
     * 在需要获得数据库实例的时候调用 getInstance(getApplicationContext())
     */
    public static DbManager getInstance(Context context){
        // The context only counts on the first call; later calls get the existing manager whatever
        // context they pass.
        if(instance == null){
            synchronized(DbManager.class){
                if(instance == null)
                    instance = new DbManager(context);
            }
        }
        return instance;
    }

    /*
     * @desc：获取只读数据库
     */
    private synchronized DaoSession obtainReadableSession(){
        // The method is synchronized on the manager, so two concurrent first calls cannot build
        // two readable sessions. The writable side below follows the same rule.
        if (readableSession == null) {
            if (readableDaoMaster == null)
                readableDaoMaster = new DaoMaster(openHelper.getReadableDatabase());
            readableSession = readableDaoMaster.newSession();
        }
        return readableSession;
    }

    /*
     * @desc：获取只读数据库
     */
    public static DaoSession getReadableSession(Context context){
        return getInstance(context).obtainReadableSession();
    }

    /*
     * @desc：获取可写数据库
     */
    private synchronized DaoSession obtainWritableSession(){
        if (writableSession == null) {
            if (writableDaoMaster == null) {
                writableDaoMaster = new DaoMaster(openHelper.getWritableDatabase());
            }
            writableSession = writableDaoMaster.newSession();
        }
        return writableSession;
    }

    /*
     * @desc：获取可写数据库
     */
    public static DaoSession getWritableSession(Context context){
        return getInstance(context).obtainWritableSession();
    }

}
