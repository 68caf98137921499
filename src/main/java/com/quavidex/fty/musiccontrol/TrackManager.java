package com.quavidex.fty.musiccontrol;

import com.quavidex.commonlibrary.model.MusicInfo;

import java.util.ArrayList;

/**
 * Holds the phone's tracks and the local player, both filled by RetrievalService.
 */
public class TrackManager {
    private static final TrackManager instance = new TrackManager();
    private final ArrayList<MusicInfo> recetlyTrack = new ArrayList<>();
    private AbstractPlayerController trackController;

    public static TrackManager getInstance() {
        return instance;
    }

    /**
     * null until RetrievalService has run.
     */
    public AbstractPlayerController getTrackController() {
        return trackController;
    }

    void setTrackController(AbstractPlayerController trackController) {
        this.trackController = trackController;
    }

    /**
     * The list itself, newest tracks first; empty until RetrievalService has run.
     */
    public ArrayList<MusicInfo> getRecetlyTrack() {
        return recetlyTrack;
    }
}
