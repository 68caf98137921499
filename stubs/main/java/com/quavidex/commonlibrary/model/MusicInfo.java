// Replacement for the maker's common library: one track of the play list.
package com.quavidex.commonlibrary.model;

public class MusicInfo {
    private String title;
    private String artist;
    private long duration;
    private String url;
    private boolean isAsset;

    /**
     * url is a file path, or an asset name when isAsset is true; duration in ms.
     */
    public MusicInfo(String title, String artist, long duration, String url, boolean isAsset) {
        this.title = title;
        this.artist = artist;
        this.duration = duration;
        this.url = url;
        this.isAsset = isAsset;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAsset() {
        return isAsset;
    }
}
