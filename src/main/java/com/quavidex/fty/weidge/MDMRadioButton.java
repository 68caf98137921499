/*
 * Radio button that only forwards both constructors to RadioButton and adds no behaviour of its
 * own.
 */
package com.quavidex.fty.weidge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Radio button of the microphone effect groups.
 */
public class MDMRadioButton extends RadioButton {

    public MDMRadioButton(Context context) {
        super(context);
    }

    public MDMRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
