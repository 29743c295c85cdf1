/*
 * Robolectric tests of pages reached from the revise page in the vehicle settings. revise seeds
 * the cloud's machine settings for a vehicle and opens the revise page. cloudSpeedLimit and
 * cloudAlign read the speed limit and the machine settings back from the cloud, so each test can
 * check what a save or a reset left there. One test drags the sport speed limit and saves it; the
 * other changes a setting and then factory-resets.
 */
package com.vallaren.cloud.modules.carmanager;

import static com.vallaren.cloud.modules.carmanager.CarCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean;
import com.vallaren.cloud.modules.carmanager.bean.SpeedLimitBean;
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingReviseActivity;
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingSpeedLimitActivity;
import com.vallaren.cloud.utils.http.HttpCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiResult;
import host.Screens;
import stub.cloud.CloudServer;

/** The pages the vehicle settings' revise page opens, each from its row there. */
@RunWith(RobolectricTestRunner.class)
public class CarLinkRevisePagesTest {

    /** Signs up with [sn] bound, its model reporting [align] among its machine settings, and opens the revise page from the vehicle settings. */
    static CarLinkSettingReviseActivity revise(String mobile, String sn, String... align) throws InterruptedException {
        // Seeding has to happen before the settings page opens so that the page loads these
        // values. The callers pass align as alternating key and value strings, for example
        // "sup_limit_speed", "1".
        CloudServer.start().state().setMachineAlign(sn, align);
        return CarSettingPagesTest.tapOpens(CarSettingPagesTest.carSettings(mobile, sn, "car_machine_align"),
                R.id.settingReviseCl, CarLinkSettingReviseActivity.class);
    }

    /**
     * Reads the vehicle's speed limit from the cloud. On error it returns a fresh SpeedLimitBean,
     * so the wait ends instead of blocking.
     */
    static SpeedLimitBean cloudSpeedLimit(String sn) throws InterruptedException {
        AtomicReference<SpeedLimitBean> read = new AtomicReference<>();
        CarManager.getSpeedLimit(sn, new HttpCallback<SpeedLimitBean>() {
            @Override public void onResult(@NonNull ApiResult<SpeedLimitBean> r) { read.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { read.set(new SpeedLimitBean()); }
        });
        await(() -> read.get() != null);
        return read.get();
    }

    @Test
    public void speedLimitShowsTheRatiosAndSavesTheSportOne() throws Exception {
        String sn = "NIU0SLM" + "5930417";
        CarLinkSettingReviseActivity revise = revise("5930417", sn, "sup_limit_speed", "1", "limit_speed_switch", "1");
        // nothing limited yet: the vehicle's full ratios
        assertEquals(100, cloudSpeedLimit(sn).getHighSpeedRatio());
        // the limits set before: sport 90 %, standard 70 %
        AtomicReference<String> set = new AtomicReference<>();
        // The ratios are set on the cloud before the speed limit page opens, so the page has to
        // show 90 and 70 rather than the 100 read just before. The callback stores "set" or the
        // error message, and either one ends the wait.
        CarManager.setEcuSpeedRatio(sn, "90", "70", "1", new HttpCallback<String>() {
            @Override public void onResult(@NonNull ApiResult<String> r) { set.set("set"); }
            @Override public void onError(@NonNull String m, int c) { set.set(m); }
        });
        await(() -> set.get() != null);
        // The speed limit row is tapped only after the revise page makes it visible, since the tap
        // helper needs a visible entry.
        await(() -> revise.findViewById(R.id.reviseSpeedLimitTv).getVisibility() == View.VISIBLE);
        CarLinkSettingSpeedLimitActivity page = CarSettingPagesTest.tapOpens(revise, R.id.reviseSpeedLimitTv, CarLinkSettingSpeedLimitActivity.class);
        TextView sport = page.findViewById(R.id.sport_row).findViewById(R.id.ratio_value);
        // The trailing space in "90 " keeps a value such as 900 from matching, while the unit text
        // after the number goes unchecked.
        await(() -> sport.getText().toString().startsWith("90 "));
        assertTrue(((TextView) page.findViewById(R.id.standard_row).findViewById(R.id.ratio_value)).getText().toString().startsWith("70 "));

        // the rider drags the sport limit to 50 % and saves
        Screens.capture(page, "speed_limit");
        // The speed_seek_bar view is a ViewGroup whose first child is the actual SeekBar.
        SeekBar bar = (SeekBar) ((ViewGroup) page.findViewById(R.id.sport_row).findViewById(R.id.speed_seek_bar)).getChildAt(0);
        bar.setProgress(50);
        // setProgress on its own never calls onStopTrackingTouch, so the test calls the registered
        // listener directly to make the page take 50 as a finished drag, which brings up the save
        // card.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(View.VISIBLE, page.findViewById(R.id.save_card).getVisibility());
        page.findViewById(R.id.save_btn).performClick();
        // Each check idles the looper a simulated second, until the save card is hidden with GONE
        // after the cloud round trip.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return page.findViewById(R.id.save_card).getVisibility() == View.GONE;
        });
        // The sport row maps to the cloud's high speed ratio: it was 100, then 90 after the direct
        // set, and is now 50.
        assertEquals(50, cloudSpeedLimit(sn).getHighSpeedRatio());
        assertTrue(sport.getText().toString().startsWith("50 "));
    }

    /** The machine settings' factory reset (as the settings pages send it after the vehicle reset) brings the settings back to the model's own. */
    @Test
    public void aFactoryResetBringsBackTheModelsSettings() throws Exception {
        String sn = "NIU0RST" + "5930429";
        // revise is called for its cloud seeding and page setup; the returned page is not used
        // here.
        revise("5930429", sn, "sup_tcs", "1");
        AtomicReference<String> done = new AtomicReference<>();
        HttpCallback<Object> step = new HttpCallback<Object>() {
            @Override public void onResult(@NonNull ApiResult<Object> r) { done.set("ok"); }
            @Override public void onError(@NonNull String m, int c) { done.set(m); }
        };
        // Setting the speed units value to "1" and confirming it on the cloud first means the
        // reset below has a change to undo.
        CarManager.setMachineParam("1", sn, "dashboard_speed_units_value", "1", step);
        await(() -> done.get() != null);
        assertEquals("1", cloudAlign(sn).getDashboardSpeedUnitsValue());
        // The same callback is reused, so done is cleared and the next wait sees only the reset's
        // answer.
        done.set(null);
        CarManager.resetFactoryAlign(sn, "1", step);
        // This wait needs "ok" itself, so an error from the reset fails here by timing out rather
        // than passing on to the assertion.
        await(() -> "ok".equals(done.get()));
        MachineAlignBean align = cloudAlign(sn);
        assertEquals("0", align.getDashboardSpeedUnitsValue());
    }

    /**
     * Reads the vehicle's machine settings from the cloud. On error it returns a fresh
     * MachineAlignBean, so the wait ends.
     */
    static MachineAlignBean cloudAlign(String sn) throws InterruptedException {
        AtomicReference<MachineAlignBean> read = new AtomicReference<>();
        CarManager.getMachineAlign(sn, new HttpCallback<MachineAlignBean>() {
            @Override public void onResult(@NonNull ApiResult<MachineAlignBean> r) { read.set(r.getData()); }
            @Override public void onError(@NonNull String m, int c) { read.set(new MachineAlignBean()); }
        });
        await(() -> read.get() != null);
        return read.get();
    }
}
