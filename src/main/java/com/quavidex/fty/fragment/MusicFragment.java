/*
 * Drives a music-player screen and turns the playing audio into light-rhythm commands for a
 * connected lamp. initAllMembersData restores the recent track list and saved index into
 * MusicPlatformDelegate, fills the title, artist and duration, and builds the rhythm stream and
 * the disc animator. The player reports back through musicStatusAbstract, which updates the
 * controls, starts the once-a-second progress runnable, requests the microphone permission and
 * then attaches a Visualizer. Each FFT capture becomes a percent that passes through mEmitter and
 * getBrightness before it is written over BLE. Hiding the fragment pauses playback, stops the
 * visualizer and clears brightness commands.
 */
package com.quavidex.fty.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.commonlibrary.MusicStatusAbstract;
import com.quavidex.commonlibrary.model.MusicInfo;
import com.quavidex.fty.R;
import com.quavidex.fty.activity.MainActivity;
import com.quavidex.fty.activity.MicrophoneActivity;
import com.quavidex.fty.bean.EventBusMessage;
import com.quavidex.fty.bean.Light;
import com.quavidex.fty.ble.DeviceCommand;
import com.quavidex.fty.dialog.MusicListDialogFragment;
import com.quavidex.fty.dialog.ToastNoDoneDialogFragment;
import com.quavidex.fty.manager.BleManager;
import com.quavidex.fty.musiccontrol.MusicPlatformDelegate;
import com.quavidex.fty.musiccontrol.TrackManager;
import com.quavidex.fty.utils.CannelDataUtil;
import com.quavidex.fty.utils.SharePreferecnceUtils;
import com.quavidex.fty.utils.TimeUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Also serves as the seek bar's listener: a drag only previews the time, and the seek is applied
 * when the touch ends.
 */
