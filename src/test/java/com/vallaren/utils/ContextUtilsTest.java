/*
 * Writes a small file under the app's external files directory and turns it into a URI with
 * FileUtils. It checks that this is a content URI under the package's fileprovider authority,
 * served by the ContextUtils class. It then reads the file back through the content resolver and
 * expects the written text.
 */
package com.vallaren.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ContextUtilsTest {

    @Test
    public void sharedFileIsServedThroughTheAppsFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getExternalFilesDir(null), "share/ride.txt");
        // mkdirs creates the share folder when it is absent; the write below needs it.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("12.5 km".getBytes(StandardCharsets.UTF_8));
        }

        Uri uri = FileUtils.getUriForFile(app, file);
        assertEquals("content", uri.getScheme());
        assertEquals(app.getPackageName() + ".fileprovider", uri.getAuthority());
        // the manifest serves that authority with the app's provider class
        assertEquals(ContextUtils.class.getName(), app.getPackageManager().resolveContentProvider(uri.getAuthority(), 0).name);
        // Reading goes through the resolver and the provider rather than the file path.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals("12.5 km", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
