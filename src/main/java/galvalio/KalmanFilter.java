package galvalio;

import matrix.ImageDataSource;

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
    ImageDataSource statePre;
    /** x_k - corrected (a posteriori) state */
    ImageDataSource statePost;
    /** F_k - state transition matrix */
    ImageDataSource transitionMatrix;
    /** B_k - control matrix */
    ImageDataSource controlMatrix;
    /* dimension of the control vector */
    int controlParams;
    /** H - measurement matrix */
    ImageDataSource measurementMatrix;
    /** R_k - measurement noise covariance */
    ImageDataSource measurementNoiseCov;
    /** Q_k - process noise covariance */
    ImageDataSource processNoiseCov;
    /** K_k - Kalman gain matrix */
    ImageDataSource gain;
    // the order of the state vector
    int dynamParams;
    // the order of the measurement vector
    int measureParams;
    /** P_k - a priori error covariance matrix */
    ImageDataSource errorCovPre;
    /** P_k - a posteriori error covariance matrix */
    ImageDataSource errorCovPost;

    // Temporary matrices...
    ImageDataSource errorCovTemp;
    ImageDataSource hTransposed;
    ImageDataSource innovationCov;
    ImageDataSource gainTemp;
    ImageDataSource innovation;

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
        this.statePre = new ImageDataSource(dynamParams, 1);
        this.statePost = new ImageDataSource(this.dynamParams, 1);
        this.transitionMatrix = ImageDataSource.identity(this.dynamParams,this.dynamParams);
        this.processNoiseCov = ImageDataSource.identity(this.dynamParams,this.dynamParams,0.001);
        this.measurementMatrix = ImageDataSource.identity(this.measureParams, this.dynamParams);
        this.measurementNoiseCov = ImageDataSource.identity(this.measureParams,this.measureParams,0.1);
        this.errorCovPre = new ImageDataSource(this.dynamParams, this.dynamParams);
        this.errorCovPost = ImageDataSource.identity(this.dynamParams,this.dynamParams);
        this.gain = new ImageDataSource(this.dynamParams, this.measureParams);
        if (this.controlParams > 0) {
            this.controlMatrix = new ImageDataSource(this.dynamParams, this.controlParams);
        } else {
            this.controlMatrix = null;
        }
        this.errorCovTemp = new ImageDataSource(this.dynamParams, this.dynamParams);
        this.hTransposed = new ImageDataSource(this.measureParams, this.dynamParams);
        this.innovationCov = new ImageDataSource(this.measureParams, this.measureParams);
        this.gainTemp = new ImageDataSource(this.measureParams, this.dynamParams);
        this.innovation = new ImageDataSource(this.measureParams,1);

    }

    /**
     * Update the predicted state from the measurement.
     *
     * @param measurement The measured system parameters
     */
    public ImageDataSource correct(final ImageDataSource measurement) {

        // temp2 = H*P'(k)
        hTransposed = measurementMatrix.times(errorCovPre);
        // temp3 = temp2*Ht + R
        innovationCov = hTransposed.gemm(
                measurementMatrix.transpose(), measurementNoiseCov, 1, 1);
        // K(k) from solving temp3 against temp2
        gainTemp = innovationCov.solve(hTransposed);
        gain = gainTemp.transpose();
        // temp5 = z(k) - H*x'(k)
        innovation = measurementMatrix.gemm(
                this.statePre, measurement, -1, 1);
        // x(k) = x'(k) + K(k)*temp5
        statePost = gain.gemm(innovation, statePre, 1, 1);
        // P(k) = P'(k) - K(k)*temp2
        errorCovPost = gain.gemm(hTransposed, errorCovPre, -1, 1);

        return statePost;
    }

    /**
     * Estimates the subsequent state without a control input.
     * @return The predicted state
     */
    public ImageDataSource predict() {
        return predict(null);
    }

    public ImageDataSource predict(final ImageDataSource control) {

        // project the state ahead
        // y_k = F_k*y_{k-1} + B_k*u_k
        statePre = transitionMatrix.times(statePost);
        // u_k is provided
        if (control != null && controlParams>0) {
            statePre = controlMatrix.gemm(control, statePre, 1.0, 1.0);
        }

        // project the error covariance ahead
        // P'_k = F_k*P_{k-1}*F_k^T + Q_k
        errorCovTemp = transitionMatrix.times(errorCovPost);
        errorCovPre = (errorCovTemp.gemm(transitionMatrix.transpose(),processNoiseCov,1.0,1.0));
        return statePre;
    }

    public ImageDataSource getControlMatrix() {
        return controlMatrix;
    }

    public ImageDataSource getErrorCovPost() {
        return errorCovPost;
    }

    public ImageDataSource getErrorCovPre() {
        return errorCovPre;
    }

    public ImageDataSource getGain() {
        return gain;
    }

    public ImageDataSource getMeasurementMatrix() {
        return measurementMatrix;
    }

    public ImageDataSource getMeasurementNoiseCov() {
        return measurementNoiseCov;
    }

    public ImageDataSource getProcessNoiseCov() {
        return processNoiseCov;
    }

    public ImageDataSource getStatePost() {
        return statePost;
    }

    public ImageDataSource getStatePre() {
        return statePre;
    }

    public ImageDataSource getTransitionMatrix() {
        return transitionMatrix;
    }

    public void setControlMatrix(ImageDataSource controlMatrix) {
        this.controlMatrix = controlMatrix;
    }

    public void setErrorCovPost(ImageDataSource errorCovPost) {
        this.errorCovPost = errorCovPost;
    }

    public void setErrorCovPre(ImageDataSource errorCovPre) {
        this.errorCovPre = errorCovPre;
    }

    public void setGain(ImageDataSource gain) {
        this.gain = gain;
    }

    public void setMeasurementMatrix(ImageDataSource measurementMatrix) {
        this.measurementMatrix = measurementMatrix;
    }

    public void setMeasurementNoiseCov(ImageDataSource measurementNoiseCov) {
        this.measurementNoiseCov = measurementNoiseCov;
    }

    public void setProcessNoiseCov(ImageDataSource processNoiseCov) {
        this.processNoiseCov = processNoiseCov;
    }

    public void setStatePost(ImageDataSource statePost) {
        this.statePost = statePost;
    }

    public void setStatePre(ImageDataSource statePre) {
        this.statePre = statePre;
    }

    public void setTransitionMatrix(ImageDataSource transitionMatrix) {
        this.transitionMatrix = transitionMatrix;
    }
}
