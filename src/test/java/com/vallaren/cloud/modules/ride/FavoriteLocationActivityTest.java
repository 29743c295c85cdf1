/*
 * Saves a favourite place through the service API and waits for its callback. It then opens the
 * favourites page with a bare intent, waits until the page's texts show the saved name and
 * address, and checks that the page's title string is shown.
 */
package com.vallaren.cloud.modules.ride;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.FavoriteLocationBean;
import com.vallaren.cloud.manager.ServiceApi;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.utils.http.HttpCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import host.Screens;

/** The favourite places that the destination search's favourites button opens. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteLocationActivityTest {

    /**
     * Pages opened through CarCloud.open are closed after each test, so none carry over into the
     * next.
     */
    @After
    public void closePages() {
        CarCloud.closeAll();
    }

    /** The page, under its title, lists the place the user saved. */
    @Test
    public void favouritesListTheSavedPlaces() throws Exception {
        CarCloud.signUpWithVehicle("07700900351", "SNFAV0351");
        FavoriteLocationBean place = new FavoriteLocationBean();
        place.setName("Harbour market");
        place.setAddress("2 Dock Road");
        place.setLat(51.5);
        place.setLng(-0.1);
        // The reference stays null until either callback runs; an error stores a non-null text, so
        // the wait below ends on failure as well as on success.
        AtomicReference<String> saved = new AtomicReference<>();
        ServiceApi.addFavoriteLocation(place, new HttpCallback<String>() {
            @Override public void onResult(@NonNull ApiResult<String> r) { saved.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { saved.set("error " + m); }
        });
        CarCloud.await(() -> saved.get() != null);
        // as RidingQueryLocationActivity starts it for a result, with no extras
        FavoriteLocationActivity favourites = CarCloud.open(FavoriteLocationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoriteLocationActivity.class));
        // This polls rather than asserting at once, since the saved place may appear only after
        // the page has loaded it.
        CarCloud.await(() -> Screens.texts(favourites).containsAll(Arrays.asList("Harbour market", "2 Dock Road")));
        // The title is compared through its string resource, not a literal, so the check holds for
        // whatever text that resource has.
        assertTrue(Screens.texts(favourites).contains(favourites.getString(R.string.Q_8_C_24)));
    }
}
