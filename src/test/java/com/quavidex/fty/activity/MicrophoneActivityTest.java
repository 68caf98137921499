/*
 * Feeds the phone microphone a constant fake signal through Robolectric's ShadowAudioRecord and
 * checks what the light receives. The 0x51 level frames must follow the amplitude. Effect and
 * sensitivity must reach the light in mode 0xA1. A ringing call must stop rhythm and any further
 * level frames.
 */
package com.quavidex.fty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;

import com.quavidex.fty.R;
import com.quavidex.fty.TestApp;
import com.quavidex.fty.Touch;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.sim.SimulatedLight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Arrays;
import java.util.List;

/** The light follows the phone's microphone (mode 0xA1, 0x51 levels) until a call rings. */
@RunWith(RobolectricTestRunner.class)
public class MicrophoneActivityTest {
    /**
     * volatile because the audio source may read it on another thread while the test changes it.
     */
    private static volatile short amplitude = 100;

    @Test
    public void lightFollowsThePhoneMicrophoneUntilACall() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    // The 20 ms pause stops each read from returning at once in a tight loop.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // An interrupted read returns zero samples.
                    return 0;
                }
                // Every sample gets the same value, so the signal's level depends on amplitude
                // alone.
                Arrays.fill(data, offset, offset + size, amplitude);
                return size;
            }
        });
        SimulatedLight light = SimulatedLight.inRange("Light-1", "11:22:33:44:55:01");
        AppHost host = TestApp.mainScreen(light);
        host.click(R.id.main_tab_music);
        host.click(R.id.img_record);
        assertTrue(host.runUntil(() -> host.current() instanceof MicrophoneActivity && light.mode == 0xA1 && light.rhythmOn, 3000));
        // This light has no microphone flag set, so the tab bar is hidden.
        assertEquals(View.GONE, host.current().findViewById(R.id.lay_type).getVisibility());

        // 40 dB, then 80 dB.
        assertTrue(host.runUntil(() -> level(light) == 16, 3000));
        amplitude = 10000;
        assertTrue(host.runUntil(() -> level(light) == 83, 3000));

        host.click(R.id.rb_disco);
        assertTrue(host.runUntil(() -> light.mode == 0xA1 && light.effect == 3, 2000));
        SeekBar sensitivity = host.current().findViewById(R.id.sb_sensitivity);
        Touch.slide(sensitivity, 0.8f);
        assertTrue(host.runUntil(() -> light.sensitivity == sensitivity.getProgress() && light.sensitivity > 70, 2000));

        TelephonyManager phone = host.current().getSystemService(TelephonyManager.class);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(host.runUntil(() -> !light.rhythmOn, 2000));
        // Counted once rhythm has stopped. The amplitude then changes, yet after 500 ms no new
        // 0x51 frame may have arrived.
        int sent = light.received(0x51).size();
        amplitude = 100;
        host.run(500);
        assertEquals(sent, light.received(0x51).size());
    }

    /**
     * Byte 3 of the last 0x51 frame, masked with 0xFF so it reads as 0 to 255. It returns -1 until
     * a frame arrives, so a wait for a level keeps going.
     */
    private static int level(SimulatedLight light) {
        List<byte[]> frames = light.received(0x51);
        return frames.isEmpty() ? -1 : frames.get(frames.size() - 1)[3] & 0xFF;
    }
}
