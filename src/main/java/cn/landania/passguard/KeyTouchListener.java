/*
 * Shows an enlarged bubble tip for single-character keys while they are touched. On press it
 * blanks the button text and adds a tip twice the key's size, placed above the key. On release, or
 * when the finger slides off the key, it removes the tip and restores the text from the tag.
 * Nothing happens while tips are disabled, and returning false lets the click still proceed.
 */
package cn.landania.passguard;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * @ClassName: KeyTouchListener
 * 
 */

public final class KeyTouchListener implements View.OnTouchListener
{

	public PassGuardKeyBoard keyBoard;
	
	public KeyTouchListener(PassGuardKeyBoard keyboard)
	{
		keyBoard = keyboard;
	}
	
	@Override	

	public final boolean onTouch(View v, MotionEvent event)
	{
		Log.i("tester", "touch");
		
		String tag = (String) v.getTag();
		
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		{
			int position[] = new int[2];  
			v.getLocationOnScreen(position);
			
			// Shifting left by one doubles each size; a 40×60 key gives an 80×120 bubble.
			int pop_w = v.getWidth() << 1;
			int pop_h = v.getHeight() << 1;
			
			
			if (PassGuardKeyBoard.isTipDisabled(keyBoard))
			{
				break;
			}
			
			// Only one-character tags other than space qualify; command tags such as "shift" are
			// longer.
			if (tag.length() == 1 && tag.compareTo(" ") != 0)// 普通按键进行气泡动画
			{
				// 显示原始输入字符效果
				((Button) v).setText("");
				// The tip is added only for keys taller than wide: a 60×40 key gets its text
				// blanked but no bubble.
				if (pop_w < pop_h) 
				{
					// The x is the key's horizontal centre and the y is half a key height above
					// its top; a 40×60 key at (100, 500) gives (120, 470).
					keyBoard.addTip(tag, position[0]+v.getWidth()/2, position[1]-v.getHeight()/2, pop_w, pop_h);// 添加气泡
				}
			}
			break;
		}
		
			
		case MotionEvent.ACTION_UP:
		{
			if (PassGuardKeyBoard.isTipDisabled(keyBoard))
			{
				break;
			}
			
			if (tag.length() == 1 && tag.compareTo(" ") != 0)// 普通按键进行气泡动画
			{
				// 显示原始输入字符效果
				keyBoard.removeTip(tag);
				((Button) v).setText((String) v.getTag());
			}
			break;
		}
		case MotionEvent.ACTION_MOVE:
		{
			if (PassGuardKeyBoard.isTipDisabled(keyBoard))
			{
				break;
			}
			
				// Raw screen coordinates are tested against a box made from the key's screen
				// position plus its visible size; a point outside it removes the tip.
				int x = (int) event.getRawX();
				int y = (int) event.getRawY();
				Rect rect = new Rect();
				v.getGlobalVisibleRect(rect);
				int location[] = new int[2];
				v.getLocationOnScreen(location);
				int leftTopX = location[0];
				int leftTopY = location[1];
	
				// 检测滑动是否超出按键区域，普通按键恢复原始输入字符显示
				if (((x < leftTopX || x > (leftTopX + rect.right - rect.left)) || (y < leftTopY || y > (leftTopY + rect.bottom - rect.top)))
						&& tag.length() == 1 && tag.compareTo(" ") != 0)
				{
					keyBoard.removeTip(tag);
					((Button) v).setText((String) v.getTag());
				}
				
			break;
		}
		}
		return false;
	}
}
