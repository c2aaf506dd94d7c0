/*
 * Checks that starting the app saves the current Parse installation to the local server, with its
 * installation id, device type and package name.
 */
package com.dravario.MajicPianoHero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.parse.ParseInstallation;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import parseserver.ParseServer;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @BeforeClass
    public static void startParseServer() throws Exception {
        // start ignores repeat calls, so one server serves this class and StartApp.
        ParseServer.start();
    }

    @Test
    public void startSavesTheInstallation() throws Exception {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        // The save runs in the background, so the loop idles the main looper and waits up to 200 ×
        // 50 ms, about 10 s, for an object id.
        for(int i = 0; i < 200 && installation.getObjectId() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        JSONObject stored = ParseServer.objects.get("_Installation/" + installation.getObjectId());
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals(installation.getInstallationId(), stored.getString("installationId"));
        assertEquals("android", stored.getString("deviceType"));
        assertEquals("com.dravario.MajicPianoHero", stored.getString("appIdentifier"));
    }

}
