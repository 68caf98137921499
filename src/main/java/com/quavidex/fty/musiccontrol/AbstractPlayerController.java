/*
 * Base class for a music player. It keeps the play list, the current index and a numeric play
 * state, and leaves the actual player to abstract methods a subclass implements. playMusic resets
 * state and calls playerPrepare; player events then enter through the protected on* methods, and
 * onPrepared starts playback unless a pause is pending. Two flags keep pauses requested through
 * pause/start apart from those requested through pauseByUser/startByUser. playNext and playPre
 * choose the next index from the loop mode stored in shared preferences, and changes are reported
 * to an optional MusicStatusInterface and to MusicUtils.
 */
package com.quavidex.fty.musiccontrol;

import android.content.Context;

import com.quavidex.commonlibrary.MusicStatusInterface;
import com.quavidex.commonlibrary.log.LogPrint;
import com.quavidex.commonlibrary.model.MusicInfo;
import com.quavidex.fty.R;
import com.quavidex.fty.utils.MusicUtils;
import com.quavidex.fty.utils.SharePreferecnceUtils;

import java.util.ArrayList;
import java.util.Random;

public abstract class AbstractPlayerController {

    Context context;
    /**
     * Owned list; setMusicList copies into it and getPlayList returns this same instance.
     */
    private ArrayList<MusicInfo> mMusicLists = new ArrayList<>();
    /**
     * Can be -1 after destroyMedia; readers check the range before indexing.
     */
    private int musicIndex = 0;
    private long musicDuration;
    /**
     * 100 while a track is being prepared, then 101, 102 or 103 from the player hooks, 104 once
     * started, 105 paused, 106 on error and 107 after stop; start, startByUser and pauseByUser
     * decide from it.
     */
    private int playState;

    /**
     * Set by pauseByUser and cleared only by startByUser or playMusic; while set, start() and
     * onPrepared do not begin playback.
     */
    private boolean isExternalPause;
    /**
     * Set by pause and cleared by start or playMusic; while set, onPrepared does not begin
     * playback.
     */
    private boolean isInternalPause;
    private MusicStatusInterface musicStatusInterface;

    public MusicStatusInterface getMusicStatusInterface() {
        return musicStatusInterface;
    }


    public AbstractPlayerController(Context context) {
        playState = 100;
        isExternalPause = false;
        isInternalPause = false;
        this.context = context;
    }


    /**
     * Nothing in this class calls the protected on* methods; they are the entry points for a
     * subclass's player events. The state becomes 101 with or without a listener.
     */
    protected void onPreparing() {
        if (musicStatusInterface != null) {
            musicStatusInterface.musicPreparing();
            playState = 101;
            musicStatusInterface.playerInfo(mMusicLists.get(musicIndex));
        }
        playState = 101;
    }

    protected void onBuffering() {
        if (musicStatusInterface != null) {
            musicStatusInterface.musicBuffering();
            playState = 103;
            musicStatusInterface.playerInfo(mMusicLists.get(musicIndex));
        }
    }

    /**
     * Playback begins here only when neither pause flag is set. Otherwise the track stays in state
     * 102, from which start() can begin it once the user flag is clear; startByUser alone resumes
     * only from state 105.
     */
    protected void onPrepared() {
        playState = 102;
        if (!isInternalPause && !isExternalPause) {
            startMusic();
        }
    }


    protected void onError() {
        if (musicStatusInterface != null) {
            musicStatusInterface.musicError();
        }
        playState = 106;
        // Passing true makes mode 3 (single repeat) move to another track instead of retrying the
        // one that failed.
        playNext(true);
    }


    /**
     * 播放完成回调
     */
    protected void onComplete() {

        // Passing false keeps the same index in mode 3, so the finished track is prepared again.
        playNext(false);

    }


    public boolean isPlaying() {
        if (mMusicLists.size() > 0 && musicIndex < mMusicLists.size() && hasAPlayer()) {
            return isPlayerPlaying();
        }
        return false;
    }


    public void start() {
        isInternalPause = false;
        // A user pause blocks this start; only startByUser lifts it. A track still preparing (100,
        // 101) is started by onPrepared now that the pause flag is clear.
        if (hasAPlayer() && mMusicLists.size() > 0 && musicIndex < mMusicLists.size() && !isExternalPause
                && playState >= 102) {
            LogPrint.e("start");
            startMusic();
        }
    }


    public void pause() {
        isInternalPause = true;
        // Only a track that is actually playing is paused and moved to state 105; the flag above
        // is set regardless, so a track still preparing will not auto-start.
        if (mMusicLists.size() > 0 && musicIndex < mMusicLists.size()) {
            if (hasAPlayer() && isPlaying()) {
                if (musicStatusInterface != null) {
                    musicStatusInterface.musicPause();
                }
                MusicUtils.getInstance(context).updatePlaybackState(false);
                LogPrint.e("pause");
                playerPause();
                playState = 105;
            }
        }
    }


