package com.quavidex.fty.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavidex.fty.R;

/**
 * A "reconnecting" message with no button; the caller dismisses it once the light is back.
 */
public class ReconnectingDialogFragment extends TipDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = tipView(inflater, container, getString(R.string.dialog_reconnecting));
        getDialog().setCanceledOnTouchOutside(false);
        view.findViewById(R.id.dialog_buttons).setVisibility(View.GONE);
        return view;
    }
}
