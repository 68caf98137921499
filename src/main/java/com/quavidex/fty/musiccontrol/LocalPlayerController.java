/*
 * Adapts one android.media.MediaPlayer to the hooks AbstractPlayerController calls. playerPrepare
 * creates the player once and wires its prepared, completion, error and buffering callbacks to the
 * base class; later calls reset that player for the next track. The other hooks forward straight
 * to the player, so playerPrepare must have run since the last playerRelease before they are
 * called. Only hasAPlayer and getAudioSessionId check for a missing player.
 */
package com.quavidex.fty.musiccontrol;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.quavidex.commonlibrary.log.LogPrint;

/**
 * Plays the phone's tracks with a MediaPlayer, created on the first prepare and reused.
 */
public class LocalPlayerController extends AbstractPlayerController {
    private MediaPlayer mediaPlayer;

    public LocalPlayerController(Context context) {
        super(context);
    }

    @Override
    void playerStart() {
        mediaPlayer.start();
    }

    @Override
    boolean hasAPlayer() {
        return mediaPlayer != null;
    }

    @Override
    int getAudioSessionId() {
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }

    @Override
    long getPlayerDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    long getPlayerCurPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    void playerRelease() {
        mediaPlayer.release();
        // Dropping the released player makes hasAPlayer false and lets the next playerPrepare
        // build and wire a fresh one.
        mediaPlayer = null;
    }

    @Override
    void playerPrepare(String url, boolean isAsset) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(mp -> onPrepared());
            mediaPlayer.setOnCompletionListener(mp -> onComplete());
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and onComplete.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                onError();
                return true;
            });
            mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    onBuffering();
                }
                return false;
            });
        } else {
            // reset returns the reused player to its idle state, which is the only state where
            // setDataSource may be called again.
            mediaPlayer.reset();
        }
        try {
            if (isAsset) {
                AssetFileDescriptor afd = context.getAssets().openFd(url);
                // The asset's descriptor points into the packaged file, so its start offset and
                // length mark where the track lies; MediaPlayer allows closing the descriptor once
                // setDataSource returns.
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } else {
                mediaPlayer.setDataSource(url);
            }
            onPreparing();
            // prepareAsync returns at once, and onPrepared follows through the listener set above.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogPrint.e("playerPrepare: " + e);
            // Reported later, like the player's own errors, so a list of unreadable tracks
            // does not recurse through onError and playNext.
            new Handler(Looper.getMainLooper()).post(this::onError);
        }
    }

    @Override
    boolean isPlayerPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    void playerPause() {
        mediaPlayer.pause();
    }

    @Override
    void playerSeekTo(int position) {
        mediaPlayer.seekTo(position);
    }
}
