/*
 * Opens the database once at process start through greenDAO and keeps one DaoSession that screens
 * reuse through getDaoSession, along with a static reference to the running Application.
 */
package com.nornerix.microbanking;

import android.app.Application;

import com.nornerix.microbanking.model.DaoMaster;
import com.nornerix.microbanking.model.DaoSession;

/**
 * Opens the app's database once and keeps its session. The running instance is kept for helpers
 * that have no context of their own, such as Utility.isNetworkConnected().
 */
public class MoboScanApplication extends Application {
    private static MoboScanApplication instance;
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance stays null only until onCreate runs.
        instance = this;
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "microbanking-db").getWritableDb()).newSession();
    }

    public static MoboScanApplication getInstance() {
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
