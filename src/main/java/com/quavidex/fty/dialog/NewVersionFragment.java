package com.quavidex.fty.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavidex.fty.LightLifeApplication;
import com.quavidex.fty.R;

/**
 * Announces the newer version kept in LightLifeApplication. Update closes it and calls the
 * listener, which opens the download page; Cancel only closes it.
 */
public class NewVersionFragment extends TipDialogFragment {
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = tipView(inflater, container,
                getString(R.string.dialog_new_version, LightLifeApplication.getInstance().getNewVersion()));
        ((TextView) view.findViewById(R.id.dialog_ok)).setText(R.string.dialog_update);
        setOk(view, () -> {
            if (listener != null) listener.onUpdate();
        });
        return view;
    }

    public interface Listener {
        void onUpdate();
    }
}
