/*
 * Drives the color page for the current Bluetooth light. The page has three pickers: a
 * color-temperature ring, a hue ring and a full HSV picker. It also has a brightness slider and
 * two six-swatch grids, "common" and "classic". User input is sent to the light through
 * BleManager. Each write first checks the light's current mode and sends a mode switch when
 * needed. Continuous drags go through 100 ms throttled RxJava streams, and each final release is
 * written directly. When the page is shown, or a status event arrives for the same light, initView
 * redraws every control from the Light object and selects any swatch that matches its color.
 */
package com.quavidex.fty.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.fty.R;
import com.quavidex.fty.activity.MainActivity;
import com.quavidex.fty.adapter.DefaultColorAdapter;
import com.quavidex.fty.bean.CommonColorBean;
import com.quavidex.fty.bean.EventBusMessage;
import com.quavidex.fty.bean.Light;
import com.quavidex.fty.ble.DeviceCommand;
import com.quavidex.fty.dialog.RgbDialogFragment;
import com.quavidex.fty.manager.BleManager;
import com.quavidex.fty.manager.GreenDaoManager;
import com.quavidex.fty.weidge.ColorTemperatureView;
import com.quavidex.fty.weidge.HSVColorPickerView;
import com.quavidex.fty.weidge.HSVRingColorView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MultiColorFragment extends BaseFragment {

    private static final String TAG = MultiColorFragment.class.getSimpleName();

    @BindView(R.id.color_ring_view)
    HSVRingColorView ringColorView;
    @BindView(R.id.color_hsv_view)
    HSVColorPickerView hsvColorView;
    @BindView(R.id.color_ring_white)
    ColorTemperatureView ringWhite;
    @BindView(R.id.seek_brightness)
    SeekBar seekBrightness;
    @BindView(R.id.rv_common)
    RecyclerView rvCommon;
    @BindView(R.id.rv_classic)
    RecyclerView rvClassic;
    @BindView(R.id.tv_brightness_pos)
    TextView tvBrightnessPos;
    @BindView(R.id.color_switch)
    ImageView ivColorSwitch;
    @BindView(R.id.color_rgb)
    RelativeLayout rlRgb;
    @BindView(R.id.color_r_block)
    TextView colorRBlock;
    @BindView(R.id.color_g_block)
    TextView colorGBlock;
    @BindView(R.id.color_b_block)
    TextView colorBBlock;

    private DefaultColorAdapter mCommonAdapter;
    private DefaultColorAdapter mClassicAdapter;
    private ArrayList<Integer> colorsCommon = new ArrayList<>();
    private ArrayList<Integer> colorsClassic = new ArrayList<>();

    // observable防抖
    private ObservableEmitter<Integer> mBrightnessSubscriber;
    /**
     * Shared by both color wheels, so drags on the ring and on the HSV picker feed the same
     * throttle window.
     */
    private ObservableEmitter<Light.Color> mColorSubscriber;
    private ObservableEmitter<Integer> mTemperatureSubscriber;


    private Light light;
    /**
     * Holds one of the WHEEL_* values and records which picker is visible. onClick uses it to
     * choose the next picker in the cycle.
     */
    private int wheel;
    private static final int WHEEL_WHITE = 0;
    private static final int WHEEL_CIRCLE = 1;
    private static final int WHEEL_COLORFUL = 2;
    /**
     * The last value shown or chosen on each picker. Switching pickers restores these values and
     * also writes them to the light.
     */
    private int ringColor = Color.RED;
    private  int hsvColor = Color.RED;
    private int colorTempture;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_multicolor;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        // Must run before initListener. The picker and slider callbacks push into emitter fields
        // that only exist once these observables have been subscribed.
        initDebounceListener();
        initUI();
        initData();
        initListener();
    }

    private void initUI() {
        //常用色
        GridLayoutManager commonLayoutManager = new GridLayoutManager(mContext, 6);
        mCommonAdapter = new DefaultColorAdapter(mBaseActivity);
        rvCommon.setLayoutManager(commonLayoutManager);
        rvCommon.setHasFixedSize(true);
        rvCommon.setNestedScrollingEnabled(false);
        rvCommon.setAdapter(mCommonAdapter);
        // An opaque, non-white swatch is written as a color. Any swatch with alpha below 255, or
        // opaque white, is written as white light with alpha as the temperature. For example,
        // 0xFFFF8B8B gives r=255, g=139, b=139, a=255 and takes the color path, while 0xFFFFFFFF
        // takes the white path with temperature 255.
        mCommonAdapter.setListener((position, color) -> {
            // Only one swatch across the two grids stays selected, so choosing here clears the
            // classic grid.
            mClassicAdapter.setSelectPos(-1);
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            int a = Color.alpha(color);
            if (a == 255 && !(r == 255 && g == 255 && b == 255)) {
                writeColor((byte) r, (byte) g, (byte) b);
            } else {
                writeWhiteColor((byte) r, (byte) g, (byte) b, (byte) a);
            }
            updateColorView(color);
        });

        //经典色
        GridLayoutManager classicLayoutManager = new GridLayoutManager(mContext, 6);
        mClassicAdapter = new DefaultColorAdapter(mBaseActivity);
        rvClassic.setLayoutManager(classicLayoutManager);
        rvClassic.setHasFixedSize(true);
        rvClassic.setNestedScrollingEnabled(false);
        rvClassic.setAdapter(mClassicAdapter);
        mClassicAdapter.setListener((adapterPosition, color) -> {
            mCommonAdapter.setSelectPos(-1);
            // Position 2 of the classic list holds 0xFFFFFFFF. It is sent as white light with
            // every byte at 0xFF instead of as an RGB color.
            if (adapterPosition != 2) {
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);
                int a = Color.alpha(color);
                writeColor((byte) r, (byte) g, (byte) b);
            } else {
                writeWhiteColor((byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF);
            }

            updateColorView(color);
        });

        ((MainActivity) mBaseActivity).showLightOffMask();
    }

    private void initData() {
        // On first run, with nothing stored, six default colors are saved and then used. After
        // that the stored colors load, so swatches edited in the adapter are what appear here.
        CommonColorBean commonColorBean = GreenDaoManager.getInstance().queryCommonColor();
        if (commonColorBean == null) {
            commonColorBean = new CommonColorBean();
            commonColorBean.setColorOne(0xFF3D9FEF);
            commonColorBean.setColorTwo(0xFFFF8B8B);
            commonColorBean.setColorThree(0xFFB623FD);
            commonColorBean.setColorFour(0xFFFA00D2);
            commonColorBean.setColorFive(0xFFFDFD00);
            commonColorBean.setColorSix(0xFFFFFFFF);
            GreenDaoManager.getInstance().updateCommonColor(commonColorBean);
        }
        colorsCommon.add(commonColorBean.getColorOne());
        colorsCommon.add(commonColorBean.getColorTwo());
        colorsCommon.add(commonColorBean.getColorThree());
        colorsCommon.add(commonColorBean.getColorFour());
        colorsCommon.add(commonColorBean.getColorFive());
        colorsCommon.add(commonColorBean.getColorSix());
        mCommonAdapter.setColors(colorsCommon);

        // The classic list is fixed and its order matters: the click handler treats index 2
        // specially.
        colorsClassic.add(0xFF00FFFF);
        colorsClassic.add(0xFFFF0000);
        colorsClassic.add(0xFFFFFFFF);
        colorsClassic.add(0xFF00FF00);
        colorsClassic.add(0xFF0000FF);
        colorsClassic.add(0xFFFFFF00);
        mClassicAdapter.setColors(colorsClassic);
    }

    private void initDebounceListener() {
        //亮度防抖
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            // Observable.create runs this lambda when subscribe is called below, so the emitter is
            // stored before initDebounceListener returns. throttleFirst then passes the first
            // value of each 100 ms window and drops the rest.
            mBrightnessSubscriber = emitter;
        }).throttleFirst(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(brightness -> {
                    // Brightness values from the slider fall between 1 and the slider maximum plus
                    // one, and they are narrowed to a byte here.
                    BleManager.getInstance().writeLightBrightness((byte) brightness.intValue());
                });

        //颜色防抖
        Observable.create((ObservableOnSubscribe<Light.Color>) emitter -> {
            mColorSubscriber = emitter;
        }).throttleFirst(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(color -> {
                    writeColor(color.getR(), color.getG(), color.getB());
                });
        //色温防抖
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            mTemperatureSubscriber = emitter;
        }).throttleFirst(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(temperature -> {
                    // A throttled temperature value is sent through writeWhiteColor, which
                    // switches the light to white mode if needed, and is then sent again as the
                    // app temperature.
                    writeWhiteColor((byte) 0x55, (byte) 0x55, (byte) 0x55, (byte) temperature.intValue());
                    BleManager.getInstance().writeLightAppTemperature(temperature);
                });
    }

    @Override
    protected void onShowFragment(boolean isShow) {
        super.onShowFragment(isShow);
        // Refreshes only when the page becomes visible, and skips the refresh when there is no
        // current light.
        if (!isShow) {
            return;
        }
        Light light = BleManager.getInstance().getLight();
        if (light == null) return;
        initView(light);
    }

    private void initView(Light light) {
        ((MainActivity) mBaseActivity).showLightOffMask();
        // The slider is zero-based and brightness is one-based. For example, brightness 50 sets
        // progress 49, and onProgressChanged adds the 1 back.
        seekBrightness.setProgress(light.getBrightness() - 1);
        tvBrightnessPos.setText((int) light.getBrightness() + "%");

        Light.Color color = light.getColor();
        //默认颜色设置
        ringColorView.setColor(color.getR() & 0xFF, color.getG() & 0xFF, color.getB() & 0xFF);
        // White mode shows the temperature ring with the stored temperature. Otherwise the picker
        // is chosen from the RGB values by updateColorView.
        if (light.getLightMode() == DeviceCommand.MODE_WHITE) {
            showWhiteColor(light.getColorTemperature());
        } else {
            updateColorView(Color.argb(0xFF, color.getR() & 0xFF, color.getG() & 0xFF, color.getB() & 0xFF));
        }
        // The R, G and B blocks always show the light's stored color, even in white mode.
        initBlock(color.getR() & 0xFF, color.getG() & 0xFF, color.getB() & 0xFF);

        //如果当前light的颜色在常用色或者经典色中，则设置默认选中。
        mCommonAdapter.setSelectPos(-1);
        mClassicAdapter.setSelectPos(-1);
        // The classic grid is checked first. A match in the common grid then clears it and wins,
        // so at most one swatch ends up selected.
        for (int i = 0; i < colorsClassic.size(); i++) {
            Integer colorItem = colorsClassic.get(i);
            int r = Color.red(colorItem);
            int g = Color.green(colorItem);
            int b = Color.blue(colorItem);

            if ((color.getR() & 0xFF) == r && (color.getG() & 0xFF) == g && (color.getB() & 0xFF) == b) {
                mClassicAdapter.setSelectPos(i);
                break;
            }
        }

        for (int i = 0; i < mCommonAdapter.getColors().size(); i++) {
            Integer colorItem = mCommonAdapter.getColors().get(i);
            int r = Color.red(colorItem);
            int g = Color.green(colorItem);
            int b = Color.blue(colorItem);

            if ((color.getR() & 0xFF) == r && (color.getG() & 0xFF) == g && (color.getB() & 0xFF) == b) {
                mClassicAdapter.setSelectPos(-1);
                mCommonAdapter.setSelectPos(i);
                break;
            }
        }

    }

    @Override
    public void getEventBus(EventBusMessage message) {
        switch (message.message) {
            case "MSG_EVENT_LIGHT_STATUS":
                Light light = (Light) message.value;
                if (light == null) return;
                // Ignores status updates from any light other than the one BleManager currently
                // holds, compared by MAC.
                if (!light.getMac().equals(BleManager.getInstance().getLight().getMac())) return;
                initView(light);
                break;
        }
    }

    @Override
    @OnClick({R.id.color_switch, R.id.color_rgb})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.color_switch:
                // Each press moves white to HSV, HSV to ring, and ring back to white. It shows
                // that picker with its remembered value and sends that value to the light.
                if (wheel == WHEEL_WHITE) {
                    showAllColor(hsvColor);
                    writeColor((byte) Color.red(hsvColor), (byte) Color.green(hsvColor), (byte) Color.blue(hsvColor));
                } else if (wheel == WHEEL_CIRCLE) {
                    showWhiteColor(colorTempture);
                    writeWhiteColor((byte) 0x55, (byte) 0x55, (byte) 0x55, (byte) colorTempture);
                } else {
                    showCircleColor(ringColor);
                    writeColor((byte) Color.red(ringColor), (byte) Color.green(ringColor), (byte) Color.blue(ringColor));
                }
                break;
            case R.id.color_rgb:
                RgbDialogFragment rgbDialogFragment = new RgbDialogFragment();
                // The dialog result counts as a new color: it redraws the picker, writes to the
                // light and clears the classic selection.
                rgbDialogFragment.setDoneListener((r, g, b) -> {
                    updateColorView(Color.argb(0xFF, r, g, b));
                    writeColor((byte) r, (byte) g, (byte) b);
                    mClassicAdapter.setSelectPos(-1);
                });
                rgbDialogFragment.showDialog(mBaseActivity.getSupportFragmentManager(), rgbDialogFragment);
                break;
        }

    }

    /**
     * 更新colorview的颜色
     *
     * @param color
     */
    private void updateColorView(int color) {

        int alpha = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // Opaque non-white colors that have a zero channel use the hue ring, and those with none
        // use the HSV picker. For example, 0xFF00FFFF has r=0 and goes to the ring, while
        // 0xFF3D9FEF has no zero channel and goes to the HSV picker. Everything else is treated as
        // white with alpha as the temperature.
        if (alpha == 255 && !(r == 255 && g == 255 && b == 255)) {
            //2.彩色
            if (r == 0 || g == 0 || b == 0) {
                //只切换显示，颜色不是纯白
                showCircleColor(color);
            } else {
                showAllColor(color);
            }
        } else {
            //1.白光，alpha为色温
            showWhiteColor(alpha);
        }
    }

    private void showWhiteColor(int temperature) {
        wheel = WHEEL_WHITE;
        ivColorSwitch.setImageResource(R.mipmap.colorful);
        rlRgb.setVisibility(View.GONE);
        ringWhite.setVisibility(View.VISIBLE);
        ringColorView.setVisibility(View.GONE);
        hsvColorView.setVisibility(View.GONE);
        colorTempture = temperature;
        ringWhite.setColorTemperature(temperature);
    }

    private void showCircleColor(int color) {
        wheel = WHEEL_CIRCLE;
        ivColorSwitch.setImageResource(R.mipmap.white);
        rlRgb.setVisibility(View.VISIBLE);
        ringWhite.setVisibility(View.GONE);
        ringColorView.setVisibility(View.VISIBLE);
        hsvColorView.setVisibility(View.GONE);
        // A color of 0 skips the HSV check and leaves the selection circle as it was.
        if (color != 0) {
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            // The selection circle is shown only when the color's HSV value is exactly 1.0, that
            // is, at full brightness.
            ringColorView.setShowSelectCircle(hsv[2] == 1.0);
        }
        ringColor = color;
        ringColorView.setColor(color);
    }

    private void showAllColor(int color) {
        wheel = WHEEL_COLORFUL;
        ivColorSwitch.setImageResource(R.mipmap.color);
        rlRgb.setVisibility(View.VISIBLE);
        ringColorView.setVisibility(View.GONE);
        ringWhite.setVisibility(View.GONE);
        hsvColorView.setVisibility(View.VISIBLE);
        if (color != 0) {
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            hsvColorView.setShowSelectCircle(hsv[2] == 1.0);
        }
        hsvColor = color;
        hsvColorView.setColor(color);
    }

    private void initListener() {
        seekBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label updates on every change, including the setProgress calls from
                // initView. Only user drags are sent to the light.
                int brightnessPos = progress + 1;
                tvBrightnessPos.setText(brightnessPos + "%");
                if (fromUser) {
                    mBrightnessSubscriber.onNext(brightnessPos);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mCommonAdapter.setSelectPos(-1);
                mClassicAdapter.setSelectPos(-1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int brightnessPos = seekBar.getProgress() + 1;
                tvBrightnessPos.setText(brightnessPos + "%");
                // The release value is written directly, so the final position reaches the light
                // even when the throttle dropped the last drag value.
                BleManager.getInstance().writeLightBrightness((byte) brightnessPos);
            }
        });

        ringColorView.setOnColorChangeListener(new HSVRingColorView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {

            }

            @Override
            public void onColorSelecting(int r, int g, int b, int a) {
                mClassicAdapter.setSelectPos(-1);
                Light.Color color = new Light.Color((byte) r, (byte) g, (byte) b);
                // Drag updates go through the throttled stream. onColorSelected below writes the
                // final color directly and remembers it for the picker switch.
                mColorSubscriber.onNext(color);
            }

            @Override
            public void onColorSelected(int r, int g, int b) {
                mClassicAdapter.setSelectPos(-1);
                writeColor((byte) r, (byte) g, (byte) b);
                ringColor = Color.argb(255, r, g, b);
            }
        });
        hsvColorView.setOnColorChangeListener(new HSVColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {

            }

            @Override
            public void onColorSelecting(int r, int g, int b, int a) {
                mClassicAdapter.setSelectPos(-1);
                Light.Color color = new Light.Color((byte) r, (byte) g, (byte) b);
                mColorSubscriber.onNext(color);
            }

            @Override
            public void onColorSelected(int r, int g, int b) {
                mClassicAdapter.setSelectPos(-1);
                writeColor((byte) r, (byte) g, (byte) b);
                hsvColor = Color.argb(255, r, g, b);
            }
        });
        ringWhite.setOnColorChangeListener(new ColorTemperatureView.OnColorTemperatureChangedListener() {
            @Override
            public void onSelecting(int temperature) {
                // Same pattern as the color wheels: throttled while dragging, and a direct write
                // plus the remembered temperature on release.
                mTemperatureSubscriber.onNext(temperature);
            }

            @Override
            public void onSelectStart() {
                mClassicAdapter.setSelectPos(-1);
            }

            @Override
            public void onSelected(int temperature) {
                writeWhiteColor((byte) 0x55, (byte) 0x55, (byte) 0x55, (byte) temperature);
                colorTempture = temperature;
            }
        });

    }

    /**
     * 彩色灯条一些模式切换。并写彩光颜色
     *
     * @param r
     * @param g
     * @param b
     */
    private void writeColor(byte r, byte g, byte b) {

        // The bytes are signed in Java, so they are masked back to 0–255 for display and for
        // building the ARGB value. For example, byte -1 becomes 255.
        int colorR = r & 0xFF;
        int colorG = g & 0xFF;
        int colorB = b & 0xFF;
        initBlock(colorR, colorG, colorB);
        // While a common swatch is selected, each new color replaces that swatch in the adapter.
        // Picking a color after selecting a swatch therefore edits the swatch.
        if (mCommonAdapter.getSelectPos() != -1) {
            mCommonAdapter.updateColor(mCommonAdapter.getSelectPos(), Color.argb(0xFF, colorR, colorG, colorB));
        }
        // Mode is read from BleManager's cached light, so a light already in color mode gets only
        // the color command.
        if (BleManager.getInstance().getLight().getLightMode() == DeviceCommand.MODE_COLOR) {
            //灯是彩光模式,只发颜色指令
            BleManager.getInstance().writeLightColor(r, g, b, (byte) -1);
        } else {
            //灯是白光模式切换彩光模式，并发颜色指令
            BleManager.getInstance().writeLightModeAndColor(DeviceCommand.MODE_COLOR, r, g, b);
        }
    }

    /**
     * 白光灯一些模式切换。并写白光色温
     *
     * @param r
     * @param g
     * @param b
     * @param temperature
     */
    private void writeWhiteColor(byte r, byte g, byte b, byte temperature) {
        // The swatch stores white as ARGB with the temperature in the alpha byte, which is the
        // same encoding that updateColorView and the common-grid listener decode. The r, g and b
        // values are used only for this swatch and are never sent to the light.
        if (mCommonAdapter.getSelectPos() != -1) {
            mCommonAdapter.updateColor(mCommonAdapter.getSelectPos(), Color.argb(temperature & 0xFF, r & 0xFF, g & 0xFF, b & 0xFF));
        }
        if (BleManager.getInstance().getLight().getLightMode() == DeviceCommand.MODE_WHITE) {
            BleManager.getInstance().writeLightAppTemperature(temperature & 0xFF);
        } else {
            BleManager.getInstance().writeLightMode(DeviceCommand.MODE_WHITE, (byte) 1);
            // When the light is not in white mode, the mode switch goes out first and the
            // temperature follows 150 ms later. Observable.timer emits on RxJava's computation
            // scheduler, so this write runs off the main thread.
            Observable.timer(150, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> BleManager.getInstance().writeLightAppTemperature(temperature & 0xFF));
        }
    }

    /**
     * Shows each channel as a 0–255 decimal string.
     */
    private void initBlock(int r, int g, int b) {
        colorRBlock.setText(r + "");
        colorGBlock.setText(g + "");
        colorBBlock.setText(b + "");

    }

    private void logShow(String text) {
        Log.e(TAG, text);
    }

}
