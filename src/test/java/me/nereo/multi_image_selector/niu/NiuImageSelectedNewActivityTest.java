/*
 * Tests the image picker NiuImageSelectedNewActivity as the app's screens open it, through the
 * NiuImagePickHelper singleton from a plain opener activity. openPicker writes one JPEG to
 * storage, installs PhotoStore as the media store so the picker's scan finds exactly that file,
 * grants the photo permissions given, starts the picker and polls until its all-pictures grid
 * holds the photo, then lays the grid out so its cell can be tapped. The tests pick the photo from
 * the grid, pick it through the full-screen preview, check the start page when the camera is
 * shown, and check the notice for partial photo access. After each test the picker is destroyed
 * and the helper reset, since both outlive a test otherwise.
 */
package me.nereo.multi_image_selector.niu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.bean.Image;
import me.nereo.multi_image_selector.niu.photo.PhotoViewActivity;

@RunWith(RobolectricTestRunner.class)
public class NiuImageSelectedNewActivityTest {

    /** The device's media store as a test sees it: the one photo the test put in storage. */
    public static class PhotoStore extends ContentProvider {
        /**
         * Static because the registered provider reads it on each query; it must be set before the
         * picker queries, or getAbsolutePath fails on null.
         */
        public static File photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row's six values are positional: path, name, modified time in seconds (for
            // example 1,700,000,000,123 ms becomes 1,700,000,000), "7", size and MIME type;
            // MatrixCursor.addRow rejects a row whose length differs from the projection's.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only queries on the external images URI get the row; any other query, such as for
            // videos, gets an empty cursor with the asked columns.
            if (uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
                cursor.addRow(new Object[]{photo.getAbsolutePath(), photo.getName(),
                        photo.lastModified() / 1000, "7", photo.length(), "image/jpeg"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The store is read-only for the picker: nothing is inserted, and delete and update
            // report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The current test's photo, written by openPicker and compared with the path the picker
     * returns.
     */
    private File photo;
    private final List<Image> picked = new ArrayList<>();
    /**
     * Kept so closePicker can destroy the picker; each test calls openPicker, which sets it.
     */
    private ActivityController<NiuImageSelectedNewActivity> pickerController;

    @After
    public void closePicker() {
        // the picker listens on the app-wide event bus: a later test must not reach this one
        pickerController.pause().stop().destroy();
        // the app-wide helper keeps the photos it scanned until a pick or a back resets it
        NiuImagePickHelper.getInstance().reset();
    }

    /** Puts a photo in storage, opens the picker as the app's screens do and waits for its grid. */
    private NiuImageSelectedNewActivity openPicker() throws Exception {
        // Full photo access: both media permissions that newer Android versions ask for.
        return openPicker(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    /** The picker, with the photo access that the user has allowed. */
    private NiuImageSelectedNewActivity openPicker(String... access) throws Exception {
        // The camera, and with it the net pictures tab, stays hidden unless a test asks for it.
        return openPicker(false, access);
    }

    /** The picker, with the camera (and its net-picture page) shown or not. */
    private NiuImageSelectedNewActivity openPicker(boolean showCamera, String... access) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getExternalFilesDir(null), "DCIM/Camera");
        dir.mkdirs();
        photo = new File(dir, "ride.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PhotoStore.photo = photo;
        // Registered under the media store's authority, so the picker's content queries for photos
        // reach PhotoStore.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new PhotoStore());
        // Only the listed permissions are granted; the picker's notice depends on which of them it
        // holds.
        shadowOf(app).grantPermissions(access);

        // the app's screens open the picker through the helper, with a callback for the picks
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        NiuImagePickHelper.getInstance().setMaxCount(9).setMode(1).setShowCamera(showCamera)
                .setSelectedCallback(picked::addAll).start(opener);
        Intent intent = shadowOf(opener).getNextStartedActivity();
        assertNotNull("the picker did not open", intent);
        assertEquals(NiuImageSelectedNewActivity.class.getName(), intent.getComponent().getClassName());
        pickerController = Robolectric.buildActivity(NiuImageSelectedNewActivity.class, intent).setup();
        NiuImageSelectedNewActivity picker = pickerController.get();

        // The scan finishes after setup, so this polls up to 200 rounds of an idle and a 20 ms
        // sleep, about 4 seconds, stopping once the grid has an item.
        RecyclerView grid = null;
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            // the grid of the "all pictures" page (AllImageFragment)
            for (androidx.fragment.app.Fragment page : picker.getSupportFragmentManager().getFragments()) {
                // A fragment's view is null until it is created, so pages without one are skipped.
                if (page instanceof AllImageFragment && page.getView() != null) {
                    grid = page.getView().findViewById(R.id.recyclerView);
                }
            }
            if (grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0) {
                break;
            }
            Thread.sleep(20);
        }
        assertNotNull(grid);
        // Exactly one item, the photo PhotoStore returns.
        assertEquals(1, grid.getAdapter().getItemCount());
        // Laying the grid out makes it create the cell views the tests tap.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1800);
        return picker;
    }

    @Test
    public void pickerReturnsThePhotoPlacedInStorage() throws Exception {
        NiuImageSelectedNewActivity picker = openPicker();
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        // Selecting counts at once without idling the looper, as the next line checks; the clock
        // is advanced only before the confirm tap.
        grid.getChildAt(0).findViewById(R.id.select_layout).performClick();
        assertEquals(1, NiuImagePickHelper.getInstance().getSelectedImages().size());
        assertTrue(picker.findViewById(R.id.confirmBtn).isEnabled());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        picker.findViewById(R.id.confirmBtn).performClick();
        // Idling runs the selected callback and the picker's finish.
        ShadowLooper.idleMainLooper();

        assertEquals(1, picked.size());
        assertEquals(photo.getAbsolutePath(), picked.get(0).getPath());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void photoChosenInThePreviewIsReturnedByThePicker() throws Exception {
        NiuImageSelectedNewActivity picker = openPicker();
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        // A tap on the cell's body opens PhotoViewActivity rather than selecting.
        grid.getChildAt(0).findViewById(R.id.csl_select_img_root).performClick();
        Intent preview = shadowOf(picker).getNextStartedActivity();
        assertNotNull("the preview did not open", preview);
        assertEquals(PhotoViewActivity.class.getName(), preview.getComponent().getClassName());
        PhotoViewActivity photoView = Robolectric.buildActivity(PhotoViewActivity.class, preview).setup().get();
        ShadowLooper.idleMainLooper();

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Marks the shown photo as chosen; each tap is preceded by a second on the clock so the
        // fast-click guard accepts it.
        photoView.findViewById(R.id.cs_photo_number).performClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        photoView.findViewById(R.id.tv_photo_confirm).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(photoView.isFinishing());
        assertEquals(1, picked.size());
        assertEquals(photo.getAbsolutePath(), picked.get(0).getPath());
        // Confirming in the preview closes the picker as well.
        assertTrue(picker.isFinishing());
    }

    /** Opened with the camera shown, as the ride blog editor opens it, the picker starts on its all-pictures page. */
    @Test
    public void pickerWithTheCameraOpensOnAllPictures() throws Exception {
        NiuImageSelectedNewActivity picker = openPicker(true,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        assertTrue(picker.findViewById(R.id.netPictureTv).isShown());
        ViewPager pages = picker.findViewById(R.id.viewpager);
        // Page 0 is the all-pictures page; the active tab is drawn at alpha 1 and the other at
        // 0.4.
        assertEquals(0, pages.getCurrentItem());
        assertEquals(1f, picker.findViewById(R.id.allPictureTv).getAlpha(), 0f);
        assertEquals(0.4f, picker.findViewById(R.id.netPictureTv).getAlpha(), 0f);
    }

    /** With access to some photos only, the picker shows the notice and its button to the app's settings. */
    @Test
    public void partialPhotoAccessShowsTheNoticeAndItsButton() throws Exception {
        // Only the permission for photos the user selected, the partial access of newer Android
        // versions.
        NiuImageSelectedNewActivity picker = openPicker(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        TextView notice = picker.findViewById(R.id.needAllImagePermissionLabel);
        TextView button = picker.findViewById(R.id.needAllImagePermissionBtn);
        assertTrue(notice.isShown() && button.isShown());
        assertEquals(picker.getString(R.string.Text1_2923_L), notice.getText().toString());
        assertEquals(picker.getString(R.string.BT_30), button.getText().toString());
        button.performClick();
        // The settings intent is read from the application's shadow, not the picker's.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }
}
