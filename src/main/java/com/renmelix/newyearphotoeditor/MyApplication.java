/*
 * Initializes the ads runtime once per process start, passing this application and the app ID read
 * from string resources, with no completion callback.
 */
package com.renmelix.newyearphotoeditor;

import android.app.Application;

import unnamed.AdsRuntime;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        final String ADMOB_APP_ID = getString(R.string.admob_app_id);
        AdsRuntime.getInstance().initialize(this, ADMOB_APP_ID, null);
    }
}
