/*
 * Robolectric test of the dashboard appearance page, opened from the vehicle settings for a
 * vehicle whose model has the customize_dashboard feature. It checks that three skins are listed,
 * picks the second one, saves, and polls the cloud through selectedSkin until that skin is the one
 * marked selected.
 */
package com.vallaren.cloud.modules.carmanager;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.cloud.R;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carmanager.bean.DashBoardSkinBean;
import com.vallaren.cloud.modules.carmanager.bean.SkinBean;
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingAppearanceActivity;
import com.vallaren.cloud.utils.http.HttpCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import host.Screens;

/** The dashboard's appearance page, from the vehicle settings. */
@RunWith(RobolectricTestRunner.class)
public class CarLinkAppearancePagesTest {

    /**
     * Reads the dashboard skins from the cloud and returns the name of the first one flagged
     * selected, or an empty string when none is. On error it stores a fresh SkinBean, so the wait
     * still ends.
     */
    static String selectedSkin(String sn) throws InterruptedException {
        AtomicReference<SkinBean> read = new AtomicReference<>();
        CarManager.getDashboardSkin(sn, new HttpCallback<SkinBean>() {
            @Override public void onResult(@NonNull ApiResult<SkinBean> r) { read.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { read.set(new SkinBean()); }
        });
        await(() -> read.get() != null);
        for (DashBoardSkinBean skin : read.get().getItems()) {
            if (skin.isSelected()) {
                return skin.getName();
            }
        }
        return "";
    }

    @Test
    public void appearanceListsTheSkinsAndSavesTheOnePicked() throws Exception {
        String sn = "NIU0APR5917346";
        CarLinkSettingAppearanceActivity page = CarSettingPagesTest.tapOpens(
                CarSettingPagesTest.carSettings("5917346", sn, "customize_dashboard"),
                R.id.settingAppearanceCl, CarLinkSettingAppearanceActivity.class);
        RecyclerView skins = page.findViewById(R.id.appearanceRv);
        // The adapter can be attached before the cloud's skins arrive, so the wait requires both
        // an adapter and exactly three items.
        await(() -> skins.getAdapter() != null && skins.getAdapter().getItemCount() == 3);
        Screens.capture(page, "appearance");
        // Three laid-out child rows means every skin is on screen, not just counted by the
        // adapter.
        assertEquals(3, skins.getChildCount());
        // Screens.texts collects text from the whole page, so the four names need not all come
        // from the three skin rows.
        assertTrue(Screens.texts(page).containsAll(Arrays.asList("Classic", "Night", "Sport", "Blue")));
        assertEquals(View.VISIBLE, page.findViewById(R.id.lampRingRv).getVisibility());

        // the night skin: no Bluetooth link, so it waits for the save button
        skins.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.carLinkSaveRl).getVisibility());
        page.findViewById(R.id.carLinkSaveTv).performClick();
        String saved = "";
        // Saving is asynchronous. Each pass idles the looper 200 ms and rereads the cloud, for at
        // most 50 passes (10 s of simulated time), and the loop stops as soon as Night reads back
        // as selected.
        for (int i = 0; i < 50 && !"Night".equals(saved); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            saved = selectedSkin(sn);
        }
        assertEquals("Night", saved);
        // Once the save has gone through, the save bar is hidden with GONE, not INVISIBLE.
        assertTrue(page.findViewById(R.id.carLinkSaveRl).getVisibility() == View.GONE);
    }
}
