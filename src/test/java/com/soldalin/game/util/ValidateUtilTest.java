/*
 * Tests the input checks. Each validate method returns true when the input is bad, showing a
 * matching toast, and false when the input passes. setEditAccountInput filters what an EditText
 * accepts.
 */
package com.soldalin.game.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.soldalin.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ValidateUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the latest toast, so it must directly follow the call that shows it.
     */
    private void assertToast(int resId) {
        assertEquals(context.getString(resId), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badInputIsToastedAndReported() {
        // true means rejected: an empty account fails and shows tip_account_empty.
        assertTrue(ValidateUtil.validateAccount(context, ""));
        assertToast(R.string.tip_account_empty);
        assertFalse(ValidateUtil.validateAccount(context, "abc"));

        assertTrue(ValidateUtil.validatePassword(context, ""));
        assertToast(R.string.tip_password_empty);
        // Passwords are checked by length: 5 characters is too short, 21 is too long and 6 passes.
        assertTrue(ValidateUtil.validatePassword(context, "12345"));
        assertToast(R.string.tip_password_length);
        assertTrue(ValidateUtil.validatePassword(context, "123456789012345678901"));
        assertFalse(ValidateUtil.validatePassword(context, "123456"));

        // The two passwords differ only in the last letter, which is enough to fail.
        assertTrue(ValidateUtil.validateTwoPwd(context, "abcdef", "abcdeg"));
        assertToast(R.string.tip_password_differ);
        assertFalse(ValidateUtil.validateTwoPwd(context, "abcdef", "abcdef"));
    }

    @Test
    public void accountRules() {
        // isNumeric is true only for a non-empty string of digits; "" gives false.
        assertTrue(ValidateUtil.isNumeric("123456"));
        assertFalse(ValidateUtil.isNumeric("12345a"));
        assertFalse(ValidateUtil.isNumeric(""));

        EditText editText = new EditText(context);
        ValidateUtil.setEditAccountInput(editText);
        // The space, '-' and '!' are dropped, leaving the 23 characters abcd_123456789012345678,
        // and the field keeps the first 20.
        editText.setText("ab c-d_1!23456789012345678");
        assertEquals("abcd_123456789012345", editText.getText().toString());
    }
}
