/*
 * Screen that fills its version line from AppUtils.getVersion through a formatted string resource
 * and closes when the back area is tapped.
 */
package com.quavidex.fty.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quavidex.fty.R;
import com.quavidex.fty.utils.AppUtils;

/**
 * 关于: shows the app's version.
 */
public class AboutActivity extends BaseActivity {

    /**
     * Launcher taking any Context; the Intent carries no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(findViewById(R.id.lay_root), false);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.about);
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.about_version, AppUtils.getVersion()));
        // Finishing returns to the screen below, since nothing else is started here.
        findViewById(R.id.lay_left).setOnClickListener(v -> finish());
    }
}
