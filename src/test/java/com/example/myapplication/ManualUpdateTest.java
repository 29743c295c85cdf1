/*
 * Opens the manual update screen and loads two links from its text field: a link to a .json file
 * is stored in SharedPref and echoed in a toast, while a link to anything else leaves the stored
 * link reading "not set" and shows a toast that asks for a json link.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Screens;

@RunWith(RobolectricTestRunner.class)
public class ManualUpdateTest {

    @Test
    public void loadKeepsAJsonLinkAndClearsAnyOther() {
        ManualUpdate screen = Screens.open(ManualUpdate.class, new Intent());
        EditText link = screen.findViewById(R.id.editTextTextUpdateLink);

        link.setText("https://updates.example/scooter/update.json");
        screen.findViewById(R.id.buttonLoadManualUpdate).performClick();
        assertEquals("https://updates.example/scooter/update.json", SharedPref.INSTANCE.read());
        assertEquals("https://updates.example/scooter/update.json", ShadowToast.getTextOfLatestToast());

        // This runs after a json link was already stored, so reading "not set" proves the second
        // click replaced the stored link rather than leaving the first one in place.
        link.setText("https://updates.example/scooter/firmware.bin");
        screen.findViewById(R.id.buttonLoadManualUpdate).performClick();
        assertEquals("not set", SharedPref.INSTANCE.read());
        assertEquals("You must provide a link to a json file", ShadowToast.getTextOfLatestToast());
    }
}
