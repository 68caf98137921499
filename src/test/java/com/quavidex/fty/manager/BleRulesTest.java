/*
 * Feeds Protocol.praseData hand-built frames and checks what BleManager records about the light.
 * It also parses advertisement bytes with ScanRecordUtil and drives BleManager's disconnect
 * callback to see which lights end up in a disconnect event. frame() and seal() build frames in
 * the light's layout with a valid CRC, and HandshakeTest reuses frame() to reply as a light.
 */
package com.quavidex.fty.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavidex.blelib.bleapi.BlockUtils;
import com.quavidex.fty.bean.DeviceBean;
import com.quavidex.fty.bean.EventBusMessage;
import com.quavidex.fty.bean.Light;
import com.quavidex.fty.ble.ScanRecordUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rules the links rest on: Protocol's frame checks and status layout, the advertisement parser, the reconnect counter. */
@RunWith(RobolectricTestRunner.class)
public class BleRulesTest {
    private static final String MAC = "11:22:33:44:55:07";
    // on, mode, effect, brightness, speed, sensitivity, R, G, B, CT, order R, G, B, light's own microphone
    private static final int[] STATUS = {1, 0x05, 2, 80, 50, 60, 0xFF, 0x80, 0, 200, 2, 1, 0, 1};
    /**
     * Filled by onEvent only while this instance is registered on the bus.
     */
    private final List<String> disconnected = new ArrayList<>();

    @Test
    public void framesFailingACheckAreDroppedAndStatusIsParsed() {
        // The header and length cases are resealed, so their CRC stays valid and only that one
        // field is wrong; the crc and swapped cases keep their fields but break the check.
        byte[] header = frame(0x10, STATUS);
        header[0] = (byte) 0xA0;
        byte[] length = frame(0x10, STATUS);
        length[2]++;
        byte[] crc = frame(0x10, STATUS);
        crc[crc.length - 1] ^= 1;
        byte[] swapped = frame(0x10, STATUS);
        byte low = swapped[swapped.length - 2];
        swapped[swapped.length - 2] = swapped[swapped.length - 1];
        swapped[swapped.length - 1] = low;
        // Keeps 13 of the 14 status values; frame() seals these with a matching length byte, so
        // only the body size is off.
        int[] shortBody = new int[13];
        System.arraycopy(STATUS, 0, shortBody, 0, 13);
        for (byte[] bad : new byte[][]{seal(header), seal(length), crc, swapped, frame(0x10, shortBody),
                {(byte) 0xA1, 0x10, 2, 0}, null}) {
            new Protocol().praseData(MAC, bad);
            // getLight returns a Light even before any status arrives; its mac stays null until a
            // status frame is accepted, so null here means the frame was dropped.
            assertNull(BleManager.getInstance().getLight(MAC).getMac());
        }

        new Protocol().praseData(MAC, frame(0x10, STATUS));
        Light light = BleManager.getInstance().getLight(MAC);
        assertEquals(MAC, light.getMac());
        assertTrue(light.isOnOff());
        assertEquals(0x05, light.getLightMode());
        // Effect value 2 gives DYNAMIC.
        assertEquals(Light.LightEffect.DYNAMIC, light.getLightEffect());
        assertEquals(80, light.getBrightness());
        assertEquals(60, light.getSensitivity());
        // 0xFF, 0x80 and 0 are R, G and B; G compares as the signed byte (byte) 0x80, which is
        // -128.
        assertEquals((byte) 0x80, light.getColor().getG());
        assertEquals(200, light.getColorTemperature());
        // The last STATUS value, 1, sets the flag for the light's own microphone.
        assertTrue(light.isDeviceRhythm());
    }

    @Test
    public void scanRecordGivesFullServiceUuidsOrNull() {
        // Holds three AD structures: flags (length 2, type 0x01); complete 16-bit service UUIDs
        // (length 3, type 0x03, bytes 0x01 0xFF); and the complete local name "L-1". The UUID
        // bytes are little-endian, 0xFF01, and are expanded into the Bluetooth base UUID.
        byte[] adv = {2, 0x01, 0x06, 3, 0x03, 0x01, (byte) 0xFF, 4, 0x09, 'L', '-', '1'};
        assertEquals("[0000ff01-0000-1000-8000-00805f9b34fb]", ScanRecordUtil.parseFromBytes(adv).getServiceUuids().toString());
        // With flags alone, parsing succeeds but the UUID list is null, not empty.
        assertNull(ScanRecordUtil.parseFromBytes(new byte[]{2, 0x01, 0x06}).getServiceUuids());
        // The length 5 promises four more bytes but only two follow, so the whole record is
        // rejected.
        assertNull(ScanRecordUtil.parseFromBytes(new byte[]{5, 0x03, 0x01}));
        assertNull(ScanRecordUtil.parseFromBytes(null));
    }

    @Test
    public void dropsAreRequeuedThreeTimesOnlyForAutoConnectLights() {
        String auto = "11:22:33:44:55:0A", manual = "11:22:33:44:55:0B";
        BleManager manager = BleManager.getInstance();
        for (String mac : new String[]{auto, manual}) {
            GreenDaoManager.getInstance().insertDevice(new DeviceBean(mac, mac, false));
            manager.addAutoConnectDevice(GreenDaoManager.getInstance().queryDevice(mac));
        }
        GreenDaoManager.getInstance().updateDeviceAuto(manual, false);
        // Four drops for the auto light (one more than the three requeues) and one drop for the
        // manual light.
        for (int i = 0; i < 4; i++) manager.deviceStateCallback.deviceDisConnected(auto);
        manager.deviceStateCallback.deviceDisConnected(manual);
        manager.disconnect();
        // Registered only now, so onEvent sees just the events the main looper delivers during
        // idle(), after disconnect(); unregistering keeps this instance off the default bus.
        EventBus.getDefault().register(this);
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);
        // Each MAC must appear exactly once, auto first.
        assertEquals(Arrays.asList(auto, manual), disconnected);
    }

    @Subscribe
    public void onEvent(EventBusMessage message) {
        if ("device_disconnected".equals(message.message)) disconnected.add((String) message.value);
    }

    /** A light's frame A1 cmd len body crcLo crcHi. */
    static byte[] frame(int cmd, int... body) {
        // Example: the 14 STATUS values give a 19-byte array whose length byte is 17, the body
        // size plus 3.
        byte[] f = new byte[body.length + 5];
        f[0] = (byte) 0xA1;
        f[1] = (byte) cmd;
        f[2] = (byte) (body.length + 3);
        for (int i = 0; i < body.length; i++) f[3 + i] = (byte) body[i];
        return seal(f);
    }

    // CRC over the frame less its last two bytes, low byte first.
    static byte[] seal(byte[] f) {
        int crc = BlockUtils.crc16Check(f);
        // Low byte at length-2, high byte last: a CRC of 0x1234 gives 0x34 then 0x12. seal writes
        // into f and returns that same array.
        f[f.length - 2] = (byte) crc;
        f[f.length - 1] = (byte) (crc >> 8);
        return f;
    }
}
