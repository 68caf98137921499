/*
 * Screen for the light's rhythm mode: it sends sensitivity, effect and start or stop commands to
 * the device through the BleManager singleton and animates a WaveView around the phone image while
 * the rhythm runs. rhythmStart holds the play state and is changed by the play/stop button and by
 * MSG_EVENT_RHYTHM_STATUS messages. Each time the fragment becomes visible it reloads sensitivity
 * and effect from the stored Light and re-sends that state; hiding the fragment or destroying its
 * view sends a stop. Seek bar drags go through a throttled Rx emitter, with an unthrottled write
 * when the drag ends.
 */
package com.quavidex.fty.fragment;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.fty.R;
import com.quavidex.fty.bean.EventBusMessage;
import com.quavidex.fty.bean.Light;
import com.quavidex.fty.ble.DeviceCommand;
import com.quavidex.fty.manager.BleManager;
import com.quavidex.fty.utils.AppUtils;
import com.quavidex.fty.weidge.MDMRadioButton;
import com.quavidex.fty.weidge.WaveView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class ExternalMicrophoneFragment extends BaseFragment {

    @BindView(R.id.waveView)
    WaveView waveView;
    @BindView(R.id.rb_classic)
    MDMRadioButton rbClassic;
    @BindView(R.id.rb_soft)
    MDMRadioButton rbSoft;
    @BindView(R.id.rb_dynamic)
    MDMRadioButton rbDynamic;
    @BindView(R.id.rb_disco)
    MDMRadioButton rbDisco;
    @BindView(R.id.img_state)
    ImageView imgState;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.sb_sensitivity)
    SeekBar sbSensitivity;
    @BindView(R.id.rg_mode)
    RadioGroup rgMode;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    /**
     * Starts true, so the first show starts the rhythm on the device.
     */
    private boolean rhythmStart = true;
    /**
     * Set by the create lambda when initUI subscribes, which happens before the seek bar listener
     * is installed, so onProgressChanged never sees it unset.
     */
    private ObservableEmitter<Integer> mSensitivitySubscriber;

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        initUI();
        initWaveView();
    }

    private void initUI() {
        // Throttle sensitivity writes while the user drags the seek bar
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> mSensitivitySubscriber = emitter)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sensitivity -> BleManager.getInstance().writeLightSensitivity((byte) sensitivity.intValue()));

        sbSensitivity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvProgress.setText(progress + "%");
                // setProgress from initLight reports fromUser false, so restoring the stored
                // sensitivity does not echo a write back.
                if (fromUser) {
                    mSensitivitySubscriber.onNext(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                tvProgress.setText(progress + "%");
                // Sends the settled value the throttle may have dropped.
                BleManager.getInstance().writeLightSensitivity((byte) progress);
            }
        });

        // Maps each effect button to byte 0 to 3. The listener fires whenever the checked button
        // changes, including from setChecked in initLight, so restoring the effect also re-sends
        // it.
        rgMode.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_classic) {
                BleManager.getInstance().writeLightMode(DeviceCommand.RHYTHM_DEVICE, (byte) 0x00);
            } else if (checkedId == R.id.rb_soft) {
                BleManager.getInstance().writeLightMode(DeviceCommand.RHYTHM_DEVICE, (byte) 0x01);
            } else if (checkedId == R.id.rb_dynamic) {
                BleManager.getInstance().writeLightMode(DeviceCommand.RHYTHM_DEVICE, (byte) 0x02);
            } else if (checkedId == R.id.rb_disco) {
                BleManager.getInstance().writeLightMode(DeviceCommand.RHYTHM_DEVICE, (byte) 0x03);
            }
        });
    }

    private void initWaveView() {

        // The 50 ms delay gives the first layout pass a chance to run, so ivPhone.getWidth() is
        // not still 0.
        new Handler().postDelayed(() -> {
            int topLayoutHeight = (int) getResources().getDimension(R.dimen.external_microphone_top);
            float phoneWidth = ivPhone.getWidth();
            DisplayMetrics dm = AppUtils.getScreenMetrics(getActivity());
            int screenWidth = dm.widthPixels;

            waveView.setStyle(Paint.Style.STROKE);
            waveView.setColor(ContextCompat.getColor(getActivity(), R.color.color_1edbce));
            // Waves start at the phone image's edge: a 200 px wide image gives an initial radius
            // of 100 px.
            waveView.setInitialRadius(phoneWidth / 2);
            waveView.start();

            // The stop icon means playing; onViewClicked reads the icon to decide which way to
            // toggle.
            imgState.setImageResource(R.mipmap.stop);
        }, 50);
    }

    @Override
    protected void onShowFragment(boolean isShow) {
        super.onShowFragment(isShow);
        if (isShow) {
            initLight(BleManager.getInstance().getLight());
            // Re-sending rhythmStart on each show brings the device in line with the screen.
            // Hiding sends false without touching rhythmStart, so coming back resumes the previous
            // state.
            if (rhythmStart) {
                waveView.start();
            }
            BleManager.getInstance().writeLightRhythmStart(rhythmStart);
        } else {
            BleManager.getInstance().writeLightRhythmStart(false);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_external_microphone;
    }

    /**
     * Copies stored sensitivity and effect into the views; an effect value matching none of the
     * four leaves the current selection as is.
     */
    private void initLight(Light light) {
        int sensitivity = light.getSensitivity();
        sbSensitivity.setProgress(sensitivity);

        int value = light.getLightEffect().getValue();

        if (value == Light.LightEffect.CLASSIC.getValue()) {
            rbClassic.setChecked(true);
        } else if (value == Light.LightEffect.SOFT.getValue()) {
            rbSoft.setChecked(true);
        } else if (value == Light.LightEffect.DYNAMIC.getValue()) {
            rbDynamic.setChecked(true);
        } else if (value == Light.LightEffect.DISCO.getValue()) {
            rbDisco.setChecked(true);
        }
    }

    @Override
    public void getEventBus(EventBusMessage message) {
        super.getEventBus(message);
        switch (message.message) {
            case "MSG_EVENT_RHYTHM_STATUS":
                // message.value must be a Boolean here. The screen only reflects the reported
                // state and writes nothing to the device.
                rhythmStart = (boolean) message.value;
                if (rhythmStart) {
                    waveView.start();
                    imgState.setImageResource(R.mipmap.stop);
                } else {
                    imgState.setImageResource(R.mipmap.play);
                    waveView.stop();
                }
                break;
        }
    }

    @OnClick(R.id.img_state)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.img_state) {
            // The current image tells whether the rhythm is playing
            Drawable.ConstantState currentState = imgState.getDrawable().getCurrent().getConstantState();
            Drawable.ConstantState stopState = getActivity().getResources().getDrawable(R.mipmap.stop).getConstantState();
            if (currentState.equals(stopState)) {
                imgState.setImageResource(R.mipmap.play);
                waveView.stop();
                BleManager.getInstance().writeLightRhythmStart(false);
                rhythmStart = false;
            } else {
                waveView.start();
                imgState.setImageResource(R.mipmap.stop);
                BleManager.getInstance().writeLightRhythmStart(true);
                rhythmStart = true;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroying the view does not go through onShowFragment(false), so the stop is sent here.
        BleManager.getInstance().writeLightRhythmStart(false);
    }
}
