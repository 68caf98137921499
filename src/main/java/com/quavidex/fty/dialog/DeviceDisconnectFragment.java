package com.quavidex.fty.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quavidex.fty.R;
import com.quavidex.fty.bean.DeviceBean;

/**
 * Asks to disconnect the "intent_device_detail" light, which may be null (the virtual device).
 * OK closes it and hands the bean back as received; the caller disconnects.
 */
public class DeviceDisconnectFragment extends DialogFragment {
    private OnDoneListener doneListener;

    public void setDoneListener(OnDoneListener doneListener) {
        this.doneListener = doneListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tip, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        DeviceBean device = getArguments().getParcelable("intent_device_detail");
        String name = device != null ? device.getDeviceName() : getString(R.string.virtual_device_2);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(getString(R.string.dialog_disconnect_device, name));
        view.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            dismiss();
            if (doneListener != null) doneListener.onDone(device);
        });
        view.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    public interface OnDoneListener {
        void onDone(DeviceBean device);
    }
}
