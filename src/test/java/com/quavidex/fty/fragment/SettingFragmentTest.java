/*
 * Runs the settings tab on the main screen against one light stored as a member of the group
 * "Room". The test steps through the auto switches, the shake switch and three screens the tab
 * opens, leaving each screen through back() before the next tap. Checks on the light wait with
 * runUntil because writes reach it later, while database checks read straight after the click. The
 * last step picks the group in the drawer, after which the shake switch stores its value against
 * the group instead of the device.
 */
package com.quavidex.fty.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.quavidex.fty.R;
import com.quavidex.fty.TestApp;
import com.quavidex.fty.activity.AboutActivity;
import com.quavidex.fty.activity.AdjustmentActivity;
import com.quavidex.fty.activity.MainActivity;
import com.quavidex.fty.activity.PrivacyAgreementActivity;
import com.quavidex.fty.activity.Screens;
import com.quavidex.fty.bean.GroupBean;
import com.quavidex.fty.bean.GroupDeviceBean;
import com.quavidex.fty.manager.GreenDaoManager;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.sim.SimulatedLight;
import com.quavidex.fty.weidge.SwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings tab shows the light's auto switches (0x28) and writes them (0x29/0x2A), keeps
 * the shake switch for the device, and opens about, the user guide and the channel order (0x18).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    /**
     * Used both for the light and for the group membership row, so the stored group holds this
     * light.
     */
    private static final String MAC = "11:22:33:44:55:01";

    @Test
    public void settingsTab() {
        SimulatedLight light = SimulatedLight.inRange("Light-1", MAC);
        // Set before the screen starts, so the light's 0x28 reply reports auto-on as on.
        light.autoOn = true;
        long room = GreenDaoManager.getInstance().insertGroup(new GroupBean("Room"));
        GreenDaoManager.getInstance().insertGroupDevice(room, new GroupDeviceBean(MAC, room));
        AppHost host = TestApp.mainScreen(light);
        host.click(R.id.main_tab_timer);
        // The tab's 0x28 request must reach the light, and the reply must turn sv_on on, before
        // sv_off is checked.
        assertTrue(host.runUntil(() -> !light.received(0x28).isEmpty() && opened(host, R.id.sv_on), 3000));
        assertFalse(opened(host, R.id.sv_off));

        // Turning auto-off on and auto-on off must reach the light as autoOff true and autoOn
        // false.
        host.click(R.id.sv_off);
        host.click(R.id.sv_on);
        assertTrue(host.runUntil(() -> light.autoOff && !light.autoOn, 3000));
        assertFalse(opened(host, R.id.sv_on));

        host.click(R.id.sv_shake);
        // detachAll empties the DAO's cache of loaded entities, so queryDevice reads the row just
        // written instead of an object already held in memory.
        GreenDaoManager.getInstance().getDaoSession().getDeviceBeanDao().detachAll();
        assertTrue(GreenDaoManager.getInstance().queryDevice(MAC).getLightEffect());

        host.click(R.id.ll_about);
        assertTrue(host.current() instanceof AboutActivity);
        assertEquals("Version 1.0.0", host.text(R.id.tv_version));
        back(host);

        host.click(R.id.ll_user_guidance);
        assertTrue(host.current() instanceof PrivacyAgreementActivity);
        assertEquals("User guide", host.text(R.id.tv_title));
        WebView page = host.current().findViewById(R.id.webview);
        assertEquals("file:///android_asset/guidance.html", shadowOf(page).getLastLoadedUrl());
        back(host);

        host.click(R.id.ll_adjustment);
        assertTrue(host.current() instanceof AdjustmentActivity);
        // rb_red_b then rb_blue_r; after tv_sure the light must hold order R 2, G 1, B 0, and the
        // screen returns to MainActivity.
        host.click(R.id.rb_red_b);
        host.click(R.id.rb_blue_r);
        host.click(R.id.tv_sure);
        assertTrue(host.runUntil(() -> light.orderR == 2 && light.orderG == 1 && light.orderB == 0, 3000));
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 3000));
        // The same wait as in back(), because this screen also closes itself.
        host.run(50);

        // With the group picked while the tab is shown, the shake switch shows and keeps the group's setting.
        Screens.tap(host, R.id.drawer_groups, "Room", R.id.lay_item);
        // The group's switch starts off, even though the device's switch was set on above.
        assertFalse(opened(host, R.id.sv_shake));
        host.click(R.id.sv_shake);
        // queryGroup returns a list; the group's row is its first entry.
        assertTrue(GreenDaoManager.getInstance().queryGroup(room).get(0).getLightEffect());
    }

    private static boolean opened(AppHost host, int id) {
        // The cast holds only for ids that belong to a SwitchView.
        return ((SwitchView) host.current().findViewById(id)).isOpened();
    }

    private static void back(AppHost host) {
        host.click(R.id.lay_left);
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 3000));
        // Lets the main looper re-enable ButterKnife's clicks (AppHost does not run it on a screen's return).
        host.run(50);
    }
}
