package toast;

/**
 * The app's toasts under the name that Java callers use: hands on to ToastUtils.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(CharSequence msg) {
        ToastUtils.show(msg);
    }

    public static void show(int res) {
        ToastUtils.show(res);
    }

    public static void showResource(int res) {
        ToastUtils.showResource(res);
    }

    public static void showText(CharSequence msg) {
        ToastUtils.showText(msg);
    }

    public static void showToast(CharSequence msg) {
        ToastUtils.showToast(msg);
    }
}
