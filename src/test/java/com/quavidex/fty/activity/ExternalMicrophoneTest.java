/*
 * Tests the microphone screen for a light that reports its own microphone. Opening it from the
 * music tab first puts the light in mode 0xA1 and shows the tab bar lay_type. Choosing the
 * external tab must switch the light to mode 0xA0 with rhythm on. The effect, sensitivity and
 * pause controls inside ExternalMicrophoneFragment must each reach the light. A recreate then
 * checks that the screen starts again on the phone tab.
 */
package com.quavidex.fty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quavidex.fty.R;
import com.quavidex.fty.TestApp;
import com.quavidex.fty.Touch;
import com.quavidex.fty.fragment.ExternalMicrophoneFragment;
import com.quavidex.fty.fragment.PhoneMicrophoneFragment;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.sim.SimulatedLight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A light with its own microphone offers the external tab: mode 0xA0, effect, sensitivity, pause. */
@RunWith(RobolectricTestRunner.class)
public class ExternalMicrophoneTest {

    @Test
    public void lightFollowsItsOwnMicrophone() {
        SimulatedLight light = SimulatedLight.inRange("Light-1", "11:22:33:44:55:01");
        // With this flag set the lay_type bar must be visible. MicrophoneActivityTest checks it is
        // gone for a light left without the flag.
        light.setHasMicrophone(true);
        AppHost host = TestApp.mainScreen(light);
        host.click(R.id.main_tab_music);
        host.click(R.id.img_record);
        assertTrue(host.runUntil(() -> host.current() instanceof MicrophoneActivity && light.mode == 0xA1, 3000));
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.lay_type).getVisibility());

        host.click(R.id.ll_external);
        assertTrue(host.runUntil(() -> light.mode == 0xA0 && light.rhythmOn, 2000));
        view(host, R.id.rb_soft).performClick();
        // rb_soft must give effect 1 while the mode stays 0xA0.
        assertTrue(host.runUntil(() -> light.mode == 0xA0 && light.effect == 1, 2000));
        SeekBar sensitivity = (SeekBar) view(host, R.id.sb_sensitivity);
        Touch.slide(sensitivity, 0.3f);
        // The light must hold the bar's own progress, and a tap at 0.3 of the width must leave it
        // below 40.
        assertTrue(host.runUntil(() -> light.sensitivity == sensitivity.getProgress() && light.sensitivity < 40, 2000));

        host.run(100);
        // img_state toggles rhythm: the first click must pause it and the second resume it.
        view(host, R.id.img_state).performClick();
        assertTrue(host.runUntil(() -> !light.rhythmOn, 2000));
        view(host, R.id.img_state).performClick();
        assertTrue(host.runUntil(() -> light.rhythmOn, 2000));

        // Turned, the screen starts again on the phone tab and the restored external tab is hidden.
        FragmentManager fragments = ((FragmentActivity) host.recreate()).getSupportFragmentManager();
        assertTrue(host.runUntil(() -> light.mode == 0xA1, 2000));
        assertFalse(fragments.findFragmentByTag(PhoneMicrophoneFragment.class.getName()).isHidden());
        assertTrue(fragments.findFragmentByTag(ExternalMicrophoneFragment.class.getName()).isHidden());
    }

    /**
     * Looks views up inside the external fragment's own view, found by its class-name tag.
     * MicrophoneActivityTest finds sb_sensitivity directly on the activity, so an activity-wide
     * lookup could reach the phone tab's control instead.
     */
    private static View view(AppHost host, int id) {
        return ((FragmentActivity) host.current()).getSupportFragmentManager()
                .findFragmentByTag(ExternalMicrophoneFragment.class.getName()).getView().findViewById(id);
    }
}
