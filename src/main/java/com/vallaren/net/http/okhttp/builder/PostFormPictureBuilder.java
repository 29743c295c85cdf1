/*
 * Builds a POST whose multipart body the caller assembles and passes in through dataBuilder; build
 * only finishes that builder.
 */
package com.vallaren.net.http.okhttp.builder;

import com.vallaren.net.http.okhttp.request.RequestCall;

import okhttp3.MultipartBody;

/**
 * POST multipart，表单由调用方组装好交给 dataBuilder
 */
public class PostFormPictureBuilder extends OkHttpRequestBuilder<PostFormPictureBuilder> {
    private MultipartBody.Builder dataBuilder;

    public PostFormPictureBuilder dataBuilder(MultipartBody.Builder builder) {
        this.dataBuilder = builder;
        return this;
    }

    @Override
    public RequestCall build() {
        // Without a dataBuilder, a new form-type builder with no parts is used.
        MultipartBody.Builder builder = dataBuilder != null ? dataBuilder : new MultipartBody.Builder().setType(MultipartBody.FORM);
        return newCall("POST", builder.build());
    }
}
