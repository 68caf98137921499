/*
 * A process-wide singleton that owns the AudioManager handle and one MediaSession, made active on
 * creation. Callers request or give up music focus through adjustAudioManagerListener and push the
 * current title, artist and playing flag into the session. The focus listener reaches the player
 * through TrackManager, so it does nothing until RetrievalService has stored a controller.
 */
package com.quavidex.fty.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;

import com.quavidex.fty.musiccontrol.AbstractPlayerController;
import com.quavidex.fty.musiccontrol.TrackManager;

/**
 * Audio focus and the system media session (title, artist, playing or paused) of the player.
 */
public class MusicUtils {
    private static MusicUtils instance;
    private final AudioManager audioManager;
    private final MediaSession mediaSession;

    /**
     * Another app taking the focus pauses the player; getting it back resumes it, unless the
     * user paused.
     */
    private final AudioManager.OnAudioFocusChangeListener focusChangeListener = focusChange -> {
        AbstractPlayerController controller = TrackManager.getInstance().getTrackController();
        if (controller == null) {
            return;
        }
        // Every other change, including transient losses and ducking requests, pauses the player.
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            controller.start();
        } else {
            controller.pause();
        }
    };

    private MusicUtils(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mediaSession = new MediaSession(context, "MusicUtils");
        mediaSession.setActive(true);
    }

    /**
     * synchronized so two threads cannot each build a MediaSession.
     */
    public static synchronized MusicUtils getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context lets the singleton outlive the screen that first
            // asked for it.
            instance = new MusicUtils(context.getApplicationContext());
        }
        return instance;
    }

    public void updatePlaybackState(boolean playing) {
        // The position is unknown and the speed is 1, so the session reports only playing or
        // paused.
        mediaSession.setPlaybackState(new PlaybackState.Builder()
                .setState(playing ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED,
                        PlaybackState.PLAYBACK_POSITION_UNKNOWN, 1f)
                .build());
    }

    /**
     * true requests the music focus, false gives it up.
     */
    public void adjustAudioManagerListener(boolean request) {
        if (request) {
            // abandonAudioFocus matches on the listener object, so both calls must pass this same
            // field.
            audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } else {
            audioManager.abandonAudioFocus(focusChangeListener);
        }
    }

    public void updateMediaCenterInfo(String title, String artist) {
        mediaSession.setMetadata(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, title)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, artist)
                .build());
    }
}
