/*
 * On the keyboard's handler thread, calls replaceText so every visible character becomes "*". It
 * reaches the keyboard through the thread, then the listener, then the keyboard.
 */
package cn.landania.passguard;

/**
 * @ClassName: ReplaceRunnable
 * 
 */

public final class ReplaceRunnable implements Runnable
{
	public ReplaceDelayThread thread;
	
	public ReplaceRunnable(ReplaceDelayThread t)
	{
		thread = t;
	}

	@Override	

	public final void run()
	{
		PassGuardKeyBoard.getCallBack(KeyClickListener.getKeyBoard(ReplaceDelayThread.getListener(thread))).replaceText();
	}
}
