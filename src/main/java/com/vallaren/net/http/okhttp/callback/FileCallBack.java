/*
 * Streams a response body into a file on disk and returns that File, optionally reporting progress
 * as the bytes arrive. Progress is computed on the parsing thread and handed to the OkHttpUtils
 * delivery, which runs inProgress.
 */
package com.vallaren.net.http.okhttp.callback;

import com.vallaren.net.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载到 destFileDir/destFileName，返回该文件
 */
public abstract class FileCallBack extends Callback<File> {
    public final String destFileDir;
    public final String destFileName;
    /**
     * 是否通知下载进度
     */
    public final boolean useProgress;

    public FileCallBack(String destFileDir, String destFileName) {
        this(destFileDir, destFileName, true);
    }

    public FileCallBack(String destFileDir, String destFileName, boolean useProgress) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
        this.useProgress = useProgress;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("ResponseBody is null!");
        }
        File dir = new File(destFileDir);
        // The directory is created with any missing parents. An existing file of the same name is
        // overwritten, because FileOutputStream opens without appending.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        // This is -1 when the server sends no length, and then every progress report is 0.
        final long total = body.contentLength();
        byte[] buf = new byte[8192];
        long sum = 0;
        // try-with-resources closes both the body stream and the file even when a read or write
        // throws, and the exception then propagates to the caller.
        try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // One report is sent per read: with total 20000 and reads of 8192, 8192 and 3616
                // bytes, the values are about 0.41, 0.82 and 1.0. progress is a final local, so
                // each posted task keeps its own chunk's value.
                if (useProgress) {
                    final float progress = total > 0 ? sum * 1.0f / total : 0f;
                    OkHttpUtils.getInstance().getDelivery().execute(() -> inProgress(progress, total, id));
                }
            }
            fos.flush();
        }
        return file;
    }
}
