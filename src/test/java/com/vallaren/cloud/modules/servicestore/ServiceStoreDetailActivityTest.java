/*
 * Tests the service-store details and collection pages. Each test signs up, adds a station on
 * CloudServer and opens a page through the start helpers the store list uses. The first reads the
 * store's name and address on the details page, then taps its star and waits for the C_50_L toast.
 * The second collects the store through ServiceApi and checks that the collection page's fragment
 * lists it.
 */
package com.vallaren.cloud.modules.servicestore;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.CarCloud;
import com.vallaren.cloud.utils.AppNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Screens;
import stub.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceStoreDetailActivityTest {

    /** A store of the list opens its details (AppNavigator.startServiceStoreDetail, as the list's item click). */
    private static ServiceStoreDetailActivity openStore(int id) {
        Application app = RuntimeEnvironment.getApplication();
        // Passes the store id, "all" and false in the same way as the list's item click, then
        // picks up the started intent and opens the page from it.
        AppNavigator.startServiceStoreDetail(app, id, "all", false);
        return Screens.open(ServiceStoreDetailActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /** The details show the cloud's store; its star collects it on the cloud. */
    @Test
    public void storeDetailsCollectTheStore() throws Exception {
        CarCloud.signUpWithVehicle("5553601", "NIU0SVC0000601");
        // getIntValue("id") reads the id that the cloud gave the new station; openStore passes it
        // to the details page.
        int id = CloudServer.start().services().addStation("East Works", "1 East Road", 51.5, -0.1, "after_sales").getIntValue("id");
        ServiceStoreDetailActivity page = openStore(id);
        TextView title = page.findViewById(R.id.text_placeadapter_title);
        // The title fills in only after the cloud answers, so the test waits for it instead of
        // asserting at once.
        await(() -> "East Works".contentEquals(title.getText()));
        assertEquals("1 East Road", ((TextView) page.findViewById(R.id.text_placeadapter_position)).getText().toString());

        page.findViewById(R.id.img_webdot_detail_collection).performClick();
        // The star's result is seen only as a toast. String.valueOf turns a missing toast into
        // "null", so the comparison stays false rather than throwing until the toast appears.
        await(() -> page.getString(R.string.C_50_L).equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    }

    /** The collection page (the store list's star) lists the stores collected on the cloud. */
    @Test
    public void collectionListsTheCollectedStore() throws Exception {
        CarCloud.signUpWithVehicle("5553602", "NIU0SVC0000602");
        int id = CloudServer.start().services().addStation("West Works", "2 West Road", 51.5, -0.2, "after_sales").getIntValue("id");
        // collected as the details page collects it
        java.util.concurrent.atomic.AtomicBoolean collected = new java.util.concurrent.atomic.AtomicBoolean();
        // Only onResult is overridden, so the flag is set once the collect request has answered
        // with a result.
        com.vallaren.cloud.manager.ServiceApi.addCollectedStore(String.valueOf(id), new com.vallaren.cloud.utils.http.ResponseCallback<String>() {
            @Override public void onResult(@androidx.annotation.NonNull api.ApiResult<String> r) {
                collected.set(true);
            }
        });
        await(collected::get);

        Application app = RuntimeEnvironment.getApplication();
        ServiceStoreCollectionActivity.Companion.start(app, "all", false, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ServiceStoreCollectionActivity collection = Screens.open(ServiceStoreCollectionActivity.class, intent);
        // the collected stores are the list of its MyCollectionSiteSortModeFragment
        androidx.fragment.app.Fragment sorted = collection.getSupportFragmentManager().findFragmentById(R.id.container);
        // The collection page must show the sort-mode fragment in R.id.container, because its list
        // is where the collected stores appear.
        assertTrue(sorted instanceof com.vallaren.cloud.modules.servicestore.fragment.MyCollectionSiteSortModeFragment);
        RecyclerView rows = sorted.requireView().findViewById(R.id.siteListRecyclerview);
        // Waits for at least one row before reading the page's text, as the list fills in only
        // after the cloud answers.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        Screens.capture(collection, "store-collection");
        // The message argument prints all the page's text if "West Works" is missing.
        assertTrue(Screens.texts(collection).toString(), Screens.texts(collection).contains("West Works"));
    }
}
