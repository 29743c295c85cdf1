/*
 * Builds a POST from params and any added files. Without files the params go out url-encoded; with
 * files, params and files go out together as a multipart form. addFile may be called any number of
 * times before build, and each file becomes a part in the order added.
 */
package com.vallaren.net.http.okhttp.builder;

import com.vallaren.net.http.okhttp.OkHttpUtils;
import com.vallaren.net.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * POST 表单；带文件时为 multipart
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    /**
     * Each entry holds name, filename and File in that order, and build casts them back by
     * position, so entries must come from addFile.
     */
    private final List<Object[]> files = new ArrayList<>();

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new Object[]{name, filename, file});
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        // Example: params {a=1, b=null} with no files give the url-encoded body a=1&b=, because
        // null values become empty strings.
        if (files.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue() != null ? entry.getValue() : "");
                }
            }
            body = builder.build();
        } else {
            // Params are written first as text parts, then one file part per added file, each with
            // the media type from createMediaStream.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue() != null ? entry.getValue() : "");
                }
            }
            for (Object[] file : files) {
                builder.addFormDataPart((String) file[0], (String) file[1],
                        RequestBody.create((File) file[2], OkHttpUtils.createMediaStream()));
            }
            body = builder.build();
        }
        return newCall("POST", body);
    }
}
