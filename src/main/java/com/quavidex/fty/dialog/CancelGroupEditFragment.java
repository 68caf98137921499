package com.quavidex.fty.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavidex.fty.R;

/**
 * Asks whether to leave the group screen unsaved; "intent_group_add" picks the new-group or the
 * edit wording. OK closes it and calls the listener.
 */
public class CancelGroupEditFragment extends TipDialogFragment {
    private OnDoneListener doneListener;

    public void setDoneListener(OnDoneListener doneListener) {
        this.doneListener = doneListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean add = getArguments().getBoolean("intent_group_add");
        View view = tipView(inflater, container, getString(add ? R.string.dialog_cancel_add_group : R.string.dialog_cancel_edit_group));
        setOk(view, () -> {
            if (doneListener != null) doneListener.onDone();
        });
        return view;
    }

    public interface OnDoneListener {
        void onDone();
    }
}
