/*
 * Drives the SOS contacts list of a signed-up user's vehicle. The owner row and the add button
 * each open the edit page, and its submit saves a contact, after which the list loads again. The
 * test fills in the owner and then five contacts, checking the counter and that the add button
 * hides once five are kept.
 */
package com.vallaren.cloud.modules.carmanager.sos;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.CarCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Screens;

@RunWith(RobolectricTestRunner.class)
public class SosContactsActivityTest {

    /**
     * The same serial is bound at sign-up and handed to the list as its "sn" extra.
     */
    private static final String SN = "NIU0SOS0000001";

    /** Taps [button] on the list and fills and submits the edit page it opens. */
    private static void save(SosContactsActivity list, int button, String name, String phone) throws InterruptedException {
        list.findViewById(button).performClick();
        // The tap only records the started intent, so the edit page is built from that intent by
        // hand and gets whatever extras the list put in it.
        Intent intent = shadowOf(list).getNextStartedActivity();
        SosContactsAddOrEditActivity page = Robolectric.buildActivity(SosContactsAddOrEditActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.etName)).setText(name);
        ((EditText) page.findViewById(R.id.etPhone)).setText(phone);
        page.findViewById(R.id.tvSubmit).performClick();
        await(page::isFinishing);
        // the page's saved event makes the list load again
        await(() -> Screens.texts(list).contains(phone));
    }

    @Test
    public void ownerAndFiveContactsAreSavedAndListed() throws Exception {
        CarCloud.signUpWithVehicle("5552001", SN);
        // as the car link settings pages start it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SosContactsActivity.class).putExtra("sn", SN);
        SosContactsActivity list = Screens.open(SosContactsActivity.class, intent);
        // A new vehicle starts at 0/5. The owner row is not counted, so after the owner and five
        // contacts the counter reads 5/5.
        await(() -> Screens.texts(list).contains("0/5"));

        save(list, R.id.ownerLayout, "Li", "13800000001");
        for (int i = 1; i <= 5; i++) {
            // Before each of the five adds the button is still shown; after the fifth it is gone,
            // as checked below.
            assertEquals(View.VISIBLE, list.findViewById(R.id.addContactButton).getVisibility());
            // The phones run from 13900000001 to 13900000005, so each save waits for a number that
            // is not yet on the list.
            save(list, R.id.addContactButton, "C" + i, "1390000000" + i);
        }
        assertTrue(Screens.texts(list).contains("Li"));
        assertTrue(Screens.texts(list).contains("5/5"));
        assertEquals(View.GONE, list.findViewById(R.id.addContactButton).getVisibility());
    }
}
