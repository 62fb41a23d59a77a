/*
 * Waits 500 ms after a plain character is shown, then posts ReplaceRunnable to mask the text.
 * Every character typed in show-input mode starts its own thread, and each of them posts a mask.
 */
package cn.landania.passguard;

/**
 * 
 * @ClassName: ReplaceDelayThread
 * 
 */

public final class ReplaceDelayThread extends Thread
{
	public KeyClickListener listener;
	
	
	public ReplaceDelayThread(KeyClickListener listener1)
	{
		super();
		listener = listener1;
	}
	
	@Override	

	public final void run()
	{
		try
		{
			// An interrupt during the wait skips the post, so no masking happens for that
			// character.
			Thread.sleep(500); // 线程休眠500ms
			PassGuardKeyBoard.getHandler(KeyClickListener.getKeyBoard(listener)).post(new ReplaceRunnable(this));
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
	}

	
	public static KeyClickListener getListener(ReplaceDelayThread t)
	{
		return t.listener;
	}
	
}
