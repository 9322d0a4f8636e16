package com.talverio.xembao24h;

import android.app.Application;

import com.talverio.xembao24h.entries.AppInfo;
import com.talverio.xembao24h.helper.AppSkin;
import com.talverio.xembao24h.helper.MyDatabase;
import com.talverio.xembao24h.utils.Config;

import vk.utils.lib.MySharePreferences;

/**
 * The application: holds the config, the preferences, the database, the skin and the app info
 * that the launcher fetched.
 */
public class UILApplication extends Application {

    private static UILApplication instance;

    private Config config;
    private MySharePreferences mySharePreferences;
    private MyDatabase database;
    private AppSkin appSkin;
    private AppInfo appInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        config = new Config(this);
        mySharePreferences = new MySharePreferences(this, config.SHARE_PREFERENCE_NAME);
        database = new MyDatabase(this, config.DB_NAME, config.DB_VERSION);
        // AppSkin writes "skin" whenever it changes; the kept value is the skin to start with.
        AppSkin.SKIN skin = mySharePreferences.getStrings("skin", "light").equals("dark")
                ? AppSkin.SKIN.DARK : AppSkin.SKIN.LIGHT;
        appSkin = AppSkin.getInstance(this, skin);
    }

    public static UILApplication getInstance() {
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    public MySharePreferences getMySharePrefernces() {
        return mySharePreferences;
    }

    public MyDatabase getDatabase() {
        return database;
    }

    public AppSkin getAppSkin() {
        return appSkin;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
