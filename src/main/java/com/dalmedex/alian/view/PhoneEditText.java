package com.dalmedex.alian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The dial pad's number: typed with the pad's keys, not the keyboard.
 */
public class PhoneEditText extends EditText {

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShowSoftInputOnFocus(false);
    }

    /** Adds a pressed key: a digit, '*' or '#'. */
    public void onInput(char key) {
        append(String.valueOf(key));
    }

    /** The number typed so far; "" when empty. */
    public String getCallNum() {
        return getText().toString();
    }

    public void setCallNum(String num) {
        setText(num);
        setSelection(length());
    }
}
