package com.quavidex.fty.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.quavidex.fty.R;

/**
 * Edits the "intent_group_name" name. OK hands the new name back and closes; an empty name is
 * refused with a toast and the dialog stays open.
 */
public class RenameGroupFragment extends DialogFragment {
    private OnDoneListener doneListener;

    public void setDoneListener(OnDoneListener doneListener) {
        this.doneListener = doneListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tip, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        ((TextView) view.findViewById(R.id.dialog_message)).setText(R.string.dialog_rename_group);
        EditText etName = view.findViewById(R.id.dialog_edit);
        etName.setVisibility(View.VISIBLE);
        etName.setHint(R.string.hint_group_name);
        etName.setText(getArguments().getString("intent_group_name"));
        etName.setSelection(etName.getText().length());
        view.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            String name = etName.getText().toString();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(getContext(), R.string.hint_group_name, Toast.LENGTH_SHORT).show();
                return;
            }
            dismiss();
            if (doneListener != null) doneListener.onDone(name);
        });
        view.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    public interface OnDoneListener {
        void onDone(String name);
    }
}
