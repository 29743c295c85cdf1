package com.vallaren.cloud.modules.servicestore;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.p.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Screens;
import stub.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceStoreMainActivityTest {

    /** The store card opens the store list, which lists the cloud's stores near the phone's last place. */
    @Test
    public void storeListShowsTheStoresNearby() throws Exception {
        CarCloud.signUpWithVehicle("5554201", "NIU0SVC0001201");
        CloudServer.start().services().addStation("Bridge Works", "5 Bridge Street", 48.86, 2.34, "after_sales");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.85);
        here.setLongitude(2.35);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);

        Navigator.openCard0010Page(app, false, 0, "all", null);
        ServiceStoreMainActivity list = Screens.open(ServiceStoreMainActivity.class, shadowOf(app).getNextStartedActivity());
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
}
