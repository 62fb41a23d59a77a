/*
 * A page that reads QR codes from the camera or from a picked photo and opens valid web links in a
 * browser frame. When the page view inflates, it finds the scan view, registers itself for torch
 * changes and configures the shared image picker and scan helper singletons; onRemove releases the
 * helper and detaches the torch listener. The title bar's right button asks for storage read
 * permission and opens the album only when it is granted. Results reach QrCodeAnalyzeCallback,
 * which accepts only http or https web URLs and shows a toast otherwise.
 */
package com.evtanix.android.component.firstpage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.runtimepermission.PermissionRequestHelper;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.imagepickerlib.loader.GlideImageLoader;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.qrcodelib.view.QRCodeScanView;

import java.util.regex.Matcher;

import unnamed.ClientHtmlJumper;
import unnamed.ImagePicker;
import unnamed.QrCodeAlbumHelper;
import unnamed.QrCodeAnalyzeListener;
import unnamed.QrCodeScanHelper;
import unnamed.RuntimeParam;
import unnamed.StatisticsUtil;
import unnamed.TitleStruct;
import unnamed.ToastUtil;

/**
 * 二维码扫描页面
 */
public class QrCodeScanPage extends LinearLayout implements Component, ComponentContainer, QRCodeScanView.TorchStatusChangeListener {
    public QrCodeScanPage(Context context) {
        super(context);
    }

    /**
     * Text of the title bar's right button, which opens the photo album.
     */
    public static final String TITLE_BAR_RIGHT_BUTTON_NAME = "照片";
    /**
     * Title passed to the browser frame that shows a scanned link.
     */
    public static final String WEB_VIEW_DEFAULT_TITLE = "扫描结果";

    /**
     * Set in onPageFinishInflate and null before that, which is why onRemove checks it.
     */
    public QRCodeScanView qrCodeScanView;

    public QrCodeScanPage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void parseRuntimeParam(RuntimeParam runtimeParam) {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public TitleStruct getTitleStruct() {
        // A new TitleStruct, with a new button and listener, is built on every call.
        return createTitleStruct();
    }

    public TitleStruct createTitleStruct() {
        TitleStruct title = new TitleStruct();
        Button photoBtn = (Button) TitleBarViewBuilder.createTextButton(getContext(), TITLE_BAR_RIGHT_BUTTON_NAME);
        photoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent(v.getContext(), R.array.event_scan_qrcode_photo);

                // The activity from MiddlewareProxy both hosts the permission request and supplies
                // the denial notice text.
                final Activity activity = MiddlewareProxy.getHexin();
                PermissionRequestHelper.requestPermission(activity, //
                        Manifest.permission.READ_EXTERNAL_STORAGE, //
                        activity.getString(R.string.permission_accessphoto_denied_notic), //
                        new PermissionRequestHelper.PermissionCallback() {
                            @Override
                            public void granted() {
                                // The album opens only after read permission is granted; a denial
                                // does nothing here.
                                QrCodeAlbumHelper.openAlbum(getContext());
                            }

                            @Override
                            public void deny() {
                            }
                        });
            }
        });
        title.setRightView(photoBtn);
        return title;
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Releases the shared scan helper that initQrCode configured.
        QrCodeScanHelper.getInstance().release();
        if (qrCodeScanView != null) {
            qrCodeScanView.removeTorchStatusChangeListener();
        }
    }

    /**
     * 页面view创建完成时回调
     *
     * @param controller
     */
    @Override
    public void onPageFinishInflate(HXUIController controller) {
        // The layout must contain a QRCodeScanView with this id; the page then listens for torch
        // toggles.
        qrCodeScanView = (QRCodeScanView) findViewById(R.id.qrcode_scan_view);
        qrCodeScanView.setTorchStatusChangeListener(this);
        initImagePicker();
        initQrCode();
    }

    /**
     * 选择图片初始化
     */
    private void initImagePicker() {
        // The picker is a shared instance, so these settings are applied again each time this page
        // inflates and also affect other users of it.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(false)  //显示拍照按钮
                .setMultiSelect(false) // 多选和单选
                .setCrop(false)        //允许裁剪
                .setSelectLimit(1);    //选中数量限制
    }

    /**
     * 二维码初始化
     */
    private void initQrCode() {
        // Each inflation installs a new QrCodeAnalyzeCallback tied to this page's context.
        QrCodeScanHelper.getInstance()
                .setAnalyzeEnabled(true) // 设置是否进行解析
                .setAnalyzeCallback(new QrCodeAnalyzeCallback());
    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onTorchStatusChanged(boolean torchOn) {
        // Logged on every toggle, whether the torch turned on or off.
        StatisticsUtil.onEvent(getContext(), R.array.event_scan_qrcode_flashlight);
    }

    /**
     * 扫描结果回调
     */
    public class QrCodeAnalyzeCallback implements QrCodeAnalyzeListener {

        private void showToast(String msg) {
            ToastUtil.makeText(getContext(), msg, 0).show();
        }

        @Override
        public void onAnalyzeSuccess(String msg, int codeType) {
            // matches requires the whole string to be a web URL. A bare host without a scheme can
            // pass WEB_URL but fails the prefix check, so it is rejected with a toast.
            Matcher matcher = Patterns.WEB_URL.matcher(msg);
            if (!matcher.matches() || !(msg.startsWith("http://") || msg.startsWith("https://"))) {
                showToast("非法链接地址");
                return;
            }
            // The scanner page is popped before the result opens in the browser frame, so back
            // does not return to it (popped after, it took the browser page).
            MiddlewareProxy.getUiManager().navigateBack();
            ClientHtmlJumper.openBrowserFrame(msg, WEB_VIEW_DEFAULT_TITLE, 2804);
        }

        @Override
        public void onAnalyzeFailed(int reason) {
            // Only reason 1 shows a toast; every other reason is ignored.
            switch (reason) {
                case 1:
                    showToast("识别失败");
                    break;
                default:
                    break;
            }
        }
    }

}
