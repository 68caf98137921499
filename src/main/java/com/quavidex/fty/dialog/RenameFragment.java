/*
 * Base of the rename dialogs: nameView turns TipDialogFragment's message view into an edit form
 * and gives OK its own check in place of setOk. Subclasses call it from onCreateView with their
 * own texts and starting name.
 */
package com.quavidex.fty.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.quavidex.fty.R;

/**
 * Edits a name. OK hands the new name back and closes; an empty name is refused with the hint as a
 * toast and the dialog stays open.
 */
public abstract class RenameFragment extends TipDialogFragment {
    private OnDoneListener doneListener;

    public void setDoneListener(OnDoneListener doneListener) {
        this.doneListener = doneListener;
    }

    View nameView(LayoutInflater inflater, ViewGroup container, int message, int hint, String name) {
        View view = tipView(inflater, container, getString(message));
        EditText etName = view.findViewById(R.id.dialog_edit);
        etName.setVisibility(View.VISIBLE);
        etName.setHint(hint);
        etName.setText(name);
        // Puts the cursor after the prefilled text so typing appends to it.
        etName.setSelection(etName.getText().length());
        // Its own listener, not setOk, so an empty name can keep the dialog open.
        view.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            String newName = etName.getText().toString();
            // Only an empty field is refused; a name of spaces passes unchanged.
            if (TextUtils.isEmpty(newName)) {
                Toast.makeText(getContext(), hint, Toast.LENGTH_SHORT).show();
                return;
            }
            // Closes before the callback, as setOk does.
            dismiss();
            if (doneListener != null) doneListener.onDone(newName);
        });
        return view;
    }

    public interface OnDoneListener {
        void onDone(String name);
    }
}
