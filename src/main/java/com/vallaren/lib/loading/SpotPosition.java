package com.vallaren.lib.loading;

/** Where one of LoadingButton's spots is; ObjectAnimator moves it through setX. */
public class SpotPosition {
    private float x;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }
}
