package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Opens a screen of the app under Robolectric, draws it into a PNG and reads its visible texts. */
public final class Screens {
    private Screens() {
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        resetClickGuard();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * The app's fast-click guard (ViewUtils) keeps the last click's time in a static field, which outlives a
     * test while Robolectric's clock starts again at each test: a test's first tap would count as a double tap.
     * So does CommonUtils' guard of the pages that send codes.
     */
    public static void resetClickGuard() {
        try {
            Field last = com.vallaren.view.ViewUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
            // the other guard (CommonUtils.isValidTimestamp) keeps the last time too: 0 is "none yet"
            Field valid = com.vallaren.cloud.utils.CommonUtils.class.getDeclaredField("lastValidClickTime");
            valid.setAccessible(true);
            valid.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Writes target/screens/NAME.png of the activity's window and returns the file. */
    public static File capture(Activity activity, String name) throws Exception {
        return capture(activity, name, null);
    }

    /**
     * Writes target/screens/NAME.png of the activity's window with the [dialog]'s window (if any) over it, dimmed
     * behind and placed by its gravity, as the phone shows a dialog; returns the file.
     */
    public static File capture(Activity activity, String name, Dialog dialog) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = 1080, height = 2340;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            canvas.drawColor(Color.argb((int) (255 * params.dimAmount), 0, 0, 0));
            View window = dialog.getWindow().getDecorView();
            window.measure(spec(params.width, width), spec(params.height, height));
            int w = window.getMeasuredWidth(), h = window.getMeasuredHeight();
            Rect place = new Rect();
            Gravity.apply(params.gravity == 0 ? Gravity.CENTER : params.gravity, w, h, new Rect(0, 0, width, height), place);
            window.layout(0, 0, w, h);
            canvas.translate(place.left, place.top);
            window.draw(canvas);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static int spec(int size, int screen) {
        return size >= 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(screen, size == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
    }

    /** The texts of the visible TextViews under the activity's window, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the visible TextViews under [root], in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
