/*
 * Process-wide setup that opens the local database and HTTP client, then turns platform signals
 * into string-tagged EventBusMessage posts for screens to receive. Bluetooth adapter on and off
 * broadcasts are posted directly. An accelerometer reading is posted only if it is strong enough,
 * at least a second has passed since the last post, and the stored shake flag of the group or
 * device BleManager currently controls is on. Lifecycle callbacks keep a started-activity count
 * behind isAppPause, and a class-keyed map lets activities register themselves.
 */
package com.quavidex.fty;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;

import com.quavidex.fty.bean.DeviceBean;
import com.quavidex.fty.bean.EventBusMessage;
import com.quavidex.fty.bean.GroupBean;
import com.quavidex.fty.http.HttpReqManager;
import com.quavidex.fty.manager.BleManager;
import com.quavidex.fty.manager.GreenDaoManager;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LightLifeApplication extends Application implements SensorEventListener {
    // 摇一摇: 加速度阈值 (m/s^2) 和最小间隔 (ms)
    private static final float SHAKE_THRESHOLD = 17f;
    private static final long SHAKE_INTERVAL = 1000;

    private static LightLifeApplication instance;

    /**
     * One entry per class: adding a second instance of the same class replaces the first.
     */
    private final HashMap<Class<?>, Activity> activities = new HashMap<>();
    private int startedActivities;
    /**
     * Starting at minus the interval lets the first shake through even just after boot, e.g.
     * now=500 gives 500-(-1000)=1500, which is not below 1000.
     */
    private long lastShakeTime = -SHAKE_INTERVAL;
    private String updateUrl;
    private String newVersion;

    public static LightLifeApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        GreenDaoManager.getInstance().initGreenDao(this);
        HttpReqManager.getInstance().initRetrofit();

        // app 前后台: 没有可见的界面即为后台
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Android starts the next activity before stopping the one it covers, so going
                // from A to B counts 1, 2, 1 and never reaches 0; only leaving every screen does.
                startedActivities--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        // 蓝牙开关
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra yields ERROR, and the TURNING_ON and TURNING_OFF states match
                // neither branch, so only the final on or off state posts a message.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_OFF) {
                    EventBus.getDefault().post(new EventBusMessage("EVENT_BLUETOOTH_OFF"));
                } else if (state == BluetoothAdapter.STATE_ON) {
                    EventBus.getDefault().post(new EventBusMessage("EVENT_BLUETOOTH_ON"));
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        // 摇一摇
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Accelerometer values include gravity, so a phone lying still reads about 9.8; (14, 9.8,
        // 3) gives about 17.35 and passes, while (12, 9.8, 6) gives about 16.6 and is ignored.
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (Math.sqrt(x * x + y * y + z * z) < SHAKE_THRESHOLD) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // The cheap time check runs before isShakeOpen, so its database reads are skipped inside
        // the one-second gap.
        if (now - lastShakeTime < SHAKE_INTERVAL || !isShakeOpen()) {
            return;
        }
        // The stamp moves only when a message is posted, so shakes ignored while the flag is off
        // do not delay the next allowed one.
        lastShakeTime = now;
        EventBus.getDefault().post(new EventBusMessage("MSG_SHAKE_RANDOM"));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 当前控制的组或设备是否打开了摇一摇, 与设置页读法相同
     */
    private boolean isShakeOpen() {
        // A current group wins over a current device, and the saved row is re-read, so the latest
        // stored flag is used rather than the copy BleManager holds.
        GroupBean group = BleManager.getInstance().getGroup();
        if (group != null) {
            List<GroupBean> groupBeans = GreenDaoManager.getInstance().queryGroup(group.getId());
            return groupBeans.size() > 0 && groupBeans.get(0).getLightEffect();
        }
        DeviceBean bean = BleManager.getInstance().getDeviceBean();
        if (bean == null) {
            return false;
        }
        DeviceBean deviceBean = GreenDaoManager.getInstance().queryDevice(bean.getDeviceMac());
        return deviceBean != null && deviceBean.getLightEffect();
    }

    public void addActivity(Activity activity, Class<?> clazz) {
        activities.put(clazz, activity);
    }

    public void removeActivity(Activity activity) {
        // Removes by value, so the caller needs no class key; values().remove drops one matching
        // entry.
        activities.values().remove(activity);
    }

    public boolean isAppPause() {
        return startedActivities <= 0;
    }

    public void startVibrato() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }
}
