/*
 * Lists music tracks and marks the one MusicPlatformDelegate reports as current: its title and
 * artist are selected, and its frame animation runs while playback is on. setData replaces the
 * list, and a click passes the row position to the listener. mAnimationDrawable holds the drawable
 * of the last row that started animating, so a later bind can stop it.
 */
package com.quavidex.fty.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.commonlibrary.model.MusicInfo;
import com.quavidex.fty.R;
import com.quavidex.fty.musiccontrol.MusicPlatformDelegate;

import java.util.ArrayList;
import java.util.List;

public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.ViewHolder> {
    private static final String TAG = MusicListAdapter.class.getSimpleName();
    private ArrayList<MusicInfo> mMusicInfos = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener listener;
    /**
     * Only one drawable is kept. Binding the current track while it is paused stops this one,
     * whichever row it came from.
     */
    private AnimationDrawable mAnimationDrawable;

    public MusicListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<MusicInfo> musicInfos) {
        mMusicInfos.clear();
        mMusicInfos.addAll(musicInfos);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_music_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        MusicInfo musicInfo = mMusicInfos.get(position);
        holder.tvMusicName.setText(musicInfo.getTitle());
        String artist = musicInfo.getArtist();
        // An artist of "<unknown>" is treated like an empty one and hides the line.
        if (!TextUtils.isEmpty(artist) && !artist.equals("<unknown>")) {
            holder.tvArtist.setVisibility(View.VISIBLE);
            holder.tvArtist.setText(mContext.getResources().getString(R.string.artist, artist));
        } else {
            holder.tvArtist.setVisibility(View.GONE);
        }
        // Rows are recycled, so selection and animation visibility are reset before the
        // current-track check sets them again.
        holder.tvMusicName.setSelected(false);
        holder.tvArtist.setSelected(false);
        holder.imgAnimation.setVisibility(View.GONE);
        // The position captured here is the one at bind time, and the listener receives it without
        // a recheck.
        holder.layItem.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(position);
        });
        // Stopping and selecting frame 0 clears an animation left running from the track this
        // recycled row showed before.
        AnimationDrawable drawable = (AnimationDrawable) holder.imgAnimation.getDrawable();
        if (drawable.isRunning()) {
            drawable.stop();
            drawable.selectDrawable(0);
        }
        // When playing, the row shows and starts the animation and selects the text. When paused,
        // it keeps the text selected but stops and hides the animation.
        if (MusicPlatformDelegate.getInstance().theSamePlayMusic(musicInfo)) {
            if (MusicPlatformDelegate.getInstance().isMusicPlayingCommand()) {
                holder.imgAnimation.setVisibility(View.VISIBLE);
                mAnimationDrawable = drawable;
                startAnimation();
                holder.tvMusicName.setSelected(true);
                holder.tvArtist.setSelected(true);
            } else {
                holder.tvMusicName.setSelected(true);
                holder.tvArtist.setSelected(true);
                stopAnimation();
                holder.imgAnimation.setVisibility(View.GONE);
            }
        } else {
            holder.tvMusicName.setSelected(false);
            holder.tvArtist.setSelected(false);
            holder.imgAnimation.setVisibility(View.GONE);
        }
    }

    /**
     * Both helpers do nothing until a playing row has been bound and has stored its drawable.
     */
    private void startAnimation() {
        if (mAnimationDrawable != null)
            mAnimationDrawable.start();
    }

    private void stopAnimation() {
        if (mAnimationDrawable != null)
            mAnimationDrawable.stop();
    }

    @Override
    public int getItemCount() {
        return mMusicInfos.size();
    }

    private void logShow(String msg) {
        Log.e(TAG, msg);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_music_name)
        TextView tvMusicName;
        @BindView(R.id.tv_artist)
        TextView tvArtist;
        @BindView(R.id.lay_item)
        LinearLayout layItem;
        @BindView(R.id.img_muisc_animation)
        ImageView imgAnimation;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
