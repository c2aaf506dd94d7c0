/*
 * Finds the launcher activity through the package manager's launch intent, builds it with
 * Robolectric and prints its info text, one "[x] " or "[ ] " line per song by tick visibility,
 * then the save button label.
 */
package com.dravario.MajicPianoHero;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import parseserver.ParseServer;

/**
 * Starts the app in Robolectric as a person opens it, with the Parse stand-in running: Robolectric
 * creates MyApplication from the manifest, the launcher activity opens and its screen is printed.
 * Not a test: README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void startParseServer() throws Exception {
        ParseServer.start();
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent's component names the class; asSubclass throws ClassCastException if
        // that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println(((TextView) activity.findViewById(R.id.tv_info)).getText());
        ListView list = activity.findViewById(R.id.lv_notes);
        for(int i = 0; i < list.getCount(); i++) {
            // Each row is built from the adapter, so every song prints even if the ListView has
            // not laid them all out.
            View row = list.getAdapter().getView(i, null, list);
            boolean ticked = row.findViewById(R.id.iv_tick).getVisibility() == View.VISIBLE;
            System.out.println((ticked ? "[x] " : "[ ] ") + ((TextView) row.findViewById(R.id.tv_title)).getText());
        }
        System.out.println("[" + ((TextView) activity.findViewById(R.id.bt_save)).getText() + "]");
    }

}
