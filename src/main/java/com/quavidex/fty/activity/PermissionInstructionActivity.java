/*
 * Shows the permission-explanation screen with the agreement text and two buttons, and both
 * buttons first record in preferences that the screen was answered. Agree asks through
 * RxPermissions for location, audio and storage access. If every permission is granted it starts
 * RetrievalService when TrackManager has no controller, then opens MainActivity. Otherwise a
 * dialog offers to close (go to MainActivity) or to open this app's system settings page. Disagree
 * goes straight to MainActivity.
 */
package com.quavidex.fty.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.fty.R;
import com.quavidex.fty.musiccontrol.RetrievalService;
import com.quavidex.fty.musiccontrol.TrackManager;
import com.quavidex.fty.utils.SetPromptInstance;
import com.quavidex.fty.utils.SharePreferecnceUtils;
import com.quavidex.fty.weidge.CommonDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 权限说明页面
 */
public class PermissionInstructionActivity extends BaseActivity {
    //权限提示窗
    private CommonDialog permissionDialog;
    //整个容器
    @BindView(R.id.lay_root)
    LinearLayout layRoot;
    //同意或者拒绝协议
    @BindView(R.id.tv_readandagree)
    TextView tvReadandagree;

    /**
     * Starts the screen from any Context, with no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PermissionInstructionActivity.class);
        context.startActivity(intent);
    }

    /**
     * 初始化
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The agreement text is set up after super.onCreate, since it writes to the bound
        // tvReadandagree.
        super.onCreate(savedInstanceState);
        //初始化title
        initTitle(layRoot, false);
        //添加协议
        new SetPromptInstance(this).setPrompt(tvReadandagree);
    }

    /**
     * 拒绝或同意
     *
     * @param view 控件
     */
    @OnClick({R.id.btn_agree, R.id.btn_disagree})
    public void onViewClicked(View view) {
        //设置协议
        SharePreferecnceUtils.setPermissionConfirm();
        // setPermissionConfirm runs before the switch, so declining is recorded the same way as
        // agreeing.
        switch (view.getId()) {
            case R.id.btn_agree:
                checkPermission();
                break;
            case R.id.btn_disagree:
                // Declining skips the permission request entirely; MainActivity opens and this
                // screen finishes.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }

    /**
     * 扫描的权限
     */
    private void checkPermission() {
        //检测权限
        new RxPermissions(this).request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe(granted -> {
            // RxPermissions emits true only when every requested permission is granted; one
            // refusal gives false.
            if (granted) {
                //开启轨迹
                if (TrackManager.getInstance().getTrackController() == null) {
                    // The service is started only when TrackManager has no controller yet, so a
                    // second pass here doesn't start it again.
                    startService(new Intent(mContext, RetrievalService.class));
                }
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                //显示弹框
                showPermissionDialog();
            }

        });
    }

    /**
     * 显示弹框
     */
    private void showPermissionDialog() {
        // The dialog is built once and reused, so later refusals show the same instance with the
        // same buttons.
        if (null == permissionDialog) {
            //创建
            permissionDialog = new CommonDialog();
            //缺少的权限
            permissionDialog.setMessage(R.string.permission_leak);
            //显示关闭
            permissionDialog.setNegativeButton(R.string.permission_close, v -> {
                //去除
                permissionDialog.dismiss();
                //去主界面
                startActivity(new Intent(this, MainActivity.class));
                // Closing the dialog leaves the permissions missing and still moves on to
                // MainActivity.
                finish();
            });
            //显示设置
            permissionDialog.setPositiveButton(R.string.permission_setup, v -> {
                //去除
                permissionDialog.dismiss();
                //跳转配置
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package URI on the app-details action opens this app's own settings page.
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                // This screen is not finished here, so coming back from settings returns to it,
                // and Agree must be tapped again to ask again.
                startActivity(intent);
            });
        }
        // Shown through the support FragmentManager, each time a request is refused.
        permissionDialog.show(getSupportFragmentManager());
    }

    /**
     * 布局id
     *
     * @return 布局id
     */
    @Override
    protected int getContentView() {
        // Layout that BaseActivity inflates for this screen.
        return R.layout.activity_permission_instruction;
    }


}