    /**
     * The duration is read from the player and written into the current MusicInfo before listeners
     * see it; playerStart runs last, after the index is saved to preferences.
     */
    public void startMusic() {
        playState = 104;
        musicDuration = getPlayerDuration();
        MusicInfo musicInfo = mMusicLists.get(musicIndex);
        musicInfo.setDuration(musicDuration);
        String title = musicInfo.getTitle();
        String artist = musicInfo.getArtist();
        MusicUtils.getInstance(context).adjustAudioManagerListener(true);
        MusicUtils.getInstance(context).updatePlaybackState(true);
        MusicUtils.getInstance(context).updateMediaCenterInfo(title, artist);
        if (musicStatusInterface != null)
            musicStatusInterface.playerInfo(musicInfo);
        if (musicStatusInterface != null) {
            musicStatusInterface.musicPlay();
        }
        SharePreferecnceUtils.setShareMusicIndex(musicIndex);
        playerStart();
    }

    /**
     * Makes the same state, duration and notification updates as startMusic, but neither saves the
     * index nor calls playerStart.
     */
    public void startMusicNotifyState() {
        playState = 104;
        musicDuration = getPlayerDuration();
        MusicInfo musicInfo = mMusicLists.get(musicIndex);
        musicInfo.setDuration(musicDuration);
        String title = musicInfo.getTitle();
        String artist = musicInfo.getArtist();
        MusicUtils.getInstance(context).adjustAudioManagerListener(true);
        MusicUtils.getInstance(context).updatePlaybackState(true);
        MusicUtils.getInstance(context).updateMediaCenterInfo(title, artist);
        if (musicStatusInterface != null)
            musicStatusInterface.playerInfo(musicInfo);
        if (musicStatusInterface != null) {
            musicStatusInterface.musicPlay();
        }
    }

    /**
     * 停止播放，如有播放器则释放播放器
     */
    public void stop() {
        // Without a player nothing changes, playState included.
        if (hasAPlayer()) {
            MusicUtils.getInstance(context).updatePlaybackState(false);
            playState = 107;
            playerRelease();
        }
    }

    /**
     * Called only from startMusic, after state, media info and listeners are updated.
     */
    abstract void playerStart();

    /**
     * 外部设置开始播放
     */
    public void startByUser() {
        // Clearing the flag first means a track still preparing starts in onPrepared, unless
        // pause() is also pending.
        isExternalPause = false;
        if (hasAPlayer() && mMusicLists.size() > 0 && musicIndex < mMusicLists.size()) {
            // Only a track paused in state 105 is resumed here.
            if (canResume()) {
                startMusic();
            }
        }
    }

    private boolean canResume() {
        if (playState == 105) {
            return true;
        }
        return false;
    }


    /**
     * 外部设置暂停播放
     */
    public void pauseByUser() {
        // The flag is set even when nothing is playing, so a track still preparing will not
        // auto-start in onPrepared.
        isExternalPause = true;
        if (mMusicLists.size() > 0 && musicIndex < mMusicLists.size()) {
            if (hasAPlayer()) {
                // Only a track in state 104 is paused.
                if (canPause()) {
                    if (musicStatusInterface != null) {
                        musicStatusInterface.musicPause();
                    }
                    playerPause();
                    MusicUtils.getInstance(context).updatePlaybackState(false);
                    playState = 105;
                }
            }
        }
    }


    private boolean canPause() {
        if (playState == 104) {
            return true;
        }
        return false;
    }


    /**
     * Does nothing on an empty list; otherwise moves the index by loop mode and prepares that
     * track, which clears both pause flags.
     */
    public void playPre(boolean isByUser) {
        if (mMusicLists.size() > 0) {
            setPreIndex(isByUser);
            playMusic();
        }
    }


    public void playNext(boolean isByUser) {
        if (mMusicLists.size() > 0) {
            setNextIndex(isByUser);
            playMusic();
        }
    }

    public void destroyMedia() {
        mMusicLists.clear();
        // -1 makes getMusicInfo return null, makes getMusicUrl fall back to the app name, and
        // makes playMusic refuse until an index is set again.
        musicIndex = -1;
        if (hasAPlayer()) {
            playerRelease();
        }
    }


    /**
     * 获取当前播放位置
     *
     * @return
     */
    public long getCurrentPosition() {
        if (hasAPlayer()) {
            return (getPlayerCurPosition() + 500);
        }
        return 0;
    }

    public void setCurrentPosition(int progress) {
        if (hasAPlayer()) {
            playerSeekTo(progress);
        }
    }


