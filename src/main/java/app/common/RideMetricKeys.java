package app.common;

/**
 * Map keys for ride metrics; the values are camelCase and must match exactly.
 */
public interface RideMetricKeys {
    String SPEED = "speed";
    String AVE_SPEED = "aveSpeed";
    String MAX_SPEED = "maxSpeed";
    String RPM = "rpm";
    String AVE_RPM = "aveRpm";
    String MAX_RPM = "maxRpm";
    String MILEAGE = "mileage";
    String DISTANCE = "distance";
    //骑行时长
    String RIDING_DURATION = "ridingDuration";
    //本次骑行时长
    String ELAPSED_DURATION = "elapsedDuration";
    String ALTITUDE = "altitude";
    //累计爬升
    String CLIMB_HEIGHT = "climbHeight";
    //累计下降
    String DECLINE_HEIGHT = "declineHeight";
    //坡度
    String SLOPE = "slope";
    String KCAL = "kcal";
    String TEMPERATURE = "temperature";
    String BPM = "bpm";
    String BPWR = "bpwr"; //功率
    String ELECTRICITY = "electricity";
    String SUBSECTION = "subsection";
    String ACCELERATION = "acceleration"; //G-Force
    String LATERAL_ACCELERATION = "lateralAcceleration";
    String DIP_ANGLE = "dipAngle";
    String GPS_SPEED = "gpsSpeed";
    String WEIGHT = "weight";
}
