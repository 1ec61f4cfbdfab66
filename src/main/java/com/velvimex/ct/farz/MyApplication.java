package com.velvimex.ct.farz;

import android.app.Application;
import android.support.v7.app.AppCompatDelegate;

public class MyApplication extends Application {

    @Override
    public void onCreate() {

        // set before any activity is created, this will disable night mode
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // Runs after the night mode is set; keep that order when adding startup code.
        super.onCreate();
    }
}
