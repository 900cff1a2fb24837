/*
 * Key listener that accepts only the characters of the string passed to its constructor and
 * reports the input type it was given.
 */
package com.albevo.sdk.app.ui.common.glide;

import android.text.method.NumberKeyListener;

import androidx.annotation.NonNull;

public class NumericKeyListener  extends NumberKeyListener {
    public static final int INPUT_MODE_NONE = 0;
    public static final int INPUT_MODE_DECIMAL = 1;
    public static final int INPUT_MODE_SIGNED = 2;
    public static final int INPUT_MODE_PHONE = 3;

    private char[] acceptedChars;
    private int inputType;

    public NumericKeyListener(int inputType, String acceptedChars) {
        this.inputType = inputType;
        // acceptedChars must be non-null, since toCharArray would throw. The resulting array is
        // what NumberKeyListener filters typed characters against.
        this.acceptedChars = acceptedChars.toCharArray();
    }

    @NonNull
    @Override
    protected char[] getAcceptedChars() {
        return acceptedChars;
    }

    @Override
    public int getInputType() {
        // Returned exactly as passed in. The keyboard reads it as an InputType value.
        return inputType;
    }
}
