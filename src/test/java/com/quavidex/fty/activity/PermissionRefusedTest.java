package com.quavidex.fty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quavidex.fty.R;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.utils.SharePreferecnceUtils;
import com.quavidex.fty.weidge.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Permissions refused on a later run: the dialog says so, and closing it opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRefusedTest {

    @Test
    public void refusedShowsDialogThenCloseGoesToMain() {
        SharePreferecnceUtils.setPermissionConfirm();
        AppHost host = new AppHost();
        host.launch();
        host.run(100);
        host.answerPermissions(false);
        assertTrue(host.runUntil(() -> host.dialogView(R.id.tv_message) != null, 3000));
        assertEquals(host.current().getString(R.string.permission_leak), ((TextView) host.dialogView(R.id.tv_message)).getText().toString());

        // Turned, the screen asks again and shows the dialog anew; the restored one, without its buttons, is gone.
        host.recreate();
        host.answerPermissions(false);
        assertEquals(1, ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof CommonDialog).count());
        host.dialogView(R.id.tv_negative).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 5000));
    }
}
