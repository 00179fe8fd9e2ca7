package ui.popup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import ui.popup.ConsentGate;

public class CenteredDialog extends Dialog {
    public CenteredDialog(Context context, float widthDp, float heightDp, int layout, int style) {
        super(context, style);

        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        
        // Установка ширины диалога в пикселях
        params.width = ConsentGate.dpToPx(context, widthDp);
        
        // Установка высоты диалога; отрицательные значения (например, WRAP_CONTENT) передаются как есть
        if (heightDp < 0) {
            params.height = (int) heightDp;
        } else {
            params.height = ConsentGate.dpToPx(context, heightDp);
        }
        
        // Позиционирование диалога в центре экрана
        params.gravity = Gravity.CENTER;
        
        window.setAttributes(params);
    }
}
