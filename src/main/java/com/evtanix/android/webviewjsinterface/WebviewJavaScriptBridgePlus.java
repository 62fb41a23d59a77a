/*
 * Connects a WebView page to native handlers in both directions. An object exposed to the page as
 * "android" receives JSON queues through onActionEvent. Entries that carry a handlerName go to a
 * JavaScriptInterface that is created from a registered class name and cached per name. A queue
 * with no such entries is read as replies and matched to callbacks that sendData stored under
 * "java_cb_N" ids. Outgoing messages become JSON passed to _handleMessageFromObjC on the main
 * thread. onWebviewPageLoadFinish injects the bridge script and resets the handler cache, and
 * onWebviewPageRemove detaches the WebView.
 */
package com.evtanix.android.webviewjsinterface;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扩展js交互功能
 */
public class WebviewJavaScriptBridgePlus extends JavaScriptInterfaceFactory {

	public static final String NATIVE_ACTION_NAME = "jsBridge";

	/**
	 * 加载的js文件名
	 */
	public static final String JSFILE_NAME = "WebViewJavascriptBridge.js";

	/**
	 * 交互的js文件。
	 */
	public String mJsString = null;

	/**
	 * Handler instances keyed by handler name, so one instance keeps its state across calls until
	 * clearInterfaces notifies each one and empties the map.
	 */
	public Hashtable<String, JavaScriptInterface> mJSInterfaceMappingCache = new Hashtable<String, JavaScriptInterface>();

	/**
	 * Incremented before use, so the first callback id is "java_cb_1".
	 */
	public long uniqueId = 0;

	/**
	 * Created on the first call that has a callback; onActionEvent looks up reply entries here by
	 * their responseId.
	 */
	public Map<String, WVJBResponseCallback> responseCallbacks = null;

	public WebView mWebView;

	/**
	 * Created only when a script is sent from a non-main thread, and discarded by clearInterfaces.
	 */
	public Handler mCallbackHandler = null;

	public WebviewJavaScriptBridgePlus(WebView webview) {
		mWebView = webview;
		// Registering at construction lets the page call android.onActionEvent as soon as the
		// bridge script is present.
		addJavascriptInterface();
	}

	/**
	 * 清理可能存在的缓存数据。
	 */
	private void clearInterfaces() {
		if (mJSInterfaceMappingCache == null || mJSInterfaceMappingCache.isEmpty()) {
			return;
		}
		Set<String> keys = mJSInterfaceMappingCache.keySet();
		for (String key : keys) {
			JavaScriptInterface javaScriptInterface = mJSInterfaceMappingCache.get(key);
			if (javaScriptInterface != null) {
				javaScriptInterface.onInterfaceRemoved();
			}
		}
		mJSInterfaceMappingCache.clear();
		if (mCallbackHandler != null) {
			// Dropping pending posts discards scripts queued for the old page; the handler is set
			// to null so the next off-thread send creates a new one.
			mCallbackHandler.removeCallbacksAndMessages(null);
			mCallbackHandler = null;
		}
	}

	private void evaluateJavascript(String js) {
		if (mWebView == null) {
			return;
		}
		loadJavascriptOnMainThread(mWebView, js);
	}

	/**
	 * 获取方法名对应的JavaScriptInterface接口实现类
	 * 
	 * @param msgStruct
	 * @return
	 */
	private JavaScriptInterface getJavaScriptInterface(MessageStruct msgStruct) {
		if (msgStruct == null) {
			return null;
		}
		// A cache hit returns the same instance, so no reflection is repeated for a known handler
		// name.
		JavaScriptInterface interface1 = mJSInterfaceMappingCache.get(msgStruct.methodName);
		if (interface1 != null) {
			return interface1;
		}
		try {
			// Any failure to resolve or instantiate the registered class falls through to the null
			// check, and the caller then skips the message.
			Class<?> clz = Class.forName(mJavaScriptInterfaces.get(msgStruct.methodName));
			if (clz == null) {
				return null;
			}
			// newInstance needs an accessible no-argument constructor on the handler class.
			interface1 = (JavaScriptInterface) clz.newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// 其余异常忽略，按未找到接口处理
		}
		if (interface1 == null) {
			return null;
		}
		// Only successful instances are cached, so a failed name is tried again on its next
		// message.
		mJSInterfaceMappingCache.put(msgStruct.methodName, interface1);
		return interface1;
	}

