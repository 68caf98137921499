/*
 * Turns microphone levels into rhythm-brightness writes for the connected light, and keeps the
 * page's sensitivity slider and effect radio group in line with BleManager's Light. A
 * RecordingThread callback converts each raw sample to a volume of 1–100 and pushes it into an
 * emitter, throttled to the first value in each 30 ms window. The main-thread subscriber updates
 * the meter views and sends a brightness only when it differs from the last one sent by more than
 * 10. Showing the page reloads the controls and either requests the audio permission to start
 * recording or sends rhythm-stop; hiding it stops recording. Both emitters are captured when
 * initAllMembersData subscribes, so the callbacks that call onNext depend on it having run first.
 */
package com.quavidex.fty.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.fty.R;
import com.quavidex.fty.bean.Light;
import com.quavidex.fty.ble.DeviceCommand;
import com.quavidex.fty.manager.BleManager;
import com.quavidex.fty.recording.RecordingThread;
import com.quavidex.fty.utils.CannelDataUtil;
import com.quavidex.fty.weidge.CircleSeekBar;
import com.quavidex.fty.weidge.CommonDialog;
import com.quavidex.fty.weidge.MDMRadioButton;
import com.quavidex.fty.weidge.VoiceLineView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Samples the phone microphone and drives the light's rhythm brightness over BLE. Every
 * rhythm-brightness write is gated on three things together: the light being on, the fragment
 * being shown, and rhythmStart.
 */
public class PhoneMicrophoneFragment extends BaseFragment {

