/*
 * Configures a WebView for web pages and handles its script dialogs, history, load errors and file
 * uploads. onFinishInflate sets rendering, settings, the user agent and the two clients. The page
 * client tracks the back history to toggle a close-icon flag, reports that through
 * TitleBarRefreshListener, and replaces failed loads with a URL from resources. For uploads,
 * onShowFileChooser stores the page's callback in uploadFileBean and shows a chooser whose
 * listeners reach the private camera, gallery and reset steps through the static helpers.
 * openCamera and openGallery start an activity for a result, then pass the bean to MiddlewareProxy
 * and leave the field null.
 */
package com.evtanix.android.onlinehall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evtanix.android.component.WebViewEx;
import com.evtanix.android.view.TitleBar;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.io.File;

import unnamed.AlertOkListener;
import unnamed.BackAction;
import unnamed.BrowserLoadListener;
import unnamed.ChooserCancelListener;
import unnamed.ChooserItemListener;
import unnamed.ChooserNegativeListener;
import unnamed.ConfirmNegativeListener;
import unnamed.ConfirmPositiveListener;
import unnamed.FileUploadBean;
import unnamed.SdCardChecker;
import unnamed.TitleBarFactory;
import unnamed.TitleBarListener;

public class NetWorkHallBrowser extends WebViewEx implements TitleBar.BackActionListener {
	private BrowserWebViewClient webViewClient;
	private BrowserLoadListener loadFinishedListener;
	private LoadFailureListener failedLoadListener;
	private String compressFileName = "compress.jpg";
	private String browserSubDir = "/hexin/browser/";
	/**
	 * Set true once the back history index reaches 2, and false when it drops below 2; only
	 * onPageFinished changes it.
	 */
	private boolean showCloseOnTitleBar = false;
	private TitleBarRefreshListener refreshListener = null;

	//上传文件
	protected FileUploadBean uploadFileBean;
	protected boolean pendingFlag = false;

	// 以下静态方法供对话框监听器调用
	public static void callResetUploadCallbacks(NetWorkHallBrowser browser, ValueCallback<Uri> uploadMsg,
			ValueCallback<Uri[]> filePathCallback) {
		// The static helpers let dialog listener classes reach private members of a given browser.
		browser.resetUploadCallbacks(uploadMsg, filePathCallback);
	}

	public static void callOpenGallery(NetWorkHallBrowser browser, String compressPath, String acceptType) {
		browser.openGallery(compressPath, acceptType);
	}

	public static String callGetFilePath(NetWorkHallBrowser browser) {
		return browser.getFilePath();
	}

	public static String getCompressFileName(NetWorkHallBrowser browser) {
		return browser.compressFileName;
	}

	public static void callOpenCamera(NetWorkHallBrowser browser) {
		browser.openCamera();
	}

	public NetWorkHallBrowser(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NetWorkHallBrowser(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetWorkHallBrowser(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (Build.VERSION.SDK_INT >= 11) {
			// On API 11 and above, the view renders through a software layer.
			setLayerType(View.LAYER_TYPE_SOFTWARE, null); //使用软件渲染
		}

		//对webview进行设置
		WebSettings ws = getSettings();
		ws.setDefaultTextEncodingName("UTF-8");
		ws.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓存模式
		ws.setJavaScriptEnabled(true); // 支持javascript
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setBuiltInZoomControls(false);
		ws.setDomStorageEnabled(true);//支持storage
		ws.setAllowFileAccess(true);
		ws.setDefaultFontSize(16);// 字体大小

		// 设置User Agent
		String userUa = ws.getUserAgentString();
		// Appends the app's own token to the default user agent, so servers receive both.
		ws.setUserAgentString(userUa + " " + HexinUtils.getHexinUA(getContext()));

		// On API 8 and above, the client is SslErrorWebViewClient, which cancels the load on any
		// SSL error.
		if (Build.VERSION.SDK_INT >= 8) {
			webViewClient = new SslErrorWebViewClient();
		} else {
			webViewClient = new BrowserWebViewClient();
		}

		setWebViewClient(webViewClient);
		setWebChromeClient(new BrowserChromeClient());

		if (Build.VERSION.SDK_INT >= 16) {
			ws.setAllowUniversalAccessFromFileURLs(false);
			ws.setAllowFileAccessFromFileURLs(false);
		}
	}

	public class BrowserChromeClient extends WebViewEx.BaseWebChromeClient {
		BrowserChromeClient() {
			super();
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// The dialog cannot be cancelled, so it closes only through its button, whose listener
			// holds the JsResult. Returning true replaces WebView's own alert.
			new AlertDialog.Builder(getContext()).setTitle(2131165241).setMessage(message)
					.setPositiveButton(android.R.string.ok, new AlertOkListener(this, result)).setCancelable(false).create()
					.show();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			new AlertDialog.Builder(getContext())
					.setTitle(2131165241)
					.setMessage(message)
					.setPositiveButton(getResources().getString(2131165209),
							new ConfirmPositiveListener(this, result))
					.setNegativeButton(getResources().getString(2131165208),
							new ConfirmNegativeListener(this, result)).setCancelable(false).create().show();

			return true;
		}

		// android 5.0
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
				WebChromeClient.FileChooserParams fileChooserParams) {

			if (uploadFileBean == null) {
				uploadFileBean = new FileUploadBean();
			}
			// Any earlier pending callback is answered with null before the new one is stored, so
			// at most one is outstanding.
			if (uploadFileBean.getFilePathCallback() != null) {
				uploadFileBean.getFilePathCallback().onReceiveValue(null);
			}
			uploadFileBean.setFilePathCallback(filePathCallback);

			String acceptType = null;
			if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
					&& fileChooserParams.getAcceptTypes().length > 0) {
				// Only the first accept type is used; when none is given, it stays null.
				acceptType = fileChooserParams.getAcceptTypes()[0];
			}

			// This path has no single-Uri callback, so null is passed and only the Uri[] callback
			// is live.
			ValueCallback<Uri> uploadMsg = null;
			showChooserDialog(uploadMsg, filePathCallback, acceptType);
			return true;
		}
	}

