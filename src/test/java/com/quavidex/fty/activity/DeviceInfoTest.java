/*
 * Drives DeviceInfoActivity for one connected light whose autoOn flag starts set. The screen must
 * show the switch states it reads from the light and send changed ones back. It must put the
 * stored name back when an empty one is submitted. On disconnect it must return to MainActivity
 * with the link closed and the stored auto-connect flag cleared.
 */
package com.quavidex.fty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.quavidex.fty.R;
import com.quavidex.fty.TestApp;
import com.quavidex.fty.dialog.DeviceDisconnectFragment;
import com.quavidex.fty.dialog.ToastDialogFragment;
import com.quavidex.fty.manager.GreenDaoManager;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.sim.SimulatedLight;
import com.quavidex.fty.weidge.SwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DeviceInfoActivity reads and writes the light's auto switches, refuses an empty name, disconnects. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private static final String MAC = "11:22:33:44:55:01";

    @Test
    public void autoSwitchesNameAndDisconnect() {
        SimulatedLight light = SimulatedLight.inRange("Light-1", MAC);
        light.autoOn = true;
        AppHost host = TestApp.mainScreen(light);
        host.start(new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class));
        SwitchView on = host.current().findViewById(R.id.sv_on);
        SwitchView off = host.current().findViewById(R.id.sv_off);
        // sv_on opening within 3 s shows the screen took autoOn from the light; off must stay
        // closed.
        assertTrue(host.runUntil(on::isOpened, 3000));
        assertFalse(off.isOpened());
        // Each click flips its switch, so the light should end with autoOn false and autoOff true.
        on.performClick();
        off.performClick();
        assertTrue(host.runUntil(() -> !light.autoOn && light.autoOff, 3000));

        // An empty name is refused; the field gets the stored name back.
        EditText name = host.current().findViewById(R.id.et_device_name);
        name.setText("");
        // IME_ACTION_DONE submits the field as the keyboard's done key would. The refusal comes as
        // a ToastDialogFragment, answered with null.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Screens.answer(host, ToastDialogFragment.class, null);
        assertEquals("Light-1", name.getText().toString());
        // The database keeps the old name as well, so the empty name was never written.
        assertEquals("Light-1", GreenDaoManager.getInstance().queryDevice(MAC).getDeviceName());

        // Checked before disconnecting, so the later false is caused by the disconnect.
        assertTrue(Screens.linked(MAC));
        host.click(R.id.tv_disconnect_device);
        Screens.answer(host, DeviceDisconnectFragment.class, null);
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 3000));
        assertFalse(Screens.linked(MAC));
        // queryDevice still returns the record: the disconnect clears auto-connect without
        // removing the device.
        assertFalse(GreenDaoManager.getInstance().queryDevice(MAC).getAutoConnect());
    }
}
