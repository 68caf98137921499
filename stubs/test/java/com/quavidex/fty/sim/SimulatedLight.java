// Stand-in for a light (test class path only): advertises service ff01, accepts GATT connections and answers the app's frames.
package com.quavidex.fty.sim;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.quavidex.blelib.bleapi.BleUtils;
import com.quavidex.blelib.bleapi.BlockUtils;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * One light in range of the phone. It answers on the main looper, as the phone's Bluetooth stack
 * delivers to the app; {@link #await} runs that looper while waiting. Its state fields are what
 * its status reply (0x10) reports and what the app's commands change.
 */
public class SimulatedLight {
    private static final UUID SERVICE = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000ff03-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String name;
    public final String mac;
    public volatile boolean on = true;
    public volatile int mode = 1, effect = 0, brightness = 80, speed = 50, sensitivity = 60;
    public volatile int red = 0, green = 0, blue = 255, temperature = 128;
    public volatile int orderR = 0, orderG = 1, orderB = 2;
    public volatile boolean hasMicrophone, autoOn, autoOff, rhythmOn;
    public volatile int rhythmLevel;
    /** Alarm records by number: number, enable, week, hour, minute, second, action (as 0x34 wrote them). */
    public final Map<Integer, byte[]> alarms = Collections.synchronizedMap(new TreeMap<>());

    private final List<byte[]> frames = Collections.synchronizedList(new ArrayList<>());
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    private final BluetoothGattDescriptor ccc = new BluetoothGattDescriptor(CCC,
            BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback appCallback;
    private volatile boolean inRange = true, paired;
    private volatile int connectAttempts;
    private byte ka, kb;

    private SimulatedLight(String name, String mac) {
        this.name = name;
        this.mac = mac;
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify.addDescriptor(ccc);
        service.addCharacteristic(notify);
    }

    /**
     * A light advertising service ff01 under name and mac (upper case). Turns the phone's
     * Bluetooth on; scans already running see it at once.
     */
    public static SimulatedLight inRange(String name, String mac) {
        SimulatedLight light = new SimulatedLight(name, mac);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(light::accept);
        // Flags, complete 16-bit service UUIDs (ff01, little-endian), complete local name.
        byte[] nameBytes = name.getBytes();
        byte[] adv = new byte[9 + nameBytes.length];
        System.arraycopy(new byte[]{2, 0x01, 0x06, 3, 0x03, 0x01, (byte) 0xFF, (byte) (nameBytes.length + 1), 0x09}, 0, adv, 0, 9);
        System.arraycopy(nameBytes, 0, adv, 9, nameBytes.length);
        // Every scan result here carries a fixed RSSI of -50 dBm, whereas a real scan reports the
        // signal strength it measures, which changes with distance and surroundings.
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv), -50, SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(result);
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        return light;
    }

    /** Every frame the app wrote to the light, in order. */
    public List<byte[]> received() {
        synchronized (frames) {
            return new ArrayList<>(frames);
        }
    }

    /** The frames of one command. */
    public List<byte[]> received(int cmd) {
        List<byte[]> list = new ArrayList<>();
        for (byte[] frame : received()) {
            if ((frame[1] & 0xFF) == cmd) list.add(frame);
        }
        return list;
    }

    public void printFrames() {
        for (byte[] frame : received()) {
            System.out.println(name + " <- " + BleUtils.byteArrayToString(frame));
        }
    }

    public boolean switchedOn() {
        return on;
    }

    public void setHasMicrophone(boolean hasMicrophone) {
        this.hasMicrophone = hasMicrophone;
    }

    /** Linked and through the handshake. */
    public boolean isConnected() {
        return gatt != null && paired;
    }

    public int connectAttempts() {
        return connectAttempts;
    }

    /** The link drops; the light stays in range and takes the next connection. */
    public void dropConnection() {
        BluetoothGatt g = gatt;
        gatt = null;
        paired = false;
        if (g != null) main.post(() -> ((ShadowBluetoothGatt) Shadow.extract(g)).notifyDisconnection(mac));
    }

    /** The link drops and later connection attempts fail. */
    public void leaveRange() {
        inRange = false;
        dropConnection();
    }

    /** The light reports its own rhythm switch (0x52). */
    public void reportRhythm(boolean on) {
        rhythmOn = on;
        send(0x52, on ? 1 : 0);
    }

    /**
     * Runs the main looper (and its clock) until condition holds or timeoutMs of real time pass;
     * the app's timers run on real threads.
     */
    public static boolean await(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    // connectGatt made a new gatt for this light: offer the service and come up (or fail).
    private void accept(BluetoothGatt newGatt) {
        connectAttempts++;
        ShadowBluetoothGatt shadowGatt = Shadow.extract(newGatt);
        BluetoothGattCallback callback = shadowGatt.getGattCallback();
        if (!inRange) {
            // As a phone reports a failed connect (status 133).
            main.post(() -> callback.onConnectionStateChange(newGatt, 133, BluetoothProfile.STATE_DISCONNECTED));
            return;
        }
        appCallback = callback;
        gatt = newGatt;
        paired = false;
        ccc.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notify);
        shadowGatt.setGattCallback(new Relay(appCallback));
        main.post(() -> shadowGatt.notifyConnection(mac));
    }

    // Passes the gatt's callbacks to the app and takes the app's writes.
    private class Relay extends BluetoothGattCallback {
        private final BluetoothGattCallback to;

        Relay(BluetoothGattCallback to) {
            this.to = to;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt) {
                gatt = null;
                paired = false;
            }
            to.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            to.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            to.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] frame = c.getValue() == null ? new byte[0] : c.getValue().clone();
            to.onCharacteristicWrite(g, c, status);
            if (!WRITE.equals(c.getUuid()) || g != gatt) return;
            frames.add(frame);
            main.post(() -> answer(frame));
        }
    }

    // Frame: A0 cmd len body... crcLo crcHi, len = body + 3.
    private void answer(byte[] f) {
        if (f.length < 5 || f[0] != (byte) 0xA0 || f[2] != f.length - 2) return;
        int crc = BlockUtils.crc16Check(f);
        if (f[f.length - 2] != (byte) crc || f[f.length - 1] != (byte) (crc >> 8)) return;
        byte[] b = Arrays.copyOfRange(f, 3, f.length - 2);
        int cmd = f[1] & 0xFF;
        if (cmd > 1 && !paired) return;
        switch (cmd) {
            case 0x00:
                ka = (byte) random.nextInt();
                kb = (byte) random.nextInt();
                send(0x00, 'C', 'C', 'H', 'I', 'P', ka, kb);
                break;
            case 0x01:
                paired = b.length >= 7 && b[5] == (byte) (ka ^ 0x24) && b[6] == (byte) (kb ^ 0x4C);
                if (paired) send(0x01, 'C', 'C', 'H', 'I', 'P', 0);
                else send(0x01, 'C', 'C', 'H', 'I', 'P', 1, 0, 0, 1);
                break;
            case 0x10:
                send(0x10, on ? 1 : 0, mode, effect, brightness, speed, sensitivity, red, green, blue,
                        temperature, orderR, orderG, orderB, hasMicrophone ? 1 : 0);
                break;
            case 0x11:
                on = b[0] == 1;
                break;
            case 0x12:
                mode = b[0] & 0xFF;
                effect = b[1] & 0xFF;
                break;
            case 0x13:
                brightness = b[0] & 0xFF;
                break;
            case 0x15:
                red = b[0] & 0xFF;
                green = b[1] & 0xFF;
                blue = b[2] & 0xFF;
                break;
            case 0x16:
                speed = b[0] & 0xFF;
                break;
            case 0x17:
                sensitivity = b[0] & 0xFF;
                break;
            case 0x18:
                orderR = b[0];
                orderG = b[1];
                orderB = b[2];
                break;
            case 0x20:
                temperature = b[3] & 0xFF;
                break;
            case 0x21:
                rhythmOn = b[0] == 1;
                break;
            case 0x28:
                send(0x28, autoOn ? 1 : 0, autoOff ? 1 : 0);
                break;
            case 0x29:
                autoOn = b[0] == 1;
                break;
            case 0x2A:
                autoOff = b[0] == 1;
                break;
            case 0x34:
                alarms.put((int) b[0], b.clone());
                break;
            case 0x35:
                byte[] all = new byte[0];
                synchronized (alarms) {
                    for (byte[] alarm : alarms.values()) {
                        all = Arrays.copyOf(all, all.length + 7);
                        System.arraycopy(alarm, 0, all, all.length - 7, 7);
                    }
                }
                send(0x35, all);
                break;
            case 0x51:
                rhythmLevel = b[0] & 0xFF;
                break;
        }
        // Settings 0x11..0x18 are acknowledged.
        if (cmd >= 0x11 && cmd <= 0x18) send(cmd, 1);
    }

    private void send(int cmd, int... body) {
        byte[] bytes = new byte[body.length];
        for (int i = 0; i < body.length; i++) bytes[i] = (byte) body[i];
        send(cmd, bytes);
    }

    // Notifies a frame A1 cmd len body... crcLo crcHi, once the app enabled notifications.
    private void send(int cmd, byte[] body) {
        byte[] f = new byte[body.length + 5];
        f[0] = (byte) 0xA1;
        f[1] = (byte) cmd;
        f[2] = (byte) (body.length + 3);
        System.arraycopy(body, 0, f, 3, body.length);
        int crc = BlockUtils.crc16Check(f);
        f[f.length - 2] = (byte) crc;
        f[f.length - 1] = (byte) (crc >> 8);
        BluetoothGatt g = gatt;
        main.post(() -> {
            if (g == null || g != gatt || !Arrays.equals(ccc.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) return;
            notify.setValue(f);
            appCallback.onCharacteristicChanged(g, notify, f);
        });
    }
}
