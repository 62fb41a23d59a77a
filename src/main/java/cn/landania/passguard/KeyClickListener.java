/*
 * Dispatches a key click by the view's String tag. Command tags (done, backspace, shift, the three
 * keyboard switches, left, right) act on the keyboard or the edit callback and return. Any other
 * tag is typed as a character once it passes the length limit and checkInput. In encrypt mode a
 * character is either stored with appendEncryptChar while "*" is shown, or shown briefly and then
 * masked by ReplaceDelayThread. After each typed character, upper case is turned off again.
 */
package cn.landania.passguard;

import android.view.View;

/**
 * @ClassName: KeyClickListener
 * 
 */

public final class KeyClickListener implements View.OnClickListener
{

	public PassGuardKeyBoard keyBoard;

	public KeyClickListener(PassGuardKeyBoard keyboard)
	{
		keyBoard = keyboard;
	}

	public static PassGuardKeyBoard getKeyBoard(KeyClickListener listener)
	{
		return listener.keyBoard;
	}

	@Override	

	public final void onClick(View view)
	{
		// 键盘各按键点击事件处理

		String tag = (String) view.getTag();
		// Every key view must carry a non-null String tag, because the tag is cast and compared
		// here.
		if (tag.equals("done"))
		{
			keyBoard.dismiss();
			return;
		}

		if (tag.equals("backspace"))
		{
			// In encrypt mode the stored character is removed first, then the visible one through
			// backsapce.
			if (PassGuardKeyBoard.isEncrypt(keyBoard))
			{
				PassGuardKeyBoard.deleteEncryptChar(keyBoard);
			}
			PassGuardKeyBoard.getCallBack(keyBoard).backsapce();
			return;
		}

		if (tag.equals("shift"))
		{
			// When shiftClicked is already set, the flag is cleared and ShiftDelayThread decides
			// after 200 ms. A press inside that window reaches the last branch and sets the flag
			// again, so the thread skips its case toggle.
			if (PassGuardKeyBoard.isShiftLocked(keyBoard))
			{
				PassGuardKeyBoard.updateKeys(keyBoard);
				PassGuardKeyBoard.updateShiftKey(keyBoard);
			}
			else if (PassGuardKeyBoard.isShiftClicked(keyBoard))
			{
				PassGuardKeyBoard.setShiftClicked(keyBoard, false);
				new ShiftDelayThread(this).start();
			}
			else
			{
				PassGuardKeyBoard.setShiftClicked(keyBoard, true);
				PassGuardKeyBoard.updateKeys(keyBoard);
				PassGuardKeyBoard.updateShiftKey(keyBoard);
			}
			return;
		}

		if (tag.equals("changeletter") || tag.equals("changenumber") || tag.equals("changespecial"))
		{
			PassGuardKeyBoard.changeKeyboard(keyBoard, tag);
			return;
		}

		if (tag.equals("left"))
		{
			PassGuardKeyBoard.getCallBack(keyBoard).moveSelectionLeft();
			return;
		}
		if (tag.equals("right"))
		{
			PassGuardKeyBoard.getCallBack(keyBoard).moveSelectionRight();
			return;
		}

		// The limit counts the visible text, "*" placeholders included; with maxLength 6 and six
		// characters shown, further keys are ignored.
		if (PassGuardKeyBoard.getCallBack(keyBoard).getEditText().length() >= PassGuardKeyBoard.getMaxLength(keyBoard))// 密码长度限制
		{
			return;
		}
		
		if ( !PassGuardKeyBoard.checkInput(keyBoard, tag) )
		{
			return;
		}
		
		if (PassGuardKeyBoard.isEncrypt(keyBoard))
		{
			// 是否显示原始输入字符选项
			if (PassGuardKeyBoard.isShowInputChar(keyBoard))
			{
				// The plain character is shown, and a new ReplaceDelayThread replaces the stored
				// thread reference; about 500 ms later it masks the whole text through
				// replaceText.
				keyBoard.stopShow();
				PassGuardKeyBoard.getCallBack(keyBoard).addText(tag);
				PassGuardKeyBoard.setReplaceThread(keyBoard, new ReplaceDelayThread(this));
				PassGuardKeyBoard.getReplaceThread(keyBoard).start();
			}
			else
			{
				PassGuardKeyBoard.appendEncryptChar(keyBoard, tag);
				PassGuardKeyBoard.getCallBack(keyBoard).addText("*");
			}
		}
		else
		{
			PassGuardKeyBoard.getCallBack(keyBoard).addText(tag);
		}
		
		// Upper case applies to a single typed character: it is switched off and the keys are
		// redrawn.
		if (PassGuardKeyBoard.isUpperCase(keyBoard))
		{
			PassGuardKeyBoard.setUpperCase(keyBoard, false);
			PassGuardKeyBoard.updateKeys(keyBoard);
		}
		
		return;
	}
}
