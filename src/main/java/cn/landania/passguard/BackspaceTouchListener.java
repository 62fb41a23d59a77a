/*
 * On press, swaps the backspace key image to its pressed picture, and on release swaps it back,
 * but only when the keyboard uses an image backspace. On release it also clears the keyboard's
 * deleting flag.
 */
package cn.landania.passguard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * @ClassName: BackspaceTouchListener
 * 
 */

public final class BackspaceTouchListener implements View.OnTouchListener
{

	public PassGuardKeyBoard keyBoard;
	
	public BackspaceTouchListener(PassGuardKeyBoard keyboard)
	{
		keyBoard = keyboard;
	}

	@Override	

	public final boolean onTouch(View v, MotionEvent event)
	{
		// 退格键点击事件处理
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:	
		{
			if ((PassGuardKeyBoard.isImageBackspace(keyBoard)))
			{
				((ImageView) v).setImageDrawable(PassGuardKeyBoard.getImageLoader(keyBoard).LoadScaledImage("backspace_press.png"));
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		{
			if ((PassGuardKeyBoard.isImageBackspace(keyBoard)))
			{
				((ImageView) v).setImageDrawable(PassGuardKeyBoard.getImageLoader(keyBoard).LoadScaledImage("backspace.png"));
			}
			// Cleared on every release, image or not, which ends the RepeatDeleteThread loop that
			// a long press started.
			PassGuardKeyBoard.setDeleting(keyBoard,false);
			break;
		}
		default:
			break;
		}
		// Returns false so that click and long-click handling still receive this touch.
		return false;
	}
}
