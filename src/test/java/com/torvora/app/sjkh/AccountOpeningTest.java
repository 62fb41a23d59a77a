package com.torvora.app.sjkh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evtanix.android.component.SdkManagerParent;
import com.evtanix.plat.android.StandIn;
import com.obrito.lib.core.jsbridge.JsBridgeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.landania.passguard.PassGuardEdit;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.solneria.ocr.bankcard.BankScanActivity;
import com.obrito.module.anychat.activity.VideoActivity;
import com.torvora.app.sjkh.ui.FaceCamera2Activity;
import com.torvora.app.sjkh.ui.SingleVideo2Activity;
import com.torvora.app.sjkh.ui.SingleViewoPreivewActivity;
import android.content.DialogInterface;
import org.robolectric.shadows.ShadowAlertDialog;
import unnamed.ServiceLocator2;

/** The PassGuard native library stands in as a no-op load: the popup's package is instrumented. */
@RunWith(RobolectricTestRunner.class)
public class AccountOpeningTest {

    @After
    public void tearDown() {
        StandIn.stop();
        SingleVideo2Activity.videoUploadUrl = null;
    }

    /** The account-opening key opens the CRH page; its password call opens the secure keyboard. */
    private MainActivity openAccountPage() {
        // a jump link of the home grid with the account-opening key
        com.evtanix.plat.android.Hexin hexin = StandIn.startApp();
        assertTrue(com.evtanix.android.component.function.edit.JumpUtils.jump(hexin,
                "client.html?action=ymtz^webid=opencrhsdk", "开户"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("type", -1));
        MainActivity page = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().startsWith(page.getString(R.string.crh_sdk_kh_url) + "?type=0"));
        return page;
    }

    @Test
    public void aPasswordTypedOnTheSecureKeyboardIsShownMaskedAndGoesBackEncrypted() {
        MainActivity page = openAccountPage();
        JsBridgeManager.getInstance().call(page.webView,
                "{\"method\":\"openPassGuard\",\"args\":[\"1\",\"请输入交易密码\",\"onPassword\"]}");
        PassGuardEdit edit = page.passGuardWindow.passGuardEdit;
        assertTrue(PassGuardEdit.getKeyBoard(edit).isShowing());
        for (String key : new String[]{"1", "3", "5", "7", "9", "0", "backspace", "2"}) {
            PassGuardEdit.getKeyBoard(edit).getContentView().findViewWithTag(key).performClick();
        }
        assertEquals("******", edit.getText().toString());
        page.passGuardWindow.sureBtn.performClick();
        String js = shadowOf(page.webView).getLastEvaluatedJavascript();
        // RSA with the 1024-bit key: 128 bytes, 256 hex digits
        assertTrue(js, js.matches("onPassword\\(\"[0-9A-F]{256}\",\"[0-9A-F]{32}\"\\);"));
    }

    @Test
    public void anAlipayOrderOfThePageEndsUnpaid() {
        MainActivity page = openAccountPage();
        JsBridgeManager.getInstance().call(page.webView,
                "{\"method\":\"aliPay\",\"args\":[\"KH20261214001\",\"5.00\",\"onPay\"]}");
        assertTrue(StandIn.waitFor(() -> "onPay(\"0\");".equals(shadowOf(page.webView).getLastEvaluatedJavascript())));
    }

    /** The video screen itself needs the AnyChat R ids pinned (res/values/public.xml). */
    @Test
    public void theVideoWitnessCallOpensTheAnyChatScreenForTheRoom() {
        MainActivity page = openAccountPage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        JsBridgeManager.getInstance().call(page.webView, "{\"method\":\"startSVideo\",\"args\":"
                + "[\"guid-1\",1,1,\"880001\",\"9001\",\"video-desk\",\"8906\",\"77\",\"onVideo\"]}");
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(9001, video.getIntExtra("empId", 0));
        assertEquals(77, video.getIntExtra("roomId", 0));
        assertEquals("video-desk", video.getStringExtra("videoServer"));
    }

