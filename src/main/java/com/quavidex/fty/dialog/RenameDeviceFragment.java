/*
 * Device variant of RenameFragment: fills the shared name view with the device wording and hint,
 * prefilled from the arguments, and the listener set on RenameFragment receives the new name.
 */
package com.quavidex.fty.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavidex.fty.R;

/**
 * Edits the "intent_device_name" name.
 */
public class RenameDeviceFragment extends RenameFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return nameView(inflater, container, R.string.dialog_rename_device, R.string.hint_device_name,
                getArguments().getString("intent_device_name"));
    }
}
