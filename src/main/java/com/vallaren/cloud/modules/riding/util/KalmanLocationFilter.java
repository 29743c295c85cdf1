/*
 * Smooths a stream of coordinate pairs with a Kalman filter that has four state values and two
 * measured values. The state holds a position and a per-step velocity. Each call to smooth
 * predicts from the previous estimate, corrects the prediction with the new pair, and writes the
 * corrected position into the caller's PointF. Because the filter keeps its estimate between
 * calls, each output depends on every earlier input, not only on the latest one.
 */
package com.vallaren.cloud.modules.riding.util;

import android.graphics.PointF;

import com.vallaren.log.NiuLog;

import galvalio.KalmanFilter;
import matrix.ImageDataSource;

/**
 * 卡尔曼滤波计算坐标点
 * <p>
 * Kalman filter calculates coordinate points
 */
public class KalmanLocationFilter {

    private KalmanFilter kalman;
    private ImageDataSource predictedState;
    private ImageDataSource correctedState;
    private ImageDataSource measurement;

    public KalmanLocationFilter() {
        initFilter();
    }

    private void initFilter() {
        try {
            kalman = new KalmanFilter(4, 2);
        } catch (Exception e) {
            NiuLog.printStackTrace(e);
        }
        predictedState = new ImageDataSource(4, 1);
        correctedState = new ImageDataSource(4, 1);
        measurement = new ImageDataSource(2, 1);

        // Initial measurement
        measurement.set(0, 0, 0.0);
        measurement.set(1, 0, 0.0);

        // State Transition Matrix
        double[][] transitionMatrix = {
                {1, 0, 1, 0},
                {0, 1, 0, 1},
                {0, 0, 1, 0},
                {0, 0, 0, 1}
        };
        // State order is (x, y, vx, vy): each step adds vx to x and vy to y while velocity carries
        // over, so (10, 20, 1, -2) predicts (11, 18, 1, -2).
        kalman.setTransitionMatrix(new ImageDataSource(transitionMatrix));

        kalman.setErrorCovPost(kalman.getErrorCovPost().copy());
    }

    public void smooth(float lat, float lng, PointF latLngPoint) {
        // The prediction has to run before correct, so that the measurement is blended with the
        // state moved forward one step.
        predictedState = kalman.predict();

        measurement.set(0, 0, lat);
        measurement.set(1, 0, lng);

        correctedState = kalman.correct(measurement);

        // 获取 x 和 y 坐标
        latLngPoint.x = (float) correctedState.get(0, 0);
        // Only the two position values are copied out; the velocity estimate stays inside the
        // filter for the next call.
        latLngPoint.y = (float) correctedState.get(1, 0);
    }
}
