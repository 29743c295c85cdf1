package com.vallaren.cloud.modules.riding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.FavoriteLocationBean;
import com.vallaren.cloud.bean.NiuPoi;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.manager.ServiceApi;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.modules.cycling.CarTrackListActivity;
import com.vallaren.cloud.modules.riding.adapter.RidingMapSearchHistoryAdapter;
import com.vallaren.cloud.modules.riding.bean.GoPoint;
import com.vallaren.cloud.modules.riding.bean.GoTrackPo;
import com.vallaren.cloud.modules.riding.bean.RidingPoiSearchHistoryBean;
import com.vallaren.cloud.modules.riding.dialog.RidingSettingsDialog;
import com.vallaren.cloud.modules.riding.util.RideTrackManager;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.AppNavigator2;
import com.vallaren.cloud.utils.IntentUtils;
import com.vallaren.cloud.utils.http.HttpCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import host.Screens;
import stub.cloud.CloudServer;
import stub.cloud.ServiceRoutes;

@RunWith(RobolectricTestRunner.class)
public class LinkRidingActivityTest {

    /**
     * The riding page listens to the app-wide Bluetooth link (RidingDataHandler) while it is open: it closes, or a
     * later class's link reaches its Bluetooth icon.
     */
    @After
    public void closePages() {
        CarCloud.closeAll();
    }

