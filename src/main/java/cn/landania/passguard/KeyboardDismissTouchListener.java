/*
 * Dismisses the keyboard when a touch lands outside its window and outside dismissal is enabled.
 * ACTION_OUTSIDE only arrives for windows set to watch outside touches.
 */
package cn.landania.passguard;

import android.view.MotionEvent;
import android.view.View;

/**
 * @ClassName: KeyboardDismissTouchListener
 * 
 */

public final class KeyboardDismissTouchListener implements View.OnTouchListener
{

	public PassGuardKeyBoard keyBoard;
	

	public KeyboardDismissTouchListener(PassGuardKeyBoard keyboard)
	{
		keyBoard = keyboard;
	}

	@Override	

	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE && PassGuardKeyBoard.isOutsideDismiss(keyBoard))
		{
			keyBoard.dismiss();
		}

		// Returns false so the outside event is not consumed.
		return false;
	}
}
