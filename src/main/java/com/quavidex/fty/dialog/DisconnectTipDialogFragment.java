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
 * Tells that the light named by "intent_disconnect_name" dropped. OK closes it and calls the
 * listener; it cannot be cancelled, since the caller clears its state only there.
 */
public class DisconnectTipDialogFragment extends DialogFragment {
    private OnDoneListener doneListener;

    public void setDoneListener(OnDoneListener doneListener) {
        this.doneListener = doneListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tip, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        setCancelable(false);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(
                getString(R.string.dialog_disconnect_tip, getArguments().getString("intent_disconnect_name")));
        view.findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
        view.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            dismiss();
            if (doneListener != null) doneListener.onDone();
        });
        return view;
    }

    public interface OnDoneListener {
        void onDone();
    }
}
