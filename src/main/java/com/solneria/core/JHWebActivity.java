/*
 * Hosts a JHWebView full screen and loads the URL passed in the intent extras after passing it and
 * the params through resetUrl. In onCreate it registers itself in JHWebInterfaceManager as the
 * single activity callback and as the web chrome client's callback, so page file inputs reach
 * fileChose or fileChose5. Audio requests are answered at once with a URI for the RecordManager
 * file. Other non-video types open a bottom dialog offering camera or gallery. The page's
 * ValueCallback is parked in mUploadMessage or mUploadMessageForAndroid5 until onActivityResult
 * matches the request code, delivers the result and clears the field. The camera path also stores
 * its target URI in uri. The Handler drives the progress bar from web view messages, and the back
 * key walks web history before finishing.
 */
package com.solneria.core;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.solneria.util.dialog.BottomDialog;
import com.solneria.util.fileUtil.DiskFileUtil;
import com.solneria.util.permission.OnBasePermissionGrantedListener;
import com.solneria.util.permission.PermissionManager;
import com.solneria.util.record.RecordManager;
import com.solneria.util.util.AndroidUtil;
import com.solneria.util.webview.WebChromeClientCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@Keep
public class JHWebActivity extends FragmentActivity implements JHActivityCallBack, WebChromeClientCallBack {
  /**
   * Request codes for the four startActivityForResult paths; onActivityResult dispatches on them,
   * so they must stay distinct.
   */
  public static final int FILECHOOSER_RESULTCODE = 1;
  public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
  public static final int REQUEST_TAKE_PHOTO_CODE = 3;
  public static final int REQUEST_TAKE_PHOTO_CODE_FOR_ANDROID_5 = 4;

  public static final String TYPE_TAKE_PHOTO = "拍照";
  public static final String TYPE_CHOOSE_PHOTO = "相册";
  /**
   * Dialog labels; they equal TYPE_TAKE_PHOTO and TYPE_CHOOSE_PHOTO so the click switch matches
   * them, and any other item falls to the default branch, which answers null.
   */
  public String[] messageArray = {"拍照", "相册"};

  // 老版本打开文件
  public static final int OPEN_FILE_TYPE_OLD = 1;
  // 新版本打开文件
  public static final int OPEN_FILE_TYPE_NEW = 2;

  /**
   * Target URI of the latest takePhoto call, returned to the page when the camera reports
   * RESULT_OK.
   */
  public Uri uri;
  public JHWebView jhWebView;
  public HashMap<String, Object> params;
  public String loadUrl;
  /**
   * Held between the dialog click and onActivityResult, then set to null after delivery so each
   * callback is answered once.
   */
  public ValueCallback<Uri> mUploadMessage; // Android 5.0以下使用
  public ValueCallback<Uri[]> mUploadMessageForAndroid5; // Android 5.0以上使用

  /**
   * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as an application context, start this
   * screen.
   */
  public static void startActivity(Context context, String url) {
    startActivity(context, url, null);
  }

