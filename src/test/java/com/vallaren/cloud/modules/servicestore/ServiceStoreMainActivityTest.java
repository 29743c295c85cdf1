package com.vallaren.cloud.modules.servicestore;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.p.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import host.Screens;
import stub.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceStoreMainActivityTest {

    /** The store page as the store card opens it, with the phone at the place given. */
    private static ServiceStoreMainActivity openAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        // the place the location service last stored (Play services' fused provider sends no fix here),
        // newer than one another test left
        here.setTime(Math.max(here.getTime(), com.vallaren.cloud.store.LocationStore.getInstance().getUpdateTime() + 1));
        com.vallaren.cloud.store.LocationStore.getInstance().saveLocation(here);

        Navigator.openCard0010Page(app, false, 0, "all", null);
        return Screens.open(ServiceStoreMainActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /** The store card opens the store list, which lists the cloud's stores near the phone's last place. */
    @Test
    public void storeListShowsTheStoresNearby() throws Exception {
        CarCloud.signUpWithVehicle("5554201", "NIU0SVC0001201");
        CloudServer.start().services().addStation("Bridge Works", "5 Bridge Street", 48.86, 2.34, "after_sales");
        ServiceStoreMainActivity list = openAt(48.85, 2.35);
        // the list mode (ServiceSiteListModeFragment) shows its stores sorted by distance (DistanceSiteSortFragment)
        com.vallaren.cloud.modules.servicestore.fragment.ServiceSiteListModeFragment mode = null;
        for (androidx.fragment.app.Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.vallaren.cloud.modules.servicestore.fragment.ServiceSiteListModeFragment && !f.isHidden()) {
                mode = (com.vallaren.cloud.modules.servicestore.fragment.ServiceSiteListModeFragment) f;
            }
        }
        assertTrue(mode != null && mode.getChildFragmentManager().findFragmentByTag("DistanceSiteSortFragment")
                instanceof com.vallaren.cloud.modules.servicestore.fragment.DistanceSiteSortFragment);
        RecyclerView rows = mode.requireView().findViewById(R.id.siteListRecyclerview);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        Screens.capture(list, "service-store-list");
        // the list's stores (other tests' stores may come first: the cloud stand-in lives on across tests)
        boolean listed = false;
        for (com.vallaren.cloud.bean.BranchesListBean store : list.getBranchesList()) {
            listed |= "Bridge Works".equals(store.getName());
        }
        assertTrue(listed);
    }

    /** The title bar's switch icon opens the map tab, whose rows show the stores nearby, each with its call button. */
    @Test
    public void mapTabShowsTheStoresNearbyWithTheirButtons() throws Exception {
        CarCloud.signUpWithVehicle("5554202", "NIU0SVC0001202");
        CloudServer.start().services().addStation("Harbour Cycles", "1 Quay Road", 43.2961, 5.3701, "after_sales");
        CloudServer.start().services().addStation("Old Port Motors", "9 Quay Road", 43.2965, 5.3705, "after_sales");
        ServiceStoreMainActivity page = openAt(43.296, 5.370);
        await(() -> page.getBranchesList() != null && page.getBranchesList().size() >= 2);
        page.findViewById(R.id.base_titlebar_right_icon).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView rows = page.findViewById(R.id.horizontal_map_mode_listview);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        // other tests' stores may be in the list too
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            View root = page.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2340);
            View row = rows.getLayoutManager().findViewByPosition(i);
            shown.append(Screens.texts(row));
            TextView button = row.findViewById(R.id.choose_text);
            assertEquals(page.getString(R.string.BT_33), button.getText().toString());
            assertTrue(row.findViewById(R.id.choose_service).hasOnClickListeners());
        }
        assertTrue(shown.toString(), shown.toString().contains("Harbour Cycles") && shown.toString().contains("Old Port Motors"));
    }
}
