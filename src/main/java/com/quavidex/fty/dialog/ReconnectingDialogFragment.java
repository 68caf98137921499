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
 * A "reconnecting" message with no button; the caller dismisses it once the light is back.
 */
public class ReconnectingDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tip, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().setCanceledOnTouchOutside(false);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(R.string.dialog_reconnecting);
        view.findViewById(R.id.dialog_buttons).setVisibility(View.GONE);
        return view;
    }
}