	/**
	 * Null fields are left out. For example, sendData("share", d, cb) as the first callback yields
	 * callbackId "java_cb_1", responseData d and handlerName "share". Outgoing data always goes
	 * under "responseData", even for a request.
	 */
	private JSONObject message2JSONObject(MessageStruct msgStruct) {
		JSONObject object = new JSONObject();
		try {
			if (msgStruct.callbackID != null) {
				object.put("callbackId", msgStruct.callbackID);
			}
			if (msgStruct.msgData != null) {
				object.put("responseData", msgStruct.msgData);
			}
			if (msgStruct.methodName != null) {
				object.put("handlerName", msgStruct.methodName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	private ArrayList<MessageStruct> parseMessageQueue(String messageQueueString) {
		if (messageQueueString == null) {
			return null;
		}
		ArrayList<MessageStruct> arrayList = new ArrayList<MessageStruct>();
		try {
			JSONArray jsonArray = new JSONArray(messageQueueString);
			for (int ic = 0; ic < jsonArray.length(); ic++) {
				JSONObject jsonObject = jsonArray.getJSONObject(ic);
				if (jsonObject == null) {
					continue;
				}
				MessageStruct struct = new MessageStruct();
				// optString gives "" for a missing key, so callbackID here is never null, and an
				// absent id is empty.
				struct.methodName = jsonObject.optString("handlerName");
				struct.callbackID = jsonObject.optString("callbackId");
				struct.messageData = jsonObject.optString("data");
				// Entries without a handler name are dropped. A JSON error keeps the entries
				// parsed before it, and input that is not an array gives an empty list.
				if (!TextUtils.isEmpty(struct.methodName)) {
					arrayList.add(struct);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arrayList;
	}

	private ArrayList<MessageStruct> parseResponseQueue(String messageQueueString) {
		if (TextUtils.isEmpty(messageQueueString)) {
			return null;
		}
		ArrayList<MessageStruct> arrayList = new ArrayList<MessageStruct>();
		try {
			JSONArray jsonArray = new JSONArray(messageQueueString);
			for (int ic = 0; ic < jsonArray.length(); ic++) {
				JSONObject jsonObject = jsonArray.getJSONObject(ic);
				if (jsonObject == null) {
					continue;
				}
				MessageStruct struct = new MessageStruct();
				struct.callbackID = jsonObject.optString("responseId");
				// opt keeps the raw JSON value, such as an object or array, rather than converting
				// it to a string.
				struct.msgData = jsonObject.opt("responseData");
				if (!TextUtils.isEmpty(struct.callbackID)) {
					arrayList.add(struct);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arrayList;
	}


	private void sendData(String handlerName, Object data, WVJBResponseCallback callback) {
		// Nothing is sent when there is neither data nor a handler name. A handler name with no
		// data still sends a call.
		if (data == null && (handlerName == null || handlerName.length() == 0)) {
			return;
		}
		MessageStruct struct = new MessageStruct();
		if (data != null) {
			struct.msgData = data;
		}
		if (callback != null) {
			String callbackID = "java_cb_" + (++uniqueId);
			if (responseCallbacks == null) {
				responseCallbacks = new HashMap<String, WVJBResponseCallback>();
			}
			// The callback is stored before the script runs, so a reply can find it.
			responseCallbacks.put(callbackID, callback);
			struct.callbackID = callbackID;
		}
		if (handlerName != null) {
			struct.methodName = handlerName;
		}
		evaluateJavascript(message2JSONObject(struct).toString());
	}
	
	public void addJavascriptInterface() {
		if (mWebView == null) {
			return;
		}
		// Only the annotated method is callable from the page. Page calls arrive on a WebView
		// background thread, which is why outgoing scripts go through loadJavascriptOnMainThread.
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void onActionEvent(final String messageQueueString) {
				WebviewJavaScriptBridgePlus.this.onActionEvent(messageQueueString);
			}
		}, "android");
	}

	/**
	 * js调用
	 */
	public <T> void callHandler(String handlerName, Object data, WVJBResponseCallback<T> callback) {
		sendData(handlerName, data, callback);

	}

	/**
	 * 加载js
	 * 
	 * @param webView
	 * @param js
	 */
	public void loadJavascript(WebView webView, String js) {
		if (webView == null || TextUtils.isEmpty(js)) {
			return;
		}
		// 转义反斜杠和单引号，避免消息内容跳出js字符串
		String escapedJs = js.replace("\\", "\\\\").replace("'", "\\'");
		String theUrl = "javascript:window.WebViewJavascriptBridge._handleMessageFromObjC(" + "'" + escapedJs + "')";
		// evaluateJavascript exists only from KitKat on, so older systems run the call as a
		// javascript: URL.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			webView.loadUrl(theUrl);
		} else {
			webView.evaluateJavascript(theUrl, null);
		}
	}
	
	public void loadJavascriptOnMainThread(WebView webView, String js) {
		if (webView == null || TextUtils.isEmpty(js)) {
			return;
		}
		// WebView methods must run on the main thread, so calls from other threads are posted to a
		// main-looper handler, which keeps them in order.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			loadJavascript(webView, js);
		} else {
			if (mCallbackHandler == null) {
				mCallbackHandler = new Handler(Looper.getMainLooper());
			}
			mCallbackHandler.post(new CallbackTask(webView, js));
		}
	}
	
	/**
	 * Holds the WebView and script captured at post time, so it runs against that WebView even if
	 * the bridge later clears its own reference.
	 */
	public class CallbackTask implements Runnable {

		public WebView mWebView;
		public String mJavascript;

		public CallbackTask(WebView webView, String js) {
			mWebView = webView;
			mJavascript = js;
		}

		@Override
		public void run() {
			loadJavascript(mWebView, mJavascript);
		}
	} 

	@JavascriptInterface
	public void onActionEvent(String messageQueueString) {
		if (messageQueueString == null || mWebView == null) {
			return;
		}
		ArrayList<MessageStruct> struct = parseMessageQueue(messageQueueString);
		if (struct != null && struct.size() > 0) {
			for (int ic = 0; ic < struct.size(); ic++) {
				MessageStruct msgStruct = struct.get(ic);
				JavaScriptInterface javascriptInterface = getJavaScriptInterface(msgStruct);
				if (javascriptInterface != null) {
					// An empty id (the parser's value when callbackId is absent) selects the
					// overload that also receives the handler name. A non-empty id selects the
					// three-argument overload without it.
					if (msgStruct.callbackID == null || "".equals(msgStruct.callbackID)) {
						javascriptInterface.onEventAction(mWebView, msgStruct.callbackID, msgStruct.methodName,
								msgStruct.messageData);
					} else {
						javascriptInterface
								.onEventAction(mWebView, msgStruct.callbackID, msgStruct.messageData);
					}
				}
			}
		} else {
			// For example, [{"responseId":"java_cb_1","responseData":{"ok":1}}] has no
			// handlerName, so the callback stored as java_cb_1 receives the object {"ok":1}.
			struct = parseResponseQueue(messageQueueString);
			if (struct != null && struct.size() > 0) {
				if (responseCallbacks == null) {
					return;
				}
				for (int ic = 0; ic < struct.size(); ic++) {
					MessageStruct msgStruct = struct.get(ic);
					WVJBResponseCallback responseCallback = responseCallbacks.get(msgStruct.callbackID);
					if (responseCallback != null) {
						// The callback runs on the thread that delivered the page call, not the
						// main thread.
						responseCallback.onResult(msgStruct.msgData);
					}
				}
			}
		}
	}

	public void onWebviewPageLoadFinish() {
		if (mWebView == null) {
			return;
		}
		Context context = mWebView.getContext();
		if (mJsString == null) {
			try {
				// The asset is read once and kept in mJsString for later pages. available() is
				// taken as the whole file size for a single read.
				InputStream mInputStream = context.getAssets().open(JSFILE_NAME);
				byte[] buffer = new byte[mInputStream.available()];
				mInputStream.read(buffer);
				mJsString = new String(buffer);
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		// If the script is missing or empty, nothing is injected and the cached interfaces are
		// kept.
		if (TextUtils.isEmpty(mJsString)) {
			return;
		}
		// Clearing before injection means the new page gets fresh handler instances and no queued
		// scripts from the previous page.
		clearInterfaces();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			mWebView.loadUrl("javascript: " + mJsString);
		} else {
			mWebView.evaluateJavascript(mJsString, null);
		}
	}
	
	public void onWebviewPageRemove() {
		clearInterfaces();
		// Once this is null, sending, dispatch and injection all return early. The "android"
		// object stays registered on the WebView.
		mWebView = null;
	}

	/**
	 * messageData holds incoming call data as a string. msgData holds outgoing data or reply data
	 * as any JSON value.
	 */
	public class MessageStruct {
		public String callbackID;

		public String messageData;

		public Object msgData;
		
		public String methodName;
	}
}
