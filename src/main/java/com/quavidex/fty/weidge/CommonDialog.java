/*
 * Shows a dialog fragment with an optional title, a message and up to two buttons, set up through
 * chained setters before show. The setters only store resource ids and listeners in fields, and
 * onCreateView reads them when the view is built, so later setter calls do not change a dialog
 * already on screen. A resource id of 0 means unset.
 */
package com.quavidex.fty.weidge;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quavidex.fty.R;

public class CommonDialog extends DialogFragment {

    private TextView tvTitle,tvMessage,tvNegative,tvPositive;
    private int titleResId = 0;
    private int messageResId = 0;
    private int negativeResId, positiveResId;
    private boolean mCanceledOnTouchOutside = false;
    private View.OnClickListener negativeListener,positiveListener;

    /**
     * Fields are not saved in arguments, so an instance recreated by the fragment manager has no
     * title, message or buttons; onCreate dismisses it.
     */
    public CommonDialog() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) dismissAllowingStateLoss();
    }

    public CommonDialog setTitle(int titleResId) {
        this.titleResId = titleResId;
        return this;
    }

    public CommonDialog setMessage(int messageResId) {
        this.messageResId = messageResId;
        return this;
    }

    public CommonDialog setNegativeButton(int negativeResId, View.OnClickListener listener) {
        this.negativeResId = negativeResId;
        this.negativeListener = listener;
        return this;
    }

    public CommonDialog setPositiveButton(int positiveResId,  View.OnClickListener listener) {
        this.positiveResId = positiveResId;
        this.positiveListener = listener;
        return this;
    }

    public CommonDialog setCanceledOnTouchOutside(boolean canOutside) {
        mCanceledOnTouchOutside = canOutside;
        return this;
    }

    /**
     * Adds itself under the tag CommonDialog only when its dialog is not already showing;
     * committing with state loss allowed lets this run after the host saved its state, though the
     * transaction is then not kept across a restore.
     */
    public void show(FragmentManager manager) {
        if (getDialog() == null || !getDialog().isShowing()) {
            FragmentTransaction ft = manager.beginTransaction();

            ft.add(this, "CommonDialog");
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        // Dismisses only a dialog that is showing, allowing state loss so a call after the host
        // saved its state does not throw.
        if (getDialog() != null && getDialog().isShowing()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_common, container, false);
        // Has to precede setting the dialog's content, which DialogFragment does after
        // onCreateView returns; the transparent window background leaves only the inflated
        // layout's own background visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tvTitle = view.findViewById(R.id.tv_title);
        tvMessage = view.findViewById(R.id.tv_message);
        tvNegative = view.findViewById(R.id.tv_negative);
        tvPositive = view.findViewById(R.id.tv_positive);
        // Passed to setCancelable, so it governs cancelling with the back key as well as with
        // outside touches.
        setCancelable(mCanceledOnTouchOutside);

        if (titleResId != 0) tvTitle.setText(titleResId);
        else tvTitle.setVisibility(View.GONE);
        // A message id of 0 keeps whatever text the layout holds rather than hiding the view.
        if (messageResId != 0) tvMessage.setText(messageResId);

        if (negativeResId != 0) {
            tvNegative.setText(negativeResId);
            // A click only runs the given listener and nothing here dismisses the dialog, so the
            // listener has to.
            tvNegative.setOnClickListener(negativeListener);
        }
        else tvNegative.setVisibility(View.GONE);

        if (positiveResId != 0) {
            tvPositive.setText(positiveResId);
            tvPositive.setOnClickListener(positiveListener);
        }
        else tvPositive.setVisibility(View.GONE);

        return view;
    }
}
