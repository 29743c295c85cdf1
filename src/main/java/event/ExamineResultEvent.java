package event;

import com.vallaren.cloud.modules.examination.bean.SmartExamineResultBean;

/**
 * Posted when a smart examination of the vehicle sn finished, with its result.
 */
public class ExamineResultEvent {

    private final String sn;

    private final SmartExamineResultBean result;

    public ExamineResultEvent(String sn, SmartExamineResultBean result) {
        this.sn = sn;
        this.result = result;
    }

    public String sn() {
        return sn;
    }

    public SmartExamineResultBean result() {
        return result;
    }
}
