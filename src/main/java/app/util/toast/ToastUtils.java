package app.util.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类，用于显示短时提示消息。
 */
public class ToastUtils {
    /**
     * 显示 Toast 消息。
     *
     * @param context 上下文环境，用于显示 Toast。
     * @param message 要显示的消息内容。
     */
    public static void showToast(Context context, String message) {
        // 创建并显示短时 Toast 消息
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