	public class SslErrorWebViewClient extends BrowserWebViewClient {
		protected SslErrorWebViewClient() {
			super();
		}

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError err) {
            handler.cancel();
        }
    }

	public class BrowserWebViewClient extends WebViewEx.BaseWebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (loadFinishedListener != null) {
				loadFinishedListener.onLoadFinished(getPageTitle(), url);
			}
			// The current index counts pages back from the start. After A, B, C the index is 2, so
			// the close icon is shown; going back to B gives 1 and hides it. The listener is
			// called only when the flag changes.
			WebBackForwardList webBackForwardList = copyBackForwardList();
			int position = webBackForwardList.getCurrentIndex();
			if (position != -1) {
				if(refreshListener != null){
					if (position >= 2 && !showCloseOnTitleBar) {
						showCloseOnTitleBar = true;
						refreshListener.onRefresh();
					} else if (position < 2 && showCloseOnTitleBar) {
						showCloseOnTitleBar = false;
						refreshListener.onRefresh();
					}
				}
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if(!TextUtils.isEmpty(url)) {
				WebSettings settings = getSettings();
				if (settings != null && url.startsWith("file://")) {
					settings.setJavaScriptEnabled(false);
				} else {
					settings.setJavaScriptEnabled(true);
				}
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// The range -15 to -1 covers the WebViewClient ERROR_ constants. On those errors the
			// URL from a string resource is loaded, and the failure listener is notified.
			if (errorCode >= -15 && errorCode <= -1) {
				String url = getResources().getString(2131168922);
				loadUrl(url);
				if (failedLoadListener != null) {
					failedLoadListener.onFailedToLoad();
				}
			}
		}
	}

	public void loadCustomerUrl(String url) {
		// An invalid URL loads the same resource URL used for load errors.
		if (URLUtil.isValidUrl(url)) {
			loadUrl(url);
		} else {
			loadUrl(getResources().getString(2131168922));
		}
	}

	@Override
	public void goBack() {
		// Back moves through the page history first. Only when no history is left is a BackAction
		// handed to MiddlewareProxy.
		if (canGoBack()) {
			super.goBack();
		} else {
			MiddlewareProxy.executorAction(new BackAction(1));
		}
	}

	/*
	 * 获取titlebar左侧布局
	 */
	public View getTitleBarLeft() {
		final TitleBarListener listener = new TitleBarListener(this);
		View leftView = TitleBarFactory.createLeftView(getContext(), listener);
		// The close icon shows the flag's value when the view is created; onPageFinished calls the
		// refresh listener when the flag changes.
		showOrHideCloseOnTitleBar(leftView);
		return leftView;
	}

	/*
	 * show or hide close icon on the title bar
	 */
	public void showOrHideCloseOnTitleBar(View leftView) {
		if (isShowCloseOnTitleBar()) {
			// INVISIBLE rather than GONE keeps the icon's space, so the left layout keeps its
			// width.
			leftView.findViewById(2131558456).setVisibility(View.VISIBLE);
		} else {
			leftView.findViewById(2131558456).setVisibility(View.INVISIBLE);
		}
	}

	/*
	 * set the refresh listener title bar
	 */
	public void setRefreshTitleBarListener(TitleBarRefreshListener listener) {
		this.refreshListener = listener;
	}
	
	/*
	 * remove the refresh listener title bar
	 */
	public void removeRefreshTitleBarListener(){
		this.refreshListener = null;
	}

	/*
	 * determine whether show close icon on the title bar
	 */
	public boolean isShowCloseOnTitleBar(){
		return showCloseOnTitleBar;
	}
	
	@Override
	public boolean onBackAction() {
		goBack();
		return true;
	}

	public String getPageTitle() {
		return getTitle();
	}

	public interface TitleBarRefreshListener{

		public void onRefresh();

	}

	public interface LoadFailureListener {

		public void onFailedToLoad();
	}

	private void showChooserDialog(ValueCallback<Uri> uploadMsg,
			ValueCallback<Uri[]> filePathCallback, String acceptType) {
		// No chooser appears while SdCardChecker reports the card is not ready.
		if (!SdCardChecker.isSdCardReady()) {
			return;
		}
		String[] items = getContext().getResources().getStringArray(2131427678);
		String chooserTitle = getContext().getResources().getString(2131165857);
		String buttonCancel = getContext().getResources().getString(2131165856);
		// Picking an item goes to ChooserItemListener with the accept type. Cancelling and the
		// negative button each get both callbacks, which callResetUploadCallbacks can answer with
		// null.
		new AlertDialog.Builder(getContext())
				.setTitle(chooserTitle)
				.setItems(items,
						new ChooserItemListener(this, acceptType))
				.setOnCancelListener(
						new ChooserCancelListener(this, uploadMsg,
								filePathCallback))
				.setNegativeButton(buttonCancel,
						new ChooserNegativeListener(this, uploadMsg,
								filePathCallback)).show();
	}

	/**
	 * 切换相机按钮点击后,打开手机相机
	 * */
	private void openCamera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		String uploadPath = getFilePath();
		// The name is the current epoch milliseconds plus .jpg, so each capture gets its own file
		// in the browser cache directory.
		String fileName = System.currentTimeMillis() + ".jpg";// 以时间戳作为文件名
		String path = uploadPath + fileName;

		File file = new File(path);
		// Parent directories are created for a new file; an existing file with that name is
		// deleted.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
		} else {
			file.delete();
		}

		Uri uri = Uri.fromFile(file);

		// Path and Uri go onto the bean before clearUploadBean, because that call hands the bean
		// over and nulls the field.
		uploadFileBean.setImagePath(path);
		uploadFileBean.setImageUri(uri);
		clearUploadBean();
		// 指定存储路径，这样就可以保存原图了
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

		// Request code 5 marks the camera; openGallery uses 4. The activity comes from
		// MiddlewareProxy's UI manager.
		MiddlewareProxy.getUiManager().getActivity().startActivityForResult(cameraIntent, 5);
	}

	/**
	 *切换图片按钮点击后,打开手机图库
	 * */
	private void openGallery(String compressPath, String acceptType) {
		//先删除之前压缩过的图片
		HexinUtils.delFile(compressPath);

		Intent picIntent = new Intent(Intent.ACTION_GET_CONTENT);
		picIntent.setType("image/*");// 相片类型
		Intent choid = Intent.createChooser(picIntent, null);
		MiddlewareProxy.getUiManager().getActivity().startActivityForResult(choid, 4);
		// Runs after the chooser starts, so the bean is handed over and the field is null
		// afterwards.
		clearUploadBean();
	}
	
	/**
	 * Answers both callbacks with null and clears the bean's references. uploadFileBean must be
	 * non-null here, because it is dereferenced before being dropped.
	 */
	private void resetUploadCallbacks(ValueCallback<Uri> uploadMsg,
			final ValueCallback<Uri[]> filePathCallback) {
		if (null != uploadMsg) {
			uploadMsg.onReceiveValue(null);
		}

		if (null != filePathCallback) {
			filePathCallback.onReceiveValue(null);
		}

		uploadFileBean.setUploadMessage((ValueCallback<Uri>) null);
		uploadFileBean.setFilePathCallback(null);
		uploadFileBean = null;
	}

	private void clearUploadBean() {
		// 将上传信息交给MiddlewareProxy保存
		MiddlewareProxy.setWebUploadFielBean(uploadFileBean);
		// After this the browser holds no bean, so the next onShowFileChooser creates a fresh one.
		uploadFileBean = null;
	}

	private String getFilePath() {
		// The result ends in a slash, so callers append file names directly.
		String path = getContext().getExternalCacheDir().getAbsolutePath()
				+ browserSubDir;
		return path;
	}

	public void setOnBrowserLoadFinished(BrowserLoadListener listener) {
		loadFinishedListener = listener;
	}

	public void setOnFailedToLoadUrlListener(LoadFailureListener listener) {
		failedLoadListener = listener;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rs = true;
		// Back with history goes back and the key is consumed. Other keys go to super. If super
		// throws, the exception is printed and true is returned.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) {
			goBack();
		} else {
			try {
				rs = super.onKeyDown(keyCode, event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rs;
	}
}
