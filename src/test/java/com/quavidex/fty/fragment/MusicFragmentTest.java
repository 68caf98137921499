/*
 * Drives the music tab through AppHost on the main screen, with MediaLibrary holding three tracks
 * and one SimulatedLight in range, and checks the screen's text, MusicPlatformDelegate's state and
 * what the light was told after each tap. Steps that reach the player or the light are awaited
 * with runUntil, bounded in milliseconds, because they land on later looper turns. The order of
 * steps matters: each one starts from the track, play state and play mode that the previous step
 * left.
 */
package com.quavidex.fty.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavidex.commonlibrary.model.MusicInfo;
import com.quavidex.fty.R;
import com.quavidex.fty.TestApp;
import com.quavidex.fty.Touch;
import com.quavidex.fty.musiccontrol.MusicPlatformDelegate;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.sim.MediaLibrary;
import com.quavidex.fty.sim.SimulatedLight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The phone's tracks on the music tab: play, pause, next, previous, seek, play mode, the list. */
@RunWith(RobolectricTestRunner.class)
public class MusicFragmentTest {

    @Test
    public void playPauseSkipSeekModeAndList() {
        // Installed before the main screen is built, so the tab's list already holds these tracks
        // and opens on the first one, Song A, without a tap.
        MediaLibrary.install(new MusicInfo("Song A", "Ann", 185000, "/sdcard/Music/a.mp3", false),
                new MusicInfo("Song B", "Bob", 200000, "/sdcard/Music/b.mp3", false),
                new MusicInfo("Song C", "<unknown>", 60000, "/sdcard/Music/c.mp3", false));
        SimulatedLight light = SimulatedLight.inRange("Light-1", "11:22:33:44:55:01");
        AppHost host = TestApp.mainScreen(light);
        // A shared instance, so its play state, position and mode are the ones the fragment
        // drives.
        MusicPlatformDelegate music = MusicPlatformDelegate.getInstance();
        host.click(R.id.main_tab_music);
        assertEquals("Song A", host.text(R.id.tv_music_name));

        host.click(R.id.iv_play);
        // Playing must both start the player and turn the light's rhythm on with mode 0xB0.
        assertTrue(host.runUntil(() -> music.isMusicPlayingCommand() && light.rhythmOn && light.mode == 0xB0, 3000));
        // 185000 ms is 185 s, which is 3 min 5 s, shown as "03:05".
        assertEquals("03:05", host.text(R.id.tv_end_time));
        // The same button toggles: the second tap pauses and turns the rhythm off, and the third
        // tap resumes.
        host.click(R.id.iv_play);
        assertTrue(host.runUntil(() -> !music.isMusicPlayingCommand() && !light.rhythmOn, 3000));
        host.click(R.id.iv_play);
        assertTrue(host.runUntil(() -> music.isMusicPlayingCommand() && light.rhythmOn, 3000));

        host.click(R.id.img_next);
        assertTrue(host.runUntil(() -> "Song B".equals(host.text(R.id.tv_music_name)), 3000));
        // Song B's 200000 ms is 3 min 20 s.
        assertEquals("03:20", host.text(R.id.tv_end_time));
        // From Song B, the first tap goes back to Song A and the second wraps past the start to
        // the last track, Song C.
        host.click(R.id.img_pre);
        host.click(R.id.img_pre);
        assertTrue(host.runUntil(() -> "Song C".equals(host.text(R.id.tv_music_name)), 3000));
        // Song C's artist is "<unknown>", which leaves the artist line invisible rather than
        // showing that text.
        assertEquals(View.INVISIBLE, host.current().findViewById(R.id.tv_artist).getVisibility());

        // Half of Song C's 60000 ms is 30000 ms, so the start label reads "00:30" at once and the
        // player's position must land within 2000 ms of 30000.
        Touch.slide(host.current().findViewById(R.id.music_seekbar), 0.5f);
        assertEquals("00:30", host.text(R.id.tv_star_time));
        assertTrue(host.runUntil(() -> Math.abs(music.getCurMusicPositionCommand() - 30000) < 2000, 2000));

        ImageView mode = host.current().findViewById(R.id.iv_play_mode);
        int[] icons = {R.mipmap.random, R.mipmap.single_loop, R.mipmap.list_loop};
        // Each tap steps the mode 1 to 2, 2 to 3, then 3 back to 1, so i = 0, 1, 2 expects modes
        // 2, 3, 1, and icons[i] is the picture for the mode reached.
        for (int i = 0; i < 3; i++) {
            host.click(R.id.iv_play_mode);
            assertEquals(i == 2 ? 1 : i + 2, music.getPlayMode());
            assertEquals(icons[i], shadowOf(mode.getDrawable()).getCreatedFromResId());
        }

        host.click(R.id.iv_play_list);
        RecyclerView list = (RecyclerView) host.dialogView(R.id.dialog_list);
        // All three tracks are laid out as rows; row 1 is Song B.
        assertEquals(3, list.getChildCount());
        list.getChildAt(1).performClick();
        // Choosing a row plays that track and closes the dialog, so dialogView returns null
        // afterwards.
        assertTrue(host.runUntil(() -> "Song B".equals(host.text(R.id.tv_music_name)) && music.isMusicPlayingCommand(), 3000));
        assertEquals(null, host.dialogView(R.id.dialog_list));
    }
}
