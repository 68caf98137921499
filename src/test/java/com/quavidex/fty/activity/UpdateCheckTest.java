/*
 * Serves a release with version code 2 and name 1.1 from a local server that runs for the whole
 * class and stops after it. The test checks that the main screen shows a dialog whose message
 * names 1.1. Its OK must start a view intent for the release's download URL.
 */
package com.quavidex.fty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.quavidex.fty.R;
import com.quavidex.fty.TestApp;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.sim.ReleaseServer;
import com.quavidex.fty.sim.SimulatedLight;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** A newer release on the server shows the update dialog, whose button opens the download page. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * The same constant is served and then compared with the intent's data, so the URL given to
     * the server and the URL opened must match exactly.
     */
    private static final String URL = "https://example.com/fty-1.1.apk";
    private static ReleaseServer server;

    // Before the app starts; Dalvik as on a phone, where Retrofit answers on the main thread.
    @BeforeClass
    public static void releaseServer() throws IOException {
        // Version code 2 is above the 1 that the same-version test shows is treated as current.
        server = ReleaseServer.start("2", "1.1", URL);
        System.setProperty("fir.host", server.url());
        System.setProperty("java.vm.name", "Dalvik");
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void newerReleaseShowsTheUpdateDialog() {
        AppHost host = TestApp.mainScreen(SimulatedLight.inRange("Light-1", "11:22:33:44:55:01"));
        assertTrue(host.runUntil(() -> host.dialogView(R.id.dialog_ok) != null, 5000));
        assertTrue(((TextView) host.dialogView(R.id.dialog_message)).getText().toString().contains("1.1"));

        host.dialogView(R.id.dialog_ok).performClick();
        // Under Robolectric the click opens no browser; the shadow records the started intent,
        // which is read here.
        Intent browser = shadowOf(host.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(URL, browser.getDataString());
    }
}
