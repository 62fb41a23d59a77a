/*
 * Edits the text field that the keyboard owns, as the callback the keyboard drives when keys are
 * pressed. Every method fetches the field again through keyboard.getEditText(keyboard) and works
 * on its current text and selection, so the class holds no text state of its own. A selection may
 * be reversed, so inserting, deleting and the start and end getters first order its two ends into
 * a low start and a high end. Edits rebuild the whole text: the old content is read, the field is
 * cleared, the kept pieces are appended and the cursor is set again.
 */
package cn.landania.passguard;

public final class PassGuardInputCallBack implements PassGuardCallBack
{
	public PassGuardKeyBoard keyboard;
	
	public PassGuardInputCallBack(PassGuardKeyBoard keyboard)
	{
		this.keyboard=keyboard;
	}
	
	public void setCursorSelection(int cursor)
	{
		this.keyboard.getEditText(this.keyboard).setSelection(cursor);
	}
	public void setCursorSelection(int start,int end)
	{
		this.keyboard.getEditText(this.keyboard).setSelection(start, end);
	}
	/**
	 * Collapses any selection to a cursor one place left of the selection start. At position 0
	 * nothing changes.
	 */
	public void moveSelectionLeft()
	{
		int l=this.keyboard.getEditText(this.keyboard).getSelectionStart();
		if(l>0)
			this.keyboard.getEditText(this.keyboard).setSelection(l-1);
	}
	/**
	 * Moves to one past the selection end. Nothing happens when that end already equals the text
	 * length.
	 */
	public void moveSelectionRight()
	{
		int r=this.keyboard.getEditText(this.keyboard).getSelectionEnd();
		if(r<this.keyboard.getEditText(this.keyboard).length())
			this.keyboard.getEditText(this.keyboard).setSelection(r+1);
	}
	
	public String getEditText()
	{
		return this.keyboard.getEditText(this.keyboard).getText().toString();
	}
	
	public void clear()
	{
		this.keyboard.getEditText(this.keyboard).setText("");
	}
	
	/**
	 * Replaces the selected range with text, or inserts it at the cursor. Example: "abcd" with
	 * selection 1..3 and text "x" gives "a"+"x"+"d" = "axd", with the cursor at start+1 = 2, just
	 * after the first inserted character. Null text or null content leaves the field untouched.
	 */
	public void addText(String text) {
		if(text==null)
			return;
		CharSequence cs=this.keyboard.getEditText(this.keyboard).getText();
		if(cs==null)
			return;
		if(cs.length()>0){
			int start=(this.keyboard.getEditText(this.keyboard).getSelectionStart()<this.keyboard.getEditText(this.keyboard).getSelectionEnd())
					?this.keyboard.getEditText(this.keyboard).getSelectionStart()
					:this.keyboard.getEditText(this.keyboard).getSelectionEnd();
			int end=(this.keyboard.getEditText(this.keyboard).getSelectionStart()<this.keyboard.getEditText(this.keyboard).getSelectionEnd())
					?this.keyboard.getEditText(this.keyboard).getSelectionEnd()
					:this.keyboard.getEditText(this.keyboard).getSelectionStart();
			this.keyboard.getEditText(this.keyboard).setText("");
			this.keyboard.getEditText(this.keyboard).append(cs.subSequence(0, start)+text+cs.subSequence(end, cs.length()));
			this.keyboard.getEditText(this.keyboard).setSelection(start+1);
		}
		else
			this.keyboard.getEditText(this.keyboard).append(text);
		
		
	}
	
	/**
	 * Deletes the selected range, or the one character before the cursor when nothing is selected.
	 * Example: "abc" with the cursor at 2 keeps "a" and "c", giving "ac" with the cursor at 1.
	 */
	public void backsapce()
	{
		int start=(this.keyboard.getEditText(this.keyboard).getSelectionStart()<this.keyboard.getEditText(this.keyboard).getSelectionEnd())
				?this.keyboard.getEditText(this.keyboard).getSelectionStart()
				:this.keyboard.getEditText(this.keyboard).getSelectionEnd();
		int end=(this.keyboard.getEditText(this.keyboard).getSelectionStart()<this.keyboard.getEditText(this.keyboard).getSelectionEnd())
				?this.keyboard.getEditText(this.keyboard).getSelectionEnd()
				:this.keyboard.getEditText(this.keyboard).getSelectionStart();
		// A bare cursor at 0 has no character before it, so return before start-1 would go
		// negative.
		if(start==0&&start==end)
			return;
		CharSequence txt=this.keyboard.getEditText(this.keyboard).getText();
		if(txt==null)
		    return;
		if(txt.length()>0){
			this.keyboard.getEditText(this.keyboard).setText("");
			if(start==end){
				this.keyboard.getEditText(this.keyboard).append(txt.subSequence(0, start-1));
				this.keyboard.getEditText(this.keyboard).append(txt.subSequence(end, txt.length()));
				this.keyboard.getEditText(this.keyboard).setSelection(start-1);
			}
			else
			{
				// A range is cut out whole, and the cursor lands where the range began.
				this.keyboard.getEditText(this.keyboard).append(txt.subSequence(0, start));
				this.keyboard.getEditText(this.keyboard).append(txt.subSequence(end, txt.length()));
				this.keyboard.getEditText(this.keyboard).setSelection(start);
			}
		}
		
	}
	
	public void hideAction() {
	}
	public void showAction() {
	}
	
	/**
	 * Replaces every character with "*" while keeping the length and the selection. end_index
	 * holds the selection start and start_index the selection end, so passing them back in that
	 * order restores the selection as it was, even a reversed one.
	 */
	public void replaceText(){
		int length = this.keyboard.getEditText(this.keyboard).length();
	    int end_index = this.keyboard.getEditText(this.keyboard).getSelectionStart();
	    int start_index = this.keyboard.getEditText(this.keyboard).getSelectionEnd();
	    this.keyboard.getEditText(this.keyboard).setText("");
	    for(int i = 0;i != length;++i){
	    	this.keyboard.getEditText(this.keyboard).append("*");
	    }
	    this.keyboard.getEditText(this.keyboard).setSelection(end_index,start_index);
	}
	
	/**
	 * Lower end of the selection, whichever of start and end is smaller.
	 */
	public int getStartSelection() {
		return (this.keyboard.getEditText(this.keyboard).getSelectionStart()<this.keyboard.getEditText(this.keyboard).getSelectionEnd())
				?this.keyboard.getEditText(this.keyboard).getSelectionStart()
				:this.keyboard.getEditText(this.keyboard).getSelectionEnd();
	}	

	public int getEndSelection() {
		return (this.keyboard.getEditText(this.keyboard).getSelectionStart()<this.keyboard.getEditText(this.keyboard).getSelectionEnd())
				?this.keyboard.getEditText(this.keyboard).getSelectionEnd()
				:this.keyboard.getEditText(this.keyboard).getSelectionStart();
	}
	
	

}
