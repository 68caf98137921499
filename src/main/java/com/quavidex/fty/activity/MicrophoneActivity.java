/*
 * Runs the microphone screen, which has two tabs, phone microphone and external microphone, each
 * shown as a fragment in frame_contain, and tells the light over BLE which rhythm source to use
 * each time the tab changes. onCreate selects the phone tab and sends RHYTHM_APP with the light's
 * current effect. Tapping the external tab sends RHYTHM_DEVICE instead. A call-state listener and
 * an outgoing-call receiver stop the phone-microphone fragment when a call rings, is answered or
 * is placed, and onDestroy unregisters both. mCurFragment is the shared state that the tab
 * handler, switchCenter and both call hooks read.
 */
package com.quavidex.fty.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.fty.R;
import com.quavidex.fty.bean.GroupBean;
import com.quavidex.fty.bean.Light;
import com.quavidex.fty.ble.DeviceCommand;
import com.quavidex.fty.fragment.ExternalMicrophoneFragment;
import com.quavidex.fty.fragment.PhoneMicrophoneFragment;
import com.quavidex.fty.manager.BleManager;
import com.quavidex.fty.utils.TitleBarUtil;

public class MicrophoneActivity extends BaseActivity {
    /**
     * Log tag used by the call listener and logShow.
     */
    private final static String TAG = MicrophoneActivity.class.getSimpleName();
    //根视图
    @BindView(R.id.lay_root)
    LinearLayout layRoot;
    //标题
    @BindView(R.id.tv_title)
    TextView tvTitle;
    //手机
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    //外部
    @BindView(R.id.tv_external)
    TextView tvExternal;
    //手机下线
    @BindView(R.id.line_phone)
    View linePhone;
    //外部下线
    @BindView(R.id.line_external)
    View lineExternal;
    //种类布局
    @BindView(R.id.lay_type)
    LinearLayout lyaType;
    //当前碎片
    private Fragment mCurFragment;
    /**
     * The same listener instance is kept because onDestroy must pass exactly this object with
     * LISTEN_NONE to stop the callbacks.
     */
    private TelephonyManager mTelephonyManager;
    private MyPhoneStateListener myPhoneStateListener;
    private GroupBean group;
    /**
     * Kept so onDestroy can unregister the receiver that onCreate registered.
     */
    private InnerOutCallReceiver mInnerOutCallReceiver;

    /**
     * 启动当前界面
     *
     * @param activity Activity
     */
    public static void startActivity(Activity activity) {
        // Starts this screen on top of the calling activity without extras; all state comes from
        // BleManager.
        Intent intent = new Intent(activity, MicrophoneActivity.class);
        activity.startActivity(intent);
    }

    /**
     * With a group selected, the screen closes only when checkGroupOnline returns false; with no
     * group it always reports true, so any disconnect closes it.
     */
    @Override
    public boolean finishByDisconnect() {
        if (BleManager.getInstance().getGroup() != null) {
            return !BleManager.getInstance().checkGroupOnline();
        } else {
            return true;
        }
    }

    /**
     * 初始化
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();

        //获取群组
        group = BleManager.getInstance().getGroup();

        //获取灯
        Light light = BleManager.getInstance().getLight();
        // The phone/external selector is shown only for lights where isDeviceRhythm is true;
        // otherwise only the phone tab selected in initUI can be used.
        lyaType.setVisibility(light.isDeviceRhythm() ? View.VISIBLE : View.GONE);
        //同步进入麦克 (手机麦克模式)
        BleManager.getInstance().writeLightMode(DeviceCommand.RHYTHM_APP, (byte) light.getLightEffect().getValue());

        // 获取手机状态
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_CALL_STATE sends every call-state change to onCallStateChanged in
        // MyPhoneStateListener.
        myPhoneStateListener = new MyPhoneStateListener();
        mTelephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        //拦截call广播
        mInnerOutCallReceiver = new InnerOutCallReceiver();
        // Registered at runtime, so outgoing-call broadcasts arrive only between onCreate and
        // onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
        registerReceiver(mInnerOutCallReceiver, filter);
    }

    /**
     * 初始化控件
     */
    private void initUI() {
        // The transparent status bar plus layout-fullscreen lets content draw under the bar. The
        // top padding from getStatusBarHeight pushes the root back below it.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        //添加Padding
        layRoot.setPadding(0, TitleBarUtil.getStatusBarHeight(this), 0, 0);
        // Fixed title; the tabs set their own state below.
        tvTitle.setText(R.string.microphone);

        // Phone tab starts selected, which matches the RHYTHM_APP mode that onCreate then writes
        // to the light.
        tvPhone.setSelected(true);
        switchCenter(PhoneMicrophoneFragment.class);
    }

