/*
 * Tests the service-store search. Each test signs up with a vehicle, adds stations on CloudServer,
 * grants location permissions and simulates a GPS fix, then opens the store list with
 * Navigator.openCard0010Page and taps its search bar. The first test searches a word and checks
 * that only the matching store appears. The second searches, closes that page, opens the search
 * again and taps the word kept in its history. The found and shown helpers report rendered text
 * and visible fragments, so they can serve as await conditions.
 */
package com.vallaren.cloud.modules.servicestore;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.p.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import host.Screens;
import stub.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class SearchShopActivityTest {

    /** The store list's search bar opens the search; a word finds the cloud's store of that name. */
    @Test
    public void searchFindsTheStoreByName() throws Exception {
        CarCloud.signUpWithVehicle("5554301", "NIU0SVC0001301");
        // Two stations are added but only one name contains "Harbour", so the last assertion can
        // check that the other one is left out.
        CloudServer.start().services().addStation("Harbour Works", "6 Harbour Lane", 51.52, -0.11, "after_sales");
        CloudServer.start().services().addStation("Hill Garage", "7 Hill Road", 51.49, -0.09, "after_sales");
        Application app = RuntimeEnvironment.getApplication();
        // The permissions and the GPS fix at 51.5, -0.1 are set before the store list opens, so
        // they are already in place when the page starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5);
        here.setLongitude(-0.1);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);

        Navigator.openCard0010Page(app, false, 0, "all", null);
        ServiceStoreMainActivity list = Screens.open(ServiceStoreMainActivity.class, shadowOf(app).getNextStartedActivity());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        list.findViewById(R.id.rl_search).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(SearchShopActivity.class.getName(), intent.getComponent().getClassName());
        SearchShopActivity search = Screens.open(SearchShopActivity.class, intent);
        EditText word = search.findViewById(R.id.search_edittext);
        word.setText("Harbour");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The cheap text check runs first; found(search) also captures the screen before it reads
        // the text again.
        await(() -> Screens.texts(search).contains("Harbour Works") || found(search));
        Screens.capture(search, "store-search");
        // The message argument prints every text on the page if the store is missing.
        assertTrue(Screens.texts(search).toString(), Screens.texts(search).contains("Harbour Works"));
        // "Hill Garage" does not contain the word "Harbour", so a search that filters by name must
        // leave it out.
        assertTrue(!Screens.texts(search).contains("Hill Garage"));
    }

    /** The result rows exist once the window is laid out. */
    private static boolean found(SearchShopActivity search) {
        return found(search, "Harbour Works");
    }

    /**
     * The checked exception from Screens.capture is rethrown as an AssertionError. That way the
     * helper declares nothing and can be called inside the await lambda.
     */
    private static boolean found(SearchShopActivity search, String store) {
        try {
            Screens.capture(search, "store-search");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return Screens.texts(search).contains(store);
    }

    /**
     * Returns true as soon as one fragment of the given type is both added and not hidden. The
     * search page can hold history and list fragments at once, so presence alone would not be
     * enough.
     */
    private static boolean shown(SearchShopActivity page, Class<?> type) {
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A searched word is kept: the next search page lists it in its history (SearchShopHistoryFragment), and a tap
     * on it searches again, the list (SearchShopListFragment) showing the cloud's store.
     */
    @Test
    public void searchedWordIsKeptInTheHistoryAndSearchesAgain() throws Exception {
        CarCloud.signUpWithVehicle("5162301", "NIU0SVC0162301");
        CloudServer.start().services().addStation("Quay Works", "8 Quay Street", 51.51, -0.12, "after_sales");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5);
        here.setLongitude(-0.1);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        // The click guard is reset before the first tap on the search bar, and the clock is moved
        // a second forward before each of the two taps.
        Screens.resetClickGuard();
        Navigator.openCard0010Page(app, false, 0, "all", null);
        // ActivityControllers are used here instead of Screens.open, so the test itself pauses,
        // stops and destroys each page; the finally block closes whatever is still open.
        ActivityController<ServiceStoreMainActivity> list = Robolectric.buildActivity(ServiceStoreMainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ActivityController<SearchShopActivity> first = null;
        ActivityController<SearchShopActivity> second = null;
        try {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            list.get().findViewById(R.id.rl_search).performClick();
            first = Robolectric.buildActivity(SearchShopActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup();
            EditText word = first.get().findViewById(R.id.search_edittext);
            word.setText("Quay");
            word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The first page is destroyed right after the search, so the word has to be kept
            // beyond that page's life to show up on the next one. Setting first to null keeps the
            // finally block from destroying it a second time.
            first.pause().stop().destroy();
            first = null;

            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            list.get().findViewById(R.id.rl_search).performClick();
            second = Robolectric.buildActivity(SearchShopActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup();
            SearchShopActivity page = second.get();
            // On a fresh open, the history fragment must be the one that is showing.
            assertTrue(shown(page, com.vallaren.cloud.modules.servicestore.fragment.SearchShopHistoryFragment.class));
            android.widget.ListView history = page.findViewById(R.id.search_history);
            // The first history entry has to be the word searched on the first page.
            assertEquals("Quay", history.getAdapter().getItem(0));
            // Builds the row view for position 0 and passes it to performItemClick with position 0
            // and id 0, which calls the list's item-click listener the way a tap would.
            history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
            // Waits until the search has switched to the list fragment and the store's name is
            // rendered.
            await(() -> shown(page, com.vallaren.cloud.modules.servicestore.fragment.SearchShopListFragment.class)
                    && found(page, "Quay Works"));
        } finally {
            // Pages close in the reverse of their opening order. first is only still set here if
            // the test failed before it was destroyed.
            if (second != null) {
                second.pause().stop().destroy();
            }
            if (first != null) {
                first.pause().stop().destroy();
            }
            list.pause().stop().destroy();
        }
    }
}
