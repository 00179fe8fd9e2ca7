/*
 * Opens SurveyActivity on a survey URL and follows what it reports to ResultDispatcher's callback
 * when paused. It reports true once the page's bridge has called showDescription, nothing while
 * the activity merely goes to the background, and false when it is finished without an answer.
 */
package com.talrora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;

import com.android.lib.string.decrypt.HexDecryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.ads.bridge.ResultDispatcher;

@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {

    private static final String SURVEY = "http://127.0.0.1:1/survey.html";

    @Test
    public void surveyPageAnswersThroughTheResultDispatcher() {
        List<Boolean> results = new ArrayList<>();
        // The callback collects every result, so the list checks both how many were reported and
        // their values.
        ResultDispatcher.getInstance().setCallback(results::add);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyActivity.class);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 228), SURVEY);
        ActivityController<SurveyActivity> controller = Robolectric.buildActivity(SurveyActivity.class, intent).setup();
        SurveyActivity survey = controller.get();
        assertEquals(SURVEY, shadowOf(survey.webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, survey.webView.getSettings().getMixedContentMode());

        // Called directly, as the page's script would call the bridge.
        survey.new JsBridge().showDescription("");
        controller.pause();
        // A single true means no false is reported alongside the answer.
        assertEquals(List.of(true), results);
    }

    @Test
    public void leavingWithoutAnAnswerReportsNoResult() {
        List<Boolean> results = new ArrayList<>();
        ResultDispatcher.getInstance().setCallback(results::add);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyActivity.class);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 228), SURVEY);
        ActivityController<SurveyActivity> controller = Robolectric.buildActivity(SurveyActivity.class, intent).setup();
        // the app goes to the background for a moment: the survey is still open
        controller.pause().resume();
        assertEquals(List.of(), results);

        // Calling finish() before pause turns this pause into leaving the survey, which reports
        // false.
        controller.get().finish();
        controller.pause();
        assertEquals(List.of(false), results);
    }
}
