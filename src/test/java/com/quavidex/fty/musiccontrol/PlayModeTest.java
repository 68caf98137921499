package com.quavidex.fty.musiccontrol;

import static org.junit.Assert.assertEquals;

import com.quavidex.commonlibrary.model.MusicInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
