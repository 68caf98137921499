/*
 * Screen for choosing the light's channel order with nine radio buttons, three per output row.
 * Each click writes one of three int fields, then updateUI rechecks every button from those
 * fields. The confirm button sends the three values to BleManager as bytes and closes, while back
 * closes without sending.
 */
package com.quavidex.fty.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.fty.R;
import com.quavidex.fty.manager.BleManager;

/**
 * RGB channel order. Each row (red, green, blue output) picks the source channel R=0, G=1 or B=2;
 * confirming sends the order to the light.
 */
public class AdjustmentActivity extends BaseActivity {
    @BindView(R.id.lay_root)
    LinearLayout layRoot;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb_red_r)
    RadioButton rbRedR;
    @BindView(R.id.rb_red_g)
    RadioButton rbRedG;
    @BindView(R.id.rb_red_b)
    RadioButton rbRedB;
    @BindView(R.id.rb_green_r)
    RadioButton rbGreenR;
    @BindView(R.id.rb_green_g)
    RadioButton rbGreenG;
    @BindView(R.id.rb_green_b)
    RadioButton rbGreenB;
    @BindView(R.id.rb_blue_r)
    RadioButton rbBlueR;
    @BindView(R.id.rb_blue_g)
    RadioButton rbBlueG;
    @BindView(R.id.rb_blue_b)
    RadioButton rbBlueB;

    // Channel for each output; the default order is R, G, B.
    private int red = 0;
    private int green = 1;
    private int blue = 2;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AdjustmentActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_adjustment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(layRoot, false);
        tvTitle.setText(R.string.adjustment);
        // Shows the starting 0, 1, 2 order; the fields are not loaded from the light, so every
        // visit opens at the default.
        updateUI();
    }

    /**
     * Sets all nine buttons from the fields, so each row shows exactly the choice its field holds,
     * whatever the click itself toggled; e.g. red=1 checks rbRedG and clears rbRedR and rbRedB.
     */
    private void updateUI() {
        rbRedR.setChecked(red == 0);
        rbRedG.setChecked(red == 1);
        rbRedB.setChecked(red == 2);
        rbGreenR.setChecked(green == 0);
        rbGreenG.setChecked(green == 1);
        rbGreenB.setChecked(green == 2);
        rbBlueR.setChecked(blue == 0);
        rbBlueG.setChecked(blue == 1);
        rbBlueB.setChecked(blue == 2);
    }

    @OnClick({R.id.rb_red_r, R.id.rb_red_g, R.id.rb_red_b, R.id.rb_green_r, R.id.rb_green_g, R.id.rb_green_b,
            R.id.rb_blue_r, R.id.rb_blue_g, R.id.rb_blue_b, R.id.lay_left, R.id.tv_sure})
    public void onViewClicked(View view) {
        // Back and confirm return before updateUI because the screen is finishing; every radio
        // case breaks, so the refresh below runs.
        switch (view.getId()) {
            case R.id.lay_left:
                finish();
                return;
            case R.id.tv_sure:
                // Values 0 to 2 fit a byte unchanged: the defaults send 0, 1, 2, and choosing B
                // for the red row with R for the blue row sends 2, 1, 0.
                BleManager.getInstance().setRGBAdjustment((byte) red, (byte) green, (byte) blue);
                finish();
                return;
            case R.id.rb_red_r:
                red = 0;
                break;
            case R.id.rb_red_g:
                red = 1;
                break;
            case R.id.rb_red_b:
                red = 2;
                break;
            case R.id.rb_green_r:
                green = 0;
                break;
            case R.id.rb_green_g:
                green = 1;
                break;
            case R.id.rb_green_b:
                green = 2;
                break;
            case R.id.rb_blue_r:
                blue = 0;
                break;
            case R.id.rb_blue_g:
                blue = 1;
                break;
            case R.id.rb_blue_b:
                blue = 2;
                break;
        }
        updateUI();
    }
}
