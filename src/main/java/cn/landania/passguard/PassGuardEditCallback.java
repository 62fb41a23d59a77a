/*
 * Implements PassGuardCallBack on top of a PassGuardEdit, so the keyboard changes text and cursor
 * only through these calls. Edits rebuild the whole text: the field is emptied with setText("")
 * and the new string is appended. The selection is first normalized so that start is not greater
 * than end. showAction stores a scroll offset and posts ShowScrollRunnable to reveal the field
 * above the keyboard. hideAction posts HideScrollRunnable to undo that scroll; both cast the owner
 * context to Activity to reach its UI thread.
 */
package cn.landania.passguard;

import android.app.Activity;
import android.view.View;

/**
 * @ClassName: PassGuardEditCallback
 * @Description: 密码控件回调接口
 * 
 */

public final class PassGuardEditCallback implements PassGuardCallBack
{

	public PassGuardEdit edit;

	public PassGuardEditCallback(PassGuardEdit edit)
	{
		this.edit = edit;
	}

	public static PassGuardEdit getEdit(PassGuardEditCallback callback)
	{
		return callback.edit;
	}

	@Override	

	public final void addText(String s)
	{
		if (s != null)
		{
			CharSequence text = edit.getText();
			if (text != null)
			{
				if (text.length() > 0)//当文本中还有文字时的处理
				{
					int offset1 = -1;
					int offset2 = -1;
					// offset1 and offset2 are the smaller and larger ends of a possibly reversed
					// selection. With "abcd", selection 1..3 and s = "x", the result is "axd" with
					// the cursor at 2.
					if (edit.getSelectionStart() < edit.getSelectionEnd())
					{
						offset1 = edit.getSelectionStart();
					}
					else
					{
						offset1 = edit.getSelectionEnd();
					}
					if (edit.getSelectionStart() < edit.getSelectionEnd())
					{
						offset2 = edit.getSelectionEnd();
					}
					else
					{
						offset2 = edit.getSelectionStart();
					}
					edit.setText("");
					edit.append(text.subSequence(0, offset1) + s + text.subSequence(offset2, text.length()));
					// The cursor lands one position past the insert start, which is just after s
					// when s is one character.
					edit.setSelection(offset1+1);
				}
				else
				//当文本中没有文字时的处理
					edit.append(s);
			}
		}
		return;
	}

	@Override	

	public final void backsapce()
	{
		int endselection = -1;
		int startselection = -1;
		int selection = -1;
		if (edit.getSelectionStart() < edit.getSelectionEnd())
		{
			startselection = edit.getSelectionStart();
		}
		else
		{
			startselection = edit.getSelectionEnd();
		}
		if (edit.getSelectionStart() < edit.getSelectionEnd())
		{
			endselection = edit.getSelectionEnd();
		}
		else
		{
			endselection = edit.getSelectionStart();
		}

		// With the cursor at 0 and nothing selected there is nothing to delete.
		if (startselection == 0 && startselection == endselection)
		{
			return;
		}

		CharSequence text = edit.getText();
		if ((text != null) && (text.length() > 0))
		{
			edit.setText("");
			
			// A selection removes the selected range; otherwise the character before the cursor
			// goes, so "abcd" with the cursor at 2 becomes "acd" with the cursor at 1.
			if (startselection != endselection)
			{
				selection = startselection;
				edit.append(text.subSequence(0, startselection));
				edit.append(text.subSequence(endselection, text.length()));
			}
			else
			{
				selection = startselection - 1;
				edit.append(text.subSequence(0, selection));
				edit.append(text.subSequence(endselection, text.length()));
			}

			edit.setSelection(selection);
		}

		return;
	}

	@Override	

	public final void clear()
	{
		edit.setText("");
		return;
	}

	@Override	

	public final String getEditText()
	{
		return edit.getText().toString();
	}

	@Override	

	public final int getEndSelection()
	{
		// Returns the larger selection end, matching getStartSelection, which returns the smaller
		// one.
		if (edit.getSelectionStart() < edit.getSelectionEnd())
		{
			return edit.getSelectionEnd();
		}
		return edit.getSelectionStart();
	}

	@Override	

	public final int getStartSelection()
	{
		if (edit.getSelectionStart() < edit.getSelectionEnd())
		{
			return edit.getSelectionStart();
		}
		return edit.getSelectionEnd();
	}

	
	@Override	
	public final void hideAction()
	{
		
		// A parent that is a View is enough on its own to qualify; the scroll back only happens
		// when showAction stored an offset of at least 0.
		if ((PassGuardEdit.isAutoScroll(edit) && PassGuardEdit.getScrollView(edit) != null) || edit.getParent() instanceof View)
		{
			if (PassGuardEdit.getScrollOffset(edit) >= 0)
			{
				((Activity) PassGuardEdit.getOwnerContext(edit)).runOnUiThread(new HideScrollRunnable(this));
			}
		}
	}


	@Override	

	public final void moveSelectionLeft()
	{
		// Uses the raw selection start and collapses any selection to a single cursor one step to
		// the left.
		int start = edit.getSelectionStart();
		if (start > 0)
		{
			edit.setSelection(start-1);
		}
	}


	@Override	

	public final void moveSelectionRight()
	{
		int end = edit.getSelectionEnd();
		if (end < edit.length())
		{
			edit.setSelection(end+1);
		}
	}

	@Override	

	public final void replaceText()
	{
		// Keeps the length and the selection but rewrites every character as "*", so "ab1" becomes
		// "***".
		int count = edit.getText().length();
		int start = edit.getSelectionStart();
		int end = edit.getSelectionEnd();
		edit.setText("");
		for (int i = 0; i != count; i++)
		{
			edit.append("*");
		}
		edit.setSelection(start, end);
		return;
	}


	@Override	

	public final void setCursorSelection(int index)
	{
		edit.setSelection(index);
	}


	@Override	

	public final void setCursorSelection(int index,int length)
	{
		edit.setSelection(index,length);
	}


	@Override	

	public final void showAction()
	{
		// When a text view is needed or auto scroll is off, nothing scrolls; the keyboard is told
		// to use its text view if one is needed or the scroll distance is at least 0.
		if (PassGuardEdit.isNeedTextView(edit) || !PassGuardEdit.isAutoScroll(edit))
		{
			PassGuardEdit.getKeyBoard(edit).needTextView(PassGuardEdit.isNeedTextView(edit) || PassGuardEdit.getScrollDistance(edit) >= 0);
			return;
		}
		if ((PassGuardEdit.getScrollView(edit) != null) || (edit.getParent() instanceof View))
		{
			// The offset is stored before posting, so ShowScrollRunnable and the later hideAction
			// read the same value.
			PassGuardEdit.setScrollOffset(edit, PassGuardEdit.getScrollDistance(edit));
			((Activity) PassGuardEdit.getOwnerContext(edit)).runOnUiThread(new ShowScrollRunnable(this));
		}
		else
		{
			PassGuardEdit.getKeyBoard(edit).needTextView(PassGuardEdit.isNeedTextView(edit) || PassGuardEdit.getScrollDistance(edit) >= 0);
		}
	}

}
