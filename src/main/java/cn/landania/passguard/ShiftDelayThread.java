/*
 * Settles a shift press made while shiftClicked was set. It waits 200 ms, and if no new press set
 * the flag again in that time, it sets the flag, flips upper case and posts a key redraw. A press
 * inside the window sets the flag through KeyClickListener's last shift branch, so this thread
 * then leaves the case unchanged.
 */
package cn.landania.passguard;

/**
 * 
 * @ClassName: ShiftDelayThread
 * 
 */

public final class ShiftDelayThread extends Thread
{
	public KeyClickListener listener;
		
	public ShiftDelayThread(KeyClickListener listener1)
	{
		super();
		listener = listener1;
	}
	
	@Override	

	public final void run()
	{
		try
		{
			Thread.sleep(200); // 线程休眠200ms
			
			// 判断是否连续点击
			if (!PassGuardKeyBoard.isShiftClicked(KeyClickListener.getKeyBoard(listener)))
			{
				PassGuardKeyBoard.setShiftClicked(KeyClickListener.getKeyBoard(listener), true);
				// The flag and the case change on this background thread; only updateKeys is
				// posted to the handler.
				PassGuardKeyBoard.setUpperCase(KeyClickListener.getKeyBoard(listener), !PassGuardKeyBoard.isUpperCase(KeyClickListener.getKeyBoard(listener)));
				PassGuardKeyBoard.getHandler(KeyClickListener.getKeyBoard(listener)).post(new ShiftUpdateRunnable(this));
			}
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
	}
	
	public static KeyClickListener getListener(ShiftDelayThread t)
	{
		return t.listener;
	}

}
