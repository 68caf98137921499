/*
 * On every start, rebuilds the shared track list from the MediaStore music table, newest added
 * first. It also makes sure one LocalPlayerController exists in TrackManager, wired to the
 * delegate, and then stops itself.
 */
package com.quavidex.fty.musiccontrol;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.provider.MediaStore;

import com.quavidex.commonlibrary.model.MusicInfo;

import java.util.ArrayList;

/**
 * Reads the phone's music from MediaStore into TrackManager, creates the local player once, and
 * stops itself.
 */
public class RetrievalService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ArrayList<MusicInfo> tracks = TrackManager.getInstance().getRecetlyTrack();
        // Clearing first means a repeated start rebuilds the list instead of appending duplicates.
        tracks.clear();
        String[] projection = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA};
        // The column indexes read below follow the projection order: 0 title, 1 artist, 2
        // duration, 3 file path.
        try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.DATE_ADDED + " DESC")) {
            // query can return null, and try-with-resources skips closing a null resource, so this
            // check is enough.
            while (cursor != null && cursor.moveToNext()) {
                tracks.add(new MusicInfo(cursor.getString(0), cursor.getString(1), cursor.getLong(2),
                        cursor.getString(3), false));
            }
        }
        // Later runs refresh the tracks but keep the existing controller and its listener.
        if (TrackManager.getInstance().getTrackController() == null) {
            LocalPlayerController controller = new LocalPlayerController(getApplicationContext());
            // Every player state goes through the delegate to the screens' listeners.
            controller.setMusicStatusInterface(new AbstractMusicStatusListener("local", MusicPlatformDelegate.getInstance()) {
            });
            TrackManager.getInstance().setTrackController(controller);
        }
        // stopSelf with startId stops the service only if no later start has arrived.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
