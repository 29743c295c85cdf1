package app.country;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * The country the sign-up and log-in pages start with (dial code and region for the number's
 * length rule) and the one the country picker hands back, read from the country list the app ships.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryCodesTest {

    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void startsWithTheCountryOfTheDeviceAndFindsAPickedOne() {
        Context context = RuntimeEnvironment.getApplication();
        Locale.setDefault(Locale.GERMANY);
        CountryInfo current = CountryCodes.getCurrentCountry(context);
        assertEquals("49", current.getPhoneCode());
        assertEquals("DE", current.getCountryCode());

        CountryInfo picked = CountryCodes.getCountryByCode(context, "JP");
        assertEquals("81", picked.getPhoneCode());
        assertEquals("Japan", picked.getName());
    }

    /** An English device with no country the list knows starts in the United States: +1, US, and that name. */
    @Test
    public void anEnglishDeviceWithNoKnownCountryStartsInTheUnitedStates() {
        Context context = RuntimeEnvironment.getApplication();
        Locale.setDefault(Locale.ENGLISH);
        CountryInfo current = CountryCodes.getCurrentCountry(context);
        assertEquals("1", current.getPhoneCode());
        assertEquals("US", current.getCountryCode());
        assertEquals("United States", current.getName());
    }
}
