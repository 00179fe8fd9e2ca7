/*
 * Page that shows a fatal error dialog: showDialog reads the message from the page params and
 * shows an ErrorDialog, which is a ButtonDialog with a single-button layout. The dialog falls back
 * to a default text when the message is empty and ignores the back key. Its only button ends the
 * current process.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.ui.BasePage;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class ErrorPage extends BasePage {

    /**
     * 构造函数
     */
    public ErrorPage(Activity activity, Map<String, String> map) {
        super(activity, map);
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 86), Base64DecryptUtils.decrypt(new byte[]{}, 228));
    }

    /**
     * 展示异常弹窗
     */
    @Override
    public void showDialog() {
        super.showDialog();
        // A missing key gives null, which setupViews replaces with the default message.
        String msg = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 
                71));
        new ErrorDialog(activity, msg).show();
    }

    @Override
    public boolean isCancelable() {
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 242), Base64DecryptUtils.decrypt(new byte[]{}, 230));
        return true;
    }

    @Override
    public void onReset() {
        super.onReset();
    }

    /**
     * 获取对话框类型
     */
    @Override
    public int getDialogType() {
        return 1;
    }

    public static class ErrorDialog extends ButtonDialog {

        public String message;

        public ErrorDialog(Context context, String message) {
            // super runs createContent before message is assigned, so setupViews is called only
            // after the field is set.
            super(context);
            this.message = message;
            setupViews();
        }

        @Override
        public void createContent() {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            DialogLayout dialogLayout = new DialogLayout(context, DialogLayout.Style.SINGLE_BUTTON);
            setContentView(dialogLayout, dialogLayout.getDefaultLayoutParams());
            content = dialogLayout;
        }

        public void setupViews() {
            setTitleText(Base64DecryptUtils.decrypt(new byte[]{}, 221));
            // Both a null and an empty message take the default text.
            if (TextUtils.isEmpty(message)) {
                message = HexDecryptUtils.decrypt(new byte[]{}, 29);
            }
            setContentText(message);
            View contentView = getContentTextView();
            if (contentView instanceof TextView) {
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 16 dp becomes 32 px at density 2.0.
                // Only the left padding is set; the other sides are zeroed.
                contentView.setPadding((int) TypedValue.applyDimension(1, 16, context.getResources().getDisplayMetrics()), 0, 0, 0);
            }
            setRightButtonText(Base64DecryptUtils.decrypt(new byte[]{}, 
            254)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Helpers.killCurrentProcess();
                }
            });
        }

        /**
         * The empty override keeps the back key from closing the dialog. Outside touches are
         * already blocked, so the button is the only exit.
         */
        @Override
        public void onBackPressed() {
        }
    }
}
