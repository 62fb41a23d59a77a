/*
 * Deletes one character on the keyboard's handler thread each time RepeatDeleteThread posts it. It
 * reaches the keyboard through the thread, then the listener, then the keyboard.
 */
package cn.landania.passguard;

/**
 * @ClassName: RepeatDeleteRunnable
 * 
 */

public final class RepeatDeleteRunnable implements Runnable
{
	public RepeatDeleteThread thread;

	public RepeatDeleteRunnable(RepeatDeleteThread t)
	{
		thread = t;
	}

	@Override	

	public final void run()
	{
		if (PassGuardKeyBoard.isEncrypt(KeyLongClickListener.getKeyBoard(RepeatDeleteThread.getListener(thread))))
		{
			PassGuardKeyBoard.deleteEncryptChar(KeyLongClickListener.getKeyBoard(RepeatDeleteThread.getListener(thread)));
		}
		// backsapce runs after the optional encrypted delete, so the stored and visible text
		// shrink together in encrypt mode.
		PassGuardKeyBoard.getCallBack(KeyLongClickListener.getKeyBoard(RepeatDeleteThread.getListener(thread))).backsapce();
	}
}
