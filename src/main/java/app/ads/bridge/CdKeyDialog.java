/*
 * Shows a dialog where the user types a key and submits it to a registered CdKeyListener. onCreate
 * builds the views from a layout, sizes the window to a fraction of the screen width and lets
 * outside taps cancel the dialog. A click on either image button first fades that button in, then
 * either hands the non-empty input to the listener or dismisses the dialog. setListener must be
 * called before the submit tap, or the key goes nowhere.
 */
package app.ads.bridge;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.ly.ttkpbl.vivo.R;

public class CdKeyDialog extends Dialog implements View.OnClickListener{
    public EditText cdKeyInput;
    public ImageView closeButton;
    public ImageView submitButton;
    /**
     * Null until setListener is called; while it is null, onClick ignores submitted keys.
     */
    public CdKeyListener listener;
    public LayoutInflater inflater;
    public CdKeyDialog(@NonNull Context context,int themeResId) {
        super(context,themeResId);
    }

    /**
     * Called from onCreate; it has to run before any click, since it assigns cdKeyInput, which
     * onClick reads, and attaches this dialog as listener on both buttons.
     */
    public void initViews(){
        Context context = this.getContext();
        String packageName = context.getPackageName();
        // The service name comes from the string helper, and the result is cast to LayoutInflater,
        // so any other kind of service would throw ClassCastException here.
        inflater = (LayoutInflater)context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 176));
        ViewGroup contentLayout = (ViewGroup) inflater.inflate(R.layout.bz1,null);

        closeButton = (ImageView) contentLayout.findViewById(R.id.nfm);
        cdKeyInput = (EditText) contentLayout.findViewById(R.id.f3_);
        submitButton = (ImageView) contentLayout.findViewById(R.id.e_k);
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setContentView(contentLayout);

        // A transparent window background shows only the inflated layout, without the dialog's
        // default background.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    /**
     * Width is the screen width in pixels times the ratio, truncated to int: a 1080-pixel screen
     * at 0.9 gives 972 pixels; height follows the content.
     */
    public void setWidthRatio(float widthRatio){
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
        double screenWidth = metrics.widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = (int) (screenWidth * widthRatio);
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Each tap restarts a 300 ms fade of the tapped view from transparent to opaque before the
        // action runs.
        ObjectAnimator.ofFloat(v, View.ALPHA,0,1).setDuration(300).start();
        if(v.getId() == R.id.e_k){
            String ck = cdKeyInput.getText().toString();
            // Empty input only shows a short toast; the dialog stays open and the listener is not
            // called.
            if(TextUtils.isEmpty(ck)){
                Toast.makeText(this.getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 246),Toast.LENGTH_SHORT).show();
            }else{
                if(listener!=null){
                    listener.startUseCDKey(ck);
                }
            }
        }else if(v.getId() == R.id.nfm){
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setWidthRatio(0.9f);
        this.setCanceledOnTouchOutside(true);
    }

    public void setListener(CdKeyListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the text exactly as typed; isEmpty only rejects length zero, so whitespace-only
     * keys still arrive here.
     */
    public interface CdKeyListener{
        void startUseCDKey(String cdKey);
    }
}
