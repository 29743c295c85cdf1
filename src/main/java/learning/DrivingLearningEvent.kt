package learning

/**
 * Posted when the learner-driving speed limit of the vehicle sn changed (0 when switched off).
 */
class DrivingLearningEvent(val sn: String, val limitValue: Int)