public class MusicFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {
    private static final String TAG = MusicFragment.class.getSimpleName();
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_play_mode)
    ImageView ivPlayMode;
    @BindView(R.id.music_seekbar)
    SeekBar musicSeekbar;
    @BindView(R.id.tv_star_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_music_name)
    TextView tvMusicName;
    @BindView(R.id.tv_artist)
    TextView tvArtist;
    @BindView(R.id.iv_cd)
    ImageView ivCd;
    @BindView(R.id.iv_pointer)
    ImageView ivPointer;
    private Visualizer mVisualizer;
    /**
     * Replaced in initAllMembersData by the recent-track list, and later handed to the play-list
     * dialog and to playMusicCommand.
     */
    public ArrayList<MusicInfo> musics = new ArrayList<>();
    /**
     * Carries mRunnable, which repeats every 1000 until onDestroy removes it and sets this handler
     * to null.
     */
    private Handler mHandlerMusicplaying = new Handler();
    private AudioManager mAudioManager;
    /**
     * Set once by the Observable built in init(). Both Visualizer callbacks push values into it.
     */
    private ObservableEmitter<Integer> mEmitter;
    private ArrayList<String> colors = new ArrayList<>();
    private int index = 0;
    private Disposable flashDisposable;
    private boolean on;
    private int brightness;
    /**
     * Last brightness actually sent. It starts at 0, so the first value must be above 10 to go
     * out.
     */
    private int lastBrightness;
    private ObjectAnimator discAnimation;
    private RotateAnimation pointerAnimation;
    /**
     * Says whether the needle is in the lowered (26 degree) pose, so play and pause only run the
     * matching swing once.
     */
    private boolean pointerMove = false;
    private int lastDelay;
    /**
     * Track shown by the latest musicPlay callback.
     */
    private MusicInfo musicInfo;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_music;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        // Everything up to the end of this block runs only when recent tracks exist. With an empty
        // list the status listener is not registered and the labels keep their layout text.
        musics = TrackManager.getInstance().getRecetlyTrack();
        if (musics.size() > 0) {
            MusicPlatformDelegate.getInstance().useLocalMusic();
            MusicPlatformDelegate.getInstance().addStatusListener(musicStatusAbstract);
            MusicPlatformDelegate.getInstance().setPlayMusicCommand(musics);
            // Falls back to the first track when the saved index is stale. For example, saved
            // index 7 with 5 tracks gives index 0.
            if (SharePreferecnceUtils.getShareMusicIndex() < musics.size()) {
                MusicPlatformDelegate.getInstance().setMusicIndex(SharePreferecnceUtils.getShareMusicIndex());
            } else {
                MusicPlatformDelegate.getInstance().setMusicIndex(0);
            }

            MusicInfo musicInfo = MusicPlatformDelegate.getInstance().getMusicInfoCommand();
            tvMusicName.setText(musicInfo.getTitle());
            String artist = musicInfo.getArtist();
            // The artist is hidden when it is empty or the literal "<unknown>". INVISIBLE keeps
            // the label's space, so the layout does not shift.
            if (TextUtils.isEmpty(artist) || artist.equals("<unknown>")) {
                tvArtist.setText("");
                tvArtist.setVisibility(View.INVISIBLE);
            } else {
                tvArtist.setText(artist);
                tvArtist.setVisibility(View.VISIBLE);
            }
            tvEndTime.setText(TimeUtils.formatTime(musicInfo.getDuration()));
        }
        musicSeekbar.setOnSeekBarChangeListener(this);
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        colors.add("#FF0000");
        colors.add("#00FF00");
        colors.add("#0000FF");
        // Starts the rhythm stream, which sets mEmitter, before any visualizer can exist; that is
        // created only after a musicPlay callback.
        init();
        setAnimations();
    }

    private void lightOnOff(int brightness, int delay) {
        if (lastDelay == delay) {
            return;
        }

        if (flashDisposable != null) {
            flashDisposable.dispose();
        }
        lastDelay = delay;
        if (this.brightness < 10) {
            this.brightness = brightness;
        } else if (this.brightness < 20) {
            this.brightness = (int) (brightness * 1.4);
        } else {
            this.brightness = brightness * 2;
        }

        if (this.brightness > 100) {
            this.brightness = 100;
        }
        flashDisposable = Flowable.intervalRange(50, 1000000, 0, delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aLong -> BleManager.getInstance().getLight().isOnOff() && isShow)
                .subscribe(aLong -> {
                    if (this.brightness != 1) {
                        index++;
                    }
                    String color = colors.get(index % 3);
                    int rgb = Color.parseColor(color);
                    int red = Color.red(rgb);
                    int green = Color.green(rgb);
                    int blue = Color.blue(rgb);
                    on = !on;
                    index++;
                });
    }

    /**
     * 初始化节奏模式
     */
    private void init() {
        // The emitter is stored so the Visualizer callbacks can push percents into this stream. It
        // must exist before any capture callback runs. throttleFirst passes at most one value per
        // 200 ms. Values are then dropped while no light is current, the light is off or the
        // fragment is hidden.
        Observable.<Integer>create(emitter -> mEmitter = emitter)
                .observeOn(AndroidSchedulers.mainThread())
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .filter(integer -> BleManager.getInstance().getLight() != null && BleManager.getInstance().getLight().isOnOff() && isShow)
                .subscribe(value -> {
                    logShow("value: " + value);
                    int brightness = getBrightness(value);
                    if (brightness != -1) {
                        BleManager.getInstance().writeLightRhythmBrightness((byte) brightness);
                    }
                });
    }

    /**
     * Maps a level percent to a 0..100 brightness with steeper gain for louder input. Examples: 5
     * gives 12, 15 gives 45, and 30 gives 120, clamped to 100. It returns -1 unless the result
     * differs from lastBrightness by more than 10. With lastBrightness 40, a result of 45 returns
     * -1 and 52 returns 52, which becomes the new reference.
     */
    private int getBrightness(int percent) {
        int brightness;
        if (percent < 10) {
            brightness = (int) (percent * 2.5);
        } else if (percent < 20) {
            brightness = percent * 3;
        } else {
            brightness = percent * 4;
        }

        if (brightness > 100) {
            brightness = 100;
        }
        if (Math.abs(brightness - lastBrightness) > 10) {
            lastBrightness = brightness;
            return brightness;
        }
        return -1;
    }

    /**
     * One full turn every 4000, linear and endless. The animator is rebuilt here when playback
     * restarts from the beginning, so rotation begins again at 0 degrees.
     */
    private void setAnimations() {
        discAnimation = ObjectAnimator.ofFloat(ivCd, "rotation", 0.0f, 360.0f);
        discAnimation.setDuration(4000);
        discAnimation.setInterpolator(new LinearInterpolator());
        discAnimation.setRepeatCount(ObjectAnimator.INFINITE);
    }

    /**
     * Swings the needle from 0 to 26 degrees about a pivot at 30% of its width and 24% of its
     * height. fillAfter keeps it in the end pose after the 350 run.
     */
    private void startPointerAnimations() {
        pointerMove = true;
        pointerAnimation = new RotateAnimation(0, 26, RotateAnimation.RELATIVE_TO_SELF, 0.3f, RotateAnimation.RELATIVE_TO_SELF, 0.24f);
        pointerAnimation.setFillAfter(true);
        pointerAnimation.setDuration(350);
        pointerAnimation.setRepeatCount(0);
        pointerAnimation.setInterpolator(new LinearInterpolator());
        ivPointer.startAnimation(pointerAnimation);
    }

    /**
     * Mirror of startPointerAnimations: it swings from 26 back to 0 around the same pivot and
     * clears pointerMove.
     */
    private void stopPointerAnimations() {
        pointerMove = false;
        pointerAnimation = new RotateAnimation(26, 0, RotateAnimation.RELATIVE_TO_SELF, 0.3f, RotateAnimation.RELATIVE_TO_SELF, 0.24f);
        pointerAnimation.setFillAfter(true);
        pointerAnimation.setDuration(350);
        pointerAnimation.setRepeatCount(0);
        pointerAnimation.setInterpolator(new LinearInterpolator());
        ivPointer.startAnimation(pointerAnimation);
    }

    /**
     * Asks for the given permissions through RxPermissions. The consumer receives true only when
     * all of them are granted. Errors are printed instead of being passed to the consumer.
     */
    public void checkPermission(Consumer<Boolean> consumer, String... permissions) {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(permissions)
                .subscribe(consumer, Throwable::printStackTrace);
    }

    @Override
    protected void onShowFragment(boolean isShow) {
        super.onShowFragment(isShow);
        if (isShow) {
            ((MainActivity) mBaseActivity).showLightOffMask();
            // Drops any needle pose left from before, so the needle shows at rest when the page
            // reappears.
            ivPointer.clearAnimation();
            if (BleManager.getInstance().getLight() == null)
                return;
        } else {
            // On hide, light flashing, playback and audio capture all stop, and queued rhythm
            // brightness writes are cleared, so the lamp stops following the music.
            if (flashDisposable != null){
                flashDisposable.dispose();
            }
            MusicPlatformDelegate.getInstance().pauseMusicByUserCommand();
            stopVisualizer();
            BleManager.getInstance().clearCmd(DeviceCommand.LIGHT_RHYTHM_BRIGHTNESS);
        }
    }

    /**
     * Registered with MusicPlatformDelegate in initAllMembersData and removed in onDestroy. Its
     * callbacks keep the screen, the visualizer and the lamp in step with the player.
     */
    MusicStatusAbstract musicStatusAbstract = new MusicStatusAbstract() {
        @Override
        public void musicPlay() {
            // Each play event posts the progress runnable, which then reschedules itself every
            // 1000.
            mHandlerMusicplaying.post(mRunnable);
            ivPlay.setImageResource(R.mipmap.stop);
            musicInfo = MusicPlatformDelegate.getInstance().getMusicInfoCommand();

            tvMusicName.setText(musicInfo.getTitle());
            String artist = musicInfo.getArtist();
            if (TextUtils.isEmpty(artist) || artist.equals("<unknown>")) {
                tvArtist.setText("");
                tvArtist.setVisibility(View.INVISIBLE);
            } else {
                tvArtist.setText(artist);
                tvArtist.setVisibility(View.VISIBLE);
            }
            tvEndTime.setText(TimeUtils.formatTime(musicInfo.getDuration()));

            long curMusicPositionCommand = MusicPlatformDelegate.getInstance().getCurMusicPositionCommand();
            if (curMusicPositionCommand != 0) {
                //如果当前播放的时间不为0，页面进来就显示播放时间
                tvStartTime.setText(TimeUtils.formatTime(curMusicPositionCommand));
            }

            // Progress is position*100/duration. For example, position 90000 of 180000 gives 50.
            // The duration must be non-zero, or the integer division throws.
            musicSeekbar.setProgress((int) (curMusicPositionCommand * 100 /
                    MusicPlatformDelegate.getInstance().getMusicInfoCommand().getDuration()));

            // The visualizer is attached only after RECORD_AUDIO is granted, and it is rebuilt on
            // every play event.
            checkPermission(getRecordAudioVisualizer(),
                    "android.permission.RECORD_AUDIO");
            // A position below 1000 counts as a fresh start: the animator is ended and rebuilt so
            // the disc starts at 0 degrees instead of the angle saved on pause.
            if (((int) MusicPlatformDelegate.getInstance().getCurMusicPositionCommand()) < 1000) {
                discAnimation.end();
                setAnimations();
            }

            discAnimation.start();
            // Switches the lamp to music-rhythm mode first. The rhythm start command follows 100
            // later on the main thread, so the two writes keep this order.
            BleManager.getInstance().writeLightMode(DeviceCommand.RHYTHM_MUSIC,(byte) 0);
            Observable.timer(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> BleManager.getInstance().writeLightRhythmStart(true));

            if (!pointerMove) {
                startPointerAnimations();
            }
        }

        @Override
        public void musicPause() {
            stopVisualizer();
            if (flashDisposable != null) {
                flashDisposable.dispose();
            }
            ivPlay.setImageResource(R.mipmap.play);
            // Cancels the spin and re-bases the animator on its current angle so the next start
            // continues from there. For example, paused at 90 it becomes 90 to 450.
            if (discAnimation != null && discAnimation.isRunning()) {
                discAnimation.cancel();
                float curPosition = (float) discAnimation.getAnimatedValue();
                discAnimation.setFloatValues(curPosition, curPosition + 360);
            }
            // Tells the lamp to stop following the rhythm. The visualizer is already released
            // above, so no further brightness values arrive.
            BleManager.getInstance().writeLightRhythmStart(false);
            if (pointerMove) {
                stopPointerAnimations();
            }
        }

        @Override
        public void playMode(int mode) {
            //1 列表 2 随机 3 单曲
            if (mode == 1) {
                ivPlayMode.setImageResource(R.mipmap.list_loop);
            } else if (mode == 2) {
                ivPlayMode.setImageResource(R.mipmap.random);

            } else if (mode == 3) {
                ivPlayMode.setImageResource(R.mipmap.single_loop);
            }
        }
    };

    @OnClick({R.id.img_pre, R.id.img_next, R.id.iv_play_list, R.id.iv_play_mode, R.id.img_record, R.id.iv_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_play:

                // Playing means pause. Otherwise a position above 0 resumes the paused track, and
                // 0 starts the list again from the delegate's current index.
                if (MusicPlatformDelegate.getInstance().isMusicPlayingCommand()) {
                    MusicPlatformDelegate.getInstance().pauseMusicByUserCommand();
                } else {
                    //如果当前时间为0音乐暂停或者停止
                    if (MusicPlatformDelegate.getInstance().getCurMusicPositionCommand() > 0) {
                        MusicPlatformDelegate.getInstance().startMusicByUserCommand();
                    } else {
                        MusicPlatformDelegate.getInstance().
                                playMusicCommand(musics, MusicPlatformDelegate.getInstance().musicIndex());
                    }
                }
                break;
            case R.id.iv_play_list:
                MusicListDialogFragment musicListDialogFragment = new MusicListDialogFragment();
                musicListDialogFragment.show(getActivity().getSupportFragmentManager(), "");
                musicListDialogFragment.setData(musics);
                break;
            case R.id.iv_play_mode:
                //1 列表 2 随机 3 单曲
                int playMode = MusicPlatformDelegate.getInstance().getPlayMode();
                if (playMode == 1) {
                    MusicPlatformDelegate.getInstance().setPlayMode(2);
                } else if (playMode == 2) {
                    MusicPlatformDelegate.getInstance().setPlayMode(3);
                } else if (playMode == 3) {
                    MusicPlatformDelegate.getInstance().setPlayMode(1);
                }
                break;
            case R.id.img_pre:
                MusicPlatformDelegate.getInstance().preMusicCommand();
                break;
            case R.id.img_next:
                MusicPlatformDelegate.getInstance().nextMusicCommand();
                break;
            case R.id.img_record:
                // Without a connected device, only a notice dialog is shown. Otherwise music is
                // paused and rhythm brightness writes are cleared before the microphone screen
                // opens.
                if (BleManager.getInstance().getConnectedDevices().size() == 0) {
                    ToastNoDoneDialogFragment toastNoDoneDialogFragment = new ToastNoDoneDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_toast_tip", getString(R.string.has_connect_device));
                    toastNoDoneDialogFragment.setArguments(bundle);
                    toastNoDoneDialogFragment.show(getActivity().getSupportFragmentManager(), "");
                    return;
                }
                ivPointer.clearAnimation();
                MusicPlatformDelegate.getInstance().pauseMusicByUserCommand();
                BleManager.getInstance().clearCmd(DeviceCommand.LIGHT_RHYTHM_BRIGHTNESS);
                MicrophoneActivity.startActivity(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void getEventBus(EventBusMessage messageEvent) {
        switch (messageEvent.message) {
            case "MSG_EVENT_LIGHT_STATUS": {
                Light light = (Light) messageEvent.value;
                if (light == null) {
                    return;
                }
                if (BleManager.getInstance().getLight() != null && light.getMac().equals(BleManager.getInstance().getLight().getMac())) {

                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandlerMusicplaying != null) {
            mHandlerMusicplaying.removeCallbacks(mRunnable);
            mHandlerMusicplaying = null;
        }
        if (flashDisposable != null) {
            flashDisposable.dispose();
        }
        MusicPlatformDelegate.getInstance().removeStatusListener(musicStatusAbstract);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Refreshes the elapsed time and seek bar from the player and reposts itself after
            // 1000. It uses the same position*100/duration mapping as musicPlay.
            int curMusicPositionCommand = (int) MusicPlatformDelegate.getInstance().getCurMusicPositionCommand();
            tvStartTime.setText(TimeUtils.formatTime(curMusicPositionCommand));

            musicSeekbar.setProgress((int) (curMusicPositionCommand * 100 /
                    MusicPlatformDelegate.getInstance().getMusicInfoCommand().getDuration()));
            mHandlerMusicplaying.postDelayed(this, 1000);
        }
    };

    private void logShow(String mag) {
        Log.e(TAG, mag);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the time label here, and no seek happens yet. For example,
        // progress 25 of a 200000 duration shows 50000.
        if (fromUser) {
            long mCurPos = (progress * MusicPlatformDelegate.getInstance().getMusicInfoCommand().getDuration()) / 100;
            tvStartTime.setText(TimeUtils.formatTime(mCurPos));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Converts the final percent back to a position and seeks there. For example, progress 50
        // with duration 180000 gives 90000.
        long mCurPos = (seekBar.getProgress() * MusicPlatformDelegate.getInstance().getMusicInfoCommand().getDuration()) / 100;
        MusicPlatformDelegate.getInstance().setCurPositionCommand((int) mCurPos);
    }

    private Consumer<Boolean> getRecordAudioVisualizer() {
        return granted -> {
            // The permission result can arrive after the fragment is destroyed, and then no
            // visualizer is created.
            if (mIsDestroy) {
                return;
            }
            if (granted) {
                setupVisualizer();
            }
        };
    }

    private void setupVisualizer() {
        // Releases any earlier visualizer first, so repeated play events keep at most one
        // attached.
        stopVisualizer();
        initVisualizer();
    }

    private void stopVisualizer() {
        if (mVisualizer != null) {
            // Releasing frees the audio effect engine, and the null marks that none is attached.
            mVisualizer.release();
            mVisualizer = null;
        }
    }

    private void initVisualizer() {
        // Waits 300 before attaching, then builds the Visualizer on the main thread. A negative
        // session id becomes 0, the output mix. Any failure is logged, and no rhythm values flow.
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    try {
                        int audioSessionId = MusicPlatformDelegate.getInstance().getAudioSessionId();
                        mVisualizer = new Visualizer(Math.max(audioSessionId, 0));
                        // The Visualizer must be disabled while its capture size is set. The
                        // smallest size is used, at half the maximum rate, with only FFT capture
                        // requested.
                        mVisualizer.setEnabled(false);
                        mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
                        mVisualizer.setDataCaptureListener(mVisualizerListener, Visualizer.getMaxCaptureRate() / 2, false, true);
                        mVisualizer.setEnabled(true);
                    } catch (Exception e) {
                        Log.e(TAG, "setupVisualizer: " + e.toString());
                    }
                });
    }

    /**
     * Turns each capture into a level percent and feeds it to mEmitter, where init() throttles and
     * filters it before getBrightness.
     */
    private Visualizer.OnDataCaptureListener mVisualizerListener = new Visualizer.OnDataCaptureListener() {
        @Override
        public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
            /**
             * bytes 波形声音数据，8位无符号脉码调制
             */
            int percent = CannelDataUtil.waveLevelPercent(bytes, mAudioManager);
            mEmitter.onNext(percent);
        }

        @Override
        public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
            // FFT levels are forwarded only while the track plays and the page is visible. A
            // capture that arrives during a pause is dropped here.
            if (MusicPlatformDelegate.getInstance().isMusicPlayingCommand() && isShow) {
                int percent = CannelDataUtil.fftLevelPercent(bytes);
                logShow("percent: " + percent);
                mEmitter.onNext(percent);
            }
        }
    };
}
