package com.quavidex.fty.musiccontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavidex.commonlibrary.model.MusicInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Which track next and previous pick in each play mode: 1 list loop, 2 random, 3 single. */
@RunWith(RobolectricTestRunner.class)
public class PlayModeTest {

    @Test
    public void nextAndPreviousFollowThePlayMode() {
        LocalPlayerController player = new LocalPlayerController(RuntimeEnvironment.getApplication());
        ArrayList<MusicInfo> tracks = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) tracks.add(new MusicInfo(name, "", 1000, name + ".mp3", false));
        player.setMusicList(tracks);
        player.setMusicIndex(2);
        assertEquals(1, player.getMode());
        // List loop wraps both ways, at a track's end (false) or by the user (true).
        player.setNextIndex(false);
        assertEquals(0, player.getMusicIndex());
        player.setPreIndex(true);
        assertEquals(2, player.getMusicIndex());

        // Single: a finished track plays again; the user still moves.
        player.setMode(3);
        player.setNextIndex(false);
        assertEquals(2, player.getMusicIndex());
        player.setNextIndex(true);
        assertEquals(0, player.getMusicIndex());
        player.setPreIndex(true);
        assertEquals(2, player.getMusicIndex());

        // Random: any track of the list; other modes are not taken.
        player.setMode(2);
        Set<Integer> picked = new HashSet<>();
        for (int i = 0; i < 100; i++) {
            player.setNextIndex(false);
            picked.add(player.getMusicIndex());
        }
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2)), picked);
        player.setMode(4);
        assertEquals(2, player.getMode());
    }

    @Test
    public void aClearedListAndAPauseWhilePreparing() {
        LocalPlayerController player = new LocalPlayerController(RuntimeEnvironment.getApplication());
        ArrayList<MusicInfo> tracks = new ArrayList<>();
        for (String name : new String[]{"a", "b"}) {
            tracks.add(new MusicInfo(name, "", 1000, name + ".mp3", false));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(name + ".mp3"), new ShadowMediaPlayer.MediaInfo(1000, 10));
        }
        // As on a phone, a call in the wrong state reports an error rather than passing silently.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));

        // After destroyMedia no track is selected; a finished track in single mode then plays nothing.
        player.destroyMedia();
        player.setMusicList(tracks);
        player.setMode(3);
        player.playNext(false);
        assertEquals(-1, player.getMusicIndex());

        // Focus lost and regained while the track prepares: it starts once prepared, still track 0.
        player.setMusicIndex(0);
        player.playMusic();
        player.pause();
        player.start();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(player.isPlaying());
        assertEquals(0, player.getMusicIndex());
    }
}
