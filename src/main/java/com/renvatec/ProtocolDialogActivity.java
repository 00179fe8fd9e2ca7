/*
 * Shows a full-screen consent screen for the user agreement and privacy policy and records the
 * user's answer in ConsentGate. onCreate builds the screen from SplashConfig and reads the company
 * index from the launching Intent. The close, agree and decline buttons all go through the shared
 * onClick, which tells them apart by their integer tags. The agreement flag from UpdateConfig
 * decides whether a close or decline rejects at once or first opens a second dialog built by
 * createMyDialog, with rootView hidden meanwhile. Agreeing can post a delayed age-limit dialog
 * onto whichever activity is current after this one finishes.
 */
package com.renvatec;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ly.ttkpbl.vivo.R;

import ui.popup.ConsentGate;
import ui.popup.dialog.CenteredDialog;
import app.config.loader.AppLog2;
import app.config.loader.DeviceUtils;
import app.config.loader.MainHandler;
import app.util.toast.DensityUtils;
import app.launcher.core.Analytics;
import app.launcher.core.LaunchManager;
import app.xml.config.SplashConfig;
import app.net.request.UpdateConfig;

/**
 * Runs as a FragmentActivity and is its own click listener, so every button and the age tip image
 * land in onClick.
 */
public class ProtocolDialogActivity extends FragmentActivity
        implements View.OnClickListener {

    /**
     * Delay in milliseconds before the age-limit dialog is shown after agreement; by then this
     * activity has already called finish.
     */
    private static final long DELAYED_SHOW_AGE_TIP = 1500;

    private final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 155);

    /**
     * Age tip image; it has no tag, so onClick handles it by view id and opens the URL chosen by
     * the current flag.
     */
    private ImageView ageAppropriateTips;
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    /**
     * Content root of the consent layout, null until onCreate sets it. It is made invisible while
     * the second dialog is up and visible again when that dialog returns to the consent screen.
     */
    private View rootView = null;
    /**
     * Second dialog from showCancelDialog; its own listeners cancel it through this field, which
     * is assigned before any of them can fire.
     */
    private Dialog cancelDialog;
    /**
     * Age tip type from SplashConfig, set in onCreate: 1, 2 and 3 each pick an image, other values
     * hide it; onClick passes it to getAgeTipUrl.
     */
    public int flag = 0;
    /**
     * Age-limit dialog shown after agreement; its text view cancels it through this field.
     */
    private Dialog mLimitDialog;
    /**
     * Index from the launching Intent, default 0; each clickable link reads it at tap time and
     * passes it to the UpdateConfig opener.
     */
    public int companyIndex = 0;

    //关闭弹窗，结束
    private void closeDialog() {
        // Consent is revoked first, then the optional callback's onRejected runs, then the
        // activity finishes; with no callback set only the revoke and finish happen.
        ConsentGate.getInstance(this).revokeConsent();

        if (ConsentGate.getInstance(this).callback != null) {
            ConsentGate.getInstance(this).callback.onRejected();
        }

        finish();
    }

    /**
     * 构造UI
     * @param activity 依赖Activity
     * @param title 标题
     * @param positiveLabel 确定
     * @param positiveOnClickListener 确定事件
     * @param negativeLabel 取消
     * @param negativeOnClickListener 取消事件
     * @param closeOnClickListener 关闭事件
     * @return Dialog
     */
    private Dialog createMyDialog(Context activity, String title,
                                  String positiveLabel,
                                  String negativeLabel,
                                  View.OnClickListener positiveOnClickListener,
                                  View.OnClickListener negativeOnClickListener,
                                  View.OnClickListener closeOnClickListener) {
        // 自定义样式
        Dialog mMyDialog = new CenteredDialog(activity, 330, ViewGroup.LayoutParams.WRAP_CONTENT,
                R.layout.oam, R.style.p4x);
        mMyDialog.setContentView(R.layout.oam);
        TextView msgText = mMyDialog.findViewById(R.id.pmg);
        Button positiveButton = mMyDialog.findViewById(R.id.btn_positive);
        Button negativeButton = mMyDialog.findViewById(R.id.btn_negative);
        ImageView closeImage = (AppCompatImageView) mMyDialog.findViewById(R.id.xo_);

        // LinkMovementMethod is what lets the ClickableSpans in the message respond to taps; the
        // message uses scene 1 of createSpannableString, with its shorter strings and offsets.
        msgText.setMovementMethod(LinkMovementMethod.getInstance());
        msgText.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        positiveButton.setText(positiveLabel);
        negativeButton.setText(negativeLabel);

        // A null listener leaves that button without a handler here, so tapping it does nothing.
        if (positiveOnClickListener != null) {
            positiveButton.setOnClickListener(positiveOnClickListener);
        }

        if (negativeOnClickListener != null) {
            negativeButton.setOnClickListener(negativeOnClickListener);
        }

        if (closeOnClickListener != null) {
            closeImage.setOnClickListener(closeOnClickListener);
        }

        return mMyDialog;
    }

    /**
     * Builds the consent text with coloured, tappable links at fixed character offsets, so each
     * string resource must hold its link words exactly at these positions, and every range must
     * fit inside the string or setSpan throws IndexOutOfBoundsException. Scene 0 puts links at 7
     * to 13, 14 to 20 and 21 to 29 (end exclusive, from lengths 6, 6 and 8). Scene 1 uses 2 to 6,
     * 7 to 11 and 12 to 18 (lengths 4, 4 and 6). The third link is added only when a company name
     * is configured.
     */
    private SpannableStringBuilder createSpannableString(int mScene) {
        String string;
        int firstStart = 7;
        String companyNameString = SplashConfig.getInstance().getCompanyName();
        // With no company name a two-link string is chosen, otherwise one carrying a third company
        // link; scene 1 then replaces this choice with its own pair of strings.
        if (TextUtils.isEmpty(companyNameString)) {
            string = this.getResources().getString(R.string.e3m);
        } else {
            string = this.getResources().getString(R.string.pj5);
        }
        int secondStart = 14;
        int thirdStart = 21;
        int thirdLength = 8;
        int linkLength = 6;
        if (mScene == 1) {
            if (TextUtils.isEmpty(companyNameString)) {
                string = this.getResources().getString(R.string.zq6);
            } else {
                string = this.getResources().getString(R.string.wwr);
            }
            firstStart = 2;
            secondStart = 7;
            thirdStart = 12;
            thirdLength = 6;
            linkLength = 4;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(string);
        // The colour spans cover the same ranges as the links; the third range is coloured only in
        // the company branch, matching where the third ClickableSpan is added.
        if (TextUtils.isEmpty(companyNameString)) {
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 84))),
                    firstStart,
                    firstStart + linkLength,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 198))),
                    secondStart,
                    secondStart + linkLength,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 160))),
                    firstStart,
                    firstStart + linkLength,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 47))),
                    secondStart,
                    secondStart + linkLength,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 198))),
                    thirdStart,
                    thirdStart + thirdLength,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // The first link logs an event and opens the user agreement for companyIndex.
        // updateDrawState sets its colour and turns off the underline ClickableSpan draws by
        // default.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 240));
                UpdateConfig.getInstance().openUserAgreement(ProtocolDialogActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 224)));
                ds.setUnderlineText(false);
            }
        }, firstStart, firstStart + linkLength, 0);

        // The second link opens the privacy policy; here the event is logged after the open call
        // rather than before.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                UpdateConfig.getInstance().openPrivacyPolicy(ProtocolDialogActivity.this, companyIndex);
                Analytics.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 71));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 110)));
                ds.setUnderlineText(false);
            }
        }, secondStart, secondStart + linkLength, 0);

        // The company agreement link exists only when a company name is set, the same condition
        // under which the chosen strings include it.
        if (!TextUtils.isEmpty(companyNameString)) {
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    UpdateConfig.getInstance().openCompanyAgreement(ProtocolDialogActivity.this, companyIndex);
                    Analytics.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 1));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 204)));
                    ds.setUnderlineText(false);
                }
            }, thirdStart, thirdStart + thirdLength, 0);
        }

        return spannableStringBuilder;
    }

    /**
     * 判断是否开启18岁限制
     *
     * @return boolean
     */
    private boolean enableEighteenAgeLimit() {
        // A null or empty config value turns the limit off. Otherwise the lower-cased value must
        // equal a fixed string exactly, so a value with extra spaces also counts as off.
        String value = SplashConfig.getInstance().getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 198));
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        return value.toLowerCase().equals(HexDecryptUtils.decrypt(new byte[]{}, 225));

    }

    /**
     * 获取弹框类型
     */
    private int getAgreementFlag() {
        // UpdateConfig gives -1 when no flag is set, and that maps to 6. Under 6 the decline
        // button shows, close and decline both open the second dialog, and that dialog's decline
        // rejects outright.
        int flag = UpdateConfig.getInstance().getAgreementFlag();
        if (flag == -1) {
            return 6;
        }
        return flag;
    }

    /**
     * 展示限制未成年用户年龄弹框
     */
    private void showAgeDialog(Context currentActivity) {
        // Runs from the posted Runnable after this activity has finished, so it gets the activity
        // LaunchManager reports as current; a null activity skips the dialog.
        if (currentActivity == null) {
            return;
        }

        mLimitDialog = new Dialog(currentActivity, R.style.qhe);
        View inflateLimitViews = LayoutInflater.from(currentActivity).inflate(R.layout.l3j, null);

        TextView text = inflateLimitViews.findViewById(R.id.vyj);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLimitDialog.cancel();
            }
        });

        mLimitDialog.setContentView(inflateLimitViews);
        // Neither back nor an outside touch dismisses it; only tapping the text view cancels it.
        mLimitDialog.setCancelable(false);
        mLimitDialog.setCanceledOnTouchOutside(false);

        Window window = mLimitDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 300 dp converted to pixels for this device; height wraps the content.
        params.width = DensityUtils.dpToPx(currentActivity, 300);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);

        mLimitDialog.show();
    }

    /**
     * Second-chance dialog opened by a close or decline tap. Its positive button grants consent
     * the same way as the main agree button. Its negative button rejects for agreementFlag 3 or 6
     * and otherwise returns to the consent screen. Its close icon always returns to the consent
     * screen.
     */
    private void showCancelDialog(final int agreementFlag) {
        Analytics.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 25));
        // The title is empty; by argument order the first label goes on the positive button and
        // the second on the negative one.
        cancelDialog = createMyDialog(this, "", this.getString(R.string.m7g), this.getString(R.string.t9e),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 229));
                        cancelDialog.cancel();
                        ConsentGate.getInstance(ProtocolDialogActivity.this).grantConsent();
                        if (ConsentGate.getInstance(ProtocolDialogActivity.this).callback != null) {
                            ConsentGate.getInstance(ProtocolDialogActivity.this).callback.onAgreed();
                        }

                        // Same age-limit check as the main agree path; the Runnable is posted
                        // before finish, so it still runs once this activity is gone.
                        if (enableEighteenAgeLimit()) {
                            MainHandler.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showAgeDialog(LaunchManager.obtainInstance().getCurrentActivity());
                                }
                            }, DELAYED_SHOW_AGE_TIP);
                        }
                        finish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 195));
                        // The flag is captured when the dialog opens, not read again, so this
                        // choice follows the value at that time.
                        if (agreementFlag == 3 || agreementFlag == 6) {
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 54));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // The consent content is hidden only after the dialog is shown. Both return paths make it
        // visible again, while the agree and reject paths finish the activity with it still
        // hidden.
        rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * 点击事件
     *
     * @param view 视图
     */
    @Override
    public void onClick(View view) {
        // Tags 1, 2 and 3 are set in onCreate on close, agree and decline. The cast expects an
        // Integer tag, so a view tagged with anything else would throw ClassCastException.
        // Untagged views fall through to the id check.
        if (view.getTag() != null) {
            int tag = (int) view.getTag();
            switch (tag) {
                case 1:
                    Analytics.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 168));
                    // Close: flags 2, 3, 5 and 6 open the second dialog; any other flag, such as 1
                    // or 4, rejects at once.
                    int agreementFlag = getAgreementFlag();
                    if (agreementFlag == 2 || agreementFlag == 3 ||
                            agreementFlag == 5 || agreementFlag == 6) {
                        showCancelDialog(agreementFlag);
                    } else {
                        closeDialog();
                    }

                    break;
                case 2:
                    Analytics.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 43));
                    // Agree: consent is granted and the callback told before the optional age
                    // dialog is posted and the activity finishes.
                    ConsentGate.getInstance(this).grantConsent();

                    if (ConsentGate.getInstance(this).callback != null) {
                        ConsentGate.getInstance(this).callback.onAgreed();
                    }

                    if (enableEighteenAgeLimit()) {
                        MainHandler.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showAgeDialog(LaunchManager.obtainInstance().getCurrentActivity());
                            }
                        }, DELAYED_SHOW_AGE_TIP);
                    }

                    finish();
                    break;
                case 3:
                    Analytics.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 73));
                    // Decline: only flags 5 and 6 open the second dialog; flag 4, which also shows
                    // this button, rejects at once.
                    int agreementFlag3 = getAgreementFlag();
                    if ((agreementFlag3 == 5 || agreementFlag3 == 6)) {
                        showCancelDialog(agreementFlag3);
                    } else {
                        closeDialog();
                    }
                    break;
            }
        } else if (view.getId() == R.id.ej3) {
            SplashConfig splashConfig = SplashConfig.getInstance();
            // A null or empty URL for the current flag makes the tap do nothing.
            String url = splashConfig.getAgeTipUrl(this, flag);
            if (!TextUtils.isEmpty(url)) {
                splashConfig.openUrl(this, url);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the target SDK is 28 or above and the device runs API 26 or 27, no orientation is
        // requested and an info log is written instead; in every other case the configured
        // orientation is requested.
        if (getApplicationInfo().targetSdkVersion >= 28 && Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            AppLog2.info(Base64DecryptUtils.decrypt(new byte[]{}, 137),
                    Base64DecryptUtils.decrypt(new byte[]{}, 71));
        } else {
            setRequestedOrientation(SplashConfig.getInstance().getScreenOrientation());
        }
        // Orientation and setup both run before super.onCreate, and setContentView comes after it.
        SplashConfig.getInstance().setupActivity(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wb_protocol_dialog);

        rootView = findViewById(R.id.xn_);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and the window is centred.
        this.getWindow().setLayout(-1, -2);
        this.getWindow().setGravity(Gravity.CENTER);
        TextView AppName = findViewById(R.id.ke2);
        TextView CompanyName = findViewById(R.id.kfz);
        TextView CompanyPhone = findViewById(R.id.mop);
        // All three info rows start hidden, and a protocol item containing one of three fixed
        // substrings reveals the matching row. An item matching several substrings reveals several
        // rows, and repeats just set the same text again.
        AppName.setVisibility(View.GONE);
        CompanyName.setVisibility(View.GONE);
        CompanyPhone.setVisibility(View.GONE);
        // With no items configured, only the company name row is shown.
        if (SplashConfig.getInstance().getProtocolItems() != null && SplashConfig.getInstance().getProtocolItems().length > 0) {
            for (int j = 0; j < SplashConfig.getInstance().getProtocolItems().length; ++j) {
                String letter = SplashConfig.getInstance().getProtocolItems()[j];
                if (letter.contains(Base64DecryptUtils.decrypt(new byte[]{}, 115))) {
                    CompanyName.setVisibility(View.VISIBLE);
                    String s = this.getResources().getString(R.string.xjr) + this.getResources().getString(R.string.y_c);
                    CompanyName.setText(s);
                }
                if (letter.contains(HexDecryptUtils.decrypt(new byte[]{}, 102))) {
                    AppName.setVisibility(View.VISIBLE);
                    String s = this.getResources().getString(R.string.bjk) + this.getResources().getString(R.string.ei5);
                    AppName.setText(s);
                }
                if (letter.contains(Base64DecryptUtils.decrypt(new byte[]{}, 64))) {
                    CompanyPhone.setVisibility(View.VISIBLE);
                    String s = this.getResources().getString(R.string.g8b) + this.getResources().getString(R.string.fkv);
                    CompanyPhone.setText(s);
                }

            }
        } else {
            CompanyName.setVisibility(View.VISIBLE);
            String s = this.getResources().getString(R.string.xjr) + this.getResources().getString(R.string.y_c);
            CompanyName.setText(s);
        }

        Intent intent = getIntent();
        // Read before the spans are built, though the spans only use it when tapped.
        companyIndex = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 146), 0);

        TextView tips = findViewById(R.id.tx_);
        tips.setMovementMethod(LinkMovementMethod.getInstance());
        tips.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        closeBtn = findViewById(R.id.a9g);
        // onClick is driven by these tags, not the view ids: close is 1, decline 3, agree 2.
        closeBtn.setTag(1);
        nagativeBtn = findViewById(R.id.xwb);
        nagativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.ec3);
        positiveBtn.setTag(2);
        ageAppropriateTips = findViewById(R.id.ej3);

        AppLog2.info(HexDecryptUtils.decrypt(new byte[]{}, 191),
                HexDecryptUtils.decrypt(new byte[]{}, 177) + SplashConfig.getInstance().getAgeTipType());
        // Flags 1, 2 and 3 each pick a different drawable; any other value hides the image.
        flag = SplashConfig.getInstance().getAgeTipType();
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(this.getResources().getDrawable(R.drawable.i8k));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(this.getResources().getDrawable(R.drawable.d_h));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(this.getResources().getDrawable(R.drawable.g64));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }
        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);
        // The decline button shows only for flags 4, 5 and 6, which includes the default of 6 when
        // UpdateConfig has no flag.
        int agreementFlag1 = getAgreementFlag();
        if (agreementFlag1 == 4 || agreementFlag1 == 5 ||
                agreementFlag1 == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        DeviceUtils.setFullScreenImmersive(this);
        Analytics.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 78));
    }

    /**
     * Back is consumed, so the screen can only be left through its buttons; other keys go to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false for every touch that reaches the activity itself, reporting it as unhandled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

}
