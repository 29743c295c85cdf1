/*
 * Drives three of the picker's folder pages under Robolectric, each test from a plain opener
 * activity whose started intents are read back through its shadow and opened in turn. The first
 * test gives the picker a folder source of its own through NiuImagePickHelper, opens the net
 * pictures tab and then a folder, picks its one picture and confirms, and checks that the selected
 * callback gets the file and that both the folder page and the picker finish. The second opens a
 * local folder of one photo and its preview, which closes on a tap. The third serves a JPEG from a
 * loopback HTTP server and waits for the preview to draw it. Shared helpers write a small JPEG,
 * lay a list out so it creates its rows, and tap a second after the last tap.
 */
package me.nereo.multi_image_selector.niu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.vallaren.cloud.R;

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
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import host.Screens;
import me.nereo.multi_image_selector.bean.Folder;
import me.nereo.multi_image_selector.bean.Image;

/** The picker's folder pages: a folder of the caller's pictures, a local folder, and the photo preview. */
@RunWith(RobolectricTestRunner.class)
public class FolderPagesTest {

    /**
     * Filled by the picker's selected callback (picked::addAll); JUnit makes a new instance for
     * each test, so it starts empty each time.
     */
    private final List<Image> picked = new ArrayList<>();
    /**
     * Each loadImages request the folder source gets, written as "path/offset/limit", so the test
     * can check what the folder page asked for.
     */
    private final List<String> asked = new ArrayList<>();

