/*
 * Stand-in for GSYVideoPlayer's render view (see GSYVideoManager): it keeps the transform that
 * the app sets, under the minified names the app's code calls.
 */
package com.shuyu.gsyvideoplayer.render;

import android.graphics.Matrix;
import android.view.View;

public class GSYRenderView {

    private final View view;
    private final Matrix transform = new Matrix();

    public GSYRenderView(View view) {
        this.view = view;
    }

    /** getWidth(). */
    public int h() {
        return view.getWidth();
    }

    /** setTransform(matrix). */
    public void x(Matrix matrix) {
        transform.set(matrix);
    }

    /** invalidate(). */
    public void k() {
        view.invalidate();
    }

    public Matrix getTransform() {
        return transform;
    }
}
