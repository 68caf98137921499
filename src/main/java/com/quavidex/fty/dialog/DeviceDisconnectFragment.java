package com.quavidex.fty.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavidex.fty.R;
import com.quavidex.fty.bean.DeviceBean;

/**
 * Asks to disconnect the "intent_device_detail" light, which may be null (the virtual device).
 * OK closes it and hands the bean back as received; the caller disconnects.
 */
public class DeviceDisconnectFragment extends TipDialogFragment {
    private OnDoneListener doneListener;

    public void setDoneListener(OnDoneListener doneListener) {
        this.doneListener = doneListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DeviceBean device = getArguments().getParcelable("intent_device_detail");
        String name = device != null ? device.getDeviceName() : getString(R.string.virtual_device_2);
        View view = tipView(inflater, container, getString(R.string.dialog_disconnect_device, name));
        setOk(view, () -> {
            if (doneListener != null) doneListener.onDone(device);
        });
        return view;
    }

    public interface OnDoneListener {
        void onDone(DeviceBean device);
    }
}
