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

/**
 * Asks whether to leave the group screen unsaved; "intent_group_add" picks the new-group or the
 * edit wording. OK closes it and calls the listener.
 */
public class CancelGroupEditFragment extends DialogFragment {
    private OnDoneListener doneListener;

    public void setDoneListener(OnDoneListener doneListener) {
        this.doneListener = doneListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tip, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        boolean add = getArguments().getBoolean("intent_group_add");
        ((TextView) view.findViewById(R.id.dialog_message)).setText(
                add ? R.string.dialog_cancel_add_group : R.string.dialog_cancel_edit_group);
        view.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            dismiss();
            if (doneListener != null) doneListener.onDone();
        });
        view.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    public interface OnDoneListener {
        void onDone();
    }
}
