package com.dalmedex.alian.app.module;

import android.app.Application;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.log.OrmLog;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DBManager {

    private LiteOrm mLiteOrm;
    private Application application;

    @Inject
    public DBManager(Application application) {
        this.application = application;
    }

    // The database is opened once, named after the account given on the first call.
    public LiteOrm getLiteOrm(String dbName) {
        if (mLiteOrm == null) {
            synchronized (DBManager.class) {
                if (mLiteOrm == null) {
                    // OrmLog.isPrint is a static flag, so this turns on ORM logging for the whole
                    // process.
                    OrmLog.isPrint = true;
                    // Example: dbName "1001" opens "alian1001.db".
                    mLiteOrm = LiteOrm.newSingleInstance(application, "alian" + dbName + ".db");
                }
            }
        }
        return mLiteOrm;
    }
}
