package host;

import com.vallaren.cloud.application.MyApplication;

import config.ThemeManager;

/**
 * The app's Application as the tests and the start command create it (robolectric.properties): the colour mode is
 * "day". The app's own "auto" mode follows the clock (light from 6 to 18 h without a location), and the main screen
 * refreshes it, so pages would otherwise look, and take their dark paths, by the hour a run starts.
 */
public class DayThemeApplication extends MyApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ThemeManager.getInstance().setColorMode(this, MODE);
    }

    static final String MODE = "1";
}
