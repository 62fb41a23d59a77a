/*
 * Runs the repeat delete for a long press off the UI thread. While the deleting flag is set, it
 * posts a RepeatDeleteRunnable to the keyboard handler and sleeps 100 ms, which gives about ten
 * deletions a second. The deletion itself runs on the handler's thread.
 */
package cn.landania.passguard;

/**
 * 
 * @ClassName: RepeatDeleteThread
 * 
 */

public final class RepeatDeleteThread extends Thread
{
	public KeyLongClickListener listener;
	
	public RepeatDeleteThread(KeyLongClickListener listener1)
	{
		super();
		listener = listener1;
	}
	
	@Override	

	public final void run()
	{
		try
		{
			// The flag is checked before each post, so clearing it stops new posts, though one
			// already queued still runs.
			while (PassGuardKeyBoard.isDeleting(KeyLongClickListener.getKeyBoard(listener)))
			{
				PassGuardKeyBoard.getHandler(KeyLongClickListener.getKeyBoard(listener)).post(new RepeatDeleteRunnable(this));
				Thread.sleep(100);
			}
        }
        catch (InterruptedException e)
        {
            // An interrupt ends the loop after logging the stack trace.
            e.printStackTrace();
        }
	}

	public static KeyLongClickListener getListener(RepeatDeleteThread t)
	{
		return t.listener;
	}
	
}
