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
 * Shows the "intent_toast_tip" text with no button. It closes on a touch outside or by itself
 * after two seconds.
 */
public class ToastNoDoneDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tip, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().setCanceledOnTouchOutside(true);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(getArguments().getString("intent_toast_tip"));
        view.findViewById(R.id.dialog_buttons).setVisibility(View.GONE);
        view.postDelayed(this::dismissAllowingStateLoss, 2000);
        return view;
    }
}
