/*
 * Adapts MusicStatusInterface callbacks to a MusicPlatformDelegate. Each callback logs its name
 * behind the tag given at construction, then calls setState with a fixed numeric code, passing the
 * track info, the track list or the play mode as payload where there is one.
 */
package com.quavidex.fty.musiccontrol;

import com.quavidex.commonlibrary.MusicStatusInterface;
import com.quavidex.commonlibrary.log.LogPrint;
import com.quavidex.commonlibrary.model.MusicInfo;

import java.util.List;

/**
 * @Description: 音乐播放状态监听代理
 */
public abstract class AbstractMusicStatusListener implements MusicStatusInterface {
    /**
     * Prefix for every log line; it is the type string passed to the constructor.
     */
    private String tag;
    private MusicPlatformDelegate musicPlatformDelegateWch;

    /**
     * The delegate must be non-null, since every callback dereferences it without a check.
     */
    public AbstractMusicStatusListener(String type, MusicPlatformDelegate musicPlatformDelegateWch) {
        this.musicPlatformDelegateWch = musicPlatformDelegateWch;
        this.tag = type;
    }


    @Override
    public void musicBuffering() {
        LogPrint.e(tag + ": musicBuffering");
        musicPlatformDelegateWch.setState(10015, null);
    }

    @Override
    public void musicPreparing() {
        LogPrint.e(tag + ": musicPreparing");
        musicPlatformDelegateWch.setState(10003, null);
    }

    @Override
    public void musicPlay() {
        LogPrint.e(tag + ": musicPlay");
        musicPlatformDelegateWch.setState(10004, null);
    }

    @Override
    public void musicPause() {
        LogPrint.e(tag + ": musicPause");
        musicPlatformDelegateWch.setState(10009, null);
    }


    @Override
    public void musicCompleted() {
        LogPrint.e(tag + ": musicCompleted");
        musicPlatformDelegateWch.setState(10005, null);
    }

    @Override
    public void musicStop() {
        LogPrint.e(tag + ": musicStop");
        musicPlatformDelegateWch.setState(10007, null);
    }


    @Override
    public void musicError() {
        LogPrint.e(tag + ": musicError");
        musicPlatformDelegateWch.setState(10006, null);
    }

    @Override
    public void playerInfo(MusicInfo musicInfo) {
        LogPrint.e(tag + ": playerInfo");
        // playerInfo and musicList share code 10010, so the delegate can tell them apart only by
        // the payload: a single MusicInfo or a List.
        musicPlatformDelegateWch.setState(10010, musicInfo);
    }


    @Override
    public void musicList(List<MusicInfo> items) {
        LogPrint.e(tag + ": musicList");
        musicPlatformDelegateWch.setState(10010, items);
    }

    @Override
    public void playMode(int mode) {
        LogPrint.e(tag + ": playMode");
        musicPlatformDelegateWch.setState(10013, mode);
    }
}
