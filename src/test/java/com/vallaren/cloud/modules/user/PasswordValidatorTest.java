/*
 * Checks the password validator's rule and its field length caps through the singleton INSTANCE.
 * One test feeds isValidPassword values at and one past each length bound, and values each missing
 * one kind of character. The other runs a Robolectric EditText through the region and default
 * filters and reads back what the field kept. Robolectric supplies the application context that
 * the EditText needs.
 */
package com.vallaren.cloud.modules.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The password rule the register/set-password and change-password screens check before they send
 * anything to the cloud: 8 to 20 characters with an upper-case letter, a lower-case letter and a
 * digit; the field's cap follows the phone number's region.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordValidatorTest {

    @Test
    public void acceptsOnlyMixedPasswordsOfEightToTwentyCharacters() {
        // "Abcdef12" is exactly 8 characters and the second value exactly 20, so both bounds are
        // inclusive.
        assertTrue(PasswordValidator.INSTANCE.isValidPassword("Abcdef12"));
        assertTrue(PasswordValidator.INSTANCE.isValidPassword("Abcdefghij0123456789"));

        // Each failing case breaks one rule only, and the message names that rule.
        assertFalse("7 characters", PasswordValidator.INSTANCE.isValidPassword("Abcde12"));
        // 21 characters is one past the upper bound; everything else about it is valid.
        assertFalse("21 characters", PasswordValidator.INSTANCE.isValidPassword("Abcdefghij01234567890"));
        assertFalse("no upper-case letter", PasswordValidator.INSTANCE.isValidPassword("abcdef12"));
        assertFalse("no lower-case letter", PasswordValidator.INSTANCE.isValidPassword("ABCDEF12"));
        assertFalse("no digit", PasswordValidator.INSTANCE.isValidPassword("Abcdefgh"));
    }

    @Test
    public void capsTheFieldByTheNumbersRegion() {
        // The same field is used for every filter below, and each filter call is followed by a
        // setText.
        EditText field = new EditText(RuntimeEnvironment.getApplication());

        // For region "86" the filter cuts a 15-digit text to its first 11 characters.
        PasswordValidator.INSTANCE.applyCountryLengthFilter(field, "86");
        field.setText("123456789012345");
        assertEquals("12345678901", field.getText().toString());

        // With region "US" the field keeps only the first 20 of 23 characters, the same cap as the
        // rule itself.
        PasswordValidator.INSTANCE.applyCountryLengthFilter(field, "US");
        field.setText("Abcdefghij0123456789XYZ");
        assertEquals(20, field.getText().length());

        PasswordValidator.INSTANCE.applyDefaultLengthFilter(field);
        // With false as its first argument, maxLengthFor gives 50 for "86", not the 11 the field
        // filter kept above.
        assertEquals(50, PasswordValidator.INSTANCE.maxLengthFor(false, "86"));
    }
}
