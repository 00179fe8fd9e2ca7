/*
 * Page that runs the steps before a payment: showDialog picks an AgreementDialog or a
 * PayConfirmDialog from a page param. Buttons and back presses report events, and outcomes reach
 * AuthManager through notifySuccess or onVerifyFailed with a code. The cancel listener set in
 * showDialog finishes the page, so every path that cancels a dialog also closes the page. onResume
 * re-arms the clicked flag after the user returns from the browser, and it can end the flow with
 * code 102 depending on a param.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.request.PayRequest;
import com.vivo.unionsdk.core.AuthManager;
import com.vivo.unionsdk.core.UnionSdkManager;
import com.vivo.unionsdk.init.SdkClientManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.ui.BasePage;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class PayDialogHandler extends BasePage {

    /**
     * The dialog being shown. It is null until showDialog picks a type and stays null when the
     * type is unknown.
     */
    private ButtonDialog dialog;

    /**
     * 构造函数
     */
    public PayDialogHandler(Activity activity, Map<String, String> map) {
        super(activity, map);
    }

    /**
     * Sends eventName with eventFrom as its one parameter.
     */
    public static void reportEvent(Context context, String eventName, String eventFrom) {
        ReportUtils.reportWithParams(context, eventName, new String[]{eventFrom});
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 
        111));
        // Clears the clicked flag so the agreement button, which opens a browser, works again
        // after the user comes back.
        if (dialog != null) {
            dialog.resetClicked();
        }
        // When this param matches, the page closes and the flow fails with code 102 without
        // waiting for a tap.
        if ((TextUtils.equals(params.get(HexDecryptUtils.decrypt(new byte[]{}, 142)), HexDecryptUtils.decrypt(new byte[]{}, 
        33)))) {
            finish();
            AuthManager.getInstance().onVerifyFailed(102);
        }
    }

    @Override
    public void showDialog() {
        super.showDialog();
        String showType = params.get(HexDecryptUtils.decrypt(new byte[]{}, 166));
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 130), HexDecryptUtils.decrypt(new byte[]{}, 117) + showType);
        // String.valueOf turns a missing value into the text null, so equals below cannot throw on
        // a missing key.
        String type = String.valueOf(showType);
        if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 
            103))) {
            ReportUtils.reportWithParams(activity, HexDecryptUtils.decrypt(new byte[]{}, 154), new String[0]);
            dialog = new AgreementDialog(activity);
        } else if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 21))) {
            ReportUtils.reportWithParams(activity, HexDecryptUtils.decrypt(new byte[]{}, 109), new String[0]);
            dialog = new PayConfirmDialog(activity);
        } else {
            // Any other type closes the page at once and fails with code 107. dialog stays null,
            // so nothing is shown.
            finish();
            AuthManager.getInstance().onVerifyFailed(107);
        }
        if (dialog != null) {
            // Each cancel path, whether a button calling cancel() or a back press, ends up here
            // and finishes the page.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialogInterface) {
                    PayDialogHandler.this.finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    public boolean isCancelable() {
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 64), Base64DecryptUtils.decrypt(new byte[]{}, 219));
        return super.isCancelable();
    }

    /**
     * 获取对话框类型
     */
    @Override
    public int getDialogType() {
        return 1;
    }

    public static class AgreementDialog extends ButtonDialog {

        public AgreementDialog(Context context) {
            super(context);
            initViews();
        }

        public void initViews() {
            setTitleText(Base64DecryptUtils.decrypt(new byte[]{}, 208));
            setContentText(Base64DecryptUtils.decrypt(new byte[]{}, 
            250));
            setRightButtonText(Base64DecryptUtils.decrypt(new byte[]{}, 168)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores repeat taps until onResume calls resetClicked, so the browser opens
                    // only once per visit.
                    if (clicked) return;
                    clicked = true;
                    reportEvent(getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 176), HexDecryptUtils.decrypt(new byte[]{}, 117));
                    // getActivity returns the Context passed in, so this cast needs the dialog to
                    // be built with an Activity, as showDialog does.
                    Helpers.openByBrowser((Activity) getActivity(), Base64DecryptUtils.decrypt(new byte[]{}, 39));
                }
            });
            setLeftButtonText(HexDecryptUtils.decrypt(new byte[]{}, 253)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reportEvent(getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 59), Base64DecryptUtils.decrypt(new byte[]{}, 12));
                     // Reports the refusal as code 101, then cancel() lets the cancel listener
                     // finish the page.
                     AuthManager.getInstance().onVerifyFailed(101);
                     cancel();
                }
            });
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 224), HexDecryptUtils.decrypt(new byte[]{}, 
            118));
        }

        @Override
        public void onBackPressed() {
            // super.onBackPressed cancels the dialog, which finishes the page. The event and code
            // 101 then follow, matching the left button.
            super.onBackPressed();
            reportEvent(getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 91));
            AuthManager.getInstance().onVerifyFailed(101);
        }
    }


    public static class PayConfirmDialog extends ButtonDialog {


        public PayConfirmDialog(Context context) {
            super(context);
            initViews();
        }

        public void initViews() {
            setTitleText(Base64DecryptUtils.decrypt(new byte[]{}, 59));
            setContentText(Base64DecryptUtils.decrypt(new byte[]{}, 172));
            setRightButtonText(Base64DecryptUtils.decrypt(new byte[]{}, 226)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    reportEvent(getContext(), HexDecryptUtils.decrypt(new byte[]{}, 6), Base64DecryptUtils.decrypt(new byte[]{}, 183));
                    // dismiss(), unlike cancel(), does not call the page's cancel listener, so the
                    // page stays open while the pay info request and the payment run.
                    PayConfirmDialog.this.dismiss();
                    PayRequest payRequest = new PayRequest();
                    payRequest.setParams(AuthManager.getInstance().getParams());
                    // The request carries AuthManager's params and this app's package name. The
                    // callback decides the next step.
                    UnionSdkManager.getInstance().sendCommandWithPayListener(payRequest, new PayInfoCallback() {
                                @Override
                                public void onPayInfo(VivoPayInfo payInfo) {
                                    // A null result fails the flow with code 105 and closes the
                                    // page through cancel().
                                    if (payInfo == null) {
                                        AuthManager.getInstance().onVerifyFailed(105);
                                        PayConfirmDialog.this.cancel();
                                    } else {
                                        Activity activity = (Activity) PayConfirmDialog.this.getActivity();
                                        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 
                                        105), Base64DecryptUtils.decrypt(new byte[]{}, 
                                        16));
                                        // payV2 runs the payment with the dialog's Activity, and
                                        // its result code decides the outcome.
                                        SdkClientManager.getInstance().getProxyClient().payV2(activity, payInfo, new VivoPayCallback() {
                                            @Override
                                            public void onVivoPayResult(int i, OrderResultInfo orderResultInfo) {
                                                // Code 0 is success. Any other code, say 3, is
                                                // passed to onVerifyFailed unchanged, and either way
                                                // cancel() closes the page.
                                                if (i == 0) {
                                                    AuthManager.getInstance().notifySuccess();
                                                } else {
                                                    AuthManager.getInstance().onVerifyFailed(i);
                                                }
                                                PayConfirmDialog.this.cancel();
                                            }
                                        });
                                    }
                                }
                            }, getContext().getPackageName());
                }
            });
            setLeftButtonText(HexDecryptUtils.decrypt(new byte[]{}, 219)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    reportEvent(getContext(), HexDecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 83));
                    // Declining payment cancels the dialog, which finishes the page, and reports
                    // code 106, the same code a back press gives below.
                    cancel();
                    AuthManager.getInstance().onVerifyFailed(106);
                }
            });
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 131));
        }

        @Override
        public void onBackPressed() {
            // A back press cancels like the left button does and reports the same code 106.
            super.onBackPressed();
            reportEvent(getContext(), HexDecryptUtils.decrypt(new byte[]{}, 32), HexDecryptUtils.decrypt(new byte[]{}, 132));
            AuthManager.getInstance().onVerifyFailed(106);
        }
    }

}
