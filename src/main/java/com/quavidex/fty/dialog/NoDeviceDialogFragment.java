package com.quavidex.fty.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavidex.fty.R;

/**
 * Tells that the scan found no light. "Search again" closes it and calls the listener; Cancel
 * only closes it.
 */
public class NoDeviceDialogFragment extends TipDialogFragment {
    private OnDoneListener doneListener;

    public void setDoneListener(OnDoneListener doneListener) {
        this.doneListener = doneListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = tipView(inflater, container, getString(R.string.dialog_no_device));
        ((TextView) view.findViewById(R.id.dialog_ok)).setText(R.string.dialog_search_again);
        setOk(view, () -> {
            if (doneListener != null) doneListener.onDone();
        });
        return view;
    }

    public interface OnDoneListener {
        void onDone();
    }
}
