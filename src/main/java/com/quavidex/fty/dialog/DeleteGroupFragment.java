/*
 * Confirm dialog on TipDialogFragment's message view: the group from the arguments names itself in
 * the message, and OK, after the base dismisses, hands that same group to the listener. Cancel
 * only closes and calls no listener.
 */
package com.quavidex.fty.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavidex.fty.R;
import com.quavidex.fty.bean.GroupBean;

/**
 * Asks to delete the "intent_group_detail" group. OK closes it and hands the group back; the
 * caller does the deleting.
 */
public class DeleteGroupFragment extends TipDialogFragment {
    private OnDoneListener doneListener;

    public void setDoneListener(OnDoneListener doneListener) {
        this.doneListener = doneListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must hold the group; a missing one makes getGroupName throw a
        // NullPointerException on the next line.
        GroupBean group = getArguments().getParcelable("intent_group_detail");
        View view = tipView(inflater, container, getString(R.string.dialog_delete_group, group.getGroupName()));
        setOk(view, () -> {
            if (doneListener != null) doneListener.onDone(group);
        });
        return view;
    }

    public interface OnDoneListener {
        void onDone(GroupBean group);
    }
}