    @Test
    public void theFacePhotoIsTakenWithTheFrontCameraAndSentToThePage() {
        MainActivity page = openAccountPage();
        JsBridgeManager.getInstance().call(page.webView, "{\"method\":\"takePictures\",\"args\":[3,\"onPhoto\"]}");
        Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
        FaceCamera2Activity shot = Robolectric.buildActivity(FaceCamera2Activity.class, camera).setup().get();
        shot.take.performClick();
        assertTrue(StandIn.waitFor(shot::isFinishing));
        shadowOf(page).receiveResult(camera, shadowOf(shot).getResultCode(), shadowOf(shot).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(shot).getResultCode());
        assertTrue(shadowOf(page.webView).getLastEvaluatedJavascript().startsWith("onPhoto(\""));
    }

    @Test
    public void theRecordedVideoIsPreviewedAndUploadedToTheAddressThePageGave() throws Exception {
        MainActivity page = openAccountPage();
        java.io.File video = new java.io.File(page.getCacheDir(), "single.mp4");
        java.nio.file.Files.write(video.toPath(), new byte[2048]);
        String upload = page.getString(R.string.crh_sdk_kh_url).replace("/kh/", "/video/upload");
        JsBridgeManager.getInstance().call(page.webView,
                "{\"method\":\"pushUploadAddr\",\"args\":[\"" + upload + "\",\"t1\",\"880001\",\"task-9\"]}");
        JsBridgeManager.getInstance().call(page.webView,
                "{\"method\":\"openPreviewVideo\",\"args\":[\"" + video.getPath() + "\"]}");
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        SingleViewoPreivewActivity preview = Robolectric.buildActivity(SingleViewoPreivewActivity.class, intent).setup().get();
        preview.usedButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StandIn.waitFor(preview::isFinishing));
        shadowOf(page).receiveResult(intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        String js = shadowOf(page.webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("onUploadVideo(") && js.contains("\"errorNo\":0") && js.contains("2048"));
    }

    @Test
    public void theBankCardScanAnswersThePageWithTheCardHeldToTheCamera() {
        MainActivity page = openAccountPage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        JsBridgeManager.getInstance().call(page.webView, "{\"method\":\"bankCardManagement\",\"args\":[]}");
        BankScanActivity scanner = Robolectric.buildActivity(BankScanActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertTrue(StandIn.waitFor(scanner::isFinishing));
        assertEquals("onBankCard({\"number\":\"6222021234567890128\",\"bank\":\"工商银行\",\"type\":\"借记卡\"});",
                shadowOf(page.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void theVideoWitnessEndsWithTheAgentsVerdict() {
        MainActivity page = openAccountPage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        JsBridgeManager.getInstance().call(page.webView, "{\"method\":\"startSVideo\",\"args\":"
                + "[\"guid-1\",1,1,\"880001\",\"9001\",\"video-desk\",\"8906\",\"77\",\"onVideo\"]}");
        AnyChatCoreSDK desk = AnyChatCoreSDK.getInstance(page);
        desk.setAgent(9001);
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, shadowOf(page).getNextStartedActivity())
                .setup().get();
        assertTrue(StandIn.waitFor(() -> desk.getRoomId() == 77));
        assertTrue(StandIn.waitFor(() -> desk.GetCameraState(-1) == 2));   // the own camera is on
        desk.agentSays("请出示身份证");
        assertTrue(StandIn.waitFor(() -> "请出示身份证".equals(video.videoManager.mVideoMessage.getText().toString())));
        desk.agentSays("unverified");
        assertTrue(StandIn.waitFor(video::isFinishing));
        assertTrue(StandIn.waitFor(() -> "APP_video.finishVideo(3)".equals(shadowOf(page.webView).getLastEvaluatedJavascript())));
    }
}
