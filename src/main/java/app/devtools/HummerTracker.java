package app.devtools;

import android.view.View;

import com.didi.hummer.context.HummerContext;

import java.util.Map;

/**
 * Tracker，当前为空实现
 */
public class HummerTracker {

    /**
     * Empty body, so the call has no effect whatever context is passed.
     */
    public static void init(HummerContext context) {
    }

    /**
     * 上报View事件
     *
     * @param context Hummer的上下文{@link HummerContext}
     * @param view View
     * @param eventType 事件类型
     * @param params 跟事件相关的Map数据
     */
    public static void trackViewEvent(HummerContext context, View view, String eventType, Map<String, String> params) {
    }
}
