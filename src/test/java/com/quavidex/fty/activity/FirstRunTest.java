package com.quavidex.fty.activity;

import static org.junit.Assert.assertTrue;

import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.utils.SharePreferecnceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first run: the instruction screen, then "agree" asks for the permissions and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void agreeAsksPermissionsThenMain() {
        AppHost host = new AppHost();
        host.launch();
        assertTrue(host.runUntil(() -> host.current() instanceof PermissionInstructionActivity, 5000));
        host.click(com.quavidex.fty.R.id.btn_agree);
        assertTrue(SharePreferecnceUtils.getPermissionConfirm());
        host.answerPermissions(true);
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 5000));
    }
}
