/*
 * Picks colours from two swatch lists and through the RGB dialog, then checks the light's channels
 * and the stored common colour. The first common colour starts as 0xFF3D9FEF. A classic pick
 * leaves it unchanged, while an RGB entry replaces it.
 */
package com.quavidex.fty.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quavidex.fty.R;
import com.quavidex.fty.TestApp;
import com.quavidex.fty.manager.GreenDaoManager;
import com.quavidex.fty.sim.AppHost;
import com.quavidex.fty.sim.SimulatedLight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A classic colour and a common colour go to the light as 0x15; a colour entered in the RGB
 * dialog goes as 0x15 too and replaces the selected common colour in the database.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonColorTest {

    @Test
    public void defaultCommonAndRgbColours() {
        SimulatedLight light = SimulatedLight.inRange("Light-1", "11:22:33:44:55:01");
        AppHost host = TestApp.mainScreen(light);

        pick(host, R.id.rv_classic, 1);
        assertTrue(host.runUntil(() -> light.red == 255 && light.green == 0 && light.blue == 0, 3000));
        // The classic pick has not changed the stored first common colour, which still holds its
        // default.
        assertEquals(0xFF3D9FEF, GreenDaoManager.getInstance().queryCommonColor().getColorOne());
        pick(host, R.id.rv_common, 0);
        assertTrue(host.runUntil(() -> light.red == 0x3D && light.green == 0x9F && light.blue == 0xEF, 3000));

        host.click(R.id.color_rgb);
        // The dialog is found by the tag it was shown with.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) host.current()).getSupportFragmentManager()
                .findFragmentByTag("RgbDialogFragment");
        View view = dialog.requireView();
        ((EditText) view.findViewById(R.id.dialog_red)).setText("10");
        ((EditText) view.findViewById(R.id.dialog_green)).setText("20");
        ((EditText) view.findViewById(R.id.dialog_blue)).setText("300");
        view.findViewById(R.id.dialog_ok).performClick();
        // The blue entry of 300 reaches the light as 255. The stored 0xFF0A14FF below packs 10, 20
        // and 255 as an opaque ARGB value.
        assertTrue(host.runUntil(() -> light.red == 10 && light.green == 20 && light.blue == 255, 3000));
        assertEquals("20", host.text(R.id.color_g_block));
        // Detaching drops the cached beans, so the query reads the row the dialog wrote.
        GreenDaoManager.getInstance().getDaoSession().getCommonColorBeanDao().detachAll();
        assertEquals(0xFF0A14FF, GreenDaoManager.getInstance().queryCommonColor().getColorOne());
    }

    private static void pick(AppHost host, int list, int position) {
        RecyclerView recycler = host.current().findViewById(list);
        // Clicks the circle inside an already bound row; nothing scrolls here, so only positions
        // on screen can be picked.
        recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.civ_default_temperature).performClick();
        host.run(50);
    }
}
