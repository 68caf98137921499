package com.quavidex.fty.weidge;

import android.content.Context;
import android.util.AttributeSet;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

/**
 * The mode wheel: a NumberPickerView whose values are indexes of its displayed names.
 */
public class CNumberPickerView extends NumberPickerView {

    public CNumberPickerView(Context context) {
        super(context);
    }

    public CNumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
