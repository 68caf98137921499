/*
 * Splash screen that initialises BleManager, shows the app version and plays the root background
 * animation before moving on. When the permission-confirmed flag is set, it requests location and
 * storage permissions and opens the main screen after 1.5 s, or shows a settings dialog if any
 * permission is denied. Without the flag it opens the permission instruction screen after 1.5 s.
 * Each delayed navigation is held in one Disposable that onStop cancels, and onStart starts the
 * flow again each time the screen returns.
 */
package com.quavidex.fty.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quavidex.fty.R;
import com.quavidex.fty.manager.BleManager;
import com.quavidex.fty.musiccontrol.RetrievalService;
import com.quavidex.fty.musiccontrol.TrackManager;
import com.quavidex.fty.utils.AppUtils;
import com.quavidex.fty.utils.SharePreferecnceUtils;
import com.quavidex.fty.weidge.CommonDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 闪屏页
 */
public class SplashActivity extends BaseActivity {
    @BindView(R.id.lay_root)
    LinearLayout layRoot;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    /**
     * The pending 1.5 s navigation timer; it is replaced each time a timer starts and disposed in
     * onStop.
     */
    private Disposable subscribe;
    private CommonDialog permissionDialog;
    private AnimationDrawable mAnimationDrawable;

    @Override
    protected int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An instance launched with this flag finishes at once, before the title, version or
        // BleManager are set up.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        initTitle(layRoot, false);
        tvVersion.setText(AppUtils.getVersion());
        BleManager.getInstance().init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again after the user returns from system settings, so a denied request is
        // retried then.
        if (SharePreferecnceUtils.getPermissionConfirm()) requestPermissions();
        else {
            startAnimation();
            subscribe = Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        PermissionInstructionActivity.startActivity(this);
                        stopAnimation();
                        finish();
                    });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing stops a pending timer, so leaving the screen within 1.5 s cancels the
        // navigation until the next onStart starts it again.
        if (null != subscribe) {
            subscribe.dispose();
        }
    }

    private void requestPermissions() {
        // This request emits true only when all four permissions are granted; a single denial
        // gives false and shows the dialog.
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        // The retrieval service is started only when no track controller exists
                        // yet.
                        if (TrackManager.getInstance().getTrackController() == null) {
                            startService(new Intent(mContext, RetrievalService.class));
                        }
                        startAnimation();
                        subscribe = Observable.timer(1500, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> {
                                    startActivity(new Intent(this, MainActivity.class));
                                    stopAnimation();
                                    finish();
                                });
                    } else {
                        showPermissionDialog();
                    }
                });
    }

    private void startAnimation() {
        // The root background is cast to an animation drawable; a layout with no background leaves
        // the animation off.
        mAnimationDrawable = (AnimationDrawable) layRoot.getBackground();
        if (null != mAnimationDrawable) {
            mAnimationDrawable.start();
        }
    }

    private void stopAnimation() {
        if (null != mAnimationDrawable) {
            mAnimationDrawable.stop();
        }
    }

    private void showPermissionDialog() {
        // The dialog is built once and reused, so repeated denials show the same instance.
        if (null == permissionDialog) {
            permissionDialog = new CommonDialog();
            permissionDialog.setMessage(R.string.permission_leak);
            // Closing the dialog still goes on to the main screen after 1.5 s, without the
            // permissions.
            permissionDialog.setNegativeButton(R.string.permission_close, v -> {
                permissionDialog.dismiss();
                startAnimation();
                subscribe = Observable.timer(1500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            startActivity(new Intent(this, MainActivity.class));
                            stopAnimation();
                            finish();
                        });
            });
            // Opens this app's details page in system settings; the permission request repeats
            // when the user comes back and onStart runs.
            permissionDialog.setPositiveButton(R.string.permission_setup, v -> {
                permissionDialog.dismiss();
                //跳转到系统的设置界面
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivity(intent);
            });
        }
        permissionDialog.show(getSupportFragmentManager());
    }
}
