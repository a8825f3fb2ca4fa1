/*
 * Sets up process-wide services when the application starts, and hands out the application context
 * and the one database session through static getters. onCreate stores the context first, then
 * installs Stetho debugging, opens the database, and initializes the API client, the toast helper
 * and the logger. Both static getters return null if read before onCreate has run.
 */
package com.vallaria.babystory;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.facebook.stetho.Stetho;
import com.vallaria.babystory.greendao.DaoMaster;
import com.vallaria.babystory.greendao.DaoSession;
import com.vallaria.babystory.network.model.api.client.ApiInitializer;
import com.vallaria.babystory.util.ToastUtil;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

public class App extends Application
{
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    /**
     * Created once in initDatabase; every caller of getDaoSession shares this session.
     */
    private static DaoSession daoSession;

    @Override
    public void onCreate()
    {
        super.onCreate();

        appContext = getApplicationContext();

        Stetho.initialize(
                Stetho.newInitializerBuilder(this)
                        .enableDumpapp(Stetho.defaultDumperPluginsProvider(this))
                        .enableWebKitInspector(Stetho.defaultInspectorModulesProvider(this))
                        .build());

        initDatabase();

        ApiInitializer.init();
        ToastUtil.init(this);
        // LogLevel.NONE turns off Logger output while the logging calls stay in place.
        Logger
                .init("LogTAG")
                .logLevel(LogLevel.NONE)
        ;
    }

    public static Context getAppContext() {
        return appContext;
    }

    private void initDatabase() {
        // OpenHelper keeps the stored audios when the schema version changes.
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(getApplicationContext(), "tv-db", null);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    public static DaoSession getDaoSession(){
        return daoSession;
    }
}
