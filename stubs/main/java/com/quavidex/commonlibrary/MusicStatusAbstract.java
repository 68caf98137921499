// Replacement for the maker's common library: status listener with empty callbacks to override.
package com.quavidex.commonlibrary;

import com.quavidex.commonlibrary.model.MusicInfo;

import java.util.List;

public abstract class MusicStatusAbstract implements MusicStatusInterface {
    @Override
    public void musicBuffering() {
    }

    @Override
    public void musicPreparing() {
    }

    @Override
    public void musicPlay() {
    }

    @Override
    public void musicPause() {
    }

    @Override
    public void musicCompleted() {
    }

    @Override
    public void musicStop() {
    }

    @Override
    public void musicError() {
    }

    @Override
    public void playerInfo(MusicInfo musicInfo) {
    }

    @Override
    public void musicList(List<MusicInfo> items) {
    }

    @Override
    public void playMode(int mode) {
    }
}
