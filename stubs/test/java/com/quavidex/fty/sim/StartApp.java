// The start (README), not a test: runs the app as Android would under Robolectric, from the manifest's launcher
// activity, with the permissions granted and simulated lights in range, and prints what the main screen shows.
package com.quavidex.fty.sim;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavidex.fty.R;
import com.quavidex.fty.activity.MainActivity;
import com.quavidex.fty.bean.DeviceBean;
import com.quavidex.fty.manager.GreenDaoManager;
import com.quavidex.fty.utils.SharePreferecnceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // As left by an earlier run: permissions confirmed, Light-1 added with auto-connect.
        SharePreferecnceUtils.setPermissionConfirm();
        GreenDaoManager.getInstance().insertDevice(new DeviceBean("Light-1", "11:22:33:44:55:01", true));
        SimulatedLight light1 = SimulatedLight.inRange("Light-1", "11:22:33:44:55:01");
        SimulatedLight light2 = SimulatedLight.inRange("Light-2", "11:22:33:44:55:02");

        AppHost host = new AppHost().grantPermissions();
        host.launch();
        System.out.println("splash: version " + host.text(R.id.tv_version));
        host.runUntil(() -> host.current() instanceof MainActivity && light1.isConnected()
                && !light1.received(0x10).isEmpty(), 20000);
        host.run(500);

        Activity main = host.current();
        System.out.println("screen: " + main.getClass().getSimpleName());
        System.out.println("title: " + host.text(R.id.main_title));
        System.out.println("tabs: " + host.text(R.id.main_tab_light_text) + " | " + host.text(R.id.main_tab_mode_text)
                + " | " + host.text(R.id.main_tab_music_text) + " | " + host.text(R.id.main_tab_timer_text));
        System.out.println("drawer: " + host.text(R.id.drawer_device_numbers) + " " + rows(main.findViewById(R.id.drawer_devices))
                + "; groups " + host.text(R.id.drawer_group_numbers));
        light1.printFrames();
        System.out.println(light2.name + " found, not added: " + light2.received().size() + " frames");
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)));
        return rows;
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        List<String> texts = new ArrayList<>();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.add(texts(((ViewGroup) view).getChildAt(i)));
        }
        return String.join(" ", texts).trim();
    }
}
