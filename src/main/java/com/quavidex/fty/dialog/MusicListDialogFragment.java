/*
 * Lists tracks in a RecyclerView. The list lives in the musics field and reaches the adapter
 * either through setData, once the adapter exists, or when onCreateView builds the adapter. A tap
 * passes the whole list and the tapped position to MusicPlatformDelegate, then dismisses.
 */
package com.quavidex.fty.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavidex.commonlibrary.model.MusicInfo;
import com.quavidex.fty.R;
import com.quavidex.fty.adapter.MusicListAdapter;
import com.quavidex.fty.musiccontrol.MusicPlatformDelegate;

import java.util.ArrayList;

/**
 * The play list. setData comes right after show, before the view exists, so the list is kept
 * and handed to the adapter once it is made. Tapping a track plays it and closes the list.
 */
public class MusicListDialogFragment extends DialogFragment {
    /**
     * Starts empty, so a view built before any setData hands the adapter an empty list, not null.
     */
    private ArrayList<MusicInfo> musics = new ArrayList<>();
    private MusicListAdapter mAdapter;

    public void setData(ArrayList<MusicInfo> musics) {
        this.musics = musics;
        // mAdapter stays null until onCreateView, so before then only the field changes.
        if (mAdapter != null) mAdapter.setData(musics);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_music_list, container, false);
        // Drops the title bar and makes the window background transparent, so only the layout's
        // own background shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView rvMusic = view.findViewById(R.id.dialog_list);
        rvMusic.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MusicListAdapter(getContext());
        mAdapter.setData(musics);
        mAdapter.setListener(position -> {
            // Reads the field at tap time, so a later setData changes which list the position
            // indexes into.
            MusicPlatformDelegate.getInstance().playMusicCommand(musics, position);
            dismiss();
        });
        rvMusic.setAdapter(mAdapter);
        return view;
    }
}
