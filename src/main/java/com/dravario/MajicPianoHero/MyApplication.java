/*
 * At app start, initializes the Parse SDK with an application id and client key, then saves this
 * device's installation record in the background.
 */
package com.dravario.MajicPianoHero;

import android.app.Application;

import com.parse.Parse;
import com.parse.ParseInstallation;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");

        ParseInstallation.getCurrentInstallation().saveInBackground();
    }

}
