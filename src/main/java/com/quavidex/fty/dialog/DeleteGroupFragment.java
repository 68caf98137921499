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
import com.quavidex.fty.bean.GroupBean;

/**
 * Asks to delete the "intent_group_detail" group. OK closes it and hands the group back; the
 * caller does the deleting.
 */
public class DeleteGroupFragment extends DialogFragment {
    private OnDoneListener doneListener;

    public void setDoneListener(OnDoneListener doneListener) {
        this.doneListener = doneListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tip, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        GroupBean group = getArguments().getParcelable("intent_group_detail");
        ((TextView) view.findViewById(R.id.dialog_message)).setText(
                getString(R.string.dialog_delete_group, group.getGroupName()));
        view.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            dismiss();
            if (doneListener != null) doneListener.onDone(group);
        });
        view.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    public interface OnDoneListener {
        void onDone(GroupBean group);
    }
}
