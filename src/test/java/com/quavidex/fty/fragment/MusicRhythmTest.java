/*
 * Plays a track while a shadow Visualizer reports FFT data filled with a level the test sets, then
 * reads back what the app sends the light under command 0x51. The test first waits until the app
 * has registered its capture listener and the rhythm is on. For each level, capture() fires one
 * capture and returns the newest 0x51 value.
 */
package com.quavidex.fty.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.audiofx.Visualizer;

import com.quavidex.commonlibrary.model.MusicInfo;
import com.quavidex.fty.R;
import com.quavidex.fty.TestApp;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.sim.MediaLibrary;
import com.quavidex.fty.sim.SimulatedLight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

import java.util.Arrays;
import java.util.List;

/** While a track plays, the light's rhythm brightness (0x51) follows the sound the Visualizer hears. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MusicRhythmTest.PhoneVisualizer.class)
public class MusicRhythmTest {
    /**
     * Written by the test and read inside the shadow's getFft; volatile keeps the latest value
     * visible there.
     */
    private static volatile int level;

    @Test
    public void lightFollowsTheMusic() {
        MediaLibrary.install(new MusicInfo("Song A", "Ann", 185000, "/sdcard/Music/a.mp3", false));
        SimulatedLight light = SimulatedLight.inRange("Light-1", "11:22:33:44:55:01");
        AppHost host = TestApp.mainScreen(light);
        host.click(R.id.main_tab_music);
        host.click(R.id.iv_play);
        // listened is non-null only after the app calls setDataCaptureListener, so a capture fired
        // before this point would have no listener to reach.
        assertTrue(host.runUntil(() -> PhoneVisualizer.listened != null && light.rhythmOn, 3000));

        level = 40;
        int loud = capture(host, light);
        level = 0;
        int silent = capture(host, light);
        // Every FFT byte at 40 must yield 100, and silence must yield 0.
        assertEquals(100, loud);
        assertEquals(0, silent);
    }

    // The Visualizer hears the level and the app's listener gets it; returns the next 0x51 value.
    private static int capture(AppHost host, SimulatedLight light) {
        // Counts the 0x51 frames already received, so a frame sent after the capture can be told
        // apart from earlier ones.
        int sent = light.received(0x51).size();
        host.run(250);
        // Delivers one capture, built from the current level, to the listener the app registered.
        PhoneVisualizer.listened.triggerDataCapture();
        assertTrue(host.runUntil(() -> light.received(0x51).size() > sent, 2000));
        List<byte[]> frames = light.received(0x51);
        // Byte 3 of the newest frame, read unsigned through & 0xFF so that values above 127 do not
        // come out negative.
        return frames.get(frames.size() - 1)[3] & 0xFF;
    }

    /** The phone's Visualizer: its capture sizes and rate, and FFT data at the test's level. */
    @Implements(Visualizer.class)
    public static class PhoneVisualizer extends ShadowVisualizer {
        /**
         * The last shadow instance on which a listener was set; static so the test can reach the
         * Visualizer the app created.
         */
        static volatile PhoneVisualizer listened;

        public PhoneVisualizer() {
            setSource(new VisualizerSource() {
                @Override
                public int getFft(byte[] fft) {
                    // Every byte of the buffer becomes the current level, whatever the buffer's
                    // size.
                    Arrays.fill(fft, (byte) level);
                    return Visualizer.SUCCESS;
                }
            });
        }

        /**
         * These static shadow methods replace Visualizer's own, so the app sees a capture size
         * range of 128 to 1024 and a maximum rate of 20000.
         */
        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[]{128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            return 20000;
        }

        @Override
        @Implementation
        protected int setDataCaptureListener(Visualizer.OnDataCaptureListener listener, int rate, boolean waveform, boolean fft) {
            // Recorded before delegating, so ShadowVisualizer still keeps the listener that
            // triggerDataCapture calls.
            listened = this;
            return super.setDataCaptureListener(listener, rate, waveform, fft);
        }
    }
}
