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
 * Tells that the scan found no light. "Search again" closes it and calls the listener; Cancel
 * only closes it.
 */
public class NoDeviceDialogFragment extends DialogFragment {
    private OnDoneListener doneListener;

    public void setDoneListener(OnDoneListener doneListener) {
        this.doneListener = doneListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tip, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        ((TextView) view.findViewById(R.id.dialog_message)).setText(R.string.dialog_no_device);
        TextView tvOk = view.findViewById(R.id.dialog_ok);
        tvOk.setText(R.string.dialog_search_again);
        tvOk.setOnClickListener(v -> {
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
