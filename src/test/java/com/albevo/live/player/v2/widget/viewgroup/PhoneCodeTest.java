/*
 * Types into PhoneCode's input and checks how characters move into its six display boxes. A pasted
 * run keeps its last six characters, delete takes back the last digit held and selects its box,
 * and typing past six digits is dropped.
 */
package com.albevo.live.player.v2.widget.viewgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.albevo.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneCodeTest {

    @Test
    public void aPastedCodeFillsTheBoxesAndDeleteTakesBackTheLastDigit() {
        PhoneCode phoneCode = new PhoneCode(RuntimeEnvironment.getApplication());
        EditText input = phoneCode.findViewById(R.id.et_code);

        input.setText("1234567");
        // Seven characters: the first is dropped, six boxes are filled and the input is emptied.
        assertEquals("234567", phoneCode.getPhoneCode());
        assertEquals("7", ((TextView) phoneCode.findViewById(R.id.tv_code6)).getText().toString());
        assertEquals("", input.getText().toString());

        // The input is already empty, yet delete still removes the held 7, leaving 23456, and
        // tv_code6 becomes the selected box.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("23456", phoneCode.getPhoneCode());
        assertTrue(phoneCode.findViewById(R.id.tv_code6).isSelected());

        // "8" fills the sixth box again; "9" arrives with six digits held, so it is dropped.
        input.setText("8");
        input.setText("9");
        // Once six digits are held, further typing is dropped.
        assertEquals("234568", phoneCode.getPhoneCode());
    }
}