    /** The main screen's riding check opens the riding page; its search box opens the place search. */
    @Test
    public void opensFromTheMainScreenAndSearches() {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.startRiding(main, "main", false);
        Intent intent = shadowOf(app).getNextStartedActivity();

        LinkRidingActivity page = CarCloud.open(LinkRidingActivity.class, intent);
        assertFalse(page.isFinishing());
        page.findViewById(R.id.ridingSearchBoxTextView).performClick();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(RidingMapSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("riding", search.getStringExtra("data"));
    }

    /** The riding page, opened as the main screen's riding check opens it. */
    private static LinkRidingActivity openRiding() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.startRiding(main, "main", false);
        return CarCloud.open(LinkRidingActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The place search, opened from the riding page's search box. */
    private static RidingMapSearchActivity openSearch(LinkRidingActivity riding) {
        riding.findViewById(R.id.ridingSearchBoxTextView).performClick();
        return CarCloud.open(RidingMapSearchActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A word searched on the place search is kept: the search page lists it in its history the next time it opens. */
    @Test
    public void theSearchListsTheSearchedWordInItsHistory() throws Exception {
        LinkRidingActivity riding = openRiding();
        RidingMapSearchActivity search = openSearch(riding);
        EditText box = search.findViewById(R.id.ridingMapSearchEditText);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        box.setText("Harbour market");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The places search that typing starts is Google's server: the box is emptied before it runs.
        box.setText("");
        search.finish();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RidingMapSearchActivity again = openSearch(riding);
        RecyclerView history = again.findViewById(R.id.historyRv);
        RidingPoiSearchHistoryBean kept = ((RidingMapSearchHistoryAdapter) history.getAdapter()).getData().get(0);
        assertEquals("Harbour market", kept.getKeyWord());
    }

    /** The riding search's saved-places button opens the favourites, which list the places the user saved. */
    @Test
    public void favouritesListTheSavedPlaces() throws Exception {
        CarCloud.signUpWithVehicle("07700900341", "SNRIDING0001");
        // saved as the selected-place card saves one
        FavoriteLocationBean place = new FavoriteLocationBean();
        place.setName("Riverside cafe");
        place.setAddress("1 Quay Street");
        place.setLat(51.5);
        place.setLng(-0.12);
        AtomicReference<String> saved = new AtomicReference<>();
        ServiceApi.addFavoriteLocation(place, new HttpCallback<String>() {
            @Override public void onResult(@NonNull ApiResult<String> r) { saved.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { saved.set("error " + m); }
        });
        CarCloud.await(() -> saved.get() != null);

        Application app = RuntimeEnvironment.getApplication();
        RidingMapSearchActivity search = openSearch(openRiding());
        search.findViewById(R.id.ridingMapSearchCollectBtn).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        RidingFavoritesActivity favourites = CarCloud.open(RidingFavoritesActivity.class, intent);
        CarCloud.await(() -> Screens.texts(favourites).containsAll(Arrays.asList("Riverside cafe", "1 Quay Street")));
    }

    /** The collected service stores keep the order the favourites page sends when the rider reorders them. */
    @Test
    public void theCollectedStoresKeepTheirNewOrder() throws Exception {
        CarCloud.signUpWithVehicle("07700900349", "SNRIDING0003");
        ServiceRoutes services = CloudServer.start().services();
        int north = services.addStation("North Works", "3 North Road", 51.52, -0.12, "after_sales").getIntValue("id");
        int south = services.addStation("South Works", "4 South Road", 51.48, -0.12, "after_sales").getIntValue("id");
        AtomicReference<String> done = new AtomicReference<>();
        HttpCallback<String> step = new HttpCallback<String>() {
            @Override public void onResult(@NonNull ApiResult<String> r) { done.set("ok"); }
            @Override public void onError(@NonNull String m, int c) { done.set("error " + m); }
        };
        for (int id : new int[]{north, south}) {
            done.set(null);
            ServiceApi.addCollectedStore(String.valueOf(id), step);
            CarCloud.await(() -> done.get() != null);
        }
        done.set(null);
        ServiceApi.sortCollectedStores(new int[]{south, north}, step);
        CarCloud.await(() -> "ok".equals(done.get()));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RidingFavoritesActivity.Companion.start(host);
        RidingFavoritesActivity favourites = CarCloud.open(RidingFavoritesActivity.class, shadowOf(host).getNextStartedActivity());
        CarCloud.await(() -> Screens.texts(favourites).containsAll(Arrays.asList("North Works", "South Works")));
        assertTrue(Screens.texts(favourites).indexOf("South Works") < Screens.texts(favourites).indexOf("North Works"));
    }

    /** A collected service store tapped on the favourites opens the route to it as a store, not as a saved place (no place id). */
    @Test
    public void aCollectedStoreTappedOpensItsStoreRoute() throws Exception {
        CarCloud.signUpWithVehicle("07700900350", "SNRIDING0004");
        int store = CloudServer.start().services().addStation("East Works", "5 East Road", 51.50, -0.10, "after_sales").getIntValue("id");
        AtomicReference<String> done = new AtomicReference<>();
        ServiceApi.addCollectedStore(String.valueOf(store), new HttpCallback<String>() {
            @Override public void onResult(@NonNull ApiResult<String> r) { done.set("ok"); }
            @Override public void onError(@NonNull String m, int c) { done.set("error " + m); }
        });
        CarCloud.await(() -> "ok".equals(done.get()));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RidingFavoritesActivity.Companion.start(host);
        RidingFavoritesActivity favourites = CarCloud.open(RidingFavoritesActivity.class, shadowOf(host).getNextStartedActivity());
        CarCloud.await(() -> Screens.texts(favourites).contains("East Works"));
        RecyclerView stores = favourites.findViewById(R.id.ridingFavoriteShopRv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        stores.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contentLayout).performClick();
        Intent route = shadowOf(favourites).getNextStartedActivity();
        assertEquals(RidingMapRouteActivity.class.getName(), route.getComponent().getClassName());
        NiuPoi destination = (NiuPoi) route.getSerializableExtra("poi");
        assertEquals("East Works", destination.getName());
        assertEquals(null, destination.getId());
    }

    /** The riding page's settings button opens the riding settings; the dark look chosen there is kept and the page turns dark. */
    @Test
    public void settingsTurnThePageDark() {
        String colourMode = AppSettingsStore.getRidingColorMode();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Activity main = Robolectric.buildActivity(Activity.class).setup().get();
            IntentUtils.startRiding(main, "main", false);
            LinkRidingActivity page = CarCloud.open(LinkRidingActivity.class, shadowOf(app).getNextStartedActivity());
            page.findViewById(R.id.ridingSettingsBtn).performClick();
            Dialog settings = ShadowDialog.getLatestDialog();
            assertTrue(settings instanceof RidingSettingsDialog && settings.isShowing());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settings.findViewById(R.id.darkColorLayout).performClick();
            assertEquals("2", AppSettingsStore.getRidingColorMode());
            assertFalse(page.isDayLightMode());
        } finally {
            AppSettingsStore.setRidingColorMode(colourMode);
        }
    }

    /** A Go ride that the riding page ends is uploaded with its points: the vehicle's ride history lists it. */
    @Test
    public void endedRideShowsInTheRideHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String sn = "SNRIDING0002";
        CarCloud.signUpWithVehicle("07700900342", sn);
        CarManager.getInstance().requestCarList(false);
        CarCloud.await(() -> CarManager.getInstance().getCarBySn(sn) != null);
        // the status page keeps the vehicle it shows as the current one
        VehicleStore.getInstance().saveCarInfo(CarManager.getInstance().getCarBySn(sn), "status");
        // a ride of 0.01 degrees northwards (1.1 km), its points kept as the riding page keeps them, then ended
        GoTrackPo ride = new GoTrackPo(sn);
        ride.start();
        List<GoPoint> points = new ArrayList<>();
        for (double lat : new double[]{51.50, 51.505, 51.51}) {
            GoPoint point = new GoPoint();
            point.setLat(lat);
            point.setLng(-0.12);
            ride.refreshTrack(point, false);
            points.add(point);
        }
        RideTrackManager.INSTANCE.saveTrackPoints(ride.getPointFilePath(), points);
        RideTrackManager.INSTANCE.prepareAndUploadTrack(app, ride);
        // the app drops its own copy once the cloud took the ride
        CarCloud.await(() -> RideTrackManager.INSTANCE.getLatestTrackBySn(app, sn) == null);

        AppNavigator2.getInstance().openCarDetail(app, sn, "");
        CarTrackListActivity list = Screens.open(CarTrackListActivity.class, shadowOf(app).getNextStartedActivity());
        CarCloud.await(() -> Screens.texts(list).contains("1.1 km"));
    }
}
