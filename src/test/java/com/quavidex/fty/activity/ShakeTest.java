/*
 * Feeds accelerometer events straight to the registered listeners and checks the shake handler
 * against the light and the vibrator. With shake off for the light, a strong reading sends
 * nothing. After the settings tab stores shake on, gravity alone still sends nothing, while a
 * strong reading sends a 0x15 colour frame and vibrates for 200 ms. More than a second later, the
 * same reading on the mode tab sends a 0x12 frame.
 */
package com.quavidex.fty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.os.Vibrator;

import com.quavidex.fty.R;
import com.quavidex.fty.TestApp;
import com.quavidex.fty.manager.GreenDaoManager;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.sim.SimulatedLight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** With shake on for the light, a shake vibrates and sends a random colour (colour tab) or mode (mode tab). */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

    @Test
    public void shakeSendsARandomColourOrModeOnlyWhenShakeIsOn() {
        SimulatedLight light = SimulatedLight.inRange("Light-1", "11:22:33:44:55:01");
        AppHost host = TestApp.mainScreen(light);
        Vibrator vibrator = (Vibrator) host.current().getSystemService(Context.VIBRATOR_SERVICE);

        // Shake off (the default): nothing.
        int frames = light.received().size();
        // x 15 and y 12 on top of gravity is the reading used as a shake, and the frame count
        // taken just before shows that nothing at all was sent.
        accelerate(15, 12, 9.8f);
        host.run(1000);
        assertEquals(frames, light.received().size());
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        // The settings tab turns it on for this light.
        host.click(R.id.main_tab_timer);
        host.click(R.id.sv_shake);
        assertTrue(GreenDaoManager.getInstance().queryDevice(light.mac).getLightEffect());
        host.click(R.id.main_tab_light);
        host.run(500);

        // Gravity alone is no shake.
        frames = light.received().size();
        // A z of 9.8 with no sideways part is a phone at rest, so even with shake on this reading
        // must send no frame.
        accelerate(0, 0, 9.8f);
        host.run(500);
        assertEquals(frames, light.received().size());

        int colours = light.received(0x15).size();
        accelerate(15, 12, 9.8f);
        assertTrue(host.runUntil(() -> light.received(0x15).size() > colours, 2000));
        assertEquals(200, shadowOf(vibrator).getMilliseconds());

        // A second after the last shake, on the mode tab: a random mode.
        long shook = SystemClock.elapsedRealtime();
        host.click(R.id.main_tab_mode);
        // runUntil advances the clock until more than 1000 ms have passed since the colour shake,
        // so the next shake comes a full second after the last one.
        host.runUntil(() -> SystemClock.elapsedRealtime() > shook + 1000, 3000);
        int modes = light.received(0x12).size();
        accelerate(15, 12, 9.8f);
        assertTrue(host.runUntil(() -> light.received(0x12).size() > modes, 2000));
    }

    private static void accelerate(float x, float y, float z) {
        // The event goes through the shadow of the application's SensorManager, which hands it to
        // every listener registered there, whichever screen registered it.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{x, y, z}).build());
    }
}
