package com.quavidex.fty.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quavidex.fty.R;

/**
 * The dialogs drawn on dialog_tip: a message over Cancel and OK. Cancel only closes; OK closes and
 * then hands back what the dialog asked for.
 */
public abstract class TipDialogFragment extends DialogFragment {

    View tipView(LayoutInflater inflater, ViewGroup container, CharSequence message) {
        View view = inflater.inflate(R.layout.dialog_tip, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) view.findViewById(R.id.dialog_message)).setText(message);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    void setOk(View view, Runnable done) {
        view.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            dismiss();
            done.run();
        });
    }

    // Only OK closes it, so the caller's listener always runs.
    void setOkOnly(View view, Runnable done) {
        setCancelable(false);
        view.findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
        setOk(view, done);
    }
}