    public void playMusic() {
        // musicIndex is checked at both ends because destroyMedia can leave it at -1.
        if (mMusicLists.size() > 0 && musicIndex >= 0 && musicIndex < mMusicLists.size()) {
            MusicInfo musicInfo = mMusicLists.get(musicIndex);
            playState = 100;
            isInternalPause = false;
            isExternalPause = false;
            // Both pause flags were just cleared, so onPrepared will start this track unless a
            // pause call arrives before it.
            playerPrepare(musicInfo.getUrl(), musicInfo.isAsset());
        }
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public void setMusicStatusInterface(MusicStatusInterface musicStatusInterface) {
        this.musicStatusInterface = musicStatusInterface;
    }

    public MusicInfo getMusicInfo() {
        if (mMusicLists != null && mMusicLists.size() > 0 && musicIndex < mMusicLists.size()) {
            if (musicIndex >= 0)
                return mMusicLists.get(musicIndex);
        }
        return null;
    }


    public boolean setMusicList(ArrayList<MusicInfo> musicList) {
        LogPrint.e("setMusicList");
        // A null or empty list is rejected and the old list kept; musicIndex is not reset here, so
        // callers set it separately.
        if (musicList != null && musicList.size() > 0) {
            mMusicLists.clear();
            mMusicLists.addAll(musicList);
            return true;
        }
        return false;
    }

    public ArrayList<MusicInfo> getPlayList() {
        return mMusicLists;
    }


    public int getMode() {
        return SharePreferecnceUtils.getShareMusicMode();
    }

    public void setMode(int mode) {
        // Only modes 1, 2 and 3 are stored; for any other stored value, setPreIndex and
        // setNextIndex leave the index unchanged.
        if (mode != 1 && mode != 2 && mode != 3) {
            LogPrint.e("mode unknown");
            return;
        }
        SharePreferecnceUtils.setShareMusicMode(mode);
        if (musicStatusInterface != null) {
            musicStatusInterface.playMode(mode);
        }
    }

    public String getMusicUrl() {
        if (mMusicLists.size() > 0 && musicIndex < mMusicLists.size()) {
            if (musicIndex >= 0)
                return mMusicLists.get(musicIndex).getUrl();
        }
        // With no valid current track, the app name string is returned instead of a URL.
        return context.getString(R.string.app_name);
    }

    /**
     * No range check here; the readers check before indexing.
     */
    public void setMusicIndex(int index) {
        this.musicIndex = index;
    }

    public int getMusicIndex() {
        return musicIndex;
    }

    public long getMusicDuration() {
        return musicDuration;
    }

    // mode 1: list loop, 3: single repeat (moves only when user-triggered), 2: random
    protected void setPreIndex(boolean user) {
        int loopMode = SharePreferecnceUtils.getShareMusicMode();
        // Example in list loop with five tracks: from index 0 the previous index wraps to 4.
        if (loopMode == 1) {
            musicIndex--;
            if (musicIndex < 0) {
                musicIndex = mMusicLists.size() - 1;
            }
        } else if (loopMode == 3) {
            if (user) {
                musicIndex--;
                if (musicIndex < 0) {
                    musicIndex = mMusicLists.size() - 1;
                }
            }
        } else if (loopMode == 2) {

            if (mMusicLists.size() > 0) {
                // Random mode may pick the current index again.
                musicIndex = new Random().nextInt(mMusicLists.size());
            }
        }
    }

    protected void setNextIndex(boolean user) {
        int loopMode = SharePreferecnceUtils.getShareMusicMode();
        // Example with five tracks: from index 4 the next index wraps to 0.
        if (loopMode == 1) {
            musicIndex++;
            if (musicIndex > mMusicLists.size() - 1) {
                musicIndex = 0;
            }
        } else if (loopMode == 3) {
            if (user) {
                musicIndex++;
                if (musicIndex > mMusicLists.size() - 1) {
                    musicIndex = 0;
                }
            }
        } else if (loopMode == 2) {
            if (mMusicLists.size() > 0) {
                musicIndex = new Random().nextInt(mMusicLists.size());
            }
        }
    }

    /**
     * 检测是否有播放器
     * @return
     */
    abstract boolean hasAPlayer();

    /**
     * 获取音频会话id
     * @return
     */
    abstract int getAudioSessionId();

    /**
     * 获取音乐总时长
     * @return
     */
    abstract long getPlayerDuration();

    /**
     * 获取音乐播放当前位置
     * @return
     */
    abstract long getPlayerCurPosition();

    /**
     * 释放播放器
     */
    abstract void playerRelease();

    /**
     * 准备播放
     * @param url
     * @param isAsset
     */
    abstract void playerPrepare(String url, boolean isAsset);

    /**
     * 是否在播放
     * @return
     */
    abstract boolean isPlayerPlaying();

    /**
     * Called by pause and pauseByUser only after their state checks pass.
     */
    abstract void playerPause();

    abstract void playerSeekTo(int position);

}
