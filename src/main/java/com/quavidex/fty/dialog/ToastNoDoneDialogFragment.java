package com.quavidex.fty.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavidex.fty.R;

/**
 * Shows the "intent_toast_tip" text with no button. It closes on a touch outside or by itself
 * after two seconds.
 */
public class ToastNoDoneDialogFragment extends TipDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = tipView(inflater, container, getArguments().getString("intent_toast_tip"));
        getDialog().setCanceledOnTouchOutside(true);
        view.findViewById(R.id.dialog_buttons).setVisibility(View.GONE);
        view.postDelayed(this::dismissAllowingStateLoss, 2000);
        return view;
    }
}
