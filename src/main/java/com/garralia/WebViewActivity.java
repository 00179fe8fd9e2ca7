/*
 * Hosts a single WebView screen that shows either HTML text read from stored configuration or a
 * URL passed in the launching Intent, and finishes with a toast when it has neither. onCreate sets
 * up the views and WebView settings, chooses what to load, and only for the URL path attaches
 * WebClient, ChromeClient, DownloadHandler and JsBridge. These inner classes share the activity's
 * fields: errorState and the two loading views carry page-load state between WebClient callbacks
 * and the title click handler, and fileChooserCallback links ChromeClient.onShowFileChooser to
 * onActivityResult. The page's JavaScript and the two button handlers report back to the caller
 * through setResult codes 2 and 3.
 */
package com.garralia;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ly.ttkpbl.vivo.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import app.launcher.core.LaunchManager;
import app.model.item.ItemData;
import app.download.task.DownloadManager2;
import app.config.loader.Base64Util;
import app.config.loader.ConfigLoader;
import app.config.loader.ConfigStore;
import app.sdk.core.service.util.LogWriter;

/**
 * WebView页面
 */
public class WebViewActivity extends Activity {
    /**
     * Created in onCreate; the title click handler and the legacy onReceivedError both load URLs
     * into it.
     */
    public WebView webView;
    /**
     * Error panel: hidden whenever a load starts or a link is intercepted, shown after a legacy
     * load error and on any later page finish while errorState is 1.
     */
    public RelativeLayout loadingLayout;
    /**
     * Tapping this view reloads the Intent URL; see the listener set near the end of onCreate.
     */
    public TextView titleView;
    //文件选择请求码
    private static final int FILE_CHOOSER_RESULT_CODE = 36865;
    /**
     * Callback waiting for a file choice; set by onShowFileChooser and cleared in onActivityResult
     * once it has been answered.
     */
    public ValueCallback<Uri[]> fileChooserCallback;
    /**
     * Latest progress value (0 to 100) reported by ChromeClient.onProgressChanged.
     */
    public int loadProgress;
    /**
     * Spinner view shown while a page loads and hidden when it finishes or fails; every use checks
     * it for null.
     */
    public View loadingView = null;
    //0：正常，1：错误
    public int errorState = 0;
    /**
     * Stays empty unless onCreate gets non-empty HTML from the configuration; when non-empty it is
     * loaded in place of the URL.
     */
    public String htmlContent = "";


