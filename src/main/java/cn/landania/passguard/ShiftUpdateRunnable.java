/*
 * Redraws the keyboard keys on the handler thread after ShiftDelayThread has changed the case,
 * reaching the keyboard through the thread, then the listener, then the keyboard.
 */
package cn.landania.passguard;

/**
 * @ClassName: ShiftUpdateRunnable
 * 
 */

public final class ShiftUpdateRunnable implements Runnable
{
	public ShiftDelayThread thread;
	
	public ShiftUpdateRunnable(ShiftDelayThread t)
	{
		thread = t;
	}

	@Override	

	public final void run()
	{
		PassGuardKeyBoard.updateKeys(KeyClickListener.getKeyBoard(ShiftDelayThread.getListener(thread)));
	}
}