  public static void startActivity(Context context, String url, HashMap<String, Object> params) {
    Intent intent = new Intent(context, JHWebActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("url", url);
    intent.putExtra("params", params);
    context.startActivity(intent);
  }

  /**
   * These static setters and getters share uploadMsg and uploadMsgs across all instances; the
   * video branches of fileChose and fileChose5 store callbacks here.
   */
  public static void setUploadMsg(ValueCallback<Uri> uploadMsg) {
    JHWebActivity.uploadMsg = uploadMsg;
  }

  public static void setUploadMsgs(ValueCallback<Uri[]> uploadMsgs) {
    JHWebActivity.uploadMsgs = uploadMsgs;
  }


  public static ValueCallback<Uri> getUploadMsg() {
    return uploadMsg;
  }

  public static ValueCallback<Uri[]> getUploadMsgs() {
    return uploadMsgs;
  }

  public static ValueCallback<Uri> uploadMsg;

  public static ValueCallback<Uri[]> uploadMsgs;

  public WebViewProgressBar proBar;

  @Override
  public JHWebActivity getActivityInstance() {
    return this;
  }

  @Override
  public void changeOrientation(String ori) {
    // Only the exact strings "portrait" and "landscape" are acted on; any other value, including
    // null, leaves the orientation unchanged.
    if ("portrait".equals(ori)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    } else if ("landscape".equals(ori)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
  }

  @Override
  public void fileChose(ValueCallback<Uri> uploadMsg, String acceptType) {
    // acceptType is dereferenced directly, so this path needs a non-null value.
    if (acceptType.equals("audio/*")) {//单纯音频操作
      // getAudioUri returns null if building the file URI threw, and that null is passed straight
      // to the page.
      uploadMsg.onReceiveValue(getAudioUri());
    } else if (acceptType.equals("video/*")) {// 单纯视频操作
      // No chooser is opened for video; the callback is only parked in the static field for later
      // retrieval through getUploadMsg.
      JHWebActivity.uploadMsg = uploadMsg;
    } else {
      openFileChooserImpl(uploadMsg, acceptType);
    }
  }

  @Override
  public void fileChose5(ValueCallback<Uri[]> uploadMsgs, String[] acceptType) {
    if (acceptType != null && acceptType.length > 0 && acceptType[0].equals("audio/*")) {//单纯音频操作
      uploadMsgs.onReceiveValue(new Uri[]{getAudioUri()});
    } else if (acceptType != null && acceptType.length > 0 && acceptType[0].equals("video/*")) {
      JHWebActivity.uploadMsgs = uploadMsgs;
    } else {
      openFileChooserImplForAndroid5(uploadMsgs, acceptType);
    }
  }

  @Override
  public void finishActivity(String title, Map<String, Object> params) {
    // The title and params are ignored; the call only finishes this activity.
    finish();
  }

  /**
   * Message 80002 resets the bar to 0 and starts it, and 80003 finishes it; both check proBar
   * because onDestroy sets it to null.
   */
  public Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 80002:
          if (proBar != null) {
            proBar.setProgress(0);
            proBar.startProgress();
          }
          break;
        case 80003:
          if (proBar != null) {
            proBar.finishProgress();
          }
          break;
      }
    }
  };


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The status bar color is applied before setContentView.
    AndroidUtil.setWindowStatusBarColor(this, JHWebViewManager.getInstance().getStatusBarColor());
    setContentView(R.layout.solneria_sdk_activity_jh_webview);
    jhWebView = findViewById(R.id.web_jh);
    proBar = findViewById(R.id.pro_bar);
    proBar.setBackgroundColor(getResources().getColor(R.color.C1));
    // Registration happens before loadUrl, so callbacks fired while the first page loads already
    // reach this activity.
    jhWebView.setOpenNewPage(false);
    JHWebInterfaceManager.getInstance().setJhActivityCallBack(this);
    jhWebView.setHandler(handler);
    jhWebView.getJhWebChromeClient().setWebChromeClientCallBack(this);

    Map<String, Object> cookieMap = new HashMap<>();
    // This activity passes canBack 1, while JHWebFragment passes 0; onResume repeats the same
    // value through loadHtmlCanBack.
    cookieMap.put("canBack", 1);
    JHWebViewManager.getInstance().generateCookies(this, cookieMap);

    Intent intent = getIntent();
    // Without a url extra, loadUrl stays null and is handed to resetUrl as null.
    if (intent.hasExtra("url")) {
      loadUrl = intent.getStringExtra("url");
    }
    if (intent.hasExtra("params")) {
      params = (HashMap<String, Object>) intent.getSerializableExtra("params");
    }
    // The rewritten URL replaces loadUrl, so the field holds what was actually loaded.
    loadUrl = jhWebView.resetUrl(loadUrl, params);
    jhWebView.loadUrl(loadUrl);
  }

  @Override
  public void onResume() {
    super.onResume();
    jhWebView.loadHtmlCanBack(1);
  }

  private void openFileChooserImpl(ValueCallback<Uri> uploadMsg, String acceptType) {

    // The callback is stored only when an item is clicked, so while the dialog is open
    // mUploadMessage keeps whatever value it had before.
    BottomDialog.getInstance(this).setMessageArray(messageArray).showCancel(true).setItemClickListener(new BottomDialog.ItemClickListener() {
      @Override
      public void onItemClickListener(String item) {
        // Stored before any launch so onActivityResult can find it under FILECHOOSER_RESULTCODE or
        // REQUEST_TAKE_PHOTO_CODE.
        mUploadMessage = uploadMsg;
        switch (item) {
          case TYPE_CHOOSE_PHOTO://相册
            openPhoto(FILECHOOSER_RESULTCODE, acceptType);
            break;
          case TYPE_TAKE_PHOTO:// 拍照
            takePhotos(REQUEST_TAKE_PHOTO_CODE);
            break;
          default:
            // The default branch covers cancel or an unknown label and answers null so the page's
            // file input is released.
            if (mUploadMessage != null) {
              mUploadMessage.onReceiveValue(null);
              mUploadMessage = null;
            }
            break;
        }
      }
    }).create();

    BottomDialog.getInstance(this).show(jhWebView);
  }


  private void openPhoto(int requestCode, String type) {
    // ACTION_GET_CONTENT with CATEGORY_OPENABLE offers only content that can be opened as a
    // stream, filtered by the given MIME type; the picked URI comes back in data.getData().
    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
    i.addCategory(Intent.CATEGORY_OPENABLE);
    i.setType(type);
    startActivityForResult(Intent.createChooser(i, "图片"), requestCode);
  }

  private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg, String[] acceptType) {
    BottomDialog.getInstance(this).setMessageArray(messageArray).showCancel(true).setItemClickListener(new BottomDialog.ItemClickListener() {
      @Override
      public void onItemClickListener(String item) {
        mUploadMessageForAndroid5 = uploadMsg;
        switch (item) {
          case TYPE_CHOOSE_PHOTO://相册
            openPhoto(FILECHOOSER_RESULTCODE_FOR_ANDROID_5, (acceptType != null && acceptType.length > 0) ? acceptType[0] : "*/*");
            break;
          case TYPE_TAKE_PHOTO:// 拍照
            takePhotos(REQUEST_TAKE_PHOTO_CODE_FOR_ANDROID_5);
            break;
          default:
            if (mUploadMessageForAndroid5 != null) {
              mUploadMessageForAndroid5.onReceiveValue(null);
              mUploadMessageForAndroid5 = null;
            }
            break;
        }
      }
    }).create();

    BottomDialog.getInstance(this).show(jhWebView);

  }

  private void takePhotos(int requestCode) {
    // The camera launches only from onGranted, and uri is overwritten with the new photo URI each
    // time.
    PermissionManager.getInstance(this).requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new OnBasePermissionGrantedListener(this) {
      @Override
      public void onGranted() {
        uri = takePhoto(requestCode);
      }
    });
  }

  /**
   * 打开照相
   */
  private Uri takePhoto(int requestCode) {

    // 7.0 需要使用的类FileProvider
    File uriFile = DiskFileUtil.getAppFileDir(this, "jinhui_sdk");
    // For example, a capture at 12345 ms is written to <app dir>/jinhui_sdk/webView/12345.jpg, and
    // the webView folder is created if missing.
    String filePath = uriFile.getAbsolutePath() + "/webView";
    File file = new File(filePath, System.currentTimeMillis() + ".jpg");
    if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
    Uri photoUri;
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 7.0
      photoUri = FileProvider.getUriForFile(this, getPackageName() + ".solneria.fileProvider", file);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    } else {
      photoUri = Uri.fromFile(file);
    }
    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
    // EXTRA_OUTPUT makes the camera write to photoUri, which is why onActivityResult returns the
    // stored uri instead of reading data.
    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
    startActivityForResult(intent, requestCode, null);
    return photoUri;
  }

  /**
   * Any exception, such as a failing getFilePath or FileProvider lookup, is swallowed, and null is
   * returned.
   */
  public Uri getAudioUri() {
    Uri localUri = null;
    try {
      File file = new File(RecordManager.getFilePath());
      if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 7.0
        localUri = FileProvider.getUriForFile(this, getPackageName() + ".solneria.fileProvider", file);
      } else {
        localUri = Uri.fromFile(file);
      }
    } catch (Exception e) {

    }
    return localUri;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // For each request code, if the matching callback was already answered or is null, the result
    // is dropped.
    if (requestCode == FILECHOOSER_RESULTCODE) {
      if (null == mUploadMessage)
        return;
      // A cancelled pick or a missing data intent yields null, which still releases the page's
      // input.
      Uri result = data == null || resultCode != RESULT_OK ? null
          : data.getData();
      mUploadMessage.onReceiveValue(result);
      mUploadMessage = null;
    } else if (requestCode == REQUEST_TAKE_PHOTO_CODE) {
      if (null == mUploadMessage)
        return;
      Uri result = resultCode != RESULT_OK ? null : uri;
      mUploadMessage.onReceiveValue(result);
      mUploadMessage = null;
    } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
      if (null == mUploadMessageForAndroid5)
        return;
      Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
      // The Android 5 callback receives an empty array instead of null when nothing was picked.
      if (result != null) {
        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
      } else {
        mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
      }
      mUploadMessageForAndroid5 = null;
    } else if (requestCode == REQUEST_TAKE_PHOTO_CODE_FOR_ANDROID_5) {
      if (null == mUploadMessageForAndroid5)
        return;
      // The camera result is the uri from takePhoto, or null when the result code is not
      // RESULT_OK, which is then sent as an empty array.
      Uri result = resultCode != RESULT_OK ? null : uri;
      if (result != null) {
        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
      } else {
        mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
      }
      mUploadMessageForAndroid5 = null;
    }
  }

  @Override
  public void onDestroy() {
    // The web view is detached from its parent before destroy, as WebView requires for a clean
    // teardown, and the field is then set to null.
    if (jhWebView != null) {
      ViewParent parent = jhWebView.getParent();
      if (parent != null) {
        ((ViewGroup) parent).removeView(jhWebView);
      }
      jhWebView.removeAllViews();
      jhWebView.destroy();
      jhWebView = null;
    }

    proBar.destroyDrawingCache();
    // Nulling proBar is why the handler checks it before use.
    proBar = null;
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back moves through web history first and finishes only at the first page, and returns true
    // so the key is consumed.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      if (jhWebView.canGoBack()) {
        jhWebView.goBack();
      } else {
        finish();
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

}
