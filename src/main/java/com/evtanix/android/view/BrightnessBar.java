/*
 * A SeekBar that sets the hosting activity window's brightness. It starts from a value saved in
 * preferences, or from the system brightness, and maps progress p to brightness p + 50 on the
 * 0-255 scale. Dragging updates only the window, not the saved value or the system setting.
 */
package com.evtanix.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.SeekBar;

public class BrightnessBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

	public static final String STR_RESTYPE_ELE_SETTING = "electric_setting.dat";
	public static final String BRIGHTEN = "brighten";
	public int initBrighten;
	public int currentBrighten;

	public BrightnessBar(Context context) {
		super(context);
		setOnSeekBarChangeListener(this);
		init();
	}

	public BrightnessBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnSeekBarChangeListener(this);
		init();
	}

	public BrightnessBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOnSeekBarChangeListener(this);
		init();
	}

	public int getCurrentBrighten() {
		return currentBrighten;
	}

	/**
	 * Returns the system brightness, or 255 when that setting is absent.
	 */
	public int getCurrentWindwoBrighten(){
		int defVal = 255;
		try {
			defVal = Settings.System.getInt(this.getContext().getContentResolver(), 
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			defVal = 255;
		}
		return defVal;
	}

	public int getInitBrighten() {
		return initBrighten;
	}

	public void getInitInfo() {
		Context con = getContext();
		SharedPreferences preferences = con.getSharedPreferences(
				STR_RESTYPE_ELE_SETTING, 0);
		if (preferences != null) {
			currentBrighten = preferences.getInt(BRIGHTEN, getCurrentWindwoBrighten());
			setInitBrighten(currentBrighten);
		}

	}

	public void init() {
		getInitInfo();
		// The listener is registered before this call, so when the progress actually changes the
		// window brightness is applied at once. Example: a saved value of 150 gives progress 100.
		setProgress(currentBrighten - 50);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Example: progress 30 gives 80, which becomes a window brightness of 80 / 255, about
		// 0.31.
		currentBrighten = progress + 50;
		setWindwoBrighten(currentBrighten);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
	
	public void setInitBrighten(int initBrighten) {
		this.initBrighten = initBrighten;
	}
	
	public void setInitInfo(String key,int brighten) {
		Context con = getContext();
		SharedPreferences preferences = con.getSharedPreferences(
				STR_RESTYPE_ELE_SETTING, 0);
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(key, brighten);
			// commit writes the value synchronously on the calling thread.
			editor.commit();
		}
	}
	
	public void setWindwoBrighten(int brighten){
		// Has no effect when the view's context is not an Activity.
		if(getContext() instanceof Activity){
			WindowManager.LayoutParams wl = ((Activity) getContext()).getWindow().getAttributes();
			float tmpFloat = brighten / 255.0f;  
            wl.screenBrightness = tmpFloat; 
            ((Activity) getContext()).getWindow().setAttributes(wl);
		}
	}
}