    private static final String TAG = PhoneMicrophoneFragment.class.getSimpleName();
    @BindView(R.id.img_state)
    ImageView imgState;
    @BindView(R.id.voice_line)
    VoiceLineView voiceLine;
    @BindView(R.id.csb_progress)
    CircleSeekBar csbProgress;
    @BindView(R.id.tv_csb_progress)
    TextView tvCsbProgress;
    @BindView(R.id.sb_sensitivity)
    SeekBar sbSensitivity;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.rg_mode)
    RadioGroup rgMode;
    @BindView(R.id.rb_classic)
    MDMRadioButton rbClassic;
    @BindView(R.id.rb_soft)
    MDMRadioButton rbSoft;
    @BindView(R.id.rb_dynamic)
    MDMRadioButton rbDynamic;
    @BindView(R.id.rb_disco)
    MDMRadioButton rbDisco;
    /**
     * Subscription of the volume pipeline built in initRecord; onDestroy disposes it.
     */
    private Disposable volumeDisposable;
    private ArrayList<String> colors = new ArrayList<>();
    private int index = 0;
    /**
     * Captured synchronously when initRecord subscribes; the recording callback pushes clamped
     * 1–100 volumes into it.
     */
    private ObservableEmitter<Integer> mEmitter;
    /**
     * Built on the first permission refusal and reused for any later refusal.
     */
    private CommonDialog permissionDialog;
    /**
     * Created in initRecord and set to null in onDestroy; show, hide and click handling all call
     * through it.
     */
    private RecordingThread mRecordingThread;
    boolean on = true;
    private Disposable flashDisposable;
    //上次发送的灯亮度
    private int lastBrightness;
    //上次发送的灯切换频率
    private int lastDelay;
    //节律是否启动
    private boolean rhythmStart = true;
    /**
     * Emitter for slider drags; its subscriber keeps the first value of each 100 ms window and
     * writes it as the sensitivity byte.
     */
    private ObservableEmitter<Integer> mSensitivitySubscriber;


    /**
     * Builds both pipelines before attaching the slider listener, so a drag always finds
     * mSensitivitySubscriber already set.
     */
    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        //界面初始化
        initUI();
        //初始化录音
        initRecord();

        // Throttling drops intermediate drag values: for updates at 0, 40 and 120 ms, only 0 and
        // 120 are written, because 40 falls inside the window opened at 0.
        Observable.<Integer>create(emitter -> mSensitivitySubscriber = emitter)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> BleManager.getInstance().writeLightSensitivity((byte) value.intValue()));

        sbSensitivity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvProgress.setText(progress + "%");
                // Only user drags are sent. A programmatic setProgress, as in initLight, updates
                // the label but writes nothing back.
                if (fromUser) {
                    mSensitivitySubscriber.onNext(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release, the final position is written directly, bypassing the throttle, so a
                // value dropped inside the last window still reaches the light.
                int progress = seekBar.getProgress();
                tvProgress.setText(progress + "%");
                BleManager.getInstance().writeLightSensitivity((byte) progress);
            }
        });

        // Each button maps to a mode byte from 0 to 3, sent with RHYTHM_APP; an unknown id sends
        // nothing.
        rgMode.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_classic) {
                //经典模式
                BleManager.getInstance().writeLightMode(DeviceCommand.RHYTHM_APP, (byte) 0);
            } else if (checkedId == R.id.rb_soft) {
                //柔和模式
                BleManager.getInstance().writeLightMode(DeviceCommand.RHYTHM_APP, (byte) 1);
            } else if (checkedId == R.id.rb_dynamic) {
                //动感模式
                BleManager.getInstance().writeLightMode(DeviceCommand.RHYTHM_APP, (byte) 2);
            } else if (checkedId == R.id.rb_disco) {
                //迪厅模式
                BleManager.getInstance().writeLightMode(DeviceCommand.RHYTHM_APP, (byte) 3);
            }
        });
    }

    /**
     * 灯开关
     */
    private void lightOnOff(int mode, int delay) {
        if (lastDelay == delay) {
            return;
        }
        if (flashDisposable != null) {
            flashDisposable.dispose();
        }
        lastDelay = delay;
        flashDisposable = Flowable.intervalRange(0, 1000000, 0, delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(num -> BleManager.getInstance().getLight().isOnOff() && isShow && rhythmStart)
                .subscribe((Long aLong) -> {
                    String color = colors.get(index % 5);
                    //模式一只闪烁
                    if (mode != 1) {
                        index++;
                    }
                    int toColor = Color.parseColor(color);
                    Color.red(toColor);
                    Color.green(toColor);
                    Color.blue(toColor);
                    on = !on;
                });
    }

    /**
     * 初始化录音,设置节律音波采集数据监听数据监听
     */
    private void initRecord() {
        // Values arriving while any of the three gates is closed are dropped before any view
        // update, so the meters keep their last reading instead of resetting.
        volumeDisposable = Observable
                .<Integer>create(emitter -> PhoneMicrophoneFragment.this.mEmitter = emitter)
                .throttleFirst(30, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(integer -> BleManager.getInstance().getLight().isOnOff() && isShow && rhythmStart)
                .subscribe((Integer volume) -> {
                    tvCsbProgress.setText(volume + "%");
                    voiceLine.setVolume(volume);
                    csbProgress.setProgress(volume);

                    // -1 means the change was too small; volumes here are always 1–100, so the
                    // marker never collides with a real level.
                    int brightness = getBrightness(volume);
                    if (brightness != -1) {
                        //设置灯的节律的亮度
                        BleManager.getInstance().writeLightRhythmBrightness((byte) brightness);
                    }
                });
        // Samples for which micLevelPercent returns -1 are skipped; the others are clamped, e.g. 0
        // becomes 1 and 130 becomes 100.
        mRecordingThread = new RecordingThread(value -> {
            int volume = CannelDataUtil.micLevelPercent(value);
            if (volume != -1) {
                if (volume < 1) {
                    volume = 1;
                } else if (volume >= 100) {
                    volume = 100;
                }
                // No views are touched here; the pipeline's observeOn moves handling to the main
                // thread.
                mEmitter.onNext(volume);
            }
        });
    }

    /**
     * 获取灯的亮度，与上次相差不超过10时返回-1
     */
    private int getBrightness(int volume) {
        // lastBrightness changes only when a value is sent. With last 40, 50 returns -1
        // (difference 10), while 51 returns 51 and becomes the new reference. Since it starts at
        // 0, volumes 1–10 are never sent first.
        if (Math.abs(volume - lastBrightness) > 10) {
            lastBrightness = volume;
            return volume;
        }
        return -1;
    }

    private void initUI() {
        colors.add("#FC30FF");
        colors.add("#FE7F00");
        colors.add("#00FFFF");
        colors.add("#0000FF");
        colors.add("#FFFFFF");
    }

    @Override
    protected void onShowFragment(boolean isShow) {
        // On hide, stopRhythm halts recording but leaves rhythmStart unchanged, so the next show
        // restarts recording unless the user pressed stop.
        super.onShowFragment(isShow);
        if (isShow) {
            //初始化页面
            Light light = BleManager.getInstance().getLight();
            // Controls are reloaded from the current Light before rhythm is restarted, so the mode
            // and sensitivity shown belong to this light.
            initLight(light);

            //开启节律或停止节律
            if (rhythmStart) {
                startRecord();
            } else {
                BleManager.getInstance().writeLightRhythmStart(false);
            }
        } else {
            stopRhythm();
        }
    }

    /**
     * 初始化节律UI
     */
    private void initLight(Light light) {
        int sensitivity = light.getSensitivity();
        // If the value changes, onProgressChanged fires with fromUser false: the label updates and
        // nothing is sent back.
        sbSensitivity.setProgress(sensitivity);
        int value = light.getLightEffect().getValue();
        // A value that matches none of the four effects leaves the previous check in place.
        if (value == Light.LightEffect.CLASSIC.getValue()) {
            //经典模式
            rbClassic.setChecked(true);
        } else if (value == Light.LightEffect.SOFT.getValue()) {
            //柔和模式
            rbSoft.setChecked(true);
        } else if (value == Light.LightEffect.DYNAMIC.getValue()) {
            //动感模式
            rbDynamic.setChecked(true);
        } else if (value == Light.LightEffect.DISCO.getValue()) {
            //迪厅模式
            rbDisco.setChecked(true);
        }
    }

    /**
     * 启动节律
     */
    private void startRecord() {
        // Recording begins only inside checkPermission's result handler, after RECORD_AUDIO is
        // granted.
        checkPermission();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_phone_microphone;
    }

    @Override
    public void onDestroy() {
        // Pipelines are disposed and recording is stopped before the thread is released. The light
        // is told rhythm is off, and rhythmStart is cleared.
        super.onDestroy();
        if (volumeDisposable != null) {
            volumeDisposable.dispose();
        }
        if (flashDisposable != null) {
            flashDisposable.dispose();
        }
        mRecordingThread.stopRecording();
        BleManager.getInstance().writeLightRhythmStart(false);
        rhythmStart = false;
        mRecordingThread = null;
    }

    @OnClick(R.id.img_state)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_state:
                // Toggles on the thread's recording state rather than rhythmStart: when idle it
                // goes through the permission request, and when recording it goes to stop().
                if (!mRecordingThread.recording()) {
                    checkPermission();
                } else {
                    stop();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 停止录音
     */
    public void stop() {
        // Clearing rhythmStart makes later shows send rhythm-stop instead of restarting. The
        // meters are reset to their idle display before the light is told to stop.
        rhythmStart = false;
        imgState.setImageResource(R.mipmap.play);
        voiceLine.setVolume(0);
        // The label shows 1%, the lowest volume the pipeline ever emits, while the circle and wave
        // go to 0.
        tvCsbProgress.setText("1%");
        csbProgress.setProgress(0);
        BleManager.getInstance().writeLightRhythmStart(false);
        stopRhythm();
    }

    /**
     * 停止录制音波
     */
    private void stopRhythm() {
        //清除节律指令
        BleManager.getInstance().clearCmd(DeviceCommand.LIGHT_RHYTHM_BRIGHTNESS);
        // Shared by hide and stop; it changes neither rhythmStart nor the play/stop icon.
        mRecordingThread.stopRecording();
        if (flashDisposable != null) {
            flashDisposable.dispose();
        }
    }

    private void checkPermission() {
        RxPermissions rxPermission = new RxPermissions(getActivity());
        rxPermission.request(Manifest.permission.RECORD_AUDIO)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Boolean granted) -> {
                    if (granted) {
                        // On grant, recording starts, the icon switches and rhythmStart is set
                        // before any command is written, so the first samples already pass the
                        // gates.
                        mRecordingThread.startRecording();
                        imgState.setImageResource(R.mipmap.stop);
                        rhythmStart = true;
                        Light light = BleManager.getInstance().getLight();

                        // The mode comes from BleManager's Light, not the radio group. It is
                        // written first, and rhythm-start follows 100 ms later as a separate
                        // write.
                        BleManager.getInstance().writeLightMode(DeviceCommand.RHYTHM_APP, (byte) light.getLightEffect().getValue());
                        Observable.timer(100, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> {
                                    BleManager.getInstance().writeLightRhythmStart(true);
                                });
                    } else {
                        // On denial, recording stays off and rhythmStart is left as it was.
                        showPermissionDialog();
                    }
                });
    }

    private void showPermissionDialog() {
        // Built once, so the listeners capture this dialog instance; later refusals only show it
        // again.
        if (permissionDialog == null) {
            permissionDialog = new CommonDialog();
            permissionDialog.setMessage(R.string.permission_leak);
            permissionDialog.setNegativeButton(R.string.permission_close, v -> permissionDialog.dismiss());
            permissionDialog.setPositiveButton(R.string.permission_setup, v -> {
                permissionDialog.dismiss();
                // Opens this app's details page in system settings, where the microphone
                // permission can be granted by hand.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                startActivity(intent);
            });
        }
        permissionDialog.show(getActivity().getSupportFragmentManager());
    }

}
