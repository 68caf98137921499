/*
 * Screen for choosing the light's preset mode and setting its brightness and speed. The mode list
 * is parsed from the mode.json asset into ModeBean entries whose order must line up with the
 * R.array.mode names in the picker; picking an entry writes its command byte and enables or dims
 * the speed controls. Stored Light state is pushed into the views on each show and on
 * MSG_EVENT_LIGHT_STATUS messages. Seek bar drags are throttled through Rx emitters with a final
 * write on release, and both values are one-based: progress p is sent and shown as p + 1.
 */
package com.quavidex.fty.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.quavidex.fty.R;
import com.quavidex.fty.activity.MainActivity;
import com.quavidex.fty.bean.EventBusMessage;
import com.quavidex.fty.bean.Light;
import com.quavidex.fty.bean.ModeBean;
import com.quavidex.fty.manager.BleManager;
import com.quavidex.fty.weidge.CNumberPickerView;
import com.quavidex.fty.weidge.InterceptTouchFrameLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ModeFragment extends BaseFragment {

    private static final String TAG = ModeFragment.class.getSimpleName();
    @BindView(R.id.picker_mode)
    CNumberPickerView pickerMode;
    @BindView(R.id.seek_brightness)
    SeekBar seekBrightness;
    @BindView(R.id.tv_brightness_pos)
    TextView tvBrightness;
    @BindView(R.id.seek_speed)
    SeekBar seekSpeed;
    @BindView(R.id.tv_speed_pos)
    TextView tvSpeed;
    @BindView(R.id.lay_brightness)
    InterceptTouchFrameLayout layBrightness;
    @BindView(R.id.lay_speed)
    LinearLayout laySpeed;
    public List<ModeBean> modes;
    /**
     * Mode command byte, 0x02 until a stored Light or a picker choice replaces it; read through
     * getCurMode.
     */
    private int curMode = 0x02;
    private ObservableEmitter<Integer> mBrightnessSubscriber;
    private ObservableEmitter<Integer> mSpeedSubscriber;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_mode;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        Light light = BleManager.getInstance().getLight();
        if (light != null) {
            int mode = light.getLightMode();
            // Masking reads the mode as unsigned, so (byte) 0x80 becomes 128, not -128.
            curMode = (mode & 0xff);
        }
        // modes must be loaded here, before the onShowFragment(true) that BaseFragment calls after
        // this setup, because initLightView iterates it.
        initPickerView();

        initDebounceListener();

        initListener();
    }

    private void initDebounceListener() {
        // Throttle brightness and speed writes while the user drags the seek bars
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> mBrightnessSubscriber = emitter)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(brightness -> BleManager.getInstance().writeLightBrightness((byte) brightness.intValue()));

        Observable.create((ObservableOnSubscribe<Integer>) emitter -> mSpeedSubscriber = emitter)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(speed -> BleManager.getInstance().writeLightSpeed((byte) speed.intValue()));
    }


    private void initListener() {
        seekBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                // Progress 0 sends and shows 1, so the device never gets a brightness of 0.
                int brightness = progress + 1;
                tvBrightness.setText(brightness + "%");
                if (fromUser) {
                    mBrightnessSubscriber.onNext(brightness);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seek) {
                // Sends the settled value the throttle may have dropped.
                int brightness = seek.getProgress() + 1;
                tvBrightness.setText(brightness + "%");
                BleManager.getInstance().writeLightBrightness((byte) brightness);

            }
        });

        seekSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                // Speed is one-based like brightness: progress 0 sends 1 and shows "1%".
                int speed = progress + 1;
                tvSpeed.setText(speed + "%");
                if (fromUser) {
                    mSpeedSubscriber.onNext(speed);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seek) {
                int speed = seek.getProgress() + 1;
                tvSpeed.setText(speed + "%");
                BleManager.getInstance().writeLightSpeed((byte) speed);
            }
        });
    }

    @Override
    protected void onShowFragment(boolean isShow) {
        super.onShowFragment(isShow);
        if (!isShow) {
            return;
        }
        Light light = BleManager.getInstance().getLight();
        if (light == null) {
            return;
        }
        if (!light.getMac().equals(BleManager.getInstance().getLight().getMac())) {
            return;
        }

        initLightView(light);
    }

    private void initLightView(Light light) {
        ((MainActivity) mBaseActivity).showLightOffMask();

        int lightMode = light.getLightMode() & 0xff;
        // Linear search for the entry whose command equals the light's mode; its index is the
        // picker position. With no match the picker and speed controls stay as they were.
        for (int index = 0; index < modes.size(); index++) {
            logShow("mode: " + modes.get(index).getCommand());
            logShow("lightMode: " + lightMode);
            if (modes.get(index).getCommand() == lightMode) {
                pickerMode.setValue(index);
                ModeBean modeBean = modes.get(index);
                // setSeekBar also writes the mode to the device, so each refresh re-sends it.
                setSeekBar(modeBean);
                break;
            }
        }
        // Undoes the one-based offset: brightness 50 sets progress 49. setProgress reports
        // fromUser false, so no throttled write follows.
        seekBrightness.setProgress(light.getBrightness() - 1);
        tvBrightness.setText((int) light.getBrightness() + "%");

        seekSpeed.setProgress(light.getSpeed() - 1);
        tvSpeed.setText((int) light.getSpeed() + "%");
    }

    @Override
    public void getEventBus(EventBusMessage message) {
        switch (message.message) {
            case "MSG_EVENT_LIGHT_STATUS":
                Light light = (Light) message.value;
                // Only a status for the light currently held by BleManager (same MAC) refreshes
                // the screen; others are ignored.
                if (light == null) {
                    return;
                }
                if (!light.getMac().equals(BleManager.getInstance().getLight().getMac())) {
                    return;
                }

                initLightView(light);
                break;
        }
    }

    private void initPickerView() {
        String jsonText = getTextFromAssets(mContext, "mode.json");
        Type listType = new TypeToken<List<ModeBean>>() {
        }.getType();
        // If the asset can't be read the text is null, Gson returns null for it, and modes stays
        // null; the picker listener below checks for that.
        modes = new Gson().fromJson(jsonText, listType);
        String[] modeNames = getResources().getStringArray(R.array.mode);
        pickerMode.setDisplayedValues(modeNames, true);
        pickerMode.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (modes == null) {
                return;
            }
            // The picker may show more names than there are parsed modes; an index past the last
            // entry is ignored.
            if (newVal > modes.size() - 1) {
                return;
            }
            setSeekBar(modes.get(newVal));
        });
    }

    public void setSeekBar(ModeBean modeBean) {
        // Brightness stays adjustable in every mode; speed is enabled and opaque only when the
        // mode allows it, otherwise disabled at half alpha. The mode write sends 0 as its second
        // byte.
        curMode = modeBean.getCommand();
        layBrightness.setEnabled(true);
        laySpeed.setEnabled(modeBean.isCanAdjustSpeed());
        seekSpeed.setEnabled(modeBean.isCanAdjustSpeed());
        laySpeed.setAlpha(modeBean.isCanAdjustSpeed() ? 1f : 0.5f);
        BleManager.getInstance().writeLightMode((byte) modeBean.getCommand(), (byte) 0);
    }


    /**
     * Returns the asset as UTF-8 text, or null on a null argument or an IOException; the stream is
     * closed in every case.
     */
    private String getTextFromAssets(Context context, String fileName) {
        if (context == null || fileName == null) {
            return null;
        }

        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    public int getCurMode() {
        return curMode;
    }

    /**
     * Logs at error level under the class's simple name.
     */
    private void logShow(String message) {
        Log.e(TAG, message);
    }
}
