/*
 * Declares share calls: one sends an image with text by an int type, and the others share text, an
 * image address and a target address through separate targets. Each text share reports its outcome
 * once through ShareListener with one of the codes below.
 */
package com.evtanix.bull.plugininterface;

import android.content.Context;
import android.graphics.Bitmap;

public interface BullShareInterface {
	
	public void shareImageAndText(int type, String title, String text, Bitmap bitmap, String tradeType);	
	
	public void qzoneShareText(Context context, String title, String text,
			String imgUrl, String targetUrl, final ShareListener shareListener);
	
	public void wxPyqShareText(Context context, String title, String text,
			String imgUrl, String targetUrl, final ShareListener shareListener);
	
	public void wxPyShareText(Context context, String title, String text,
			String imgUrl, String targetUrl, final ShareListener shareListener);
			
	public void weiboShareText(Context context, String title, String text,
			String imgUrl, String targetUrl, final ShareListener shareListener);
			
	public void qqShareText(Context context, String title, String text,
			String imgUrl, String targetUrl, final ShareListener shareListener);
			
	
	public interface ShareListener{
		/**
		 * 0 means success, -1 failure and -2 cancelled by the user.
		 */
		public static final int ERROR_CODE_OK = 0;
		public static final int ERROR_CODE_FAIL = -1;
		public static final int ERROR_CODE_CANCEL = -2;
		public void onResult(int errCode, String msg);
	}
}
