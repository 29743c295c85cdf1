/*
 * Stand-in for Luban (top.zibin:Luban, not served by any registry), the image compressor:
 * with(context) starts a request, setTargetDir(dir) sets the folder for the results, load(provider)
 * adds an image, get() compresses the added images and get(path) compresses one file. Each image is decoded at most 1280 pixels on its longer side (halving) and
 * written as a JPEG of quality 60; images under 100 KB are kept as they are.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class Luban {

    private static final int MAX_SIDE = 1280;
    private static final long IGNORE_BYTES = 100 * 1024;

    private final Context context;
    private String targetDir;
    private final List<InputStreamProvider> providers = new ArrayList<>();

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    /** The folder for the compressed files. */
    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    /** Adds an image to compress. */
    public Luban load(InputStreamProvider provider) {
        providers.add(provider);
        return this;
    }

    /** Compresses every image added, in order. */
    public List<File> get() throws IOException {
        List<File> files = new ArrayList<>(providers.size());
        for (InputStreamProvider provider : providers) {
            files.add(compress(provider));
        }
        return files;
    }

    /** Compresses the file at the path. */
    public File get(final String path) throws IOException {
        return compress(new InputStreamProvider() {
            @Override
            public InputStream open() throws IOException {
                return new FileInputStream(path);
            }

            @Override
            public String getPath() {
                return path;
            }
        });
    }

    private File compress(InputStreamProvider provider) throws IOException {
        File source = new File(provider.getPath());
        if (source.isFile() && source.length() <= IGNORE_BYTES) {
            return source;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = provider.open()) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + provider.getPath());
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = provider.open()) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode: " + provider.getPath());
        }
        File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