    /**
     * 手机模式/外部模式
     *
     * @param view 点击控件
     */
    @OnClick({R.id.lay_left, R.id.ll_phone, R.id.ll_external})
    public void onViewClicked(View view) {
        // The back area closes the screen; the two tabs swap the tab highlight, the fragment and
        // the light's rhythm source.
        switch (view.getId()) {
            case R.id.lay_left:
                finish();
                break;
            case R.id.ll_phone:
                // Tapping the tab that is already active returns early, so neither a fragment
                // transaction nor a BLE write is repeated.
                if (mCurFragment instanceof PhoneMicrophoneFragment) {
                    return;
                }
                // Text selection and underline visibility are set as a pair, so exactly one tab
                // looks active.
                tvPhone.setSelected(true);
                linePhone.setVisibility(View.VISIBLE);
                tvExternal.setSelected(false);
                lineExternal.setVisibility(View.INVISIBLE);
                switchCenter(PhoneMicrophoneFragment.class);

                //同步手机模式
                Light light = BleManager.getInstance().getLight();
                // The phone tab always uses RHYTHM_APP, sent with the light's current effect value
                // cut down to a byte.
                BleManager.getInstance().writeLightMode(DeviceCommand.RHYTHM_APP, (byte) light.getLightEffect().getValue());
                break;
            case R.id.ll_external:
                // Same early return for the external tab.
                if (mCurFragment instanceof ExternalMicrophoneFragment) {
                    return;
                }
                tvPhone.setSelected(false);
                linePhone.setVisibility(View.INVISIBLE);
                tvExternal.setSelected(true);
                lineExternal.setVisibility(View.VISIBLE);
                switchCenter(ExternalMicrophoneFragment.class);

                //同步外部模式
                light = BleManager.getInstance().getLight();

                // Uses RHYTHM_DEVICE here against RHYTHM_APP for the phone tab. The light is read
                // again at click time rather than reused from onCreate.
                BleManager.getInstance().writeLightMode(DeviceCommand.RHYTHM_DEVICE, (byte) light.getLightEffect().getValue());
                // Ends the external case; a view id matching no case falls to default and does
                // nothing.
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏当前fragment显示要显示的fragment
     *
     * @param fragmentClass 要显示的fragment
     */
    public void switchCenter(Class<? extends Fragment> fragmentClass) {
        // Fragments are tagged with their class name, so each class has at most one instance in
        // this manager and is reused: phone, then external, then phone again shows the first phone
        // fragment instead of adding a new one.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // 创建或查找要显示的Fragment
        Fragment fragment = fm.findFragmentByTag(fragmentClass.getName());
        // A new instance is made only when no fragment with this tag exists, including after the
        // activity is recreated.
        if (fragment == null) {
            try {
                fragment = fragmentClass.newInstance();
            } catch (Fragment.InstantiationException | IllegalAccessException | java.lang.InstantiationException e) {
                e.printStackTrace();
            }
        }
        //隐藏
        if (mCurFragment != null && mCurFragment != fragment) {
            // Only the previous fragment is hidden; it stays added and keeps its state.
            ft.hide(mCurFragment);
        } else if (mCurFragment == null) {
            // After a recreate every restored tab is shown again; all but this one are hidden.
            for (Fragment restored : fm.getFragments()) {
                // With mCurFragment null this is a first switch, so every other fragment already
                // in the manager is hidden as well.
                if (restored != fragment) ft.hide(restored);
            }
        }
        // The first show adds the fragment under its tag, which is what findFragmentByTag looks
        // for on later switches.
        if (!fragment.isAdded()) {
            ft.add(R.id.frame_contain, fragment, fragmentClass.getName());
        } else {
            ft.show(fragment);
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved, at
        // the cost of the change possibly not being restored.
        ft.commitAllowingStateLoss();
        // Updated for every switch; onViewClicked and both call hooks test this field to decide
        // what to do.
        mCurFragment = fragment;
    }

    /**
     * 销毁调用
     */
    @Override
    protected void onDestroy() {
        // Call hooks are removed here so they stop calling into this activity after it is
        // destroyed.
        super.onDestroy();
        if (null != mTelephonyManager && null != myPhoneStateListener) {
            mTelephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (null != mInnerOutCallReceiver) {
            unregisterReceiver(mInnerOutCallReceiver);
        }
    }


    /**
     * RINGING and OFFHOOK both stop the phone microphone; IDLE only logs, so the microphone is not
     * restarted when a call ends.
     */
    class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String phoneNo) {
            super.onCallStateChanged(state, phoneNo);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.i(TAG, "CALL_STATE_RINGING:" + phoneNo);
                    // The stop applies only while the phone tab is active; on the external tab a
                    // call changes nothing.
                    if (mCurFragment instanceof PhoneMicrophoneFragment) {
                        ((PhoneMicrophoneFragment) mCurFragment).stop();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.i(TAG, "CALL_STATE_OFFHOOK");
                    if (mCurFragment instanceof PhoneMicrophoneFragment) {
                        ((PhoneMicrophoneFragment) mCurFragment).stop();
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.i(TAG, "CALL_STATE_IDLE");
                    break;
            }
        }
    }


    /**
     * An outgoing call is handled the same way as a ringing one: stop the phone microphone if its
     * tab is active.
     */
    class InnerOutCallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getResultData();
            logShow("outPhone");
            if (mCurFragment instanceof PhoneMicrophoneFragment) {
                ((PhoneMicrophoneFragment) mCurFragment).stop();
            }
        }
    }


    /**
     * Writes at error level, so these messages show up under an error-only log filter.
     */
    private void logShow(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * 布局id
     *
     * @return 布局id
     */
    @Override
    protected int getContentView() {
        // Layout that BaseActivity inflates for this screen.
        return R.layout.activity_microphone;
    }


}
