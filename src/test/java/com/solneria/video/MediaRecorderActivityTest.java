/*
 * Follows the video-statement flow from the web container to MediaRecorderActivity and back. A
 * startVideo message opens the recorder with a statement built from the client and fund names. Two
 * preview frames pass the face check and enable recording, and finishing the recording shows a
 * submit button. Submitting must send JavaScript with submit 1 and clear the pending upload
 * callback, and an uploadVideoResult message then closes the recorder.
 */
package com.solneria.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.StandIn;
import com.solneria.core.JHWebActivity;
import com.solneria.core.JHWebView;
import com.solneria.util.webview.JHJavaScriptInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaRecorderActivityTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void theContainersVideoCommandRecordsAStatementThatPassesTheFaceCheckAndIsSubmitted() {
        Hexin hexin = StandIn.startApp();
        JHWebActivity.startActivity(hexin, "/fund/buy");
        JHWebActivity web = Robolectric.buildActivity(JHWebActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // the page's video input waits for the recording
        web.jhWebView.getJhWebChromeClient().openFileChooser(uri -> { }, "video/*");
        ((JHJavaScriptInterface) shadowOf(web.jhWebView).getJavascriptInterface(JHWebView.JS_NAME)).sendApp(
                "{\"id\":\"v1\",\"type\":\"startVideo\",\"data\":{\"clientname\":\"张明\",\"fundname\":\"金汇稳健1号\"}}");
        assertTrue(StandIn.waitFor(() -> shadowOf(web).peekNextStartedActivity() != null));
        Intent intent = shadowOf(web).getNextStartedActivity();
        MediaRecorderActivity recorder = Robolectric.buildActivity(MediaRecorderActivity.class, intent).setup().get();
        assertTrue(recorder.tvContext.getText().toString().contains("本人张明已阅读金汇稳健1号"));

        // preview frames go to the face check (the first one sets it up)
        recorder.cameraUtils.onPreviewFrame(new byte[]{1, 2, 3}, null);
        recorder.cameraUtils.onPreviewFrame(new byte[]{1, 2, 3}, null);
        assertEquals("人脸识别成功，请开始录制", recorder.tvIsFace.getText().toString());
        assertTrue(recorder.btnRecord.isEnabled());

        // Calls the recording-complete callback directly instead of driving a real recording.
        recorder.recordCompletionCallBack();
        assertEquals(View.VISIBLE, recorder.btnSubmit.getVisibility());
        recorder.btnSubmit.performClick();
        assertTrue(shadowOf(web.jhWebView).getLastEvaluatedJavascript().contains("\"submit\":1"));
        assertNull(JHWebActivity.getUploadMsg());
        ((JHJavaScriptInterface) shadowOf(web.jhWebView).getJavascriptInterface(JHWebView.JS_NAME)).sendApp(
                "{\"id\":\"v2\",\"type\":\"uploadVideoResult\",\"data\":{\"success\":true}}");
        assertTrue(StandIn.waitFor(recorder::isFinishing));
    }
}
