/*
 * Holds one open LiteOrm database at a time and replaces it when a different name is requested.
 */
package com.dalmedex.alian.app.module;

import android.app.Application;
import android.text.TextUtils;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.log.OrmLog;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DBManager {

    private volatile LiteOrm mLiteOrm;
    private volatile String mDbName;
    private Application application;

    @Inject
    public DBManager(Application application) {
        this.application = application;
    }

    // The database is named after the account; another account opens its own.
    public LiteOrm getLiteOrm(String dbName) {
        // The name is checked once without the lock and again inside it, so concurrent callers
        // asking for the same name do not open it twice.
        if (mLiteOrm == null || !TextUtils.equals(dbName, mDbName)) {
            synchronized (DBManager.class) {
                if (mLiteOrm == null || !TextUtils.equals(dbName, mDbName)) {
                    OrmLog.isPrint = true;
                    // Example: dbName "1001" opens "alian1001.db"; a later call with "1002"
                    // replaces the held instance.
                    mLiteOrm = LiteOrm.newSingleInstance(application, "alian" + dbName + ".db");
                    mDbName = dbName;
                }
            }
        }
        return mLiteOrm;
    }
}
