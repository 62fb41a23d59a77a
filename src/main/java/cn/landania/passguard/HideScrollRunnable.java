/*
 * Scrolls the edit's scroll view back up by the stored scroll offset, or its parent when there is
 * no scroll view. This reverses ShowScrollRunnable's scroll; hideAction posts it to the UI thread.
 */
package cn.landania.passguard;

import android.view.View;

/**
 * @ClassName: HideScrollRunnable
 * 
 */

public final class HideScrollRunnable implements Runnable
{

	public PassGuardEditCallback callback;

	public HideScrollRunnable(PassGuardEditCallback cb)
	{
		callback = cb;
	}

	@Override	

	public final void run()
	{
		View view = null;
		if (PassGuardEdit.getScrollView(PassGuardEditCallback.getEdit(callback)) != null)
		{
			view = PassGuardEdit.getScrollView(PassGuardEditCallback.getEdit(callback));
		}
		else
		{
			view = (View) PassGuardEditCallback.getEdit(callback).getParent();
		}
		// A negative offset reverses the positive scroll that ShowScrollRunnable applied.
		view.scrollBy(0, -PassGuardEdit.getScrollOffset(PassGuardEditCallback.getEdit(callback)));
	}
}
