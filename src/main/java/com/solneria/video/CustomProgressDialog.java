/*
 * Builds a centered loading dialog from a fixed style and layout. createDialog shows the progress
 * indicator, sets the message text and the loading icon, and stops touches outside the dialog from
 * closing it.
 */
package com.solneria.video;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.solneria.core.R;

@Keep
public class CustomProgressDialog extends Dialog
{
	public static CustomProgressDialog instance;
	
	public CustomProgressDialog(Context context, int theme)   
	{  
		super(context, theme);
	}
	
	public CustomProgressDialog(Context context)
	{   
		super(context);   
	}
      
	public static CustomProgressDialog createDialog(Context context, String message)
	{
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.solneria_sdk_CustomProgressDialog);
		dialog.setContentView(R.layout.solneria_sdk_customprogressdialog);
		dialog.findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);
		((TextView)dialog.findViewById(R.id.msg)).setText(message);
		((ImageView)dialog.findViewById(R.id.iv_icon)).setBackgroundResource(R.drawable.solneria_sdk_icon_loading_yz);
		// Only outside touches are blocked; the back key can still cancel unless
		// setCancelable(false) is called, as Loading does when asked.
		dialog.setCanceledOnTouchOutside(false);
		// Centering is set on the window's own layout attributes after the content view is in
		// place.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}
	
	@Override    
	public void dismiss()
	{
		super.dismiss();
	}

}
