// Stand-in for the phone's media library (test class path only): MediaStore's provider listing a few tracks, each playable by Robolectric's MediaPlayer.
package com.quavidex.fty.sim;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.quavidex.commonlibrary.model.MusicInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class MediaLibrary extends ContentProvider {
    private static MusicInfo[] tracks = {};

    /** The phone holds these tracks, newest first; each plays for its duration. */
    public static void install(MusicInfo... tracks) {
        MediaLibrary.tracks = tracks;
        for (MusicInfo track : tracks) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getUrl()),
                    new ShadowMediaPlayer.MediaInfo((int) track.getDuration(), 10));
        }
        Robolectric.setupContentProvider(MediaLibrary.class, MediaStore.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Uri, selection, its arguments and sort order are ignored, so every query lists all
        // installed tracks in install order, unlike MediaStore, which filters and sorts by them.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (MusicInfo track : tracks) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case MediaStore.Audio.Media.TITLE: row[i] = track.getTitle(); break;
                    case MediaStore.Audio.Media.ARTIST: row[i] = track.getArtist(); break;
                    case MediaStore.Audio.Media.DURATION: row[i] = track.getDuration(); break;
                    case MediaStore.Audio.Media.DATA: row[i] = track.getUrl(); break;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Insert, delete and update change nothing here, unlike MediaStore.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
