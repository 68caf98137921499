/*
 * Serves a release whose version code is 1 from a local server before the app starts. It then
 * checks that the main screen, once it has logged the server's reply, shows no dialog with an OK
 * button. The server lives for the whole class.
 */
package com.quavidex.fty.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;

/** The release the app already has (version code 1) shows nothing. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckSameVersionTest {
    private static ReleaseServer server;

    @BeforeClass
    public static void releaseServer() throws IOException {
        server = ReleaseServer.start("1", "1.0", "https://example.com/fty-1.0.apk");
        // Set in @BeforeClass so the property already points at the local server when mainScreen
        // launches the app.
        System.setProperty("fir.host", server.url());
        System.setProperty("java.vm.name", "Dalvik");
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void sameVersionShowsNothing() {
        AppHost host = TestApp.mainScreen(SimulatedLight.inRange("Light-1", "11:22:33:44:55:01"));
        // The app logs the server's answer before comparing.
        assertTrue(host.runUntil(() -> ShadowLog.getLogsForTag("MainActivity").stream()
                .anyMatch(log -> log.msg.startsWith("fir: ")), 5000));
        // A short extra run gives any dialog that would follow the logged answer time to appear
        // before the null check.
        host.run(300);
        assertNull(host.dialogView(R.id.dialog_ok));
    }
}
