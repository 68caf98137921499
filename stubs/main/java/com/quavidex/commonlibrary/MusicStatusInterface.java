// Replacement for the maker's common library: the player status callbacks.
package com.quavidex.commonlibrary;

import com.quavidex.commonlibrary.model.MusicInfo;

import java.util.List;

public interface MusicStatusInterface {
    void musicBuffering();

    void musicPreparing();

    void musicPlay();

    void musicPause();

    void musicCompleted();

    void musicStop();

    void musicError();

    void playerInfo(MusicInfo musicInfo);

    void musicList(List<MusicInfo> items);

    void playMode(int mode);
}
