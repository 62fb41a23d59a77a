/*
 * Scrolls the edit's scroll view, or its parent when there is no scroll view, down by the stored
 * scroll offset so the field stays visible above the keyboard. showAction posts this after storing
 * the offset, and HideScrollRunnable later scrolls back by the same amount.
 */
package cn.landania.passguard;

import android.view.View;

/**
 * @ClassName: ShowScrollRunnable
 * 
 */

public final class ShowScrollRunnable implements Runnable
{

	public PassGuardEditCallback callback;
	

	public ShowScrollRunnable(PassGuardEditCallback cb)
	{
		callback = cb;
	}

	@Override	
	public final void run()
	{
		// A negative offset means no scroll; hideAction uses the same test, so it only reverses
		// scrolls that actually happened.
		if (PassGuardEdit.getScrollOffset(PassGuardEditCallback.getEdit(callback)) >= 0)
		{
			// The scroll view takes priority; otherwise the parent is cast to View and scrolled.
			if (PassGuardEdit.getScrollView(PassGuardEditCallback.getEdit(callback)) != null)
			{
				PassGuardEdit.getScrollView(PassGuardEditCallback.getEdit(callback)).scrollBy(0, PassGuardEdit.getScrollOffset(PassGuardEditCallback.getEdit(callback)));
			}
			else
			{
				((View) PassGuardEditCallback.getEdit(callback).getParent()).scrollBy(0, PassGuardEdit.getScrollOffset(PassGuardEditCallback
						.getEdit(callback)));
			}
		}
	}
}
