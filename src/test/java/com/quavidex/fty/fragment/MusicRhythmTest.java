package com.quavidex.fty.fragment;

import static org.junit.Assert.assertTrue;

import android.media.audiofx.Visualizer;

import com.quavidex.commonlibrary.model.MusicInfo;
import com.quavidex.fty.R;
import com.quavidex.fty.TestApp;
import com.quavidex.fty.musiccontrol.MusicPlatformDelegate;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.sim.MediaLibrary;
import com.quavidex.fty.sim.SimulatedLight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MusicRhythmTest {

    @Test
    public void lightFollowsTheMusic() {
        MediaLibrary.install(new MusicInfo("Song A", "Artist A", 185000, "/sdcard/Music/a.mp3", false));
        SimulatedLight light = SimulatedLight.inRange("Light-1", "11:22:33:44:55:01");
        AppHost host = TestApp.mainScreen(light);
        host.click(R.id.main_tab_music);
        host.click(R.id.iv_play);
        MusicFragment music = (MusicFragment) ((androidx.fragment.app.FragmentActivity) host.current()).getSupportFragmentManager()
                .findFragmentByTag(MusicFragment.class.getName());
        assertTrue(host.runUntil(() -> ReflectionHelpers.getField(music, "mVisualizer") != null, 3000));
        System.out.println("playing " + MusicPlatformDelegate.getInstance().isMusicPlayingCommand() + " " + host.text(R.id.tv_music_name) + " " + host.text(R.id.tv_end_time));
        Visualizer v = ReflectionHelpers.getField(music, "mVisualizer");
        System.out.println("range " + java.util.Arrays.toString(Visualizer.getCaptureSizeRange()) + " " + v.getCaptureSize());
        host.run(500);
        light.printFrames();
    }
}
