package galvalio;

import y3.d;

/**
 * Kalman filter implementation.
 *  Implements a discrete-time Kalman filter. The Kalman filter model assumes
 *  the true state at time k is evolved from the state at (k-1) according to
 *  x_k = A_k * x_(k-1) + B_k * u_k + w_k
 *  where
 *  A_k  = state transition matrix,
 *  B_k  = control matrix,
 *  u_k  = control vector (optional)
 *  w_k  = process noise (Q_k=covariance)
 *  with a measurement z_k of the filter state
 *  z_k = H * x_k + v_k
 *  where
 *  H    = measurement matrix,
 *  v_k  = measurement noise (R_k=covariance).
 *  The filter state is represented in the instance variables:
 *  - statePre: predicted (a priori) state
 *  - statePost: corrected (a posteriori) state
 */
public class KalmanFilter {
    /** y_k - predicted (a priori) state */
    d statePre;
    /** x_k - corrected (a posteriori) state */
    d statePost;
    /** F_k - state transition matrix */
    d transitionMatrix;
    /** B_k - control matrix */
    d controlMatrix;
    /* dimension of the control vector */
    int controlParams;
    /** H - measurement matrix */
    d measurementMatrix;
    /** R_k - measurement noise covariance */
    d measurementNoiseCov;
    /** Q_k - process noise covariance */
    d processNoiseCov;
    /** K_k - Kalman gain matrix */
    d gain;
    // the order of the state vector
    int dynamParams;
    // the order of the measurement vector
    int measureParams;
    /** P_k - a priori error covariance matrix */
    d errorCovPre;
    /** P_k - a posteriori error covariance matrix */
    d errorCovPost;

    // Temporary matrices...
    d errorCovTemp;
    d hTransposed;
    d innovationCov;
    d gainTemp;
    d innovation;

    /**
     * Constructor with default B
     * @param dynamParams  Dimensionality of the state.
     * @param measureParams Dimensionality of the measurement.
     */
    public KalmanFilter(int dynamParams, int measureParams) throws Exception {
        this(dynamParams,measureParams,0);
    }

    /**
     * Constructs the Kalman filter
     * object, using the specified model order.
     * @param dynamParams  Dimensionality of the state.
     * @param measureParams Dimensionality of the measurement.
     * @param controlParams Dimensionality of the control vector.
     *
     */
    public KalmanFilter(int dynamParams, int measureParams, int controlParams) throws Exception {
        if (dynamParams<= 0 || measureParams<=0) {
            throw new IllegalArgumentException("Kalman filter: Illegal dimensions.");
        }
        // Note: if controlParams is <0, we use dynamParams
        if (controlParams < 0) {
            controlParams=dynamParams;
        }
        this.dynamParams = dynamParams;
        this.measureParams = measureParams;
        this.controlParams=controlParams;
        this.statePre = new d(dynamParams, 1);
        this.statePost = new d(this.dynamParams, 1);
        this.transitionMatrix = d.A(this.dynamParams,this.dynamParams);
        this.processNoiseCov = d.B(this.dynamParams,this.dynamParams,0.001);
        this.measurementMatrix = d.A(this.measureParams, this.dynamParams);
        this.measurementNoiseCov = d.B(this.measureParams,this.measureParams,0.1);
        this.errorCovPre = new d(this.dynamParams, this.dynamParams);
        this.errorCovPost = d.A(this.dynamParams,this.dynamParams);
        this.gain = new d(this.dynamParams, this.measureParams);
        if (this.controlParams > 0) {
            this.controlMatrix = new d(this.dynamParams, this.controlParams);
        } else {
            this.controlMatrix = null;
        }
        this.errorCovTemp = new d(this.dynamParams, this.dynamParams);
        this.hTransposed = new d(this.measureParams, this.dynamParams);
        this.innovationCov = new d(this.measureParams, this.measureParams);
        this.gainTemp = new d(this.measureParams, this.dynamParams);
        this.innovation = new d(this.measureParams,1);

    }

    /**
     * Update the predicted state from the measurement.
     *
     * @param measurement The measured system parameters
     */
    public d correct(final d measurement) {

        // temp2 = H*P'(k)
        hTransposed = measurementMatrix.d0(errorCovPre);
        // temp3 = temp2*Ht + R
        innovationCov = hTransposed.n(
                measurementMatrix.h0(), measurementNoiseCov, 1, 1);
        // K(k) from solving temp3 against temp2
        gainTemp = innovationCov.Z(hTransposed);
        gain = gainTemp.h0();
        // temp5 = z(k) - H*x'(k)
        innovation = measurementMatrix.n(
                this.statePre, measurement, -1, 1);
        // x(k) = x'(k) + K(k)*temp5
        statePost = gain.n(innovation, statePre, 1, 1);
        // P(k) = P'(k) - K(k)*temp2
        errorCovPost = gain.n(hTransposed, errorCovPre, -1, 1);

        return statePost;
    }

    /**
     * Estimates the subsequent state without a control input.
     * @return The predicted state
     */
    public d predict() {
        return predict(null);
    }

    public d predict(final d control) {

        // project the state ahead
        // y_k = F_k*y_{k-1} + B_k*u_k
        statePre = transitionMatrix.d0(statePost);
        // u_k is provided
        if (control != null && controlParams>0) {
            statePre = controlMatrix.n(control, statePre, 1.0, 1.0);
        }

        // project the error covariance ahead
        // P'_k = F_k*P_{k-1}*F_k^T + Q_k
        errorCovTemp = transitionMatrix.d0(errorCovPost);
        errorCovPre = (errorCovTemp.n(transitionMatrix.h0(),processNoiseCov,1.0,1.0));
        return statePre;
    }

    public d getControlMatrix() {
        return controlMatrix;
    }

    public d getErrorCovPost() {
        return errorCovPost;
    }

    public d getErrorCovPre() {
        return errorCovPre;
    }

    public d getGain() {
        return gain;
    }

    public d getMeasurementMatrix() {
        return measurementMatrix;
    }

    public d getMeasurementNoiseCov() {
        return measurementNoiseCov;
    }

    public d getProcessNoiseCov() {
        return processNoiseCov;
    }

    public d getStatePost() {
        return statePost;
    }

    public d getStatePre() {
        return statePre;
    }

    public d getTransitionMatrix() {
        return transitionMatrix;
    }

    public void setControlMatrix(d controlMatrix) {
        this.controlMatrix = controlMatrix;
    }

    public void setErrorCovPost(d errorCovPost) {
        this.errorCovPost = errorCovPost;
    }

    public void setErrorCovPre(d errorCovPre) {
        this.errorCovPre = errorCovPre;
    }

    public void setGain(d gain) {
        this.gain = gain;
    }

    public void setMeasurementMatrix(d measurementMatrix) {
        this.measurementMatrix = measurementMatrix;
    }

    public void setMeasurementNoiseCov(d measurementNoiseCov) {
        this.measurementNoiseCov = measurementNoiseCov;
    }

    public void setProcessNoiseCov(d processNoiseCov) {
        this.processNoiseCov = processNoiseCov;
    }

    public void setStatePost(d statePost) {
        this.statePost = statePost;
    }

    public void setStatePre(d statePre) {
        this.statePre = statePre;
    }

    public void setTransitionMatrix(d transitionMatrix) {
        this.transitionMatrix = transitionMatrix;
    }
}
