package com.quavidex.fty.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quavidex.fty.LightLifeApplication;
import com.quavidex.fty.R;

/**
 * Announces the newer version kept in LightLifeApplication. Update closes it and calls the
 * listener, which opens the download page; Cancel only closes it.
 */
public class NewVersionFragment extends DialogFragment {
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tip, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        ((TextView) view.findViewById(R.id.dialog_message)).setText(
                getString(R.string.dialog_new_version, LightLifeApplication.getInstance().getNewVersion()));
        TextView tvOk = view.findViewById(R.id.dialog_ok);
        tvOk.setText(R.string.dialog_update);
        tvOk.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onUpdate();
        });
        view.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    public interface Listener {
        void onUpdate();
    }
}
