package com.quavidex.fty.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quavidex.fty.R;
import com.quavidex.fty.sim.AppHost;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

/** Steps on the app's screens that the activity tests share: list rows, dialogs and links. */
public class Screens {

    /** The row of the list (by id, on the current screen) that shows text, scrolled to; or null. */
    public static View row(AppHost host, int listId, String text) {
        RecyclerView list = host.current().findViewById(listId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.findViewHolderForAdapterPosition(i) == null) {
                list.scrollToPosition(i);
                host.run(50);
            }
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(text)) return holder.itemView;
        }
        return null;
    }

    /** Taps the view with this id in the row showing text. */
    public static void tap(AppHost host, int listId, String text, int id) {
        host.runUntil(() -> row(host, listId, text) != null, 3000);
        row(host, listId, text).findViewById(id).performClick();
        host.run(100);
    }

    /** The shown dialog of this type on the current screen, or null. */
    public static <T extends DialogFragment> T dialog(AppHost host, Class<T> type) {
        for (Fragment fragment : ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) return type.cast(fragment);
        }
        return null;
    }

    /** Types text (unless null) into the shown dialog of this type and taps its OK. */
    public static void answer(AppHost host, Class<? extends DialogFragment> type, String text) {
        host.runUntil(() -> dialog(host, type) != null, 3000);
        View view = dialog(host, type).getView();
        if (text != null) ((EditText) view.findViewById(R.id.dialog_edit)).setText(text);
        view.findViewById(R.id.dialog_ok).performClick();
        host.run(200);
    }

    /** Whether the phone holds an open GATT link to this light. */
    public static boolean linked(String mac) {
        ShadowBluetoothDevice device = Shadow.extract(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac));
        for (BluetoothGatt gatt : device.getBluetoothGatts()) {
            if (!((ShadowBluetoothGatt) Shadow.extract(gatt)).isClosed()) return true;
        }
        return false;
    }

    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder builder = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) builder.append(texts(((ViewGroup) view).getChildAt(i))).append('|');
        }
        return builder.toString();
    }
}
