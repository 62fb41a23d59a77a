/*
 * Carries a name, a value and a type string, plus an optional label, extra text and selection
 * flags, with plain accessors.
 */
package unnamed;

/**
 * 基本name- value-type 结构
 */
public class ValueItem  {
	public String label;
	public String name;
	public String value;
	public String extra;
	public String type;
	/**
	 * code and specialJump have no accessors and are used only as fields.
	 */
	public int code = 0;
	public boolean checked = false;
	public boolean specialJump = false;

	/**
	 * Arguments map in order to name, value and type; label and extra stay null.
	 */
	public ValueItem(String str1, String str2, String str3) {
		this.name= str1;
		this.value= str2;
		this.type= str3;
	}

    public ValueItem() {
    }

    public void setChecked(boolean checked){
		this.checked= checked;
	}

	public String getValue(){
		return this.value;
	}

	public String getName(){
		return this.name;
	}

	public String getExtra(){
		return this.extra;
	}

	public String getType(){
		return this.type;
	}

	public boolean isChecked(){
		return this.checked;
	}

	public String getLabel(){
		return this.label;
	}

	public void setLabel(String label){
		this.label= label;
	}

	public void setValue(String value){
		this.value=  value;
	}

	public void setName(String name){
		this.name= name;
	}

	public void setExtra(String extra){
		this.extra= extra;
	}

	public void setType(String type){
		this.type= type;
	}

    /**
     * Sets only the name; every other string field stays null.
     */
    public ValueItem(String paramString) {
        this.name = paramString;
    }

}
