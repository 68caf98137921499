/*
 * Uses its own layout rather than TipDialogFragment but keeps the same pattern: OK dismisses
 * first, then hands the three values to the listener, and Cancel only dismisses. showDialog acts
 * on the fragment passed in, not necessarily on this one. It shows that fragment only when it is
 * not already added, so a repeated call does not stack a second copy.
 */
package com.quavidex.fty.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.quavidex.fty.R;

/**
 * Three number fields for red, green and blue. OK hands them back as 0..255 (empty reads 0,
 * larger values are cut to 255) and closes.
 */
public class RgbDialogFragment extends DialogFragment {
    private OnDoneListener doneListener;

    public void setDoneListener(OnDoneListener doneListener) {
        this.doneListener = doneListener;
    }

    public void showDialog(FragmentManager manager, RgbDialogFragment fragment) {
        // isAdded is true from show until dismiss, so a call in between does nothing.
        if (!fragment.isAdded()) fragment.show(manager, "RgbDialogFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rgb, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        EditText etRed = view.findViewById(R.id.dialog_red);
        EditText etGreen = view.findViewById(R.id.dialog_green);
        EditText etBlue = view.findViewById(R.id.dialog_blue);
        view.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            dismiss();
            if (doneListener != null) doneListener.onDone(value(etRed), value(etGreen), value(etBlue));
        });
        view.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    /**
     * Empty text reads 0, "42" reads 42, "007" reads 7 and "300" is cut to 255.
     */
    private static int value(EditText editText) {
        String text = editText.getText().toString();
        // The field takes at most three digits, so the number always parses.
        return TextUtils.isEmpty(text) ? 0 : Math.min(255, Integer.parseInt(text));
    }

    public interface OnDoneListener {
        void onDone(int r, int g, int b);
    }
}
