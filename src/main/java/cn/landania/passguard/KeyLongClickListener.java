/*
 * A long press sets the keyboard's deleting flag and starts RepeatDeleteThread. That thread keeps
 * deleting until BackspaceTouchListener clears the flag on release.
 */
package cn.landania.passguard;

import android.view.View;

/**
 * @ClassName: KeyLongClickListener
 * 
 */

public final class KeyLongClickListener implements View.OnLongClickListener
{

	public PassGuardKeyBoard keyBoard;

	public KeyLongClickListener(PassGuardKeyBoard keyboard)
	{
		keyBoard = keyboard;
	}

	
	@Override	

	public final boolean onLongClick(View v)
	{
		// 长按删除
		PassGuardKeyBoard.setDeleting(keyBoard,true);
		new RepeatDeleteThread(this).start();
		// Returning false leaves the long press unconsumed, so a click listener on the same view
		// can still fire on release.
		return false;
	}

	
	public static PassGuardKeyBoard getKeyBoard(KeyLongClickListener l)
	{
		return l.keyBoard;
	}

}