    /**
     * 打开选择文件窗口
     */
    public final void openFileChooser() {
        // The chooser result comes back to onActivityResult under FILE_CHOOSER_RESULT_CODE, which
        // matches it to the pending fileChooserCallback.
        Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 144));
        intent.addCategory(Base64DecryptUtils.decrypt(new byte[]{}, 219));
        intent.setType(HexDecryptUtils.decrypt(new byte[]{}, 217));
        startActivityForResult(Intent.createChooser(intent, HexDecryptUtils.decrypt(new byte[]{}, 164)), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * 执行文件选择回调
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param intent 选择的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogWriter.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 220),  Base64DecryptUtils.decrypt(new byte[]{}, 85) + requestCode + HexDecryptUtils.decrypt(new byte[]{}, 87));
        // Only RESULT_OK and RESULT_CANCELED answer the callback; any other result code returns
        // early and leaves the callback pending.
        if (resultCode == RESULT_OK) {
            //选择文件
            if (requestCode != FILE_CHOOSER_RESULT_CODE || fileChooserCallback == null) {
                return;
            }
            // A success result with no Intent still answers the callback, with a one-element array
            // that holds null.
            Uri uri = (intent == null ? null : intent.getData());
            fileChooserCallback.onReceiveValue(new Uri[]{uri});
        } else if (resultCode == RESULT_CANCELED) {
            if (fileChooserCallback == null) {
                return;
            }
            // Passing null tells the WebView the chooser was dismissed, so the page's file input
            // can be used again.
            fileChooserCallback.onReceiveValue(null);
        } else {
            return;
        }
        // Reached only after the callback has been answered; clearing it stops a later result from
        // answering the same callback twice.
        fileChooserCallback = null;
    }

    /**
     * 判断返回键
     */
    @Override
    public void onBackPressed() {
        // Finishes straight away and never steps back through the WebView history; onKeyDown and
        // the close button both end here.
        finish();
    }

    /*
     * 客户端
     * */
    public class WebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            LogWriter.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 233));
            // The spinner hides on every finish; the error panel also comes back if an earlier
            // legacy error set errorState, because only the title click resets it to 0.
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            if (errorState == 1) {
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogWriter.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 225), HexDecryptUtils.decrypt(new byte[]{}, 29));
            // Dereferenced without a null check, so onCreate must have found the ny6 view before
            // any load starts.
            loadingLayout.setVisibility(View.GONE);

            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogWriter.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 144), HexDecryptUtils.decrypt(new byte[]{}, 30) + description);
            LogWriter.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 212), HexDecryptUtils.decrypt(new byte[]{}, 142) + failingUrl);
            //加载错误页面
            errorState = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                // Two loads are issued in turn, the first into the callback's view and the second
                // into the activity's webView field, which here is the same WebView.
                view.loadUrl(Base64DecryptUtils.decrypt(new byte[]{}, 103));
                webView.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 75) + HexDecryptUtils.decrypt(new byte[]{}, 26));
            }
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (error != null) {
                LogWriter.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 200), HexDecryptUtils.decrypt(new byte[]{}, 121) + error.getErrorCode() + Base64DecryptUtils.decrypt(new byte[]{}, 205) + error.getDescription());
            }

            if (request != null) {
                LogWriter.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 40), Base64DecryptUtils.decrypt(new byte[]{}, 253) + request.getUrl());
                LogWriter.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 185), HexDecryptUtils.decrypt(new byte[]{}, 253) + request.getMethod());
                for (Map.Entry<String, String> entry : request.getRequestHeaders().entrySet()) {
                    LogWriter.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 32), Base64DecryptUtils.decrypt(new byte[]{}, 168) + entry.getKey() + HexDecryptUtils.decrypt(new byte[]{}, 176) + entry.getValue());
                }
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            LogWriter.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 23), HexDecryptUtils.decrypt(new byte[]{}, 60));
            // The SDK check guards the getters that need API 21, so older devices log only the
            // first line.
            if (errorResponse != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                LogWriter.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 113), Base64DecryptUtils.decrypt(new byte[]{}, 253) + errorResponse.getStatusCode());
                LogWriter.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 224) + errorResponse.getReasonPhrase());
            }
            if (request != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                LogWriter.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 250), HexDecryptUtils.decrypt(new byte[]{}, 85) + request.getUrl());
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogWriter.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 34), Base64DecryptUtils.decrypt(new byte[]{}, 236) + error.getPrimaryError());
        }

        /**
         * 拦截以指定方式打开的网址
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogWriter.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 157), HexDecryptUtils.decrypt(new byte[]{}, 101) + url);

            // The error panel is hidden for every navigation, whether or not the WebView ends up
            // loading the URL itself.
            loadingLayout.setVisibility(View.GONE);

            // URLs with either prefix return false, so the WebView loads them in place; anything
            // else is handed to another activity.
            if (url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 160)) || url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 252))) {
                return false;
            }

            try {
                Uri uri = Uri.parse(url);
                Intent intent =new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 45), uri);
                // Returning true means the WebView does not load the URL itself.
                startActivity(intent);
                return true;
            } catch (Exception e) {
                // If starting the activity throws, for example because no app handles the action,
                // false lets the WebView try to load the URL itself.
                return false;
            }
        }
    }

    /**
     * 浏览器
     */
    public class ChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            LogWriter.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 87), HexDecryptUtils.decrypt(new byte[]{}, 120) + message);
            // The title and button text use the first pair of strings when the device language
            // matches the compared code, and the second pair otherwise.
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            String title = Base64DecryptUtils.decrypt(new byte[]{}, 34);
            String positiveButtonText = HexDecryptUtils.decrypt(new byte[]{}, 18);
            String language = getResources().getConfiguration().locale.getLanguage();
            if (!language.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 180))) {
                title = HexDecryptUtils.decrypt(new byte[]{}, 203);
                positiveButtonText = HexDecryptUtils.decrypt(new byte[]{}, 38);
            }
            b.setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positiveButtonText, null);
            // Consuming every key, Back included, together with setCancelable(false) means the
            // dialog closes only through its button.
            b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    LogWriter.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 69), Base64DecryptUtils.decrypt(new byte[]{}, 91) + keyCode + Base64DecryptUtils.decrypt(new byte[]{}, 115) + event);
                    return true;
                }
            });
            b.setCancelable(false);
            b.create().show();
            // The alert is confirmed as soon as the dialog is shown, so the page's alert() returns
            // without waiting for the user to tap the button.
            result.confirm();
            // Returning true stops the WebView from showing its own alert dialog as well.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogWriter.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 138), HexDecryptUtils.decrypt(new byte[]{}, 205) + newProgress);
            // Overwritten on every callback, so the field only holds the most recent value.
            loadProgress = newProgress;

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogWriter.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 186), HexDecryptUtils.decrypt(new byte[]{}, 220) + title);
            //已设置标题
            final String titleStr = getIntent().getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 19));
            //显示标题
            TextView tv = findViewById(R.id.tl5);
            // A title supplied in the Intent, which onCreate has already shown in this view, wins;
            // the page title is used only when the extra is missing or empty.
            if (titleStr == null || titleStr.length() == 0) {
                tv.setText(title);
            }
        }

        /**
         * 文件选择对话框
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            LogWriter.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 128), Base64DecryptUtils.decrypt(new byte[]{}, 237));
            // A chooser request made while another is pending replaces the older callback, which
            // then never gets an answer.
            fileChooserCallback = filePathCallback;
            WebViewActivity.this.openFileChooser();
            // Returning true promises the WebView that filePathCallback will be invoked later,
            // which onActivityResult does.
            return true;
        }
    }

    public void onCloseButtonClick(View view) {
        // Goes through onBackPressed, which just finishes the activity.
        onBackPressed();
    }

    public void onFreegetButtonClick(View view) {
        // Result code 2 is set without data, which is the same code giveReward uses.
        setResult(2);
        finish();
    }


    /**
     * Registered in onCreate only when a URL is loaded, so only remote pages can call these
     * methods; they run on a WebView background thread and not on the UI thread.
     */
    public final class JsBridge {

        @JavascriptInterface
        public void goback() {
            onBackPressed();
        }

        @JavascriptInterface
        public void openWeb(String url) {
            String action = Base64DecryptUtils.decrypt(new byte[]{}, 59);
            // Failures to parse or start the activity are swallowed, so the page gets no signal
            // either way.
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(action, uri);
                startActivity(intent);
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void giveReward(String id) {
            Intent it = new Intent();
            it.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 75), id);
            // Sets result code 2 with the id but does not finish; the caller sees it only when the
            // activity ends, and any later setResult call replaces it.
            setResult(2, it);
        }

        @JavascriptInterface
        public void jumpTo(String tabName) {
            Intent it = new Intent();
            it.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 50), tabName);
            // Result code 3 carries the tab name, and it also replaces any result that was set
            // earlier.
            setResult(3, it);
        }

    }


    /**
     * Shows a confirmation before queueing a download; confirmDialog being non-null means a dialog
     * is already on screen.
     */
    public class DownloadHandler implements DownloadListener {
        public String downloadUrl;
        public Dialog confirmDialog;

        public final void showDownloadDialog(String url) {
            // Always updated, so if a second download starts while the dialog is open, confirming
            // downloads the newer URL and no second dialog appears.
            downloadUrl = url;
            if (confirmDialog == null) {
                String title = Base64DecryptUtils.decrypt(new byte[]{}, 121);
                String message = HexDecryptUtils.decrypt(new byte[]{}, 6);
                String confirmText = HexDecryptUtils.decrypt(new byte[]{}, 115);
                String cancelText = HexDecryptUtils.decrypt(new byte[]{}, 55);
                String language = getResources().getConfiguration().locale.getLanguage();
                // The same language check used elsewhere picks between two sets of dialog strings.
                if (!language.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 115))) {
                    title = HexDecryptUtils.decrypt(new byte[]{}, 136);
                    message = Base64DecryptUtils.decrypt(new byte[]{}, 93);
                    confirmText = HexDecryptUtils.decrypt(new byte[]{}, 33);
                    cancelText = HexDecryptUtils.decrypt(new byte[]{}, 139);
                }

                confirmDialog = new AlertDialog.Builder(WebViewActivity.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitDownload(downloadUrl);
                                // All three exits (confirm, cancel button, and cancel by Back)
                                // clear confirmDialog so the next download builds a fresh dialog.
                                confirmDialog = null;
                            }
                        })
                        .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                confirmDialog = null;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                confirmDialog = null;
                            }
                        })
                        .show();
                // Touches outside do not close the dialog, but Back still cancels it and goes
                // through onCancel.
                confirmDialog.setCanceledOnTouchOutside(false);
            }
        }

        public final void submitDownload(String url) {
            // Of the fields set on ItemData, only category (the URL) and author (the display name)
            // are read below.
            ItemData item = new ItemData();
            item.pageEnd = 0;
            item.sortOrder = 0;
            item.readCount = 1;
            String language = getResources().getConfiguration().locale.getLanguage();
            // The task name is localised with the same language check as the dialogs.
            item.author = Base64DecryptUtils.decrypt(new byte[]{}, 80);
            if (!language.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 179))) {
                item.author = Base64DecryptUtils.decrypt(new byte[]{}, 118);
            }
            item.category = url;
            item.flags = 0;
            DownloadManager2 manager = DownloadManager2.getInstance(WebViewActivity.this);
            DownloadManager2.TaskInfo taskInfo = new DownloadManager2.TaskInfo(item.category);
            taskInfo.setName(item.author);
            // The extra joins a fixed prefix with the current time in milliseconds, so each queued
            // task gets a different extra even for the same URL.
            taskInfo.setExtra(HexDecryptUtils.decrypt(new byte[]{}, 10) + System.currentTimeMillis());
            manager.add(taskInfo);
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            showDownloadDialog(url);
        }
    }

    /**
     * 建立内容显示
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        // Sets up the views, then the settings, then chooses the content, and attaches the WebView
        // clients only when it falls back to the Intent URL.
        super.onCreate(savedInstanceState);
        getPackageName();
        int style = R.layout.ae4;
        setContentView(style);
        int id = R.id.j92;
        this.loadingView = (View) this.findViewById(id);
        loadingLayout = findViewById(R.id.ny6);
        titleView = findViewById(R.id.nws);
        // The error panel starts hidden, and WebClient callbacks later dereference this field
        // without null checks.
        loadingLayout.setVisibility(View.GONE);

        TextView loadingText = findViewById(R.id.loading_text_id);
        if (loadingText != null) {
            String language = getResources().getConfiguration().locale.getLanguage();
            // The loading text is replaced only when the device language differs from the compared
            // code; otherwise the layout text stays.
            if (!language.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 115))) {
                loadingText.setText(HexDecryptUtils.decrypt(new byte[]{}, 104));
            }
        }

        //WebView设置.
        webView = (WebView) findViewById(R.id.u8l);
        //背景色.
        webView.setBackgroundColor(Color.WHITE);
        WebSettings webSettings = webView.getSettings();
        //启用JavaScript脚本.
        webSettings.setJavaScriptEnabled(true);
        //启用DOM存储空间
        //开启本地DOM存储.
        webSettings.setDomStorageEnabled(true);
        //允许加载本地文件html  file协议
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Content and file access are allowed, but the two file-URL flags above keep file pages
        // from reaching other origins or other files.
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        //设置内嵌的视图缩放到屏幕的大小.
        webSettings.setUseWideViewPort(true);

        //设置排版.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //启动在弹出窗口.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //设置网页在加载的时候慢慢缩小直到宽度适合屏幕.
        webSettings.setLoadWithOverviewMode(true);

        //隐藏缩放按钮
        webSettings.setDisplayZoomControls(false);

        //http https
        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed content is blocked on API 21 and above; the setter does not exist on older
            // releases.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        //启用安全浏览
        if (Build.VERSION.SDK_INT >= 26) {
            webSettings.setSafeBrowsingEnabled(true);
        }

        //url mode title
        Intent it = getIntent();
        String url = it.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 65));
        String mode = it.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 72));
        String title = it.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 225));

        // One mode value locks the screen to portrait; a failure to set it is ignored.
        if (Base64DecryptUtils.decrypt(new byte[]{}, 188).equals(mode)) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {
            }

        }

        //只有指定标题才能放大缩小
        if (!TextUtils.isEmpty(title) && (title.equals(HexDecryptUtils.decrypt(new byte[]{}, 34)) || title.equals(Base64DecryptUtils.decrypt(new byte[]{}, 37)))) {
            webSettings.setBuiltInZoomControls(true);
        } else {
            //其他标题隐藏放大缩小的按钮
            webSettings.setBuiltInZoomControls(false);

        }



        //设置字体自适应大小
        int ori = this.getResources().getConfiguration().orientation;
        // The landscape branch does nothing, so text zoom is adjusted only in portrait.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //Landscape 横屏

        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            //Portrait 竖屏

            if (!TextUtils.isEmpty(title) && title.equals(HexDecryptUtils.decrypt(new byte[]{}, 253))) {
                final float sw = getResources().getDisplayMetrics().widthPixels; //获取屏幕宽度
                final float desh = 860.0f; //设计稿的器件参数宽
                // Scale is screen width over 860, rounded half up to two places, capped at 1.0,
                // then times 230; for example 720 px gives 0.8372, rounded to 0.84, so zoom is
                // 193.2, cast to 193, while 1080 px is capped at 1.0 and gives 230.
                BigDecimal sb = new BigDecimal(sw / desh); //用屏幕宽除设计稿宽
                double t1 = sb.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(); //保留2位
                double tz = 230;
                double t = tz;
                t1 = Math.min(t1, 1.0);
                t *= t1;
                webSettings.setTextZoom((int) t); //设置字体大小
            }

        }

        htmlContent = "";
        try {
            //按模式取配置键
            String urlKey;
            // The mode picks which configuration key to read; any other mode, or none, leaves the
            // key empty and skips the configuration lookup.
            if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 83), mode)) {
                urlKey = HexDecryptUtils.decrypt(new byte[]{}, 54);
            } else if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 14), mode)) {
                urlKey = Base64DecryptUtils.decrypt(new byte[]{}, 230);
            } else {
                urlKey = "";
            }

            LogWriter.debug(Base64DecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 73) + urlKey);
            if (!TextUtils.isEmpty(urlKey)) {
                // The mode key is first mapped through ConfigStore, and that result is the key
                // passed to ConfigLoader.
                urlKey = ConfigStore.getInstance(this).getValue(urlKey);

                String logTag = HexDecryptUtils.decrypt(new byte[]{}, 52);
                LogWriter.debug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 93) + urlKey);
                List<String> data = ConfigLoader.loadConfigList(LaunchManager.obtainInstance().getActiveContext(), "", urlKey);
                if (data != null && data.size() > 0) {
                    // Only the first list entry is used; unless the load state is 3 it is
                    // Base64-decoded twice.
                    htmlContent = data.get(0);
                    if (ConfigLoader.getLoadState() != 3) {
                        // If the decoding throws, the catch below leaves htmlContent holding the
                        // raw, undecoded entry.
                        htmlContent = Base64Util.decodeToString(Base64Util.decodeToString(data.get(0)));
                    }
                }
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }
        String msg_1 = HexDecryptUtils.decrypt(new byte[]{}, 138) + htmlContent.length();
        LogWriter.debug(HexDecryptUtils.decrypt(new byte[]{}, 40), msg_1);

        // Load order: configuration HTML first, then the Intent URL, otherwise a toast and finish.
        if (!TextUtils.isEmpty(htmlContent)) {
            //本地页面
            if(this.loadingView != null){
                this.loadingView.setVisibility(View.GONE);
            }
            // The configuration HTML is loaded with an empty base URL, and none of the WebView
            // clients or the JS bridge is attached on this path.
            webView.loadDataWithBaseURL("", htmlContent, HexDecryptUtils.decrypt(new byte[]{}, 21), Base64DecryptUtils.decrypt(new byte[]{}, 23), null);
        } else if (url != null) {
            //显示页面
            webView.loadUrl(url);
        } else {
            //没有可加载的地址
            String content;

            String language = getResources().getConfiguration().locale.getLanguage();
            if (language.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 247))) {
                content = Base64DecryptUtils.decrypt(new byte[]{}, 14);

            } else {
                content = HexDecryptUtils.decrypt(new byte[]{}, 165);
            }
            Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
            // finish() does not stop this method: the code below still sets the title listener and
            // the title view.
            finish();
        }

        //输出网址
        LogWriter.info(HexDecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 116) + url);
        //标题点击刷新
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300);
                animator.start();
                // Reloads only the Intent URL; after a legacy error it resets errorState so that
                // later page finishes stop showing the error panel.
                if (webView != null) {
                    loadingLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(url)) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        errorState = 0;
                        webView.loadUrl(url);
                    }
                }
            }
        });

        // WebClient, ChromeClient, the download listener and JsBridge are attached only when no
        // configuration HTML was loaded.
        if (TextUtils.isEmpty(htmlContent)) {
            //自定义客户端
            webView.setWebViewClient(new WebClient());
            //自定义浏览器
            webView.setWebChromeClient(new ChromeClient());
            //添加下载监听
            webView.setDownloadListener(new DownloadHandler());
            //添加JS接口
            webView.addJavascriptInterface(new JsBridge(), Base64DecryptUtils.decrypt(new byte[]{}, 68));

        }

        // The Intent title is shown now; ChromeClient.onReceivedTitle keeps it rather than the
        // page title.
        if (title != null) {
            //显示标题
            TextView tv = findViewById(R.id.tl5);
            tv.setText(title);
        }

        // Any mode removes the f6u button and gives the WebView full-size layout params placed
        // below eql with zero margins; nothing changes if the button is missing.
        if (mode != null) {
            //重新定义页面
            ImageButton btn = findViewById(R.id.f6u);
            if (btn != null) {
                ViewGroup rl = (ViewGroup) btn.getParent();
                if (rl != null) {
                    rl.removeView(btn);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.BELOW, R.id.eql);
                params.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(params);
            }

        }


    }



    /*
     * 返回键处理回调
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed to onBackPressed, so it closes the activity and never
        // goes back in the page history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
