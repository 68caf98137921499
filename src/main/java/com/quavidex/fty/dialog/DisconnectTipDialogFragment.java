package com.quavidex.fty.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavidex.fty.R;

/**
 * Tells that the light named by "intent_disconnect_name" dropped. OK closes it and calls the
 * listener; it cannot be cancelled, since the caller clears its state only there.
 */
public class DisconnectTipDialogFragment extends TipDialogFragment {
    private OnDoneListener doneListener;

    public void setDoneListener(OnDoneListener doneListener) {
        this.doneListener = doneListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = tipView(inflater, container,
                getString(R.string.dialog_disconnect_tip, getArguments().getString("intent_disconnect_name")));
        setOkOnly(view, () -> {
            if (doneListener != null) doneListener.onDone();
        });
        return view;
    }

    public interface OnDoneListener {
        void onDone();
    }
}
