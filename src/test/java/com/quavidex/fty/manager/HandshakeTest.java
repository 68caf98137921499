package com.quavidex.fty.manager;

import static com.quavidex.fty.manager.BleRulesTest.frame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavidex.blelib.bleapi.BlockUtils;
import com.quavidex.fty.TestApp;
import com.quavidex.fty.activity.Screens;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.sim.SimulatedLight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The handshake: the app's frames and their CRC, a refused echo and a failure reply both end the link;
 * another non-zero result is only logged.
 */
@RunWith(RobolectricTestRunner.class)
public class HandshakeTest {

    @Test
    public void refusedHandshakeDisconnects() {
        SimulatedLight one = SimulatedLight.inRange("Light-1", "11:22:33:44:55:01");
        SimulatedLight two = SimulatedLight.inRange("Light-2", "11:22:33:44:55:02");
        AppHost host = TestApp.mainScreen(one, two);
        byte[] hello = one.received().get(0);
        assertArrayEquals(new byte[]{(byte) 0xA0, 0, 8, 'C', 'C', 'H', 'I', 'P'}, Arrays.copyOf(hello, 8));
        for (byte[] f : one.received()) {
            int crc = BlockUtils.crc16Check(f);
            assertEquals((byte) crc, f[f.length - 2]);
            assertEquals((byte) (crc >> 8), f[f.length - 1]);
        }

        // Replies as if from the lights: a failure (body[8] == 1) disconnects at once, another result is logged.
        new Protocol().praseData(two.mac, frame(0x01, 'C', 'C', 'H', 'I', 'P', 1, 0, 0, 1));
        assertTrue(host.runUntil(() -> !Screens.linked(two.mac), 500));
        new Protocol().praseData(one.mac, frame(0x01, 'C', 'C', 'H', 'I', 'P', 1));
        host.run(300);
        assertTrue(Screens.linked(one.mac));

        // Keys the light never sent: the app's echo (XOR 0x24, 0x4C) is refused by the light and the link ends.
        new Protocol().praseData(one.mac, frame(0x00, 'C', 'C', 'H', 'I', 'P', 0x11, 0x22));
        assertTrue(host.runUntil(() -> one.received(0x01).size() == 2, 1000));
        byte[] echo = one.received(0x01).get(1);
        assertEquals(0x11 ^ 0x24, echo[8]);
        assertEquals(0x22 ^ 0x4C, echo[9]);
        assertTrue(host.runUntil(() -> !Screens.linked(one.mac), 3000));
        assertFalse(one.isConnected());
        assertTrue(BleManager.getInstance().getConnectedDevices().isEmpty());
    }
}
