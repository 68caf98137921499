/*
 * A process-wide singleton between the screens and the player chosen by useLocalMusic. Each
 * command method forwards to that player; while none is chosen, it does nothing or returns a
 * default (0, null, or mode 1). State reports travel the other way: setState receives a status
 * code and payload and posts one task to the main looper, which maps the code onto the matching
 * callback of every registered listener. useLocalMusic must run after RetrievalService has stored
 * the controller, or player stays null.
 */
package com.quavidex.fty.musiccontrol;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavidex.commonlibrary.MusicStatusAbstract;
import com.quavidex.commonlibrary.model.MusicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens' entry to the player: commands go to the selected player, and the player's states
 * come back through setState to the listeners, always on the main thread.
 */
public class MusicPlatformDelegate {
    private static final MusicPlatformDelegate instance = new MusicPlatformDelegate();
    private final List<MusicStatusAbstract> listeners = new ArrayList<>();
    private AbstractPlayerController player;

    public static MusicPlatformDelegate getInstance() {
        return instance;
    }

    /**
     * Selects the player RetrievalService created; until then every command does nothing.
     */
    public void useLocalMusic() {
        player = TrackManager.getInstance().getTrackController();
    }

    public void addStatusListener(MusicStatusAbstract listener) {
        // The contains check keeps duplicates out, so a listener added twice is still called once
        // per state and one remove drops it.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeStatusListener(MusicStatusAbstract listener) {
        listeners.remove(listener);
    }

    /**
     * Codes from AbstractMusicStatusListener. 10010 carries either one track (playerInfo) or a
     * list (musicList).
     */
    @SuppressWarnings("unchecked")
    public void setState(int code, Object payload) {
        // Posting runs every callback on the main thread, whatever thread reported the state, and
        // in the order the states were posted.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Listeners are read when the state arrives, so one removed meanwhile gets nothing.
            for (MusicStatusAbstract listener : new ArrayList<>(listeners)) {
                switch (code) {
                    case 10003:
                        listener.musicPreparing();
                        break;
                    case 10004:
                        listener.musicPlay();
                        break;
                    case 10005:
                        listener.musicCompleted();
                        break;
                    case 10006:
                        listener.musicError();
                        break;
                    case 10007:
                        listener.musicStop();
                        break;
                    case 10009:
                        listener.musicPause();
                        break;
                    case 10010:
                        // The payload's type picks the callback: a List goes to musicList,
                        // anything else is cast to a single MusicInfo for playerInfo.
                        if (payload instanceof List) {
                            listener.musicList((List<MusicInfo>) payload);
                        } else {
                            listener.playerInfo((MusicInfo) payload);
                        }
                        break;
                    case 10013:
                        listener.playMode((Integer) payload);
                        break;
                    case 10015:
                        listener.musicBuffering();
                        break;
                    // Codes not listed, for example 10008, reach no listener.
                    default:
                        break;
                }
            }
        });
    }

    public boolean isMusicPlayingCommand() {
        // false while no player is chosen, otherwise the player's own answer.
        return player != null && player.isPlaying();
    }

    public void nextMusicCommand() {
        if (player != null) {
            player.playNext(true);
        }
    }

    public void preMusicCommand() {
        if (player != null) {
            player.playPre(true);
        }
    }

    public long getCurMusicPositionCommand() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public void startMusicByUserCommand() {
        if (player != null) {
            player.startByUser();
        }
    }

    public void pauseMusicByUserCommand() {
        if (player != null) {
            player.pauseByUser();
        }
    }

    public void playMusicCommand(ArrayList<MusicInfo> musicInfos, int index) {
        if (player != null) {
            // The list, then the index, are set before playMusic, so playMusic sees both new
            // values rather than one left over from an earlier call.
            player.setMusicList(musicInfos);
            player.setMusicIndex(index);
            player.playMusic();
        }
    }

    public int musicIndex() {
        return player != null ? player.getMusicIndex() : 0;
    }

    /**
     * Replaces the player's list without starting playback; setMusicIndex can follow to pick a
     * track.
     */
    public void setPlayMusicCommand(ArrayList<MusicInfo> musicInfos) {
        if (player != null) {
            player.setMusicList(musicInfos);
        }
    }

    public void setMusicIndex(int index) {
        if (player != null) {
            player.setMusicIndex(index);
        }
    }

    public MusicInfo getMusicInfoCommand() {
        return player != null ? player.getMusicInfo() : null;
    }

    /**
     * 1 list loop, 2 random, 3 single.
     */
    public int getPlayMode() {
        // Without a player the mode reads as 1, list loop.
        return player != null ? player.getMode() : 1;
    }

    public void setPlayMode(int mode) {
        if (player != null) {
            player.setMode(mode);
        }
    }

    public void setCurPositionCommand(int position) {
        if (player != null) {
            player.setCurrentPosition(position);
        }
    }

    public int getAudioSessionId() {
        // 0 without a player, the same value LocalPlayerController returns before its MediaPlayer
        // exists.
        return player != null ? player.getAudioSessionId() : 0;
    }

    /**
     * Whether the track is the player's current one (same file).
     */
    public boolean theSamePlayMusic(MusicInfo musicInfo) {
        MusicInfo current = getMusicInfoCommand();
        // Compares file URLs only, so the same path under another title still matches;
        // TextUtils.equals also treats two null URLs as equal.
        return current != null && musicInfo != null && TextUtils.equals(current.getUrl(), musicInfo.getUrl());
    }
}
