/*
 * One-button notice: tipView shows the argument text, and setOkOnly hides Cancel and makes the
 * dialog non-cancelable, so back and outside touches cannot close it. OK is the only way out; it
 * dismisses, then runs the listener if one is set.
 */
package com.quavidex.fty.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the "intent_toast_tip" text with one OK button, which closes it and calls the listener.
 */
public class ToastDialogFragment extends TipDialogFragment {
    private OnDoneListener doneListener;

    public void setDoneListener(OnDoneListener doneListener) {
        this.doneListener = doneListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = tipView(inflater, container, getArguments().getString("intent_toast_tip"));
        setOkOnly(view, () -> {
            if (doneListener != null) doneListener.onDone();
        });
        return view;
    }

    public interface OnDoneListener {
        void onDone();
    }
}
