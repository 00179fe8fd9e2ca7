/*
 * Base dialog that installs a DialogLayout as its content, keeps its title, body and two button
 * views, and offers setters for subclasses to fill them. The constructor runs createContent,
 * bindViews, then clearBackground. Subclasses override createContent to choose a layout style, and
 * their handlers use the clicked flag to ignore repeat taps until resetClicked is called.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class ButtonDialog extends Dialog {

    public Context context;
    public DialogLayout content;
    public boolean clicked = false;
    private TextView contentTextView;
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;

    public ButtonDialog(Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false);
        // createContent must come before bindViews, which reads content. An override runs before
        // the subclass constructor body, so it can use context but not subclass fields.
        createContent();
        bindViews();
        clearBackground();
    }

    private void bindViews() {
        // With no content the views stay null, and the title and body setters then do nothing.
        if (content != null) {
            titleView = content.getTitleTextView();
            contentTextView = content.getContentView();
            leftButton = content.getLeftButton();
            rightButton = content.getRightButton();
        }
    }

    private void clearBackground() {
        // Clears the background of a framework view found by a resource name from
        // Base64DecryptUtils.decrypt. Any failure, such as no matching view, is swallowed.
        try {
            int id = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 
            82), null, null);
            findViewById(id).setBackgroundColor(0);
        } catch (Exception e) {
            // ignore
        }
    }

    public View getContentTextView() {
        return contentTextView;
    }

    public Context getActivity() {
        return context;
    }

    public void setTitleText(String str) {
        if (titleView != null) {
            titleView.setText(Html.fromHtml(str));
        }
    }

    public void setContentText(String str) {
        if (contentTextView != null) {
            contentTextView.setText(Html.fromHtml(str));
        }
    }

    public TextView setLeftButtonText(String str) {
        leftButton.setText(str);
        return leftButton;
    }

    public TextView setRightButtonText(String str) {
        rightButton.setText(str);
        return rightButton;
    }


    public void resetClicked() {
        clicked = false;
    }

    public void createContent() {
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        DialogLayout dialogLayout = new DialogLayout(context);
        setContentView(dialogLayout, dialogLayout.getDefaultLayoutParams());
        content = dialogLayout;
    }
}