    /**
     * Writes a 40×30 JPEG of that name into DCIM/Club under the app's external files folder,
     * making the folder on first use and overwriting a file of the same name.
     */
    private static File photo(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getExternalFilesDir(null), "DCIM/Club");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * A RecyclerView creates and binds its rows only when it is laid out, so without this
     * getChildAt(0) would find nothing to tap.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1800);
    }

    /**
     * Moving the clock a second ahead keeps the app's fast-click guards from dropping the tap as a
     * double tap; idling the main looper afterwards runs what the click posted, such as starting
     * the next page.
     */
    private static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pictureOfTheCallersFolderIsPickedOnItsFolderPage() throws Exception {
        File file = photo("club.jpg");
        NiuImageSelectedNewActivityTest.PhotoStore.photo = file;
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new NiuImageSelectedNewActivityTest.PhotoStore());
        // the picture folders come from the picker's caller, as the library's folder source
        FolderImageSource source = new FolderImageSource() {
            @Override
            public void loadImages(String path, int offset, int limit, NiuImagePickHelper.ResultCallback<Image> callback) {
                // Records the request, then answers it with the one picture whatever path, offset
                // or limit was asked for.
                asked.add(path + "/" + offset + "/" + limit);
                callback.onResult(new ArrayList<>(Collections.singletonList(new Image(file.getAbsolutePath(), file.getName(), 1L, false, 0))));
            }

            @Override
            public void loadFolders(NiuImagePickHelper.ResultCallback<Folder> callback) {
                // A single folder whose second argument ("f1") comes back as the path of the
                // folder page's first request.
                callback.onResult(Collections.singletonList(new Folder("Club", "f1", 1, "")));
            }
        };
        // A plain activity stands in for the screen that opens the picker; its shadow keeps the
        // intent the helper starts.
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        // as the ride blog page opens it (mode 1, with the net pictures tab)
        NiuImagePickHelper.getInstance().setMaxCount(9).setMode(1).setShowCamera(true).setFolderListener(source)
                .setSelectedCallback(picked::addAll).start(opener);
        ActivityController<NiuImageSelectedNewActivity> pickerController =
                Robolectric.buildActivity(NiuImageSelectedNewActivity.class, shadowOf(opener).getNextStartedActivity()).setup();
        NiuImageSelectedNewActivity picker = pickerController.get();
        // The click guards are static and keep times from earlier tests, so they are reset before
        // the first tap here.
        Screens.resetClickGuard();
        tap(picker.findViewById(R.id.netPictureTv));

        // Takes the last NetPicFragment among the picker's fragments; the net pictures tab is
        // checked to have made one.
        NetPicFragment folders = null;
        for (androidx.fragment.app.Fragment f : picker.getSupportFragmentManager().getFragments()) {
            if (f instanceof NetPicFragment) {
                folders = (NetPicFragment) f;
            }
        }
        assertNotNull("the net pictures tab shows no folder list", folders);
        RecyclerView list = folders.requireView().findViewById(R.id.recyclerView);
        layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        // Tapping the folder's row starts NetFolderImageListActivity, whose intent is read back
        // from the picker's shadow.
        tap(list.getChildAt(0));

        Intent intent = shadowOf(picker).getNextStartedActivity();
        assertEquals(NetFolderImageListActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<NetFolderImageListActivity> pageController = Robolectric.buildActivity(NetFolderImageListActivity.class, intent).setup();
        NetFolderImageListActivity page = pageController.get();
        ShadowLooper.idleMainLooper();
        // Worked request: path "f1" from the Folder, offset 0 for the first page and a limit of
        // 50, giving "f1/0/50".
        assertEquals("f1/0/50", asked.get(0));
        assertTrue(Screens.texts(page).contains("Club"));
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        layout(grid);
        // select_layout is the selection toggle of the first picture's cell; confirming then hands
        // the selection to the callback and closes the page.
        tap(grid.getChildAt(0).findViewById(R.id.select_layout));
        tap(page.findViewById(R.id.confirmBtn));

        assertTrue(page.isFinishing());
        assertEquals(1, picked.size());
        assertEquals(file.getAbsolutePath(), picked.get(0).getPath());
        // the folder page tells the picker to close too
        shadowOf(picker).receiveResult(intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(picker.isFinishing());
        // The picker is torn down here, as the other picker tests do after each test, so it does
        // not outlive this test.
        pickerController.pause().stop().destroy();
    }

    @Test
    public void localFolderShowsItsPhotosAndOpensThePreview() throws Exception {
        File file = photo("lake.jpg");
        // One Image serves as the folder's cover and as its only content; the folder's path is the
        // photo's own parent folder.
        Image image = new Image(file.getAbsolutePath(), file.getName(), 1L, false, 0);
        List<Image> images = new ArrayList<>(Collections.singletonList(image));
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        NiuImagePickHelper.getInstance().setMaxCount(9).setMode(1);
        // as the places tab opens a folder
        LocalFolderImageActivity.startForResult(opener, new Folder("Lake", file.getParent(), image, images), 100);
        // Screens.open resets the click guards and idles the main looper once the page is set up.
        LocalFolderImageActivity page = Screens.open(LocalFolderImageActivity.class, shadowOf(opener).getNextStartedActivity());
        assertTrue(Screens.texts(page).contains("Lake"));
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        layout(grid);
        assertEquals(1, grid.getAdapter().getItemCount());

        // Tapping the cell's body, not its select_layout toggle, opens the preview instead of
        // selecting the picture.
        tap(grid.getChildAt(0).findViewById(R.id.csl_select_img_root));
        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(NiuImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        NiuImagePreviewActivity viewer = Screens.open(NiuImagePreviewActivity.class, preview);
        android.widget.ImageView photoView = viewer.findViewById(R.id.photoView);
        assertNotNull("the preview shows no picture", photoView.getDrawable());
        // A tap on the picture closes the preview.
        tap(photoView);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void remotePictureShowsInThePreview() throws Exception {
        // The helper is used here only for the bytes of a valid JPEG to serve.
        byte[] jpeg = Files.readAllBytes(photo("remote.jpg").toPath());
        // Port 0 lets the system choose a free port on the loopback address, read back below to
        // build the picture's URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/remote.jpg", exchange -> {
            exchange.sendResponseHeaders(200, jpeg.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(jpeg);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/remote.jpg";
            Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
            // as a remote folder's page opens a tapped picture
            NiuImagePreviewActivity.start(opener, new Image(url, "remote.jpg", 1L, false, 0));
            NiuImagePreviewActivity viewer = Screens.open(NiuImagePreviewActivity.class, shadowOf(opener).getNextStartedActivity());
            android.widget.ImageView photoView = viewer.findViewById(R.id.photoView);
            // an empty ImageView.setImageBitmap(null) still leaves a drawable, of no size
            for (int i = 0; i < 100 && (photoView.getDrawable() == null || photoView.getDrawable().getIntrinsicWidth() <= 0); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertTrue("the preview shows no picture", photoView.getDrawable().getIntrinsicWidth() > 0);
        } finally {
            // In finally, so a failed assertion still frees the port; 0 stops it without waiting
            // for open exchanges.
            server.stop(0);
        }
    }
}
