/*
 * Opens WebViewActivity with a page URL in its start intent and checks how the activity handles
 * the page. It checks the URL it loads and its mixed-content setting, the results and finish its
 * JS bridge triggers, the confirmation asked before a download is handed to DownloadManager2, and
 * the file chooser's pick passed back to the page. JsBridge, DownloadHandler and ChromeClient are
 * inner classes, so each is created from the activity and called directly, as the WebView would.
 */
package com.garralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebSettings;

import com.android.lib.string.decrypt.HexDecryptUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.download.task.DownloadManager2;
import app.launcher.core.LaunchManager;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * The shadow WebView only records the URL it is asked to load, so nothing has to answer at
     * this address.
     */
    private static final String PAGE = "http://127.0.0.1:1/page.html";

    @Before
    public void startApp() {
        LaunchManager.obtainInstance().init(RuntimeEnvironment.getApplication());
    }

    private WebViewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 65), PAGE);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void opensTheGivenPageAndAnswersThroughItsJsBridge() {
        WebViewActivity activity = open();
        assertEquals(PAGE, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());

        WebViewActivity.JsBridge bridge = activity.new JsBridge();
        bridge.giveReward("gift-7");
        // Each bridge call overwrites the activity's result, so the codes are checked right after
        // each call.
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("gift-7", shadowOf(activity).getResultIntent().getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 75)));
        bridge.jumpTo("shop");
        assertEquals(3, shadowOf(activity).getResultCode());
        bridge.goback();
        assertTrue(activity.isFinishing());
    }

    /** A dialog closed with the back key asks again at the next download; confirming that one queues it. */
    @Test
    public void confirmedDownloadIsHandedToTheDownloadManager() {
        WebViewActivity activity = open();
        WebViewActivity.DownloadHandler downloads = activity.new DownloadHandler();
        downloads.onDownloadStart(PAGE + ".apk", "", "", "", 0);
        // cancel() is what the back key does. The looper run lets the dialog's dismissal finish
        // before the same download is tried again.
        ShadowAlertDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        downloads.onDownloadStart(PAGE + ".apk", "", "", "", 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        boolean queued = false;
        // The task id isn't known here, so any queued task with this URL counts.
        for (DownloadManager2.TaskInfo task : DownloadManager2.getInstance(activity).tasks.values()) {
            queued |= (PAGE + ".apk").equals(task.url);
        }
        assertTrue(queued);
    }

    @Test
    public void fileChooserResultGoesBackToThePage() {
        WebViewActivity activity = open();
        android.net.Uri[][] received = new android.net.Uri[1][];
        activity.new ChromeClient().onShowFileChooser(activity.webView, value -> received[0] = value, null);
        // The chooser is started for a result, and the test feeds the pick back with that same
        // request code.
        assertEquals(36865, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        android.net.Uri picked = android.net.Uri.parse("content://files/1");
        activity.onActivityResult(36865, android.app.Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, received[0][0]);
    }
}
