package cn.landania.passguard;

import android.graphics.Point;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards raw touches on the keyboard to the key view under the finger by sending synthetic DOWN
 * and UP events to that key.
 */
public final class KeyboardTouchListener implements View.OnTouchListener
{
	public PassGuardKeyBoard keyboard;
	public String last;
	public View v;
	
	public KeyboardTouchListener(PassGuardKeyBoard keyboard)
	{
		this.v=null;
		this.last="";
		this.keyboard=keyboard;
	}
	
	public boolean onTouch(View View,MotionEvent event)
	{
		Log.i("passguard","nc onTouch");
		float rawX = event.getRawX();
		float rawY = event.getRawY();
		// Raw screen coordinates are used, so the lookup does not depend on which view received
		// the event. The tag is the one of the key under the finger.
		Point p=new Point((int)rawX,(int)rawY);
		View x=(View) PassGuardKeyBoard.findViewAt(p,View);
		String tag_name = x == null ? null : (String) x.getTag();
		switch(event.getAction())
		{
			case 1:
				if(this.v!=null)
				{
					// Synthetic events use a point 5 px in from the key's getLeft and getTop
					// values.
					v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
										SystemClock.uptimeMillis(),
										MotionEvent.ACTION_UP,
										this.v.getLeft()+5,
										this.v.getTop()+5,
										0
						));
					// Clearing v and last means a later UP or MOVE sends nothing until a new DOWN
					// finds a key.
					this.v=null;
					this.last="";
				}
				
				break;
			case 0:
				if(x!=null)
				{
					this.last=tag_name;
					this.v=x;
					v.dispatchTouchEvent(
							MotionEvent.obtain(SystemClock.uptimeMillis(),
											SystemClock.uptimeMillis(),
											MotionEvent.ACTION_DOWN,
											x.getLeft()+5,
											x.getTop()+5,
											0)
							);
				}
				break;
			case 2:
				// Release the pressed key once the finger moves onto another view
				if(this.last== tag_name)
					break;
				if(this.v==null)
					break;
				else
				{
					this.v.dispatchTouchEvent(
						MotionEvent.obtain(SystemClock.uptimeMillis(),
										SystemClock.uptimeMillis(),
										MotionEvent.ACTION_UP,
										this.v.getLeft()+5,
										this.v.getTop()+5,
										0)
					);
					v=null;
					this.last="";
							
				}
				break;
				
		}
		// Every event is consumed, so the view never handles the original touch itself.
		return true;
		
	}

}
